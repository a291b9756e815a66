/*
 * Records the screen-relative position of the latest touch, with -1 for both coordinates until a
 * touch arrives or after reset.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.MotionEvent;
import android.view.View;

public class TouchPositionTracker extends NoOpTouchHandler {

  private float rawX;
  private float rawY;

  public TouchPositionTracker() {
    reset();
  }

  public void reset() {
    rawX = -1;
    rawY = -1;
  }

  public float getRawX() {
    return rawX;
  }

  public float getRawY() {
    return rawY;
  }

  @Override
  public boolean onTouch( View view, MotionEvent event ) {
    rawX = event.getRawX();
    rawY = event.getRawY();
    // Returning false leaves the touch for other handlers.
    return false;
  }

}
