/*
 * Shows pressed feedback for a touched view. On touch down it draws the view into a bitmap, dims
 * it, and places that image in an ImageView added to the view's parent on top of the view. On up
 * or cancel, and when the handler is removed, the overlay is taken out and the bitmap recycled.
 * One Canvas and one overlay ImageView are reused for every press.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.eclipsesource.tabris.android.TabrisActivity;

public class PressOverlay extends NoOpTouchHandler {

  private final Canvas canvas;

  private Bitmap cachedBitmap;
  private final ColorFilter dimFilter;
  private ImageView overlay;

  public PressOverlay( TabrisActivity activity ) {
    overlay = new ImageView( activity );
    canvas = new Canvas();
    // The filter multiplies each color channel by 0xbb/0xff, about 0.73, and adds nothing, so the
    // snapshot is drawn darker.
    dimFilter = new LightingColorFilter( 0xffbbbbbb, 0 );
  }

  private Bitmap captureView( View view ) {
    // The bitmap matches the view's current size; Bitmap.createBitmap throws if the width or
    // height is 0.
    Bitmap target = Bitmap.createBitmap( view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888 );
    canvas.setBitmap( target );
    view.draw( canvas );
    return target;
  }

  private static BitmapDrawable createDrawable( View view, Bitmap bitmap, ColorFilter dimFilter ) {
    BitmapDrawable dimmedBitmap = new BitmapDrawable( view.getContext().getResources(), bitmap );
    dimmedBitmap.setColorFilter( dimFilter );
    return dimmedBitmap;
  }

  private static void attachAbove( View overlay, View view ) {
    ViewGroup viewParent = ( ViewGroup )view.getParent();
    if( viewParent != null ) {
      viewParent.addView( overlay );
    }
    overlay.bringToFront();
  }

  @Override
  public void onRemoved() {
    release();
  }

  @Override
  public boolean onTouch( View v, MotionEvent event ) {
    int action = event.getAction();
    switch( action ) {
      case MotionEvent.ACTION_DOWN:
        show( v );
        break;
      case MotionEvent.ACTION_CANCEL: case MotionEvent.ACTION_UP:
        hide();
        break;
    }
    // Returning false leaves the event to the view's own handling.
    return false;
  }

  private void hide() {
    release();
  }

  private void show( View v ) {
    // Detaching first stops a second down event from adding the overlay twice, which
    // ViewGroup.addView would reject.
    detachOverlay( overlay );
    cachedBitmap = captureView( v );
    BitmapDrawable drawable = createDrawable( v, cachedBitmap, dimFilter );
    overlay.setImageDrawable( drawable );
    overlay.setLayoutParams( v.getLayoutParams() );
    attachAbove( overlay, v );
  }

  private void release() {
    detachOverlay( overlay );
    if( cachedBitmap != null ) {
      cachedBitmap.recycle();
    }
  }

  private void detachOverlay( ImageView imageView ) {
    ViewParent overlayParent = imageView.getParent();
    if( overlayParent instanceof ViewGroup ) {
      ( ( ViewGroup )overlayParent ).removeView( overlay );
    }
  }
}
