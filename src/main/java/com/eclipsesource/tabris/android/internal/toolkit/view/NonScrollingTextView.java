/*
 * TextView that reports it can never scroll in either direction and claims every touch event after
 * the standard handling has run.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.widget.TextView;

import com.eclipsesource.tabris.android.TabrisActivity;

@SuppressLint("ViewConstructor")
public class NonScrollingTextView extends TextView {

  public NonScrollingTextView( TabrisActivity activity ) {
    super( activity );
  }

  @Override
  public boolean canScrollHorizontally( int direction ) {
    return false;
  }

  @Override
  public boolean canScrollVertically( int direction ) {
    return false;
  }

  @Override
  public boolean onTouchEvent( MotionEvent event ) {
    super.onTouchEvent( event );
    // Returning true consumes the event whatever super returned, so it is not passed on to the
    // parent.
    return true;
  }

}
