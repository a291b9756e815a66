/*
 * A ViewPager whose plain addView, removeView and removeViewAt calls do nothing. Pages enter and
 * leave only through addPageView and removePageView, which call the ViewPager methods directly.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ManagedViewPager extends ViewPager {
  public ManagedViewPager( Context context ) {
    super( context );
  }
  @Override
  public void addView( View child ) {
    // empty on purpose
  }
  public void addPageView( View child ) {
    super.addView( child );
  }
  @Override
  public void removeView( View view ) {
    // empty on purpose
  }
  @Override
  public void removeViewAt( int index ) {
    // empty on purpose
  }
  public void removePageView( View view ) {
    super.removeView( view );
  }
}
