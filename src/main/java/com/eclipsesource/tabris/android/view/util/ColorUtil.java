/*
 * Converts between protocol color tuples and packed ARGB ints, and builds color filters for
 * grayscale and background tint.
 */
package com.eclipsesource.tabris.android.view.util;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Arrays;
import java.util.List;

public class ColorUtil {
  
  private static int shiftChannel( int value, int shift ) {
    if( value < 0 || value > 255 ) {
      throw new IllegalArgumentException( "Can not create color because color value is not in the range of [0-255]" );
    }
    // Moves a 0–255 channel to its byte position; for example, 255 shifted by 16 gives 0x00FF0000.
    return ( value & 0xFF ) << shift;
  }

  public static int toColor( List<Integer> values ) {
    if( values == null ) {
      throw new IllegalArgumentException( "The given color tuple can not be null" );
    }
    if( values.size() < 3 ) {
      throw new IllegalArgumentException( "The given color tuple can not be smaller than 3. Given tuple is " + values.size() );
    }
    if( values.size() > 4 ) {
      throw new IllegalArgumentException( "The given color tuple can not be larger than 4. Given tuple is " + values.size() );
    }
    int r = shiftChannel( values.get( 0 ).intValue(), 16 );
    int g = shiftChannel( values.get( 1 ).intValue(), 8 );
    int b = shiftChannel( values.get( 2 ).intValue(), 0 );
    int alpha = 0xFF << 24;
    // Three values give an opaque color, and a fourth value sets alpha. Example: [255, 128, 0]
    // becomes 0xFFFF8000.
    if( values.size() ==4 ) {
      alpha = shiftChannel( values.get( 3 ).intValue(), 24 );
    }
    return alpha | r | g | b;
  }

  public static List<Integer> toChannels( int color ) {
    int r = Color.red( color );
    int g = Color.green( color );
    int b = Color.blue( color );
    int a = Color.alpha( color );
    // Channels come back in r, g, b, a order, matching the four-value form that toColor accepts.
    return Arrays.asList( r, g, b, a );
  }

  public static ColorFilter createGrayscaleFilter( float redWeight, float greenWeight, float blueWeight ) {
    final android.graphics.ColorMatrix matrix = new ColorMatrix();
    matrix.setSaturation( 0 );
    final ColorMatrix m = new ColorMatrix();
    m.set( new float[]{ redWeight, 0, 0, 0, 0, 0, greenWeight, 0, 0, 0, 0, 0, blueWeight, 0, 0, 0, 0, 0, 1, 0 } );
    // postConcat applies the desaturation first and the weights after, so each gray channel is
    // multiplied by its own weight and alpha is kept. A MatrixColorFilter is returned so that
    // equal weights give equal filters.
    matrix.postConcat( m );
    return new MatrixColorFilter( matrix );
  }

  public static void applyGrayscale( Drawable drawable, float redWeight, float greenWeight, float blueWeight ) {
    drawable.setColorFilter( ColorUtil.createGrayscaleFilter( redWeight, greenWeight, blueWeight ) );
  }

  public static void applyBackgroundTint( View view, List<Integer> color ) {
    Drawable background = view.getBackground();
    if( background != null ) {
      // A view without a background is left alone. A null color clears any earlier tint; otherwise
      // SRC_ATOP paints the color over the background while keeping the background's alpha.
      if( color == null ) {
        background.setColorFilter( null );
      } else {
        background.setColorFilter( toColor( color ), PorterDuff.Mode.SRC_ATOP );
      }
    }
  }

}
