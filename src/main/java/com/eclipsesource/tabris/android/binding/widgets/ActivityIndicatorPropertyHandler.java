/*
 * Extends the progress-bar binding for indicator widgets. apply runs the inherited handling first,
 * then sets the state and tints the drawable in use. Incoming bounds are stored on the widget's
 * tag before the inherited bounds step. transformBounds reshapes them into either a centred square
 * for a spinning indicator or a strip 12 high, centred vertically. The overloads taking View,
 * OffsetSeekBar or Object cast to T and forward, so calls through the parent's signatures land in
 * the T versions.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import android.graphics.drawable.Drawable;
import android.view.View;

import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ColorUtil;
import com.eclipsesource.tabris.android.internal.toolkit.view.OffsetSeekBar;
import com.eclipsesource.tabris.android.internal.toolkit.view.StatefulView;

import java.util.ArrayList;
import java.util.List;

public class ActivityIndicatorPropertyHandler<T extends StatefulView> extends ProgressBarPropertyHandler {

  public ActivityIndicatorPropertyHandler( TabrisActivity activity ) {
    super( activity );
  }

  /**
   * Nothing happens without a state key. When it is present, the state is stored and the tint goes
   * to the indeterminate drawable if the widget is indeterminate, otherwise to the progress
   * drawable.
   */
  private void applyState( T widget, Properties properties ) {
    String state = properties.getString( "state" );
    if( state != null ) {
      widget.setState( state );
      applyStateColor( widget.isIndeterminate()
                       ? widget.getIndeterminateDrawable()
                       : widget.getProgressDrawable(), state );
    }
  }

  protected void applyBounds( T widget, Properties properties ) {
    List<Integer> newBounds = properties.getList( "bounds", Integer.class );
    if( newBounds != null ) {
      // A new list is stored, so later changes to the incoming list do not alter the tag. The tag
      // is set before super.applyBounds runs.
      ArrayList<Integer> copy = new ArrayList<Integer>( newBounds );
      widget.setTag( ResId.bounds, copy );
    }
    super.applyBounds( widget, properties );
  }

  @Override
  protected void applyBounds( OffsetSeekBar seekBar, Properties properties ) {
    applyBounds( ( T )seekBar, properties );
  }

  @Override
  protected void applyBounds( View view, Properties properties ) {
    applyBounds( ( T )view, properties );
  }

  /**
   * "error" calls applyGrayscale with 1, 0, 0 and "paused" with 0.7 for all three. "normal"
   * removes any colour filter. Any other state leaves the current filter in place.
   */
  private void applyStateColor( Drawable drawable, String state ) {
    if( "error".equals( state ) ) {
      ColorUtil.applyGrayscale( drawable, 1f, 0, 0 );
    } else if( "paused".equals( state ) ) {
      ColorUtil.applyGrayscale( drawable, 0.7f, 0.7f, 0.7f );
    } else if( "normal".equals( state ) ) {
      drawable.clearColorFilter();
    }
  }

  public void apply( T widget, Properties properties ) {
    super.apply( widget, properties );
    applyState( widget, properties );
  }

  @Override
  public void apply( View view, Properties properties ) {
    apply( ( T )view, properties );
  }

  @Override
  public void apply( OffsetSeekBar seekBar, Properties properties ) {
    apply( ( T )seekBar, properties );
  }

  @Override
  public void apply( Object object, Properties properties ) {
    apply( ( T )object, properties );
  }

  @SuppressWarnings( "unchecked" )
  protected List<Integer> transformBounds( T widget, List<Integer> bounds ) {
    // The choice depends on the spinningIndicator flag in the widget's custom data.
    if( isSpinningIndicator( widget ) ) {
      return spinningBounds( bounds );
    }
    return indicatorBounds( bounds );
  }

  @Override
  protected List transformBounds( View view, List bounds ) {
    return transformBounds( ( T )view, bounds );
  }

  @Override
  protected List transformBounds( OffsetSeekBar seekBar, List bounds ) {
    return transformBounds( ( T )seekBar, bounds );
  }

  private boolean isSpinningIndicator( T widget ) {
    boolean result = false;
    // Missing custom data counts the same as a false or absent spinningIndicator flag.
    Properties properties = ( Properties )super.getCustomData( widget );
    if( properties != null && properties.isTrue( "spinningIndicator" ) ) {
      result = true;
    }
    return result;
  }

  // largest square centered within the bounds
  private List<Integer> spinningBounds( List<Integer> bounds ) {
    // Needs at least four entries. Example: 10, 20, 100, 40 gives side 40, left 10 + 50 - 20 = 40
    // and top unchanged at 20, so the result is 40, 20, 40, 40.
    int left = bounds.get( 0 ).intValue();
    int top = bounds.get( 1 ).intValue();
    int width = bounds.get( 2 ).intValue();
    int height = bounds.get( 3 ).intValue();
    int newwidth = Math.min( width, height );
    int newheight = newwidth;
    if( newwidth != width ) {
      left += ( width / 2 ) - ( newwidth / 2 );
    }
    if( newheight != height ) {
      top += ( height / 2 ) - ( newheight / 2 );
    }
    List<Integer> newbounds = new ArrayList<Integer>();
    newbounds.add( Integer.valueOf( left ) );
    newbounds.add( Integer.valueOf( top ) );
    newbounds.add( Integer.valueOf( newwidth ) );
    newbounds.add( Integer.valueOf( newheight ) );
    return newbounds;
  }

  private List<Integer> indicatorBounds( List<Integer> bounds ) {
    // Only top and height change, and left and width are copied. Example: top 100 and height 40
    // give new top 100 + 20 - 6 = 114, so the 12-high strip spans 114 to 126 around the centre at
    // 120.
    int top = bounds.get( 1 ).intValue();
    int height = bounds.get( 3 ).intValue();
    // --> top += height/2 - 6 -> height  == 12
    int newtop = top + ( height / 2 ) - 6;
    List<Integer> newBounds = new ArrayList<Integer>();
    newBounds.add( bounds.get( 0 ) );
    newBounds.add( Integer.valueOf( newtop ) );
    newBounds.add( bounds.get( 2 ) );
    newBounds.add( Integer.valueOf( 12 ) );
    return newBounds;
  }

}
