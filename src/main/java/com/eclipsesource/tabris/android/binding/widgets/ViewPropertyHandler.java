/*
 * Applies protocol properties to a toolbar-like view whose type is bounded by Toolbar. Each
 * inherited apply or layout hook that takes a looser type casts to T and forwards to a typed
 * version, so every path ends in the same code. The typed apply runs mode first, then the
 * superclass properties, then text, image, alpha and default button, in that order. Bounds are
 * ignored while the toolbar is expanded, and a visibility change also plays an open or close
 * transition.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import client.core.remote.protocol.api.util.ArgumentChecks;
import client.remote.protocol.base.core.data.Properties;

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
   * later in this call, such as the one in applyBounds, already sees the new mode.
   */
  public void apply( T view, Properties properties ) {
    ArgumentChecks.checkNotNull( view, Toolbar.class );
    ArgumentChecks.checkNotNull( properties, Properties.class );
    applyMode( view, properties );
    super.apply( view, properties );
    applyText( view, properties );
    applyImage( view, properties );
    applyAlpha( view, properties );
    applyDefaultButton( view, properties );
  }

  @SuppressWarnings( "unchecked" )
  private void applyMode( T toolbar, Properties properties ) {
    if( properties.has( "mode" ) ) {
      toolbar.setMode( properties.getString( "mode" ) );
      // An expanded toolbar is stretched to fill its parent in both directions. The toolbar must
      // already carry layout params, because a null from getLayoutParams would throw here.
      if( toolbar.isExpanded() ) {
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
      }
    }
  }

  private void applyDefaultButton( T toolbar, Properties properties ) {
    // Uses has() rather than a null check, so a key that is present with a null value still clears
    // the default button id and resets the EditText views under the toolbar to IME_NULL. Any
    // non-null id gives them IME_ACTION_DONE.
    if( properties.has( "defaultButton" ) ) {
      String defaultButton = properties.getString( "defaultButton" );
      toolbar.setDefaultButtonId( defaultButton );
      int imeOptions = defaultButton == null ? EditorInfo.IME_NULL : EditorInfo.IME_ACTION_DONE;
      applyImeOptions( toolbar, imeOptions );
    }
    
  }

  private void applyImeOptions( T toolbar, final int imeOptions ) {
    // Hands the toolbar's view tree to ViewVisitor with a callback that is given EditText.class
    // and the IME options to set.
    ViewVisitor.traverse( toolbar, new ImeOptionsCallback( this, EditText.class, imeOptions ) );
  }

  private void applyAlpha( T toolbar, Properties properties ) {
    Integer alpha = properties.getInteger( "alpha" );
    if( alpha != null ) {
      // Maps the 0–255 protocol alpha to the 0–1 float range. The float cast avoids integer
      // division, which would give 0 for every value below 255. Example: 128 becomes about 0.502.
      toolbar.setAlpha( alpha.intValue() / (float)255 );
    }
  }

  private void applyText( T view, Properties properties ) {
    String text = properties.getString( "text" );
    // Only a non-null text is set; an empty string still replaces the current text.
    if( text != null ) {
      view.setText( text );
    }
  }

  private void applyImage( final T view, final Properties properties ) {
    List<Object> imgProperty = properties.getList( "image", Object.class );
    if( imgProperty != null ) {
      // The image list goes to the client's image loader, and the result reaches the view through
      // an IconCallback holding this handler and the view.
      getActivity().getClient().getImageLoader().loadImage( imgProperty, new IconCallback( this, view ) );
    }
  }


  @SuppressWarnings( "unchecked" )
  @Override
  public void apply( Object view, Properties properties ) {
    // The unchecked cast to T erases to Toolbar at this call, so a view that is not a Toolbar
    // fails with a ClassCastException before any property is applied.
    apply( ( T )view, properties );
  }

  @SuppressWarnings( "unchecked" )
  @Override
  public void apply( RadioLayout view, Properties properties ) {
    apply( ( T )view, properties );
  }

  @SuppressWarnings( "unchecked" )
  @Override
  public void apply( View view, Properties properties ) {
    apply( ( T )view, properties );
  }
  
  @SuppressWarnings( "unchecked" )
  protected void applyBounds( T view, Properties properties ) {
    // This method has no @Override, but the View overload below forwards here, so inherited calls
    // to applyBounds reach this check. Expanded toolbars keep the match-parent size set in
    // applyMode.
    if( properties.has( "bounds" ) ) {
      if( !view.isExpanded() ) {
        super.applyBounds( view, properties );
      }
    }
  }
  
  @SuppressWarnings( "unchecked" )
  protected void applyVisibility( T view, Properties properties ) {
    // The inherited visibility handling runs first. A true value then plays the open transition,
    // false plays the close transition, and an absent value plays none.
    super.applyVisibility( view, properties );
    Boolean visibility = properties.getBoolean( "visibility" );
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
  protected void applyBounds( View view, Properties properties ) {
    applyBounds( ( T )view, properties );
  }

  @SuppressWarnings( "unchecked" )
  @Override
  protected void applyVisibility( View view, Properties properties ) {
    applyVisibility( ( T )view, properties );
  }
}
