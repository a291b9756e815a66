/*
 * A toolbar layout with an optional dialog header, a mode string and a default button id. At
 * construction it registers a listener on the Display service, if one exists. While the mode is
 * maximized or fullscreen, each display size change is written to the remote widget as its bounds
 * and sent as a Resize event. removeDisplaySizeListener undoes that registration, and open and
 * close transitions run only in maximized mode.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.graphics.drawable.Drawable;

import lib.tabris.client.core.remote.ToolkitHost;
import tabris.client.core.remote.api.Widget;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.TransitionAnimator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Toolbar extends RadioLayout {
  protected TransitionAnimator transition;
  protected DialogHeaderHolder header;
  private String mode;
  private String defaultButtonId;
  private DisplaySizeListener displaySizeListener;

  public Toolbar( TabrisActivity activity,  TransitionAnimator transition ) {
    super( activity );
    this.transition = transition;
    setDisplaySizeListener( activity );
  }

  /**
   * An inner class, so that it can look up the widget for the enclosing Toolbar and read that
   * toolbar's current mode each time a new size arrives.
   */
  class DisplaySizeListener implements PositionListener {
    private final TabrisActivity activity;

    public DisplaySizeListener( TabrisActivity activity ) {
      this.activity = activity;
    }

    /**
     * Left and top are always 0, so right and bottom equal the display width and height converted
     * from pixels to dp.
     */
    private List<Integer> createBounds( int width, int height ) {
      ToolkitHost toolkitHost = activity.getClient();
      Integer left = 0;
      Integer top = 0;
      Integer rightDp = toolkitHost.pixelsToDip( width );
      Integer bottomDp = toolkitHost.pixelsToDip( height );
      return Arrays.asList( left, top, rightDp, bottomDp );
    }

    @Override
    public void onSizeChanged( int width, int height ) {
      if( isExpanded() ) {
        Widget widget = activity.findWidget( Toolbar.this );
        Map<String, Object> properties = new HashMap<String, Object>();
        List<Integer> bounds = createBounds( width, height );
        // The same list is written as the widget's bounds property and carried in the Resize
        // event's properties.
        properties.put( "bounds", bounds );
        widget.set( "bounds", bounds );
        widget.fireEvent( "Resize", properties );
      }
    }
  }

  private void setDisplaySizeListener( TabrisActivity activity ) {
    Display display = activity.getClient().getServiceRegistry().getObjectOfType( Display.class );
    // Without a Display no listener is created, and a later removal does nothing because the field
    // stays null.
    if( display != null ) {
      displaySizeListener = new DisplaySizeListener( activity );
      display.addSizeListener( displaySizeListener );
    }
  }

  public void applyCloseTransition( TabrisActivity activity ) {
    if( mode != null ) {
      if( mode.equals( "maximized" ) ) {
        // Closing uses the activity close exit and enter animations, mirroring
        // applyOpenTransition. A null mode or any other mode runs no animation.
        this.transition.animateWithSibling( this,
                                           android.R.attr.activityCloseExitAnimation,
                                           android.R.attr.activityCloseEnterAnimation,
                                           activity );
      }
    }
  }

  public void removeDisplaySizeListener() {
    // Clearing the field makes repeated calls do nothing.
    if( displaySizeListener != null && getActivity() != null ) {
      Display display = getActivity().getClient().getServiceRegistry().getObjectOfType( Display.class );
      display.removeSizeListener( displaySizeListener );
      displaySizeListener = null;
    }
  }

  public void applyOpenTransition( TabrisActivity activity ) {
    if( mode != null ) {
      if( mode.equals( "maximized" ) ) {
        this.transition.animateWithSibling( this,
                                           android.R.attr.activityOpenEnterAnimation,
                                           android.R.attr.activityOpenExitAnimation,
                                           activity );
      }
    }
  }

  public boolean isExpanded() {
    return "maximized".equals( mode ) || "fullscreen".equals( mode );
  }
  
  public String getDefaultButtonId() {
    return this.defaultButtonId;
  }
  
  public DialogHeaderHolder getHeader() {
    return header;
  }
  
  public String getMode() {
    return mode;
  }
  
  public void setDefaultButtonId( String defaultButtonId ) {
    this.defaultButtonId = defaultButtonId;
  }
  
  public void setHeader( DialogHeaderHolder header ) {
    this.header = header;
    addView( header.getView() );
  }
  
  public void setIcon( Drawable drawable ) {
    // setIcon and setText do nothing until a header is set, and a null icon is ignored.
    if( header != null && drawable != null ) {
      header.setIcon( drawable );
    }
  }
  
  public void setMode( String mode ) {
    this.mode = mode;
  }
  
  public void setText( String text ) {
    if( header != null ) {
      header.setTitle( text );
    }
  }
}
