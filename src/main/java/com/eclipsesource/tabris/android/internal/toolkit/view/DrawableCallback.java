/*
 * Receives an image loaded for a drawer row and sets it as that row's left compound drawable, at
 * its intrinsic size and with a fixed gap between the icon and the text.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.eclipsesource.tabris.android.internal.request.ImageLoader;

class DrawableCallback implements ImageLoader.ImageCallback {

  final DrawerAdapter adapter;
  final TextView textView;

  DrawableCallback( DrawerAdapter adapter, TextView textView ) {
    this.adapter = adapter;
    this.textView = textView;
  }

  @Override
  public void onLoaded( BitmapDrawable drawable ) {
    // The gap is in pixels, as setCompoundDrawablePadding expects.
    int textViewDrawablePadding = 12;
    textView.setCompoundDrawablePadding( textViewDrawablePadding );
    textView.setCompoundDrawablesWithIntrinsicBounds( drawable, null, null, null );
  }

}
