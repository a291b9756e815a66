/*
 * Gives empty bodies for two of the three ViewPager page-change callbacks, so subclasses implement
 * only onPageSelected.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.support.v4.view.ViewPager;

public abstract class PageChangeAdapter implements ViewPager.OnPageChangeListener {

  @Override
  public void onPageScrollStateChanged( int state ) {
    // do nothing
  }

  @Override
  public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {
    // do nothing
  }

}
