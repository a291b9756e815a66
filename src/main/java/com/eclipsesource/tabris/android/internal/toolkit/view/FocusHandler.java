/*
 * Tracks which widget holds focus and reports focus moves to the remote side. A touch, or a view
 * gaining Android focus, makes that view the focused widget: the previous widget gets FocusOut,
 * the new one gets FocusIn, and the display's focusControl property is updated to match. The id of
 * the last focused widget is the only state kept between calls. Views that cannot take text hand
 * focus back to the display and close the soft keyboard.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import tabris.client.core.remote.api.Widget;

import com.eclipsesource.tabris.android.TabrisActivity;

public class FocusHandler extends NoOpTouchHandler implements OnFocusChangeListener {

  private final TabrisActivity activity;
  /**
   * Id of the widget that last got focus; null until the first touch or focus gain.
   */
  private String focusedId;
  private InputMethodManager inputMethodManager;

  public FocusHandler( TabrisActivity activity ) {
    this.activity = activity;
    inputMethodManager = ( InputMethodManager )activity.getSystemService( Context.INPUT_METHOD_SERVICE );
  }

  private void changeFocus( View origin, String widgetId ) {
    if( focusedId != null ) {
      // Touching the already focused widget again sends no events.
      if( focusedId.equals( widgetId ) ) {
        return;
      }
      View oldView = activity.getWidgetOfType( focusedId, View.class );
      if( oldView != null ) {
        notifyFocus( oldView, false );
      }
    }
    // FocusOut goes before FocusIn because both write focusControl, and the new widget's id must
    // be the value written last.
    notifyFocus( origin, true );
  }

  private void setFocusControl( String widgetId, boolean hasFocus ) {
    Widget display = activity.findWidget( getDisplay() );
    display.set( "focusControl", hasFocus
      ? widgetId
      : display.getId() );
  }

  private boolean handleFocus( View view ) {
    String widgetId = activity.findWidget( view ).getId();
    changeFocus( view, widgetId );
    focusedId = widgetId;
    // views without text input hand the focus back to the display and close the keyboard
    if( !( view instanceof EditText ) && !( view instanceof BrowserWebView ) ) {
      getDisplay().requestFocus();
      inputMethodManager.hideSoftInputFromWindow( view.getWindowToken(), 0 );
    }
    return false;
  }

  private Display getDisplay() {
    return activity.getClient().getServiceRegistry().getObjectOfType( Display.class );
  }

  public boolean notifyFocus( View view, boolean hasFocus ) {
    Widget widget = activity.findWidget( view );
    setFocusControl( widget.getId(), hasFocus );
    return widget.fireEvent( hasFocus
                               ? "FocusIn"
                               : "FocusOut" );
  }

  @Override
  public void onFocusChange( View view, boolean hasFocus ) {
    if( hasFocus ) {
      handleFocus( view );
    }
  }

  @Override
  public boolean onTouch( View v, MotionEvent event ) {
    int action = event.getAction();
    // Move events are ignored so that a drag does not repeat the focus events on every step.
    // handleFocus always returns false, so the touch is never consumed.
    if( action == MotionEvent.ACTION_MOVE ) {
      return false;
    }
    return handleFocus( v );
  }
}
