/*
 * Modal container with a themed dialog background whose child views go to an inner RadioLayout.
 * The add, remove, index and bring-to-front calls go to that inner layout, while this container
 * keeps the shell background itself. An optional dim view, laid over the display, sits beneath the
 * container. Open and close transitions animate the container and, when it exists, the dim view,
 * and a tap on the dim fires a remote Close event.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.drawable.compat.DrawableCompat;

import com.eclipsesource.tabris.android.ColorResources;
import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;
import com.eclipsesource.tabris.android.view.util.TransitionAnimator;

public class OverlayContainer extends Toolbar {

  /**
   * Null means the theme's dark transparent screen color is used for the dim.
   */
  private Integer overlayColor;
  protected RadioLayout content;
  private DimView dimView;

  public OverlayContainer( TabrisActivity activity, TransitionAnimator transition ) {
    super( activity, transition );
    setShellBackground( activity );
    content = new RadioLayout( activity );
    content.setConsumeTouchEvents( false );
    // super.addView is needed because addView is overridden to forward to content, which would
    // otherwise be asked to add itself.
    super.addView( content );
  }

  @SuppressWarnings( "deprecation" )
  private void setShellBackground( TabrisActivity activity ) {
    Theme theme = activity.getTheme();
    int alertDialogStyle = ResourceHelper.getThemeResourceId( activity, android.R.attr.alertDialogStyle );
    // Reads the fullBright drawable from the current theme's alert dialog style; that drawable
    // becomes the container background.
    TypedArray styledAttrs = theme.obtainStyledAttributes( alertDialogStyle, new int[] { android.R.attr.fullBright } );
    Drawable drawable = styledAttrs.getDrawable( 0 );
    // The TypedArray is recycled once the drawable has been read.
    styledAttrs.recycle();
    // super is used because setBackgroundDrawable is overridden to pass the drawable to content.
    super.setBackgroundDrawable( drawable );
  }

  @Override
  public void applyCloseTransition( TabrisActivity activity ) {
    transition.animateModal( this, android.R.attr.windowExitAnimation, activity );
    if( dimView != null ) {
      transition.animateView( dimView, android.R.attr.windowExitAnimation, activity );
    }
  }

  @Override
  public void addView( View child ) {
    content.addView( child );
  }

  @Override
  public void applyOpenTransition( TabrisActivity activity ) {
    transition.animateModal( this, android.R.attr.windowEnterAnimation, activity );
    if( dimView != null ) {
      transition.animateView( dimView, android.R.attr.windowEnterAnimation, activity );
    }
  }

  @Override
  public void bringChildToFront( View child ) {
    content.bringChildToFront( child );
  }

  /**
   * The dim view is created once, and sized to the display and added to it whenever it is not on
   * it. This container is then brought to front so it sits above the dim. The color is refreshed on
   * every call.
   */
  public void showDim( TabrisActivity activity ) {
    if( dimView == null ) {
      dimView = new DimView( activity, this );
    }
    if( dimView.getParent() == null ) {
      ViewGroup display = ( ViewGroup )activity.findViewById( ResId.display );
      dimView.setMinimumWidth( display.getWidth() );
      dimView.setMinimumHeight( display.getHeight() );
      display.addView( dimView );
      bringToFront();
    }
    dimView.setBackgroundColor( getDimBackgroundColor() );
  }

  public void hideDim( TabrisActivity activity ) {
    if( dimView != null ) {
      ViewGroup display = ( ViewGroup )activity.findViewById( ResId.display );
      display.removeView( dimView );
    }
  }

  public int getDimBackgroundColor() {
    int result;
    if( overlayColor != null ) {
      result = overlayColor.intValue();
    } else {
      Resources res = getContext().getResources();
      result = res.getColor( ColorResources.screen_background_dark_transparent );
    }
    return result;
  }

  protected DimView getDimView() {
    return dimView;
  }

  @Override
  public int indexOfChild( View child ) {
    return content.indexOfChild( child );
  }

  @Override
  public void removeView( View view ) {
    // The index is looked up in content, which is where addView put the child.
    removeViewAt( content.indexOfChild( view ) );
  }

  @Override
  public void removeViewAt( int index ) {
    content.removeViewAt( index );
  }

  @Override
  public void setBackgroundColor( int color ) {
    // Tints the shell drawable instead of replacing it, so the themed drawable stays in place.
    DrawableCompat.setTint( getBackground(), color );
  }

  @SuppressWarnings( "deprecation" )
  @Override
  public void setBackgroundDrawable( Drawable background ) {
    // Backgrounds set from outside go to the inner content and leave the shell background
    // untouched.
    content.setBackgroundDrawable( background );
  }

  public void setOverlayColor( Integer overlayColor ) {
    this.overlayColor = overlayColor;
    // Only an existing dim view is updated; a null color leaves it as it is until the next
    // showDim, which applies the default color.
    if( dimView != null && overlayColor != null ) {
      dimView.setBackgroundDrawable( new ColorDrawable( overlayColor.intValue() ) );
    }
  }

  static class DimView extends View {

    private final TabrisActivity activity;
    private final OverlayContainer owner;

    public DimView( TabrisActivity activity, OverlayContainer owner ) {
      super( activity );
      this.activity = activity;
      this.owner = owner;
    }

    @Override
    public boolean onTouchEvent( MotionEvent event ) {
      super.onTouchEvent( event );
      if( event.getAction() == MotionEvent.ACTION_DOWN ) {
        activity.findWidget( owner ).fireEvent( "Close" );
      }
      // Every touch on the dim is consumed, so views under it get none.
      return true;
    }
  }

}
