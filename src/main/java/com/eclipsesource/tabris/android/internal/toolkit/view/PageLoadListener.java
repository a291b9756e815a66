package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the touched web view the focus, so that form fields in the page can take text input.
 */
public class PageLoadListener implements TouchHandler {

  @Override
  public boolean onTouch( View view, MotionEvent event ) {
    if( !view.hasFocus() ) {
      view.requestFocus();
    }
    // False leaves the event to the web view.
    return false;
  }

  @Override
  public void onRemoved() {
    // ignore
  }

}
