/*
 * Receives an asynchronously loaded background image, sets it to repeat along both axes, and
 * installs it as the view's background.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.eclipsesource.tabris.android.internal.request.ImageLoader;

class ViewBackgroundCallback implements ImageLoader.ImageCallback {

  final ViewBinder binder;
  final View view;

  ViewBackgroundCallback( ViewBinder binder, View view ) {
    this.binder = binder;
    this.view = view;
  }

  @SuppressWarnings ( "deprecation" )
  @Override
  public void onLoaded( BitmapDrawable drawable ) {
    if( drawable != null ) {
      drawable.setTileModeXY( Shader.TileMode.REPEAT, Shader.TileMode.REPEAT );
    }
    // A null drawable clears the background.
    view.setBackgroundDrawable( drawable );
  }
}
