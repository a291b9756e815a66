package com.eclipsesource.tabris.android.internal.toolkit.view;

/**
 * Drives a paged view that holds a DateSpinner.
 */
public interface ViewStateController {

  void reset();

  void setPosition( int position );

  void setColorRes( int colorRes );

  void setTitleRes( int resId );

  void setOffset( int offset );

  void show();

  void setContent( DateSpinner content );

  void setPageCount( int pageCount );

}
