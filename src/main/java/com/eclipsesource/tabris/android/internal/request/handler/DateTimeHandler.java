/*
 * Builds each date or time widget as a DateSpinner that opens a dialog seeded with the current
 * time. A SparseArray maps the dialog's Calendar fields to protocol property names and is handed
 * to a CalendarFieldReporter, which does the reporting. Because reporting is left to that
 * reporter, the select and deselect hooks do nothing, and one shared binder handles all
 * properties.
 */
package com.eclipsesource.tabris.android.internal.request.handler;

import android.util.SparseArray;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.handler.AbstractWidgetHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.CalendarFieldReporter;
import com.eclipsesource.tabris.android.internal.toolkit.view.DateDialog;
import com.eclipsesource.tabris.android.internal.toolkit.view.DateSpinner;
import com.eclipsesource.tabris.android.internal.toolkit.view.StyledArrayAdapter;
import com.eclipsesource.tabris.android.internal.toolkit.view.TimeDialog;
import com.eclipsesource.tabris.android.internal.toolkit.view.ViewStateController;
import com.eclipsesource.tabris.android.view.util.ParentValidator;
import remote.protocol.client.core.api.operation.ActivateOperation;
import remote.protocol.client.core.api.operation.CreateOperation;

import java.util.Calendar;

/**
 * Handles "rwt.widgets.DateTime" with a DateSpinner that opens a date dialog, or a 24-hour time
 * dialog for the TIME style. A committed value sets "year", "month" and "day", or "hours" and
 * "minutes", and sends "Selection".
 */
public class DateTimeHandler extends AbstractWidgetHandler {

  /**
   * Built once in the constructor and shared by every DateTime widget.
   */
  private final PropertyApplier dateTimeBinder;

  public DateTimeHandler( TabrisActivity activity ) {
    super( activity );
    dateTimeBinder = new com.eclipsesource.tabris.android.binding.widgets.DateTimeHandler<DateSpinner>( activity );
  }

  @Override
  public String getType() {
    return "rwt.widgets.DateTime";
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    ParentValidator.validate( getTabrisActivity(), operation );
    TabrisActivity activity = getTabrisActivity();
    // Keys are Calendar field constants and values are the property names sent. A time pick
    // reports HOUR_OF_DAY as hours and MINUTE as minutes.
    SparseArray<String> valueIds = new SparseArray<String>();
    ViewStateController dialog;
    String format;
    // Only the TIME style gives the time dialog; any other style, or none, gives a date widget.
    if( operation.getProperties().getListOrEmpty( "style", String.class ).contains( "TIME" ) ) {
      dialog = new TimeDialog( activity, Calendar.getInstance() );
      // HH is the 24-hour pattern, so a quarter past two in the afternoon shows as 14:15.
      format = "HH:mm";
      valueIds.put( Calendar.HOUR_OF_DAY, "hours" );
      valueIds.put( Calendar.MINUTE, "minutes" );
    } else {
      dialog = new DateDialog( activity, Calendar.getInstance() );
      // null formats with the locale's date format
      format = null;
      valueIds.put( Calendar.YEAR, "year" );
      // Calendar.MONTH counts from 0, so January is 0.
      valueIds.put( Calendar.MONTH, "month" );
      valueIds.put( Calendar.DAY_OF_MONTH, "day" );
    }
    // The shown value uses the platform's simple spinner item layout.
    StyledArrayAdapter adapter = new StyledArrayAdapter( activity, android.R.layout.simple_spinner_item );
    DateSpinner dateSpinner = new DateSpinner( activity, adapter, dialog, format );
    dateSpinner.addListener( new CalendarFieldReporter( activity, valueIds ) );
    addWidget( operation, dateSpinner );
  }

  /**
   * A spinner takes no click listener; the reporter sends "Selection".
   */
  @Override
  protected void handleSelect( ActivateOperation operation ) {
  }

  /**
   * Also left empty, so removing a Selection listener leaves the reporter in place.
   */
  @Override
  protected void handleDeselect( ActivateOperation operation ) {
  }

  @Override
  protected PropertyApplier getPropertyHandler( Object widget ) {
    // The widget argument is not consulted.
    return dateTimeBinder;
  }
}
