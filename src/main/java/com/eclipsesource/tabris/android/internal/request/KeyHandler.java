/*
 * A component that may consume a key event and reports an integer priority.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.view.KeyEvent;

public interface KeyHandler {

  boolean handleKey( KeyEvent event );

  int getPriority();

}
