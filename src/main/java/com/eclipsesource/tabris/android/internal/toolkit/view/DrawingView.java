/*
 * Layout that shows an off-screen ARGB bitmap. Callers draw into the canvas from getCanvas, resize
 * keeps the bitmap matched to the view size, and onDraw copies it to the screen. Touches go to the
 * handler set by setGc only while client drawing is enabled.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.eclipsesource.tabris.android.TabrisActivity;

public class DrawingView extends RadioLayout {

  /**
   * One paint shared by every instance and used only to copy the bitmap.
   */
  final static Paint bitmapPaint = new Paint();
  private final Paint clearPaint;

  private boolean clientDrawingEnabled;
  private DrawingView2 touchHandler;
  private Bitmap bitmap;
  private Canvas canvas;

  public DrawingView( TabrisActivity activity ) {
    super( activity );
    // Clears the will-not-draw flag so the platform calls onDraw for this layout.
    setWillNotDraw( false );
    clearPaint = new Paint();
    // CLEAR mode sets every pixel to transparent when drawn with drawPaint.
    clearPaint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.CLEAR ) );
  }

  private void createBitmap( int w, int h ) {
    // A zero or negative side leaves no bitmap and a canvas with nothing behind it.
    if( w > 0 && h > 0 ) {
      bitmap = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );
      canvas = new Canvas( bitmap );
    } else {
      this.recycleBitmap();
      canvas = new Canvas();
    }
  }

  public void resize( int w, int h ) {
    if( bitmap == null || w == 0 && h == 0 ) {
      createBitmap( w, h );
    } else {
      // A resize to the same size reuses the bitmap and only clears it. For example, a 100 by 50
      // canvas resized to 100 by 50 is wiped, while a resize to 100 by 60 gets a new bitmap.
      if( w != canvas.getWidth() || h != canvas.getHeight() ) {
        this.recycleBitmap();
        createBitmap( w, h );
      } else {
        canvas.drawPaint( clearPaint );
      }
    }
  }

  public void recycleBitmap() {
    if( bitmap != null ) {
      bitmap.recycle();
      bitmap = null;
    }
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public Canvas getCanvas() {
    return canvas;
  }

  @Override
  protected void onDraw( Canvas canvas ) {
    if( bitmap != null ) {
      canvas.drawBitmap( bitmap, 0, 0, bitmapPaint );
    }
  }

  @Override
  public boolean onTouchEvent( MotionEvent event ) {
    // With client drawing off, touches are still consumed; with it on, the handler from setGc
    // decides and must have been set.
    boolean result = true;
    if( clientDrawingEnabled ) {
      result = touchHandler.handleTouch( event );
    }
    return result;
  }

  void setCanvas( Canvas canvas ) {
    this.canvas = canvas;
  }

  public void setClientDrawingEnabled( boolean enabled ) {
    this.clientDrawingEnabled = enabled;
  }

  public void setGc( DrawingView2 touchHandler ) {
    this.touchHandler = touchHandler;
  }

  public DrawingView2 getGc() {
    return touchHandler;
  }
}
