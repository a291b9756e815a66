/*
 * Copies chosen Calendar fields of a DateSpinner's date into the spinner's remote widget and then
 * fires a Selection event on it. The SparseArray maps Calendar field constants (keys) to widget
 * property names (values), so the map given here decides which fields are sent.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.util.SparseArray;

import tabris.client.core.remote.api.Widget;
import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.Calendar;

public class CalendarFieldReporter {
  
  private final TabrisActivity activity;
  private final SparseArray<String> valueIds;
  
  public CalendarFieldReporter(TabrisActivity activity, SparseArray<String> valueIds) {
    ArgumentChecks.checkNotNull(activity, TabrisActivity.class);
    ArgumentChecks.checkNotNull(valueIds, SparseArray.class);
    this.valueIds = valueIds;
    this.activity = activity;
  }
  
  /**
   * Each key goes straight to Calendar.get, so every key must be a Calendar field constant; a key
   * of Calendar.YEAR with the value "year" sets the widget's "year" property to the calendar's
   * year.
   */
  private void reportFields(Widget widget, Calendar calendar) {
    for (int i = 0; i < valueIds.size(); i++) {
      widget.set(valueIds.valueAt(i), calendar.get(valueIds.keyAt(i)));
    }
  }
  
  public void report(DateSpinner spinner) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(spinner.getDate());
    Widget widget = activity.findWidget(spinner);
    reportFields(widget, calendar);
    widget.fireEvent("Selection");
  }

}
