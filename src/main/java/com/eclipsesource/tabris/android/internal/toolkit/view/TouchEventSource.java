/*
 * Gives access to the latest touch event and a way to clear it.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.MotionEvent;

public interface TouchEventSource {

  MotionEvent getLastEvent();

  void clear();

}
