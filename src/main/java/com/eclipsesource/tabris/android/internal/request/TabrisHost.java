/*
 * Extends the toolkit host with the Android entry points an activity forwards to it: touch, key,
 * activity-result, lifecycle and menu events. It also holds registries for the touch listeners,
 * key handlers, menu handlers, activity-result listeners and lifecycle listeners those events can
 * reach. Finally, it exposes shared services: the request code pool, focus handler, image loader
 * and UI bridge. ErrorDialog holds one of these to post its show step.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import lib.tabris.client.core.remote.ToolkitHost;
import lib.tabris.client.core.remote.UiBridge;

import com.eclipsesource.tabris.android.bootstrap.RequestCodePool;
import com.eclipsesource.tabris.android.internal.toolkit.view.FocusHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.MotionEventHandler;

public interface TabrisHost extends ToolkitHost {

  void onTouch( MotionEvent event );

  boolean handleKey( KeyEvent event );

  void onActivityResult( int requestCode, int resultCode, Intent data );

  void onLifecycleEvent( LifecycleEvent event, Intent lifecycleData );

  void addTouchListener( MotionEventHandler listener );

  void removeTouchListener( MotionEventHandler listener );

  void addKeyHandler( KeyHandler keyHandler );

  void setImageLoader( ImageLoader imageLoader );

  void addMenuHandler( MenuHandler handler );

  boolean handleMenu( Menu menu );

  boolean handleMenuItem( MenuItem item );

  void addActivityResultListener( ActivityResultListener listener );

  void removeActivityResultListener( ActivityResultListener listener );

  void addLifecycleListener( LifecycleListener listener );

  void removeLifecycleListener( LifecycleListener listener );

  RequestCodePool getRequestCodePool();

  FocusHandler getFocusHandler();

  ImageLoader getImageLoader();

  UiBridge getUiBridge();
}
