/*
 * Callback for a lifecycle event together with the intent data that accompanies it.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.content.Intent;

public interface LifecycleListener {

  void onLifecycleEvent( LifecycleEvent event, Intent lifecycleData );
}
