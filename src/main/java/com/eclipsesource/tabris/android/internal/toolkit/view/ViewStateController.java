package com.eclipsesource.tabris.android.internal.toolkit.view;

/**
 * A date or time dialog that edits the value shown by a DateSpinner.
 */
public interface ViewStateController {

  void reset();

  void setYear( int year );

  void setMonth( int month );

  void setDay( int day );

  void show();

  void setContent( DateSpinner content );

  void setHour( int hour );

  void setMinute( int minute );

}
