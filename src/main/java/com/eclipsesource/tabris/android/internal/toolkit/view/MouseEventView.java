/*
 * Touch handler that forwards each touch to a TouchDispatcher and turns down and up actions into
 * MouseDown and MouseUp pointer events. After markSecondaryPressed, the next such event reports
 * button 3 instead of 1. A copy of the latest event other than an up is kept for getLastEvent
 * until clear.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.MotionEvent;
import android.view.View;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.TouchDispatcher;

public class MouseEventView extends PointerEventDispatcher implements TouchHandler, TouchEventSource {

  private TouchDispatcher touchSender;
  private boolean secondaryPressed;
  private MotionEvent lastEvent;

  public MouseEventView( TabrisActivity activity ) {
    super( activity );
    this.touchSender = new TouchDispatcher( activity );
  }

  private String eventName( MotionEvent event ) {
    String eventName;
    if( event.getAction() == MotionEvent.ACTION_DOWN ) {
      eventName = "MouseDown";
    } else if( event.getAction() == MotionEvent.ACTION_UP ) {
      eventName = "MouseUp";
    } else {
      // Moves, cancels and other actions get no mouse event.
      eventName = null;
    }
    return eventName;
  }

  private void setLastEvent( MotionEvent lastEvent ) {
    // A copy, since the platform recycles the dispatched event.
    this.lastEvent = MotionEvent.obtain( lastEvent );
  }

  @Override
  public void onRemoved() {
  }

  @Override
  public MotionEvent getLastEvent() {
    return lastEvent;
  }

  public void markSecondaryPressed() {
    this.secondaryPressed = true;
  }

  @Override
  public void clear() {
    lastEvent = null;
  }

  @Override
  public boolean onTouch( View view, MotionEvent event ) {
    touchSender.dispatchTouch( view.getParent(), event );

    String eventName = eventName( event );
    if( eventName != null ) {
      int button = 1;
      if( secondaryPressed ) {
        // The secondary flag applies to one event only and is reset here.
        button = 3;
        secondaryPressed = false;
      }
      sendPointerEvent( event, eventName, button, view );
    }

    // True for every action except ACTION_UP, so the stored event is the last down or move.
    if( "MouseDown".equals( eventName ) || !"MouseUp".equals( eventName ) ) {
      setLastEvent( event );
    }

    // Returning false lets the view's own touch handling run as well.
    return false;
  }
}
