/*
 * Receives an image once it has loaded asynchronously and hands it to the binder's applyDrawable,
 * so any subclass override of that method decides where the image is placed.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.eclipsesource.tabris.android.internal.request.ImageLoader;

class TextImageCallback implements ImageLoader.ImageCallback {

  final TextViewBinder binder;
  final TextView view;

  TextImageCallback( TextViewBinder binder, TextView view ) {
    this.binder = binder;
    this.view = view;
  }

  @Override
  public void onLoaded( BitmapDrawable drawable ) {
    binder.applyDrawable( view, drawable );
  }
}
