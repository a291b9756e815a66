/*
 * Picasso transformation that stamps each bitmap with the default baseline density, leaving its
 * pixels unchanged. The key is fixed because the result never varies.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.squareup.picasso.Transformation;

class DensityScaler implements Transformation {

  @Override
  public Bitmap transform( Bitmap bitmap ) {
    bitmap.setDensity( DisplayMetrics.DENSITY_DEFAULT ); // used as base density
    return bitmap;
  }

  @Override
  public String key() {
    return "scaleWithDensity()";
  }
}
