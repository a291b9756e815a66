/*
 * Helper for subclasses that turns a MotionEvent into a remote pointer event. The raw screen
 * position is made relative to the Display's location on screen, converted from pixels to dip and
 * written to the Display's remote cursorLocation. The event is then fired on the widget found for
 * the view, with button, x, y and the activity's uptime as time.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.MotionEvent;
import android.view.View;

import rap.client.core.runtime.engine.ServiceRegistry;
import lib.tabris.client.core.remote.ToolkitHost;
import tabris.client.core.remote.api.Widget;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.HashMap;
import java.util.Map;

public class PointerEventDispatcher
{

  protected final TabrisActivity activity;

  protected PointerEventDispatcher( TabrisActivity activity ){
    this.activity = activity;
  }

  private int[] getScreenLocation() {
    ServiceRegistry registry = activity.getClient().getServiceRegistry();
    Display screen = registry.getObjectOfType( Display.class );
    int[] screenLocation = new int[ 2 ];
    screen.getLocationOnScreen( screenLocation );
    return screenLocation;
  }

  protected void sendPointerEvent( MotionEvent event, String type, int button, View view ) {
    int[] location = toViewCoordinates( event );
    long uptime = activity.getUptime();
    setCursorLocation( location );
    Widget widget = activity.findWidget( view );
    Map<String, Object> properties = new HashMap<String, Object>();
    properties.put( "button", Integer.valueOf(button) );
    properties.put( "x", location[0] );
    properties.put( "y", location[1] );
    properties.put( "time", Long.valueOf(uptime) );
    widget.fireEvent( type, properties );
  }

  /**
   * Looks up the Display and its remote object again on every call; nothing is cached between
   * events.
   */
  protected void setCursorLocation( int[] location ) {
    ServiceRegistry registry = activity.getClient().getServiceRegistry();
    Display screen = registry.getObjectOfType( Display.class );
    registry.findRemoteObject( screen ).set( "cursorLocation", location );
  }

  protected int[] toViewCoordinates( MotionEvent event ) {
    int[] screenLocation = getScreenLocation();
    // Example: raw x 250.4 with the Display at screen x 50 rounds to 250 and gives 200 pixels
    // before the dip conversion.
    int x = Math.round( event.getRawX() ) - screenLocation[0];
    int y = Math.round( event.getRawY() ) - screenLocation[1];
    ToolkitHost host = activity.getClient();
    return new int[] { host.pixelsToDip( x ), host.pixelsToDip( y ) };
  }

}
