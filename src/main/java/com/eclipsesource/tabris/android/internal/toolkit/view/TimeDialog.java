/*
 * Time picker dialog in 24-hour mode that edits the hour and minute of a shared Calendar and
 * pushes the time into a DateSpinner. setContent binds the spinner, and the setters move the
 * picker and then snapshot. The positive button snapshots and notifies the spinner's listeners,
 * and reset returns to the last snapshot. The year, month and day setters do nothing here.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TimePicker;

import com.eclipsesource.tabris.android.AttrIds;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;

import java.util.Calendar;

public class TimeDialog extends TimePickerDialog implements ViewStateController {
  
  private final Calendar calendar;
  private DateSpinner target;
  private Calendar savedCalendar;
  
  public TimeDialog(TabrisActivity context, Calendar calendar) {
    // true selects the 24-hour view; the null callback leaves commits to the overridden onClick.
    super(context, ResourceHelper.getThemeResourceId(context, AttrIds.alertDialogTheme),
        null, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
    this.calendar = calendar;
    this.savedCalendar = (Calendar) calendar.clone();
  }

  @Override
  public void setMinute(int minute) {
    // updateTime moves the picker, which calls back into onTimeChanged, so calendar holds the new
    // minute when snapshot clones it.
    updateTime(calendar.get(Calendar.HOUR_OF_DAY), minute);
    snapshot();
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
  }

  @Override
  public void setDay(int day) {
  }

  @Override
  public void setHour(int hour) {
    updateTime(hour, calendar.get(Calendar.MINUTE));
    snapshot();
  }

  @Override
  public void setMonth(int month) {
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    super.onClick(dialog, which);
    // Only the set button commits. The snapshot comes first, so reporters read the time just
    // committed.
    if (which == BUTTON_POSITIVE) {
      snapshot();
      target.notifyListeners();
    }
  }
  
  @Override
  public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
    calendar.set(Calendar.MINUTE, minute);
  }
  
  @Override
  public void reset() {
    updateTime(savedCalendar.get(Calendar.HOUR_OF_DAY), savedCalendar.get(Calendar.MINUTE));
    // The snapshot after restoring saves the restored time again and rewrites the spinner from
    // calendar.
    snapshot();
  }

  private void snapshot() {
    // The clone keeps the saved copy apart from later edits to calendar; target must already be
    // set through setContent.
    savedCalendar = (Calendar) calendar.clone();
    updateTarget();
  }
  
}
