package com.eclipsesource.tabris.android.internal.toolkit.view;

public interface PositionListener {

  /**
   * Receives the new display width and height.
   */
  void onSizeChanged( int width, int height );

}
