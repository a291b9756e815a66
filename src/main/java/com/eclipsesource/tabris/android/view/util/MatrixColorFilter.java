/*
 * A ColorMatrixColorFilter that equals another when their matrix arrays hold the same values, with
 * a matching hash code.
 */
package com.eclipsesource.tabris.android.view.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import java.util.Arrays;

public class MatrixColorFilter extends ColorMatrixColorFilter {

  private final float[] matrixArray;

  public MatrixColorFilter( ColorMatrix matrix ) {
    super( matrix );
    this.matrixArray = matrix.getArray();
  }

  @Override
  public boolean equals( Object o ) {
    boolean result = o == this;
    // Requires the exact class, so a subclass instance never equals this one.
    if( !result && o != null && o.getClass() == MatrixColorFilter.class ) {
      MatrixColorFilter filter = ( MatrixColorFilter )o;
      result = Arrays.equals( matrixArray, filter.matrixArray );
    }
    return result;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode( matrixArray );
  }

}
