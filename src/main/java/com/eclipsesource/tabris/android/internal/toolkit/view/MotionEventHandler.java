/*
 * Callback that receives MotionEvent objects through a single method.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.MotionEvent;

public abstract interface MotionEventHandler
{
  public abstract void handleMotionEvent( MotionEvent event );
}
