/*
 * Date picker dialog that edits a shared Calendar and pushes its date into a DateSpinner. The
 * spinner binds itself through setContent, and this must happen before any setter or click, since
 * they all write to the target. Picker edits land in calendar through onDateChanged. The positive
 * button snapshots them into savedCalendar and notifies the spinner's listeners, while reset moves
 * the picker back to the last snapshot. The hour and minute setters do nothing here.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.eclipsesource.tabris.android.AttrIds;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;

import java.util.Calendar;

public class DateDialog extends DatePickerDialog implements ViewStateController {
  
  /**
   * Working date that the picker edits; the constructor stores the caller's object itself, so the
   * caller sees these edits.
   */
  private final Calendar calendar;
  private DateSpinner target;
  /**
   * Last committed date, held as a clone so later picker edits leave it unchanged; reset restores
   * the picker from it.
   */
  private Calendar savedCalendar;

  public DateDialog(TabrisActivity context, Calendar calendar) {
    // The callback is null, so the dialog never reports a date on its own; commits go only through
    // the overridden onClick.
    super(context, ResourceHelper.getThemeResourceId(context, AttrIds.alertDialogTheme),
      null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    this.calendar = calendar;
    this.savedCalendar = (Calendar) calendar.clone();
  }

  @Override
  public void setMinute(int minute) {
  }

  @Override
  public void setContent(DateSpinner target) {
    this.target = target;
    updateTarget();
  }
  
  private void updateTarget() {
    target.setDate(calendar.getTime());
  }

  @Override
  public void setYear(int year) {
    // updateDate moves the picker, which calls back into onDateChanged, so calendar already holds
    // the new year when snapshot clones it.
    updateDate(year, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    snapshot();
  }

  @Override
  public void setDay(int day) {
    updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), day);
    snapshot();
  }

  @Override
  public void setHour(int hour) {
  }

  @Override
  public void setMonth(int month) {
    updateDate(calendar.get(Calendar.YEAR), month, calendar.get(Calendar.DAY_OF_MONTH));
    snapshot();
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    super.onClick(dialog, which);
    // Only the set button commits. The snapshot comes first, so reporters read the date just
    // committed through the spinner.
    if (which == BUTTON_POSITIVE) {
      snapshot();
      target.notifyListeners();
    }
  }
  
  @Override
  public void onDateChanged(DatePicker view, int year, int month, int day) {
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.DAY_OF_MONTH, day);
  }
  
  @Override
  public void reset() {
    // Only the picker is moved back, and calendar follows through onDateChanged; the spinner
    // already shows the committed date from the last snapshot.
    updateDate(savedCalendar.get(Calendar.YEAR), savedCalendar.get(Calendar.MONTH), savedCalendar.get(Calendar.DAY_OF_MONTH));
  }

  /**
   * Records the committed date and shows it in the spinner; target is null until setContent has
   * run.
   */
  private void snapshot() {
    savedCalendar = (Calendar) calendar.clone();
    updateTarget();
  }
  
}
