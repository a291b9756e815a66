package com.eclipsesource.tabris.android.internal.request;

import android.graphics.Bitmap;

import b.d.b.S;

/**
 * Marks a bitmap's density in place and returns that same instance.
 */
class DensityScaler implements S {

  @Override
  public Bitmap a( Bitmap bitmap ) {
    bitmap.setDensity( 160 ); // used as base density
    return bitmap;
  }

  @Override
  public String a() {
    return "scaleWithDensity()";
  }
}
