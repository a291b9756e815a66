/*
 * Passes one touch event to every registered TouchHandler and reports it as consumed if any
 * handler returned true.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class TouchDispatcher extends ListenerRegistry<TouchHandler> implements View.OnTouchListener {

  @Override
  protected void onListenerRemoved(TouchHandler listener) {
    // A handler is told through onRemoved when it is removed.
    listener.onRemoved();
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    boolean consumed = false;
    ArrayList<TouchHandler> listeners = getListeners();
    for (int index = 0; index < listeners.size(); index++) {
      // The non-short-circuit |= means later handlers still run after an earlier one has consumed
      // the event.
      consumed |= listeners.get(index).onTouch(view, event);
    }
    return consumed;
  }

}
