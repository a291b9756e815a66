/*
 * Produces image bytes for a file, either as the raw file content or as a downsized JPEG. Scaling
 * takes two decode passes: the first reads only the dimensions, and the second decodes with a
 * sample size computed from them. scaleBitmap then brings the result close to the requested size.
 * The intermediate bitmap is recycled when it differs from the scaled one, and compressToBytes
 * recycles the final bitmap after compression.
 */
package com.eclipsesource.tabris.android.view.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapScaler {

  private int calculateSampleSize( final BitmapFactory.Options options, final int reqWidth, final int reqHeight ) {
    int inSampleSize = 1;
    final int imageWidth = options.outWidth;
    final int imageHeight = options.outHeight;
    // Sample size compares the image's shorter side with the requested size along that side.
    // Example: 4000x3000 requested at 800x600 compares 3000 with 600 and gives 5. A ratio below
    // 0.5 rounds to 0, which BitmapFactory treats like 1.
    if( ( imageHeight > reqHeight ) || ( imageWidth > reqWidth ) ) {
      final int comparingScaleUnit = ( imageWidth > imageHeight ) ? imageHeight : imageWidth;
      final int reqScaleUnit = ( imageWidth > imageHeight ) ? reqHeight : reqWidth;
      inSampleSize = Math.round( comparingScaleUnit / ( float )reqScaleUnit );
    }
    return inSampleSize;
  }

  private Bitmap scaleBitmap( final Bitmap bm, final int reqWidth, final int reqHeight ) {
    float bmWidth = bm.getWidth();
    float bmHeight = bm.getHeight();
    // Square bitmaps shrink to the smaller requested side but never grow. Otherwise, when the long
    // side is at least that smaller requested side, the long side takes its requested length and
    // the other side keeps the aspect ratio, so 1600x1200 requested at 800x600 becomes 800x600. A
    // shorter long side keeps its size.
    int smallerSideSize = Math.min( reqWidth, reqHeight );
    if( bmWidth == bmHeight ) {
      bmWidth = smallerSideSize > bmWidth ? bmWidth : smallerSideSize;
      bmHeight = bmWidth;
    } else {
      if( bmWidth > bmHeight ) {
        if( !( smallerSideSize > bmWidth ) ) {
          bmWidth = reqWidth;
          bmHeight /= bm.getWidth() / ( float )reqWidth;
        }
      } else {
        if( !( smallerSideSize > bmHeight ) ) {
          bmHeight = reqHeight;
          bmWidth /= bm.getHeight() / ( float )reqHeight;
        }
      }
    }
    return Bitmap.createScaledBitmap( bm, ( int )bmWidth, ( int )bmHeight, true );
  }

  private Bitmap decodeScaled( final File file, final int reqWidth, final int reqHeight ) throws IOException {
    final BitmapFactory.Options options = readBounds( file );
    final Bitmap decodeWithOptions = decodeWithOptions( file, options, reqWidth, reqHeight );
    final Bitmap bitmap = scaleBitmap( decodeWithOptions, reqWidth, reqHeight );
    // createScaledBitmap returns the source itself when the size is unchanged, so recycling it in
    // that case would destroy the result.
    if( bitmap != decodeWithOptions ) {
      decodeWithOptions.recycle();
    }
    return bitmap;
  }

  private Bitmap decodeWithOptions( final File file, final BitmapFactory.Options options, final int reqWidth, final int reqHeight ) throws IOException {
    options.inSampleSize = calculateSampleSize( options, reqWidth, reqHeight );
    // Reuses the options object from readBounds; switching inJustDecodeBounds off makes this pass
    // decode pixels. A new stream is opened because the first pass consumed the earlier one.
    options.inJustDecodeBounds = false;
    final FileInputStream fis = new FileInputStream( file );
    try {
      return BitmapFactory.decodeStream( fis, null, options );
    } finally {
      fis.close();
    }
  }

  private BitmapFactory.Options readBounds( final File file ) throws IOException {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    final FileInputStream fis = new FileInputStream( file );
    try {
      BitmapFactory.decodeStream( fis, null, options );
    } finally {
      fis.close();
    }
    return options;
  }

  private byte[] compressToBytes( final Bitmap bitmap, final int quality ) {
    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
    bitmap.compress( Bitmap.CompressFormat.JPEG, quality, bos );
    // The bitmap is recycled here, so callers must not use it after passing it in.
    bitmap.recycle();
    return bos.toByteArray();
  }

  private byte[] readBytes( final File file ) throws IOException {
    final FileInputStream fis = new FileInputStream( file );
    final byte[] buf = new byte[ 8192 ];
    int read = 0;
    final ByteArrayOutputStream data = new ByteArrayOutputStream();
    while( ( read = fis.read( buf ) ) > 0 ) {
      data.write( buf, 0, read );
    }
    fis.close();
    return data.toByteArray();
  }

  public byte[] loadImageBytes( File file, int reqWidth, int reqHeight, int quality ) throws IOException {
    // Only when both sizes are zero is the file returned unchanged; a single zero still goes
    // through decoding and scaling.
    if( reqWidth == 0 && reqHeight == 0 ) {
      return readBytes( file );
    }
    return compressToBytes( decodeScaled( file, reqWidth, reqHeight ), quality );
  }
}
