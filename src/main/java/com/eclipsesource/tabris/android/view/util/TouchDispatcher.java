/*
 * Passes a touch event up the view hierarchy, starting at the target itself, to the closest view
 * group whose widget has a PressOverlay touch listener registered. Each step maps the view to its
 * widget, then looks up that widget's listener registry in the service registry by widget id.
 */
package com.eclipsesource.tabris.android.view.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import tabris.client.core.remote.api.Widget;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.ListenerRegistry;
import com.eclipsesource.tabris.android.internal.toolkit.view.PressOverlay;

public class TouchDispatcher {
  private final TabrisActivity activity;

  public TouchDispatcher( TabrisActivity activity ) {
    this.activity = activity;
  }

  public void dispatchTouch( final ViewParent touchTarget, final MotionEvent ev ) {
    // The walk stops without delivering when the target is not a ViewGroup (including null above
    // the top of the tree), when the view maps to no widget, or when no registry is found for it.
    if( touchTarget instanceof ViewGroup ) {
      ListenerRegistry listenerRegistry = findTouchDispatcher( touchTarget );
      if( listenerRegistry != null ) {
        View.OnTouchListener listener = ( View.OnTouchListener )listenerRegistry.findListener( PressOverlay.class );
        if( listener == null ) {
          dispatchTouch( touchTarget.getParent(), ev );
        } else {
          // Delivery goes to the first match only, and the listener's return value is ignored.
          listener.onTouch( ( ViewGroup )touchTarget, ev );
        }
      }
    }
  }

  /**
   * Fully qualified because this class shares the simple name TouchDispatcher. The object found
   * must also be a ListenerRegistry, since dispatchTouch assigns it to one.
   */
  private com.eclipsesource.tabris.android.internal.toolkit.view.TouchDispatcher findTouchDispatcher( final ViewParent touchTarget ) {
    Widget widget = activity.findWidget( touchTarget );
    if( widget == null ) {
      return null;
    }
    String selector = widget.getId();
    return activity.getClient()
                   .getServiceRegistry()
                   .getObject( selector, com.eclipsesource.tabris.android.internal.toolkit.view.TouchDispatcher.class );
  }
}
