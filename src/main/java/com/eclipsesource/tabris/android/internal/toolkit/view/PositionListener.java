package com.eclipsesource.tabris.android.internal.toolkit.view;

public interface PositionListener {

  /**
   * Receives a page position together with its offset.
   */
  void onOffsetChanged( int position, int offset );

}
