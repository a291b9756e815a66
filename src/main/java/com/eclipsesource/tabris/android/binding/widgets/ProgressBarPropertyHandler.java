/*
 * Binds a seek-bar style widget. apply runs the inherited view binding, then sets minimum and
 * maximum, and the selection property becomes the progress value. Incoming bounds are copied onto
 * the widget's tag under ResId.bounds before the inherited bounds step. transformBounds reshapes
 * them into a strip 32 high, centred vertically. The View and Object overloads cast to T and
 * forward to the T versions.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import android.view.View;

import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.OffsetSeekBar;

import java.util.ArrayList;
import java.util.List;

public class ProgressBarPropertyHandler<T extends OffsetSeekBar> extends ViewBinder {

  public ProgressBarPropertyHandler( TabrisActivity activity ) {
    super( activity );
  }

  private void applyMinimum( T widget, Properties properties ) {
    Integer min = properties.getInteger( "minimum" );
    if( min != null ) {
      widget.setMin( min.intValue() );
    }
  }

  private void applyMaximum( T widget, Properties properties ) {
    Integer max = properties.getInteger( "maximum" );
    if( max != null ) {
      widget.setMax( max.intValue() );
    }
  }

  @Override
  protected List transformBounds( View view, List bounds ) {
    return transformBounds( ( T )view, bounds );
  }

  protected List<Integer> transformBounds( T widget, List<Integer> bounds ) {
    List<Integer> newBounds = new ArrayList<Integer>();
    int top = bounds.get( 1 ).intValue();
    int height = bounds.get( 3 ).intValue();
    // --> top += height/2 - 16
    int offset = ( height / 2 ) - 16;
    // Left and width are copied. Example: top 100 and height 40 give offset 4 and new top 104,
    // spanning 104 to 136 around 120. A height under 32 gives a negative offset: height 20 moves
    // the top up by 6.
    newBounds.add( bounds.get( 0 ) );
    newBounds.add( Integer.valueOf( top + offset ) );
    newBounds.add( bounds.get( 2 ) );
    newBounds.add( Integer.valueOf( 32 ) );
    return newBounds;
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
  protected void applyBounds( View view, Properties properties ) {
    applyBounds( ( T )view, properties );
  }

  protected void applySelected( T widget, Properties properties ) {
    Integer selection = properties.getInteger( "selection" );
    if( selection != null ) {
      // The selection value is used directly as the progress position.
      widget.setProgress( selection.intValue() );
    }
  }

  @Override
  protected void applySelected( View view, Properties properties ) {
    applySelected( ( T )view, properties );
  }

  @Override
  public void apply( View view, Properties properties ) {
    apply( ( T )view, properties );
  }

  public void apply( T widget, Properties properties ) {
    super.apply( widget, properties );
    // Minimum is set before maximum within the same update.
    applyMinimum( widget, properties );
    applyMaximum( widget, properties );
  }

  @Override
  public void apply( Object object, Properties properties ) {
    apply( ( T )object, properties );
  }
}
