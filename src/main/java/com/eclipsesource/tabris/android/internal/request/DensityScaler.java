package com.eclipsesource.tabris.android.internal.request;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Marks a bitmap's density in place and returns that same instance.
 */
class DensityScaler implements Transformation {

  @Override
  public Bitmap transform( Bitmap bitmap ) {
    bitmap.setDensity( 160 ); // used as base density
    return bitmap;
  }

  @Override
  public String key() {
    return "scaleWithDensity()";
  }
}
