package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * A ViewPager implementation that can be toggeled, whether it is scrollable (paging enabled) or not.
 * */
public class TogglePager extends ViewPager {

  /**
   * Defaults to false, so swiping stays off until setPagingEnabled(true) is called.
   */
  private boolean pagingEnabled;

  public TogglePager( Context context ) {
    super( context );
  }

  @Override
  public boolean onInterceptTouchEvent( MotionEvent event ) {
    // Returning false while disabled leaves touches to the pages and blocks swipe paging.
    return pagingEnabled ? super.onInterceptTouchEvent( event ) : false;
  }

  @Override
  public boolean onTouchEvent( MotionEvent event ) {
    return pagingEnabled ? super.onTouchEvent( event ) : false;
  }

  public void setPagingEnabled( boolean paging ) {
    pagingEnabled = paging;
  }

}
