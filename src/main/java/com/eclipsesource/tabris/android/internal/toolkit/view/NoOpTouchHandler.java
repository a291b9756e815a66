/*
 * TouchHandler that does nothing: onRemoved is empty and onTouch returns false, so no touch is
 * consumed.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.MotionEvent;
import android.view.View;

public class NoOpTouchHandler implements TouchHandler {

  @Override
  public void onRemoved() {
    // ignore
  }

  @Override
  public boolean onTouch( View view, MotionEvent event ) {
    return false;
  }

}
