/*
 * Binds properties to an overlay container. apply checks both arguments for null, runs the
 * inherited view handling, then sets the overlay colour from the data sub-properties. Bounds are
 * padded by 8 on each side before layout. Visibility also calls showDim or hideDim with the
 * activity. The View, Toolbar, RadioLayout and Object overloads cast to T and forward, so calls
 * made through the parent's signatures reach these versions.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import android.view.View;

import client.core.remote.protocol.api.util.ArgumentChecks;
import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ColorUtil;
import com.eclipsesource.tabris.android.internal.toolkit.view.OverlayContainer;
import com.eclipsesource.tabris.android.internal.toolkit.view.RadioLayout;
import com.eclipsesource.tabris.android.internal.toolkit.view.Toolbar;

import java.util.ArrayList;
import java.util.List;

public class OverlayPropertyHandler<T extends OverlayContainer> extends ViewPropertyHandler {

  public OverlayPropertyHandler( TabrisActivity activity ) {
    super( activity );
  }

  // grows the bounds by 8 on every side
  private List<Integer> paddedBounds( List<Integer> bounds ) {
    // Example: 10, 20, 100, 50 becomes 2, 12, 116, 66. Width and height grow by 16 because the
    // frame extends 8 on both sides.
    List<Integer> result = new ArrayList<Integer>();
    result.add( Integer.valueOf( bounds.get( 0 ).intValue() - 8 ) );
    result.add( Integer.valueOf( bounds.get( 1 ).intValue() - 8 ) );
    result.add( Integer.valueOf( bounds.get( 2 ).intValue() + 16 ) );
    result.add( Integer.valueOf( bounds.get( 3 ).intValue() + 16 ) );
    return result;
  }

  private void applyOverlayColor( T widget, Properties properties ) {
    Properties data = properties.getProperties( "data" );
    // The key is tested with has rather than relying on the value. A key present with a null value
    // clears the colour by passing null, while an absent key leaves the colour unchanged.
    if( data.has( "overlayColor" ) ) {
      List<Integer> color = data.getList( "overlayColor", Integer.class );
      widget.setOverlayColor( color == null ? null : ColorUtil.toColor( color ) );
    }
  }

  @Override
  public void apply( View view, Properties properties ) {
    apply( ( T )view, properties );
  }

  @Override
  public void apply( Toolbar toolbar, Properties properties ) {
    apply( ( T )toolbar, properties );
  }

  public void apply( T widget, Properties properties ) {
    // Both checks run before any property is applied, so a null argument changes nothing.
    ArgumentChecks.checkNotNull( widget, OverlayContainer.class );
    ArgumentChecks.checkNotNull( properties, Properties.class );
    super.apply( widget, properties );
    applyOverlayColor( widget, properties );
  }

  @Override
  public void apply( RadioLayout container, Properties properties ) {
    apply( ( T )container, properties );
  }

  @Override
  public void apply( Object object, Properties properties ) {
    apply( ( T )object, properties );
  }

  @Override
  protected void applyBounds( Toolbar toolbar, Properties properties ) {
    applyBounds( ( T )toolbar, properties );
  }

  protected void applyBounds( T widget, Properties properties ) {
    List<Integer> bounds = properties.getList( "bounds", Integer.class );
    if( bounds != null ) {
      // Exactly four entries are required because paddedBounds reads indexes 0 to 3.
      if( bounds.size() != 4 ) {
        throw new IllegalArgumentException( "The bounds properties have to be a 4 element tuple" );
      }
      // layoutView receives the padded bounds, then requestLayout asks for a new layout pass.
      layoutView( widget, paddedBounds( bounds ) );
      widget.requestLayout();
    }
  }

  @Override
  protected void applyVisibility( Toolbar toolbar, Properties properties ) {
    applyVisibility( ( T )toolbar, properties );
  }

  protected void applyVisibility( T widget, Properties properties ) {
    // Inherited visibility runs first, then the dim follows the same flag. An absent flag leaves
    // the dim untouched.
    super.applyVisibility( widget, properties );
    Boolean visibility = properties.getBoolean( "visibility" );
    if( visibility != null ) {
      if( visibility.booleanValue() ) {
        widget.showDim( getActivity() );
      } else {
        widget.hideDim( getActivity() );
      }
    }
  }

  @Override
  protected void applyBounds( View view, Properties properties ) {
    applyBounds( ( T )view, properties );
  }

  @Override
  protected void applyVisibility( View view, Properties properties ) {
    applyVisibility( ( T )view, properties );
  }
}
