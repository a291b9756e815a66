/*
 * Writes date and time parts from protocol properties into the dialog held by a date spinner,
 * after the inherited spinner properties. Fields go in the order year, month, day, hours, minutes,
 * and each absent one is skipped.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.DateSpinner;

public class DateTimeHandler<T extends DateSpinner> extends SpinnerBinder<T> {
  public DateTimeHandler( TabrisActivity activity ) {
    super( activity );
  }

  private void applyDay( T target, Properties properties ) {
    Integer date = properties.getInteger( "day" );
    if( date != null ) {
      target.getDialog().setDay( date );
    }
  }

  private void applyHours( T target, Properties properties ) {
    Integer hours = properties.getInteger( "hours" );
    if( hours != null ) {
      target.getDialog().setHour( hours );
    }
  }

  private void applyMinutes( T target, Properties properties ) {
    Integer minutes = properties.getInteger( "minutes" );
    if( minutes != null ) {
      target.getDialog().setMinute( minutes );
    }
  }

  private void applyMonth( T target, Properties properties ) {
    Integer month = properties.getInteger( "month" );
    if( month != null ) {
      target.getDialog().setMonth( month );
    }
  }

  private void applyYear( T target, Properties properties ) {
    Integer year = properties.getInteger( "year" );
    if( year != null ) {
      // Years outside 1900 to 2100 inclusive throw before the dialog is touched, so 1899 fails
      // while 1900 and 2100 pass. Month, day, hours and minutes get no range check here.
      if( year < 1900 || year > 2100 ) {
        throw new IllegalArgumentException( "The year to set on a DateTime widget can only be in "
                                            + "the range 1900 - 2100 (inclusive). Received: "
                                            + year );
      }
      target.getDialog().setYear( year );
    }
  }

  @Override
  public void apply( T target, Properties propertyObject ) {
    // An exception from applyYear stops the rest, so month and the later fields from the same
    // properties are not applied.
    super.apply( target, propertyObject );
    applyYear( target, propertyObject );
    applyMonth( target, propertyObject );
    applyDay( target, propertyObject );
    applyHours( target, propertyObject );
    applyMinutes( target, propertyObject );
  }
}
