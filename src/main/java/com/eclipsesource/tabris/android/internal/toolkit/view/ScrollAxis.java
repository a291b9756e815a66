/*
 * Names which directions a view may scroll in; each constant carries two flags, and X_AND_Y
 * reports true for both.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

public enum ScrollAxis {
  X( true, false ),
  Y( false, true ),
  X_AND_Y( true, true );

  private final boolean horizontal;
  private final boolean vertical;

  private ScrollAxis( boolean horizontal, boolean vertical ) {
    this.horizontal = horizontal;
    this.vertical = vertical;
  }

  public boolean isHorizontal() {
    return horizontal;
  }

  public boolean isVertical() {
    return vertical;
  }

}
