package com.eclipsesource.tabris.android.binding.widgets;

import android.view.View;

import b.a.a.a.a.c.d;
import b.a.a.a.a.g.b_2;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ColorUtil;
import com.eclipsesource.tabris.android.internal.toolkit.view.ContainerView;
import com.eclipsesource.tabris.android.internal.toolkit.view.OverlayContainer;
import com.eclipsesource.tabris.android.internal.toolkit.view.Toolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * The untyped overloads only cast to T and forward to the typed ones, so each input must be an
 * OverlayContainer.
 */
public class OverlayPropertyHandler<T extends OverlayContainer> extends ViewPropertyHandler {

  public OverlayPropertyHandler( TabrisActivity activity ) {
    super( activity );
  }

  // grows the bounds by 8 on every side
  private List<Integer> paddedBounds( List<Integer> bounds ) {
    // Example: (10, 20, 100, 50) becomes (2, 12, 116, 66).
    List<Integer> result = new ArrayList<Integer>();
    result.add( Integer.valueOf( bounds.get( 0 ).intValue() - 8 ) );
    result.add( Integer.valueOf( bounds.get( 1 ).intValue() - 8 ) );
    result.add( Integer.valueOf( bounds.get( 2 ).intValue() + 16 ) );
    result.add( Integer.valueOf( bounds.get( 3 ).intValue() + 16 ) );
    return result;
  }

  private void applyOverlayColor( T widget, d properties ) {
    d data = properties.h( "data" );
    if( data.k( "overlayColor" ) ) {
      widget.setOverlayColor( ColorUtil.toColor( data.a( "overlayColor", Integer.class ) ) );
    }
  }

  @Override
  public void apply( View view, d properties ) {
    apply( ( T )view, properties );
  }

  @Override
  public void apply( Toolbar toolbar, d properties ) {
    apply( ( T )toolbar, properties );
  }

  public void apply( T widget, d properties ) {
    b_2.a( widget, OverlayContainer.class );
    b_2.a( properties, d.class );
    super.apply( widget, properties );
    applyOverlayColor( widget, properties );
  }

  @Override
  public void apply( ContainerView container, d properties ) {
    apply( ( T )container, properties );
  }

  @Override
  public void apply( Object object, d properties ) {
    apply( ( T )object, properties );
  }

  @Override
  protected void applyBounds( Toolbar toolbar, d properties ) {
    applyBounds( ( T )toolbar, properties );
  }

  protected void applyBounds( T widget, d properties ) {
    List<Integer> bounds = properties.a( "bounds", Integer.class );
    if( bounds != null ) {
      // Exactly four values are required: left, top, width and height. Any other size throws
      // before the layout changes.
      if( bounds.size() != 4 ) {
        throw new IllegalArgumentException( "The bounds properties have to be a 4 element tuple" );
      }
      setLayoutBounds( widget, paddedBounds( bounds ) );
      // Requests a new layout so the padded bounds take effect.
      widget.requestLayout();
    }
  }

  @Override
  protected void applyVisibility( Toolbar toolbar, d properties ) {
    applyVisibility( ( T )toolbar, properties );
  }

  protected void applyVisibility( T widget, d properties ) {
    // Parent visibility is applied first. The dim then follows the same flag: shown on true,
    // hidden on false.
    super.applyVisibility( widget, properties );
    Boolean visibility = properties.a( "visibility" );
    if( visibility != null ) {
      if( visibility.booleanValue() ) {
        widget.showDim( getActivity() );
      } else {
        widget.hideDim( getActivity() );
      }
    }
  }

  @Override
  protected void applyBounds( View view, d properties ) {
    applyBounds( ( T )view, properties );
  }

  @Override
  protected void applyVisibility( View view, d properties ) {
    applyVisibility( ( T )view, properties );
  }
}
