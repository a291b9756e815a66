/*
 * Turns touch gestures into smoothed strokes on the graphical context's canvas, and records each
 * stroke's points in dip. A down event starts a stroke. Each move adds a quadratic curve toward
 * the midpoint of the last two touches. Up or cancel ends the stroke: a stroke that barely moved
 * is redrawn as a small dot, then colour, width and points are sent as a "Drawing" event, and path
 * and points are cleared. The path, the points list and lastX/lastY are shared across events and
 * carry one stroke at a time.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import lib.tabris.client.core.remote.ToolkitHost;
import tabris.client.core.remote.api.Widget;

import com.google.gson.Gson;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawingView2 extends GraphicalContext {
  
  private final TabrisActivity activity;
  private final Gson encoder;  
  private Path strokePath;
  /**
   * A flat list of dip values: the start x,y from startAt, then four values per curve (from x,y
   * and to x,y). For example, one curve gives [x0, y0, fx, fy, tx, ty].
   */
  private List<Float> points;
  
  /**
   * The previous raw touch position in pixels. It is the control point for the next curve.
   */
  private float lastX;
  private float lastY;
  
  
  public DrawingView2( TabrisActivity activity, DrawingView view ) {
    super( activity, view );
    this.activity = activity;
    encoder = new Gson();
    strokePath = new Path();
    points  = new ArrayList<Float>();
  }

  /**
   * Every event is reported as consumed, including actions not listed.
   */
  public boolean handleTouch( MotionEvent event ) {
    float x = event.getX();
    float y = event.getY();
    switch( event.getAction() ) {
      case MotionEvent.ACTION_MOVE:
        continueTo( event.getX(), event.getY() );
        return true;
      case MotionEvent.ACTION_DOWN:
        startAt( x, y );
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        endStroke( x, y );
        return true;
    }
    return true;
  }
  
  /**
   * A move that arrives before any down starts the stroke at the move position. The following
   * quadTo then sees the same point and adds no segment.
   */
  private void ensureStarted( float x, float y ) {
    if( points.isEmpty() ) {
      startAt( x, y );
    }
  }
  
  private void addSegmentPoints( float fromX, float fromY, float toX, float toY ) {
    ToolkitHost toolkitHost = activity.getClient();
    points.add( toolkitHost.pixelsToDip( fromX ) );
    points.add( toolkitHost.pixelsToDip( fromY ) );
    points.add( toolkitHost.pixelsToDip( toX ) );
    points.add( toolkitHost.pixelsToDip( toY ) );
  }
  
  private void drawDot( float x, float y ) {
    // a tap is drawn as a tiny closed loop around the touch point
    startAt( x + 1, y );
    continueTo( x, y + 1 );
    continueTo( x - 1, y );
    continueTo( x, y - 1 );
    continueTo( x + 1, y );
  }
  
  /**
   * Curves from the last point toward the midpoint, using the last point as the control point. For
   * example, last (10,10) and new (20,30) end the curve at (15,20). A segment is added only when
   * x or y differs from the last point.
   */
  private void quadTo( float x, float y ) {
    if( x != lastX || y != lastY) {
      float centerX = (x + lastX) / 2;
      float centerY = (y + lastY) / 2;
      strokePath.quadTo( lastX, lastY, centerX, centerY );
      // drawPath draws the whole accumulated path each time, not just the new curve.
      drawStroke();
      invalidate();
      addSegmentPoints( lastX, lastY, centerX, centerY );
    }
  }
  
  private void continueTo( float x, float y ) {
    ensureStarted( x, y );
    // The canvas and paint must exist before quadTo draws into them.
    ensureCanvas();
    quadTo( x, y );
    lastX = x;
    lastY = y;
  }

  private void startAt( float x, float y ) {
    strokePath.moveTo( x, y );
    recordPoint( x, y );
    lastX = x;
    lastY = y;
  }

  private void endStroke( float x, float y ) {
    // For a tap, reset discards the recorded start so that the dot loop alone forms the stroke.
    // Otherwise a last curve is drawn toward the lift-off point.
    if( isNearlyStationary() ) {
      reset();
      drawDot( x, y );
    } else {
      quadTo( x, y );
    }
    sendDrawing();
    // Clearing after sending means the next down starts with an empty path and an empty points
    // list.
    reset();
  }
  
  private void recordPoint( float x, float y ) {
    ToolkitHost toolkitHost = activity.getClient();
    points.add( toolkitHost.pixelsToDip( x ) );
    points.add( toolkitHost.pixelsToDip( y ) );
  }
  
  private List<List<Object>> createPayload() {
    // The stroke width is converted to dip and truncated to an int.
    int strokeWidth = ( int )activity.getClient().pixelsToDip( getPaint().getStrokeWidth() );
    int strokeColor = getStrokeColor();
    int alpha = getPaint().getAlpha();
    // Alpha comes from the paint rather than from the stroke color.
    List<Integer> foreground = Arrays.asList( Color.red( strokeColor ),
                                              Color.green( strokeColor ),
                                              Color.blue( strokeColor ),
                                              alpha );
    // Each entry is a [name, values] pair, for example
    // [["foreground",[r,g,b,a]],["lineWidth",[w]],["path",[x0,y0,...]]].
    return Arrays.asList( Arrays.asList( "foreground", foreground ),
                          Arrays.asList( "lineWidth", Arrays.asList( strokeWidth ) ),
                          Arrays.asList( "path", points ) );
  }

  private void drawStroke() {
    Paint paint = getPaint();
    // setColor also replaces the paint's alpha with the color's alpha, so the previous alpha is
    // saved and restored after drawing.
    int alpha = paint.getAlpha();
    paint.setStyle( Paint.Style.STROKE );
    paint.setColor( getStrokeColor() );
    getCanvas().drawPath( strokePath, paint );
    paint.setAlpha( alpha );
  }
  
  private void ensureCanvas() {
    if( getCanvas() == null || getPaint() == null ) {
      clear();
    }
  }

  /**
   * Only the from-point of each curve (index 2, 6, 10, ...) is compared with the first point. For
   * example, first (10,10) with from (13,14) stays stationary, but from (16,10) does not, since 6
   * > 5.
   */
  private boolean isNearlyStationary() {
    // The points are in dip, so the slop is too.
    float touchSlop = 5;
    float firstX = points.get( 0 );
    float firstY = points.get( 1 );
    for( int i = 2; i < points.size(); i += 4 ) {
      float x = points.get( i );
      float y = points.get( i + 1 );
      if( Math.abs( firstX - x ) > touchSlop || Math.abs( firstY - y ) > touchSlop ) {
        return false;
      }
    }
    return true;
  }
  
  private void reset() {
    strokePath.rewind();
    points.clear();
  }
  
  /**
   * The payload is encoded as JSON and is sent under the "drawings" key.
   */
  private void sendDrawing() {
    Widget widget = activity.findWidget( getCanvasView() );
    Map<String,Object> properties = new HashMap<String,Object>();
    properties.put( "drawings", encoder.toJson( createPayload() ) );
    widget.fireEvent( "Drawing", properties );
  }

}
