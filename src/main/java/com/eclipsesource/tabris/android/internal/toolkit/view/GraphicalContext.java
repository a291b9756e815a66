/*
 * Holds the drawing state for a canvas widget: the current Paint, a stack of saved paints, the
 * fill and stroke colors, a shader cache and the path being built. applyAttributes or clear must
 * run before drawing, because the paint and the saved-paint stack exist only after a reset.
 * beginPath must run before applyStyle or drawPath use the path. Style, font and color operations
 * change this state through its getters and setters, and drawPath renders the current path with
 * the current paint onto the DrawingView's canvas.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import client.remote.protocol.base.core.data.Font;
import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.canvas.FillStyleOperation;
import com.eclipsesource.tabris.android.internal.toolkit.view.canvas.FontOperation;
import com.eclipsesource.tabris.android.internal.toolkit.view.canvas.ShaderCache;
import com.eclipsesource.tabris.android.internal.toolkit.view.canvas.StrokeStyleOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

public class GraphicalContext {
  
  private final TabrisActivity activity;
  private final DrawingView canvasView;
  private LinkedList<Paint> savedPaints;
  private Paint paint;
  private int fillColor;
  private int strokeColor;
  private ShaderCache shaderCache;
  private Path path;
  
  public GraphicalContext( TabrisActivity activity, DrawingView canvasView ) {
    this.activity = activity;
    this.canvasView = canvasView;
  }
  
  public void beginPath() {
    this.path = new Path();
  }
  
  public void setFillColor( int color ){
    this.fillColor = color;
  }
  
  /**
   * Switching style also picks the matching stored color. The paint's alpha is read first and
   * written back afterwards because Paint.setColor replaces alpha too. FILL closes the path first,
   * so a fill always covers a closed shape.
   */
  public void applyStyle( Paint.Style style ) {
    getPaint().setStyle( style );
    int alpha = getPaint().getAlpha();
    if( Paint.Style.FILL.equals( style ) ) {
      this.getPath().close();
      this.getPaint().setColor( getFillColor() );
    } else if( Paint.Style.STROKE.equals( style ) ) {
      getPaint().setColor( getStrokeColor() );
    }
    getPaint().setAlpha( alpha );
  }
  
  /**
   * Reads a dp value and converts it to pixels; a missing option yields 0.
   */
  private int getDimension( Properties options, String option ) {
    int result = 0;
    Integer dpValue = options.getInteger( option );
    if( dpValue != null ) {
      result = activity.getClient().dipToPixels( dpValue );
    }
    return result;
  }
  
  /**
   * Only the paint, the saved stack and the shader cache are renewed; the fill and stroke colors
   * keep their last values.
   */
  private void resetState() {
    paint = new Paint( Paint.ANTI_ALIAS_FLAG );
    savedPaints = new LinkedList<Paint>();
    shaderCache = new ShaderCache();
  }
  
  /**
   * Starts from a fresh state, then applies stroke style, fill style and font when each is given,
   * and resizes the view last. An absent width or height becomes 0.
   */
  public void applyAttributes( Properties attributes ) {
    resetState();
    List<Object> value = attributes.getList( "strokeStyle", Object.class );
    if( value != null ) {
      new StrokeStyleOperation().execute( this, Arrays.asList( "strokeStyle", value ) );
    }
    value = attributes.getList( "fillStyle", Object.class );
    if( value != null ) {
      new FillStyleOperation().execute( this, Arrays.asList( "fillStyle", value ) );
    }
    Font fontValue = attributes.getFont( "font" );
    if( fontValue != null ) {
      List<Object> values = new ArrayList<Object>();
      values.add( fontValue );
      new FontOperation( activity ).execute( this, values );
    }
    int width = getDimension( attributes, "width" );
    int height = getDimension( attributes, "height" );
    canvasView.resize( width, height );
  }
  
  public void drawPath() {
    getCanvas().drawPath( getPath(), getPaint() );
    // A shader applies to one drawPath only; afterwards it is removed and the cache replaced.
    if( getPaint().getShader() != null ) {
      getPaint().setShader( null );
      shaderCache = new ShaderCache();
    }
  }
  
  public void setStrokeColor( int color ) {
    strokeColor = color;
  }
  
  public Canvas getCanvas() {
    return canvasView.getCanvas(); 
  }
  
  public DrawingView getCanvasView() {
    return canvasView;
  }
  
  public int getFillColor() {
    return fillColor;
  }
  
  public ShaderCache getShaderCache() {
    return shaderCache;
  }
  
  public Paint getPaint() {
    return paint;
  }

  public Path getPath() {
    return path;
  }

  public int getStrokeColor() {
    return strokeColor;
  }
  
  /**
   * Unlike applyAttributes, keeps the view's current size instead of reading new dimensions.
   */
  public void clear() {
    resetState();
    canvasView.resize( canvasView.getWidth(), canvasView.getHeight() );
  }
  
  public void invalidate() {
    canvasView.invalidate();
  }
  
  public void restore() {
    try {
      // A restore with no matching save meets an empty stack; this becomes an
      // IllegalStateException and leaves the paint unchanged.
      paint = savedPaints.removeLast();
    } catch( NoSuchElementException ex ) {
      throw new IllegalStateException( "Can not restore the paint state because there are no stored states in the GraphicalContext", ex );
    }
  }
  
  public void save() {
    // The old paint is stored and drawing continues with a copy, so changes made after save do not
    // reach the stored one. restore pops the saved paints in reverse order.
    savedPaints.addLast( paint );
    paint = new Paint( paint );
  }

}
