package com.eclipsesource.tabris.android.binding.widgets;

import android.graphics.drawable.BitmapDrawable;

import com.eclipsesource.tabris.android.internal.request.ImageLoader;
import com.eclipsesource.tabris.android.internal.toolkit.view.Toolbar;

class IconCallback implements ImageLoader.ImageCallback {

  final ViewPropertyHandler owner;
  final Toolbar view;

  IconCallback( ViewPropertyHandler owner, Toolbar view ) {
    this.owner = owner;
    this.view = view;
  }

  /**
   * Sets the loaded bitmap as the icon of the toolbar given at construction.
   */
  @Override
  public void onLoaded( BitmapDrawable result ) {
    view.setIcon( result );
  }
}
