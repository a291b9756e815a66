/*
 * Connects the activity's lifecycle, back key and touch events to its service widget, looked up
 * with activity.findWidget(this) on each use. It fires Pause, Resume, Open, BackNavigation and
 * Inactive events and writes client info and any pending URI into widget properties. One
 * java.util.Timer runs a single InactivityTask: touches and Resume reschedule it, Pause cancels it
 * while keeping it, and Destroy stops it and cancels the timer. A pending URI is cleared at once
 * when there is no Transport; otherwise a ResponseCallback clears it after the first response
 * without an "error" entry. OverlayListener, registered on the RequestConfig, posts tasks that add
 * or remove a full-screen black window on its start and stop callbacks.
 */
package com.eclipsesource.tabris.android.services;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.eclipsesource.tabris.android.PendingUri;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.KeyHandler;
import com.eclipsesource.tabris.android.internal.request.LifecycleEvent;
import com.eclipsesource.tabris.android.internal.request.LifecycleListener;
import com.eclipsesource.tabris.android.internal.toolkit.view.MotionEventHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.OverlayContainer;
import tabris.client.core.remote.api.Widget;
import client.remote.ui.core.engine.transport.Transport;
import client.remote.ui.core.engine.network.ResponseListener;
import shared.client.core.remote.api.events.EventSource;
import client.remote.ui.core.engine.network.RequestConfig;
import shared.client.core.remote.api.events.StateEvent;
import shared.client.core.remote.api.events.StateListener;
import shared.client.core.remote.api.message.Message;
import client.remote.ui.core.engine.network.Response;
import rap.client.core.runtime.engine.request.Request;
import client.core.remote.protocol.api.util.ArgumentChecks;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as a lifecycle listener, key handler and, while an inactivity timer runs, as a touch
 * listener of the client.
 */
public class ActivityLifecycleHandler implements LifecycleListener, KeyHandler, MotionEventHandler {

  /**
   * May be null; sendOpenUrl and sendClientInfo then clear the pending URI right away instead of
   * waiting for a response.
   */
  private final Transport connection;
  private final OverlayListener overlayListener;
  private View overlay;
  private final TabrisActivity activity;
  /**
   * May be null, as with the one-argument constructor, which turns setListenerActive into a no-op.
   */
  private final RequestConfig listenerRegistry;
  private Timer timer;
  /**
   * Non-null from startInactivityTimer until stopInactivityTimer; while non-null, touches and
   * resumes reschedule it even if it was cancelled.
   */
  private InactivityTask inactivityTask;
  /**
   * Kept so a reset can reschedule with the delay of the last start.
   */
  private int timeoutMillis;

  public ActivityLifecycleHandler(TabrisActivity activity) {
    this(activity, null, null);
  }

  public ActivityLifecycleHandler(final TabrisActivity activity, RequestConfig listenerRegistry, Transport connection) {
    this.activity = activity;
    this.listenerRegistry = listenerRegistry;
    this.connection = connection;
    // The timer lives as long as this handler; once Destroy cancels it, Timer.schedule throws
    // IllegalStateException, so no inactivity timer can be started afterwards.
    this.timer = new Timer();
    this.overlayListener = new OverlayListener(activity, this);
  }

  /**
   * Sets "openUrl" and fires Open only when a URI is pending, so a plain resume sends neither.
   */
  private void sendOpenUrl(Widget activityServiceObject) {
    if (PendingUri.hasUri()) {
      activityServiceObject.set("openUrl", PendingUri.getUri());
      if (connection == null) {
        PendingUri.clearUri();
      } else {
        connection.addResponseListener(new ResponseCallback(connection));
      }
      activityServiceObject.fireEvent("Open");
    }
  }
  
  private boolean isOnNativePage() {
    // While the top view is an OverlayContainer, handleKey leaves the back key to other handlers.
    return activity.getTopView() instanceof OverlayContainer;
  }

  private PackageInfo getPackageInfo() {
    try {
      return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
    } catch(PackageManager.NameNotFoundException e) {
      // Turns the checked lookup failure into an unchecked exception for the callers.
      throw new RuntimeException(e);
    }
  }

  @Override
  public int getPriority() {
    return 10000;
  }

  /**
   * Stopping first removes the touch listener before adding it again, so repeated starts leave one
   * listener and one scheduled task.
   */
  public void startInactivityTimer(int timeoutMillis) {
    stopInactivityTimer();
    activity.getClient().addTouchListener(this);
    this.timeoutMillis = timeoutMillis;
    inactivityTask = new InactivityTask(activity, this);
    // Scheduled once; the task's run() calls resetInactivityTimer, so with 5000 ms and no touches
    // Inactive fires at 5 s, 10 s, 15 s and so on.
    timer.schedule(inactivityTask, timeoutMillis);
  }

  /**
   * Unlike cancelInactivityTimer, this clears the task reference, so later resets and touches no
   * longer restart anything.
   */
  public void stopInactivityTimer() {
    TimerTask task = this.inactivityTask;
    if (task != null) {
      task.cancel();
      this.inactivityTask = null;
      activity.getClient().removeTouchListener(this);
    }
  }

  public void cancelInactivityTimer() {
    // cancels the pending task but keeps it, so a later reset schedules a new one
    TimerTask task = this.inactivityTask;
    if (task != null) {
      task.cancel();
    }
  }

  public void resetInactivityTimer() {
    // only create new task when one exists already
    if (inactivityTask != null) {
      startInactivityTimer(timeoutMillis);
    }
  }

  @Override
  public void handleMotionEvent(MotionEvent event) {
    // Every touch restarts the full countdown; a touch at 4 s of a 5000 ms timer moves the next
    // Inactive to 9 s.
    if (inactivityTask != null) {
      resetInactivityTimer();
    }
  }

  @Override
  public void onLifecycleEvent(LifecycleEvent event, Intent intent) {
    Widget activityServiceObject = activity.findWidget(this);
    if (event.equals(LifecycleEvent.PAUSE)) {
      activityServiceObject.fireEvent("Pause");
      // The task reference stays, so the reset on Resume schedules a fresh countdown of
      // timeoutMillis.
      cancelInactivityTimer();
    } else if (event.equals(LifecycleEvent.RESUME)) {
      activityServiceObject.fireEvent("Resume");
      resetInactivityTimer();
      // Runs after Resume is fired, so Open follows Resume.
      sendOpenUrl(activityServiceObject);
    } else if (event.equals(LifecycleEvent.DESTROY)) {
      PendingUri.clearUri();
      // The timer's thread would outlive the activity and keep sending Inactive.
      stopInactivityTimer();
      timer.cancel();
    }
  }

  public void setListenerActive(boolean active) {
    if (listenerRegistry != null) {
      if (active) {
        listenerRegistry.addListener(overlayListener);
      } else {
        // Removed with the same listener instance that was added in the active branch.
        listenerRegistry.removeListener(overlayListener);
        // After removal the listener gets no more stop callbacks, so an overlay shown earlier is
        // removed here.
        hideOverlay();
      }
    }
  }

  @Override
  public boolean handleKey(KeyEvent keyEvent) {
    int keyCode = keyEvent.getKeyCode();
    Widget activityServiceObject = activity.findWidget(this);
    // Consumes the back key only if the widget has a BackNavigation listener and no native page is
    // on top; any other key or case returns false.
    if ( activityServiceObject.hasListener("BackNavigation") && keyCode == KeyEvent.KEYCODE_BACK && !isOnNativePage() ) {
      activityServiceObject.fireEvent("BackNavigation");
      return true;
    }
    return false;
  }

  /**
   * Sets the version and id from the installed package info; a pending URI goes out like in
   * sendOpenUrl, but no Open event is fired.
   */
  public void sendClientInfo() {
    Widget activityServiceObject = activity.findWidget(this);
    activityServiceObject.set("tabrisVersion", "2.0.2");
    activityServiceObject.set("version", getPackageInfo().versionName);
    activityServiceObject.set("id", getPackageInfo().packageName);
    if (PendingUri.hasUri()) {
      activityServiceObject.set("openUrl", PendingUri.getUri());
      if (connection == null) {
        PendingUri.clearUri();
      } else {
        connection.addResponseListener(new ResponseCallback(connection));
      }
    }
  }

  /**
   * Runs when a HideOverlayTask posted by OverlayListener runs; a null overlay makes repeated
   * calls harmless.
   */
  void hideOverlay() {
    if (overlay != null) {
      WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
      windowManager.removeView(overlay);
      overlay = null;
    }
  }

  void showOverlay() {
    // The null check stops a second start callback from adding another window while one is shown.
    if (overlay == null) {
      overlay = new View(activity);
      overlay.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
      // A window filling the screen in both directions, opaque and black, as an application panel;
      // FLAG_NOT_TOUCH_MODAL lets touches outside it reach windows behind it.
      WindowManager.LayoutParams params = new WindowManager.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.OPAQUE);
      WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
      windowManager.addView(overlay, params);
    }
  }

  /**
   * Stays registered while responses carry "error", so the URI is kept and offered again until a
   * response without it arrives.
   */
  static class ResponseCallback extends ResponseListener {

    private final Transport connection;

    ResponseCallback(Transport connection) {
      this.connection = connection;
    }

    @Override
    public void handleResponse(Request request, Response response) {
      Message message = response.getContent();
      if (!message.has("error")) {
        // Removes itself so later responses cannot clear a URI set after this one.
        connection.removeResponseListener(this);
        PendingUri.clearUri();
      }
    }
  }

  /**
   * Posts work through the client instead of changing the window itself, leaving the WindowManager
   * calls to the posted Runnables.
   */
  static class OverlayListener extends StateListener {

    private final TabrisActivity activity;

    /**
     * Package-visible so ShowOverlayTask and HideOverlayTask can reach showOverlay and
     * hideOverlay.
     */
    final ActivityLifecycleHandler owner;

    public OverlayListener(TabrisActivity activity, ActivityLifecycleHandler owner) {
      ArgumentChecks.checkNotNull(activity, TabrisActivity.class);
      ArgumentChecks.checkNotNull(owner, ActivityLifecycleHandler.class);
      this.activity = activity;
      this.owner = owner;
    }

    @Override
    public void onStart(EventSource sender, StateEvent args) {
      activity.getClient().post(new ShowOverlayTask(this));
    }

    @Override
    public void onStop(EventSource sender, StateEvent args) {
      activity.getClient().post(new HideOverlayTask(this));
    }
  }

  /**
   * Runs on the Timer's background thread, not the UI thread.
   */
  static class InactivityTask extends TimerTask {

    private final TabrisActivity activity;
    private final ActivityLifecycleHandler owner;

    public InactivityTask(TabrisActivity activity, ActivityLifecycleHandler activityLifecycleHandler) {
      ArgumentChecks.checkNotNull(activity, TabrisActivity.class);
      ArgumentChecks.checkNotNull(activityLifecycleHandler, ActivityLifecycleHandler.class);
      this.activity = activity;
      this.owner = activityLifecycleHandler;
    }

    @Override
    public void run() {
      activity.findWidget(owner).fireEvent("Inactive");
      // Reschedules itself through the owner, which makes Inactive repeat until the timer is
      // stopped.
      owner.resetInactivityTimer();
    }

  }

}
