/*
 * Hosts the client's widget tree in one Android activity. onCreate applies the theme from the
 * intent, hides the action bar, sets the layout and attaches a startup listener to the display
 * view; the handler and executor are supplied later through setHandler and setExecutor. Once a
 * handler is set, lifecycle callbacks, touches, keys, menus and activity results are forwarded to
 * it, and before that they are skipped. Widget lookups go through the handler's service registry,
 * and the display's visible Toolbar children act as a stack of views for the back key.
 */
package com.eclipsesource.tabris.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import com.eclipsesource.tabris.android.bootstrap.AppFactory;
import com.eclipsesource.tabris.android.bootstrap.StartupListener;
import com.eclipsesource.tabris.android.internal.request.LifecycleEvent;
import com.eclipsesource.tabris.android.internal.request.TabrisHost;
import com.eclipsesource.tabris.android.handler.XCallbackHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.ContextMenuManager;
import com.eclipsesource.tabris.android.internal.toolkit.view.Display;
import com.eclipsesource.tabris.android.internal.toolkit.view.Toolbar;

import client.remote.ui.core.engine.TaskExecutor;
import tabris.client.core.remote.api.Widget;

import java.io.IOException;

public class TabrisActivity extends Activity {

   private TaskExecutor executor;
   private TabrisHost handler;
   /**
    * Set at the end of a successful onCreate and stays 0 otherwise.
    */
   private long startTime;

   private void checkIntent(final Intent intent) {
      if (intent == null) {
         throw new IllegalArgumentException("The TabrisActivity needs to be created with an intent");
      }
   }

   /**
    * An UnsupportedOperationException from filling the menu is wrapped with an explanatory message
    * and passed to the handler's error handling instead of escaping; without a handler it is
    * dropped.
    */
   private void populateContextMenu(ContextMenu menu, ContextMenuManager menuManager) {
      try {
         menuManager.fillContextMenu(menu);
      } catch (UnsupportedOperationException ex) {
         if (handler != null) {
            String msg = "Error: " + ex.getMessage() + " Not supported on Android < 4.0.";
            UnsupportedOperationException cause = new UnsupportedOperationException(msg, ex);
            handler.handleError(cause, null);
         }
      }
   }

   private void applyTheme() {
      Intent intent = getIntent();
      // The theme extra selects a style: 0 or an unknown value keeps the current theme, and 1 to 3
      // pick a Tabris style. Example: theme=2 sets the light style with dark action bar.
      int theme = intent.getIntExtra("theme", 0);
      int styleId = 0;
      switch (theme) {
         case 0:
            // do not override theme
            break;
         case 1:
            styleId = StyleIds.Theme_Holo_Light_Tabris;
            break;
         case 2:
            styleId = StyleIds.Theme_Holo_Light_Tabris_DarkActionBar;
            break;
         case 3:
            styleId = StyleIds.Theme_Holo_Tabris;
            break;
         default:
      }
      if (styleId != 0) {
         setTheme(styleId);
      }
   }

   private void initDisplay() {
      AppFactory appFactory = new AppFactory(this);
      StartupListener startupListener = new StartupListener(this, appFactory.createSession());
      // The startup listener runs on the display's next pre-draw pass, so the session starts once
      // the layout is about to be drawn; this needs setContentView to have run first.
      ViewTreeObserver viewTreeObserver = findViewById(ResId.display).getViewTreeObserver();
      viewTreeObserver.addOnPreDrawListener(startupListener);
   }

   private void clearResponseCache() {
      try {
         HttpResponseCache cache = getResponseCache();
         if (cache != null) {
            cache.delete();
         }
      } catch (IOException exception) {
         // A failed delete is rethrown unchecked, so it surfaces from onDestroy.
         throw new RuntimeException(exception);
      }
   }

   private void closeTopOrFinish() {
      // With one or no visible Toolbar left, back closes the activity; otherwise only the topmost
      // one is asked to close.
      if (getVisibleViewCount() <= 1) {
         finish();
      } else {
         closeTopView();
      }
   }

   private void closeTopView() {
      Toolbar toolbar = getTopView();
      if (toolbar != null) {
         Widget widget = findWidget(toolbar);
         // Closing is left to the widget's listeners: only a Close event is sent, and nothing is
         // removed here.
         widget.notifyEvent("Close");
      }
   }

   private void clearContextMenuTag() {
      if (handler != null) {
         // Removes the menu id tag and the context menu registration from the display, so a menu
         // must be set up again before another opens.
         FrameLayout display = handler.getServiceRegistry().getObjectOfType(Display.class);
         display.setTag(ResId.menu_id, null);
         unregisterForContextMenu(display);
      }
   }

   public Widget findWidget(final Object id) {
      Widget result = null;
      if (id != null) {
         // Needs setHandler to have run; a null id yields null without touching the registry.
         result = handler.getServiceRegistry().findRemoteObject(id);
      }
      return result;
   }

   public Widget findWidgetByName(final String name) {
      Widget result = null;
      if (name != null) {
         result = handler.getServiceRegistry().findRemoteObjectById(name);
      }
      return result;
   }

   public TabrisHost getClient() {
      return handler;
   }

   public <T> T getWidgetOfType(String id, Class<T> type) {
      return handler.getServiceRegistry().getObject(id, type);
   }

   public void setExecutor(TaskExecutor executor) {
      this.executor = executor;
   }

   public void setHandler(TabrisHost handler) {
      this.handler = handler;
   }

   public void logInfo(String tag, String message) {
      if (message != null) {
         Log.i(tag, message);
      }
   }

   public void finishWithError(Throwable throwable) {
      Intent data = new Intent();
      if (throwable != null) {
         if (isDebuggable()) {
            Log.e("Tabris", throwable.getMessage(), throwable);
         }
         data.putExtra("throwableMessage", throwable.getMessage());
      }
      // Result code 2, with the throwable's message under throwableMessage, tells the caller why
      // the activity ended; the stack trace is logged only in debuggable builds.
      setResult(2, data);
      if (!isFinishing()) {
         finish();
      }
   }

   public Toolbar getTopView() {
      FrameLayout display = (Display) findViewById(ResId.display);
      // Scans from the last child down, so the most recently added visible Toolbar wins; returns
      // null when none is visible.
      for (int i = display.getChildCount() - 1; i >= 0; i--) {
         View child = display.getChildAt(i);
         if (child instanceof Toolbar && child.getVisibility() == View.VISIBLE) {
            return (Toolbar) child;
         }
      }
      return null;
   }

   public void logDebug(String tag, String message) {
      if (isDebuggable() && message != null) {
         Log.d(tag, message);
      }
   }

   public void logError(String tag, String message) {
      if (message != null) {
         Log.e(tag, message);
      }
   }

   HttpResponseCache getResponseCache() {
      return HttpResponseCache.getInstalled();
   }

   public TaskExecutor getExecutor() {
      return executor;
   }

   /**
    * The handler sees every touch before normal dispatch but cannot stop it, because the super
    * call always runs.
    */
   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
      if (handler != null) {
         handler.onTouch(ev);
      }
      return super.dispatchTouchEvent(ev);
   }

   public int getVisibleViewCount() {
      FrameLayout display = (Display) findViewById(ResId.display);
      int visibleCount = 0;
      for (int i = 0; i < display.getChildCount(); i++) {
         View child = display.getChildAt(i);
         if (child instanceof Toolbar && child.getVisibility() == View.VISIBLE) {
            visibleCount++;
         }
      }
      return visibleCount;
   }

   /**
    * Milliseconds since onCreate finished; 0 before that or after a failed onCreate.
    */
   public long getUptime() {
      long result = 0;
      if (startTime != 0) {
         result = System.currentTimeMillis() - startTime;
      }
      return result;
   }

   public boolean isDebuggable() {
      return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
   }

   /**
    * Results go only to the handler; super is not called.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (handler != null) {
         handler.onActivityResult(requestCode, resultCode, data);
      }
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      if (handler != null) {
         handler.onLifecycleEvent(LifecycleEvent.CONFIGURATION, null);
      }
   }

   @Override
   public void onContextMenuClosed(Menu menu) {
      super.onContextMenuClosed(menu);
      ContextMenuManager menuManager = ContextMenuManager.fromActivity(this);
      if (menuManager != null) {
         menuManager.close();
         clearContextMenuTag();
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // setTheme and requestFeature must run before setContentView creates the window content,
      // which is why they come first. Any failure, including a missing intent, ends the activity
      // through finishWithError.
      try {
         checkIntent(getIntent());
         applyTheme();
         getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
         getActionBar().hide();
         super.onCreate(savedInstanceState);
         setContentView(ResLayout.tabris);
         initDisplay();
         startTime = System.currentTimeMillis();
      } catch (Throwable throwable) {
         logDebug("Tabris", throwable.getMessage());
         finishWithError(throwable);
      }
   }

   @Override
   public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
      Object menuIdObject = view.getTag(ResId.menu_id);

      // A view registered for a context menu carries the menu id as a String tag; the manager for
      // that id fills the menu and is then marked open.
      if (menuIdObject != null) {
         String menuId = (String) menuIdObject;
         if (handler != null) {
            ContextMenuManager menuManager = handler.getServiceRegistry().getObject(menuId, ContextMenuManager.class);
            populateContextMenu(menu, menuManager);
            menuManager.open();
         }
      }
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      super.onCreateOptionsMenu(menu);

      if (handler != null) {
         handler.handleMenu(menu);
      }

      // Always true, so the options menu is shown even without a handler.
      return true;
   }

   @Override
   public void onDestroy() {
      // Tells the handler about destruction before pausing it, then stops the executor and deletes
      // the installed HTTP response cache.
      super.onDestroy();
      if (handler != null) {
         handler.onLifecycleEvent(LifecycleEvent.DESTROY, null);
         handler.pause();
      }

      if (executor != null) {
         executor.shutdown();
      }

      clearResponseCache();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // The handler gets the first chance at every key; an unhandled back key closes the top view
      // or the activity, and other keys fall through to the default handling.
      boolean handled = handler != null && handler.handleKey(event);
      if (!handled) {
         switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
               closeTopOrFinish();
               handled = true;
               break;
         }
      }
      if (handled) {
         return true;
      }

      return super.onKeyDown(keyCode, event);
   }

   @Override
   public void onLowMemory() {
      super.onLowMemory();
      if (handler != null) {
         handler.onLifecycleEvent(LifecycleEvent.LOW_MEMORY, null);
      }
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      if (handler != null) {
         handler.onLifecycleEvent(LifecycleEvent.NEW_INTENT, intent);
         // After the lifecycle event, the new intent's data URI is passed to the handler
         // registered as tabris.XCallback, if there is one.
         XCallbackHandler xCallbackHandler = (XCallbackHandler) handler.getUiBridge().getHandler("tabris.XCallback");
         if (xCallbackHandler != null) {
            xCallbackHandler.handleUri(intent.getData());
         }
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean result = super.onOptionsItemSelected(item);
      if (handler != null) {
         // With a handler present, its answer replaces the default result.
         result = handler.handleMenuItem(item);
      }

      return result;
   }

   @Override
   protected void onPause() {
      super.onPause();
      if (handler != null) {
         handler.onLifecycleEvent(LifecycleEvent.PAUSE, null);
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
      if (handler != null) {
         handler.onLifecycleEvent(LifecycleEvent.RESUME, null);
      }
   }

   @Override
   protected void onStop() {
      super.onStop();
      if (handler != null) {
         handler.onLifecycleEvent(LifecycleEvent.STOP, null);
      }
   }
}
