/*
 * Spinner that shows one formatted date and opens a date or time dialog instead of its own list
 * when clicked. The dialog does the editing. The constructor hands this spinner to the dialog
 * through setContent, and the dialog writes committed values back with setDate. On confirmation
 * the dialog calls notifyListeners, so each registered CalendarFieldReporter sends the date to the
 * remote widget.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import client.core.remote.protocol.api.util.ArgumentChecks;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@SuppressLint("ViewConstructor")
public class DateSpinner extends Spinner {
  
  private final String dateFormat;
  private final ViewStateController dialog;
  private final StyledArrayAdapter adapter;
  private final DateFormat formatter;
  private final ListenerRegistry<CalendarFieldReporter> listeners;
  /**
   * First assigned during construction, when the dialog's setContent calls setDate.
   */
  private Date date;

  public DateSpinner(Context context, StyledArrayAdapter adapter, ViewStateController dialog, String dateFormat) {
    super(context);
    ArgumentChecks.checkNotNull(context, Context.class);
    ArgumentChecks.checkNotNull(adapter, ArrayAdapter.class);
    ArgumentChecks.checkNotNull(dialog, ViewStateController.class);
    this.adapter = adapter;
    this.dialog = dialog;
    this.dateFormat = dateFormat;
    this.formatter = createFormat(dateFormat);
    this.listeners = new ListenerRegistry<CalendarFieldReporter>();
    setAdapter(adapter);
    // Must come last: setContent calls back into setDate, which needs adapter and formatter to be
    // set already.
    dialog.setContent(this);
  }
  
  private DateFormat createFormat(String dateFormat) {
    DateFormat formatter;
    // A null or empty pattern falls back to the default date style of the default locale.
    if (dateFormat == null || dateFormat.isEmpty()) {
      formatter = SimpleDateFormat.getDateInstance();
    } else {
      formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
    }
    return formatter;
  }
  
  String formatDate(Date date) {
    return formatter.format(date);
  }
  
  void notifyListeners() {
    ArrayList<CalendarFieldReporter> listeners = this.listeners.getListeners();
    for (int i = 0; i < listeners.size(); i++) {
      // Each reporter reads getDate, so setDate must have run first, as the dialogs' snapshot does
      // before they call this.
      listeners.get(i).report(this);
    }
  }
  
  public void addListener(CalendarFieldReporter reporter) {
    listeners.addListener(reporter);
  }
  
  public Date getDate() {
    return date;
  }
  
  public String getDateFormat() {
    return dateFormat;
  }
  
  public ViewStateController getDialog() {
    return dialog;
  }

  public ArrayList<CalendarFieldReporter> getListeners() {
    return listeners.getListeners();
  }
  
  @Override
  public boolean performClick() {
    // Reset first, so a dialog closed without confirming reopens at the last committed value.
    // Returning true without calling super keeps the spinner's own list popup from opening.
    dialog.reset();
    dialog.show();
    return true;
  }
  
  void setDate(Date date) {
    this.date = date;
    // The adapter holds exactly one formatted string, so the spinner shows only the current date.
    adapter.clear();
    adapter.add(formatDate(date));
  }

}
