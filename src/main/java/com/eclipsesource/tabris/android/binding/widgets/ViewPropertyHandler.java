package com.eclipsesource.tabris.android.binding.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import b.a.a.a.a.c.d;
import b.a.a.a.a.g.b_2;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.RadioLayout;
import com.eclipsesource.tabris.android.internal.toolkit.view.Toolbar;
import com.eclipsesource.tabris.android.view.util.ViewVisitor;

import java.util.List;

public class ViewPropertyHandler<T extends Toolbar> extends CompositeHandler {
  public ViewPropertyHandler( TabrisActivity activity ) {
    super( activity );
  }
  
  /**
   * Mode goes before super.apply and the other properties so that any isExpanded() check made
   * later in this call, such as the one in applyBounds2, already sees the new mode.
   */
  public void apply( T view, d properties ) {
    b_2.a( view, Toolbar.class );
    b_2.a( properties, d.class );
    applyMode( view, properties );
    super.apply( view, properties );
    applyText( view, properties );
    applyImage( view, properties );
    applyAlpha( view, properties );
    applyDefaultButton( view, properties );
  }

  @SuppressWarnings( "unchecked" )
  private void applyMode( T toolbar, d properties ) {
    if( properties.k( "mode" ) ) {
      toolbar.setMode( properties.i( "mode" ) );
      if( toolbar.isExpanded() ) {
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
      }
    }
  }

  /**
   * A null id selects IME_NULL. Any other id makes every EditText under the toolbar show
   * IME_ACTION_DONE.
   */
  private void applyDefaultButton( T toolbar, d properties ) {
    if( properties.k( "defaultButton" ) ) {
      String defaultButton = properties.i( "defaultButton" );
      toolbar.setDefaultButtonId( defaultButton );
      int imeOptions = defaultButton == null ? EditorInfo.IME_NULL : EditorInfo.IME_ACTION_DONE;
      addEditTextRule( toolbar, imeOptions );
    }
    
  }

  private void addEditTextRule( T toolbar, final int imeOptions ) {
    ViewVisitor.traverse( toolbar, new ImeOptionsCallback( this, EditText.class, imeOptions ) );
  }

  /**
   * Alpha arrives as 0..255 and is mapped to 0..1. For example, 128 becomes about 0.502.
   */
  private void applyAlpha( T toolbar, d properties ) {
    Integer alpha = properties.e( "alpha" );
    if( alpha != null ) {
      toolbar.setAlpha( alpha.intValue() / (float)255 );
    }
  }

  /**
   * A null text leaves the current text in place, so null cannot clear it.
   */
  private void applyText( T view, d properties ) {
    String text = properties.i( "text" );
    if( text != null ) {
      view.setText( text );
    }
  }

  private void applyImage( final T view, final d properties ) {
    List<Object> imgProperty = properties.a( "image", Object.class );
    if( imgProperty != null ) {
      getActivity().getHost().getHostView().loadImage( imgProperty, new IconCallback( this, view ) );
    }
  }


  /**
   * Each overload casts to Toolbar, so a view of any other type fails with ClassCastException.
   */
  @SuppressWarnings( "unchecked" )
  @Override
  public void apply( Object view, d properties ) {
    apply( ( T )( Toolbar )view, properties );
  }

  @SuppressWarnings( "unchecked" )
  @Override
  public void apply( RadioLayout view, d properties ) {
    apply( ( T )( Toolbar )view, properties );
  }

  @SuppressWarnings( "unchecked" )
  @Override
  public void apply( View view, d properties ) {
    apply( ( T )( Toolbar )view, properties );
  }
  
  /**
   * Bounds are ignored while expanded, because the expanded toolbar's size comes from
   * MATCH_PARENT.
   */
  @SuppressWarnings( "unchecked" )
  protected void applyBounds2( T view, d properties ) {
    if( properties.k( "bounds" ) ) {
      if( !view.isExpanded() ) {
        super.applyBounds( view, properties );
      }
    }
  }
  
  /**
   * The open or close transition runs only after the base visibility has been applied, and only
   * when "visibility" is present.
   */
  @SuppressWarnings( "unchecked" )
  protected void applyVisibility( T view, d properties ) {
    super.applyVisibility( view, properties );
    Boolean visibility = properties.a( "visibility" );
    if( visibility != null ) {
      if( visibility.booleanValue() ) {
        view.applyOpenTransition( getActivity() );
      } else {
        view.applyCloseTransition( getActivity() );
      }
    }
  }

  @SuppressWarnings( "unchecked" )
  @Override
  protected void applyBounds( View view, d properties ) {
    applyBounds2( ( T )( Toolbar )view, properties );
  }

  @SuppressWarnings( "unchecked" )
  @Override
  protected void applyVisibility( View view, d properties ) {
    applyVisibility( ( T )( Toolbar )view, properties );
  }
}
