package com.eclipsesource.tabris.android.handler;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.DrawingView;
import com.eclipsesource.tabris.android.internal.toolkit.view.GraphicalContext;
import com.eclipsesource.tabris.android.internal.toolkit.view.canvas.FillStyleOperation;
import com.eclipsesource.tabris.android.internal.toolkit.view.canvas.FontOperation;
import com.eclipsesource.tabris.android.internal.toolkit.view.canvas.StrokeStyleOperation;
import com.eclipsesource.tabris.android.view.util.TextViewHelper;
import client.core.remote.protocol.api.util.ArgumentChecks;
import remote.client.core.protocol.base.util.ValidationUtil;
import remote.protocol.client.core.api.operation.CallOperation;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Handles "rwt.widgets.GC": server drawing on the DrawingView of the Canvas named by "parent".
 * "init" sets size and styles, "draw" runs its "operations", each a list [name, arguments...].
 * Coordinates and widths arrive in dip, angles in radians; unknown operations are skipped.
 */
public class GCHandler extends AbstractHandler {

  public GCHandler( TabrisActivity activity ) {
    super( activity );
  }

  @Override
  public String getType() {
    return "rwt.widgets.GC";
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    ValidationUtil.validateOperation( operation );
    DrawingView canvas = getWidget( operation.getProperties().getRequiredString( "parent" ), DrawingView.class );
    ArgumentChecks.checkNotNull( canvas, DrawingView.class );
    // A client drawing canvas draws with the server's state, so its strokes report it.
    GraphicalContext gc = canvas.getGc() != null ? canvas.getGc() : new GraphicalContext( getTabrisActivity(), canvas );
    getWidgetRegistry().register( operation.getTarget(), gc, getType() );
  }

  @Override
  public void handleCall( CallOperation operation ) {
    ValidationUtil.validateOperation( operation );
    GraphicalContext gc = getWidget( operation.getTarget(), GraphicalContext.class );
    if( "init".equals( operation.getMethod() ) ) {
      gc.applyAttributes( operation.getProperties() );
    } else if( "draw".equals( operation.getMethod() ) ) {
      // A draw before any init starts from a cleared canvas and a fresh paint.
      if( gc.getCanvas() == null || gc.getPaint() == null ) {
        gc.clear();
      }
      for( Object drawOperation : operation.getProperties().getList( "operations", Object.class ) ) {
        draw( gc, ( List<Object> )drawOperation );
      }
    }
    gc.invalidate();
  }

  @Override
  public void handleDestroy( DestroyOperation operation ) {
    ValidationUtil.validateOperation( operation );
    getWidgetRegistry().remove( operation.getTarget() );
  }

  private void draw( GraphicalContext gc, List<Object> op ) {
    Path path = gc.getPath();
    Paint paint = gc.getPaint();
    switch( ( String )op.get( 0 ) ) {
      case "save": gc.save(); break;
      case "restore": gc.restore(); break;
      case "beginPath": gc.beginPath(); break;
      case "closePath": path.close(); break;
      case "moveTo": path.moveTo( px( op, 1 ), px( op, 2 ) ); break;
      case "lineTo": path.lineTo( px( op, 1 ), px( op, 2 ) ); break;
      case "quadraticCurveTo": path.quadTo( px( op, 1 ), px( op, 2 ), px( op, 3 ), px( op, 4 ) ); break;
      case "bezierCurveTo":
        path.cubicTo( px( op, 1 ), px( op, 2 ), px( op, 3 ), px( op, 4 ), px( op, 5 ), px( op, 6 ) );
      break;
      case "rect":
        path.addRect( px( op, 1 ), px( op, 2 ), px( op, 1 ) + px( op, 3 ), px( op, 2 ) + px( op, 4 ), Path.Direction.CW );
      break;
      // [arc, x, y, radius, start, end, anticlockwise]
      case "arc": addArc( path, op, px( op, 3 ), px( op, 3 ), 0, 4 ); break;
      // [ellipse, x, y, radiusX, radiusY, rotation, start, end, anticlockwise]
      case "ellipse": addArc( path, op, px( op, 3 ), px( op, 4 ), number( op, 5 ), 6 ); break;
      case "fill": gc.applyStyle( Paint.Style.FILL ); gc.drawPath(); break;
      case "stroke": gc.applyStyle( Paint.Style.STROKE ); gc.drawPath(); break;
      case "fillText": drawText( gc, op, Paint.Style.FILL, gc.getFillColor() ); break;
      case "strokeText": drawText( gc, op, Paint.Style.STROKE, gc.getStrokeColor() ); break;
      case "strokeStyle": new StrokeStyleOperation().execute( gc, op ); break;
      case "fillStyle": new FillStyleOperation().execute( gc, op ); break;
      case "font":
        Object font = TextViewHelper.parseTextSpans( op.subList( 1, 2 ) ).get( 0 );
        new FontOperation( getTabrisActivity() ).execute( gc, Arrays.asList( font ) );
      break;
      case "lineWidth": paint.setStrokeWidth( px( op, 1 ) ); break;
      case "lineCap": paint.setStrokeCap( Paint.Cap.valueOf( name( op ) ) ); break;
      case "lineJoin": paint.setStrokeJoin( Paint.Join.valueOf( name( op ) ) ); break;
      case "globalAlpha": paint.setAlpha( Math.round( number( op, 1 ) * 255 ) ); break;
    }
  }

  /**
   * Like the HTML canvas arc: a line joins the current point to the arc, the sweep runs from start
   * to end in the given direction and is a full turn when the angles lie a full turn or more apart.
   * A rotated ellipse is added in its own axes.
   */
  private void addArc( Path path, List<Object> op, float radiusX, float radiusY, float rotation, int angleIndex ) {
    float x = px( op, 1 );
    float y = px( op, 2 );
    double start = number( op, angleIndex );
    double sweep = number( op, angleIndex + 1 ) - start;
    boolean anticlockwise = op.size() > angleIndex + 2 && Boolean.TRUE.equals( op.get( angleIndex + 2 ) );
    RectF oval = new RectF( x - radiusX, y - radiusY, x + radiusX, y + radiusY );
    Matrix matrix = new Matrix();
    if( rotation != 0 ) {
      matrix.setRotate( ( float )-Math.toDegrees( rotation ), x, y );
      path.transform( matrix );
    }
    if( anticlockwise ? sweep <= -2 * Math.PI : sweep >= 2 * Math.PI ) {
      path.addOval( oval, anticlockwise ? Path.Direction.CCW : Path.Direction.CW );
    } else {
      if( anticlockwise ? sweep > 0 : sweep < 0 ) {
        sweep += anticlockwise ? -2 * Math.PI : 2 * Math.PI;
      }
      path.arcTo( oval, ( float )Math.toDegrees( start ), ( float )Math.toDegrees( sweep ), false );
    }
    if( rotation != 0 ) {
      matrix.setRotate( ( float )Math.toDegrees( rotation ), x, y );
      path.transform( matrix );
    }
  }

  /**
   * [name, text, ..., x, y] with y at the top of the text.
   */
  private void drawText( GraphicalContext gc, List<Object> op, Paint.Style style, int color ) {
    Paint paint = new Paint( gc.getPaint() );
    paint.setStyle( style );
    paint.setColor( color );
    paint.setAlpha( gc.getPaint().getAlpha() );
    float x = px( op, op.size() - 2 );
    float y = px( op, op.size() - 1 );
    gc.getCanvas().drawText( ( String )op.get( 1 ), x, y - paint.ascent(), paint );
  }

  private float px( List<Object> op, int index ) {
    return getRegistry().dipToPixels( number( op, index ) );
  }

  private static float number( List<Object> op, int index ) {
    return ( ( Number )op.get( index ) ).floatValue();
  }

  private static String name( List<Object> op ) {
    return ( ( String )op.get( 1 ) ).toUpperCase( Locale.ENGLISH );
  }
}
