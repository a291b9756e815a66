/*
 * Serves as the activity's host for the remote UI. It turns server responses into queued
 * operations or errors, posts work onto the UI thread, and passes touch, key, menu, lifecycle,
 * activity-result and flush events to its listener lists. processResponse either reports a server
 * error through handleError and the error dialog, or passes the operations to processOperations;
 * that method hands them to the idle operation queue or, when there are none, posts a
 * RenderRunnable that calls flush. Pixel and dip conversions use display metrics read once at
 * construction. pause stops server push, cancels image loads and clears every pending handler
 * callback.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import client.core.remote.protocol.api.util.ArgumentChecks;
import client.remote.ui.core.engine.TaskExecutor;
import lib.tabris.client.core.remote.UiBridge;
import rap.client.core.runtime.engine.FlushListener;
import rap.client.core.runtime.engine.ServiceRegistry;
import rap.client.core.runtime.engine.error.ServerException;
import rap.client.core.runtime.engine.operation.OutgoingOperation;
import rap.client.core.runtime.engine.request.Request;
import remote.protocol.client.core.api.BaseHandler;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.TargetOperation;
import shared.client.core.remote.api.message.Message;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.bootstrap.RequestCodePool;
import com.eclipsesource.tabris.android.internal.toolkit.view.Display;
import com.eclipsesource.tabris.android.internal.toolkit.view.FocusHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.MotionEventHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientContext implements TabrisHost {

  private final TabrisActivity activity;
  /**
   * Bound to the looper of the thread that runs the constructor, as Handler's no-argument
   * constructor is; post, postDelayed and cancel all go through it.
   */
  private Handler uiHandler;
  private final IdleOperationQueue operationQueue;
  private final ErrorMessages exceptionTranslator;
  private final UiBridge uiBridge;
  private final ServiceRegistry serviceRegistry;
  private ImageLoader imageLoader;
  private ErrorDialog errorDialog;
  private DisplayMetrics displayMetrics;

  private final FocusHandler focusHandler;
  private final List<LifecycleListener> lifecycleListeners;
  private final List<ActivityResultListener> activityResultListeners;
  private final List<FlushListener> flushListeners;
  private final List<KeyHandler> keyListeners;
  private final List<MenuHandler> menuListeners;
  private final List<MotionEventHandler> touchListeners;
  private final RequestCodePool requestCodePool;

  public ClientContext(TabrisActivity activity, MessageQueue mainThreadMessageQueue) {
    this.activity = activity;
    uiHandler = new Handler();
    operationQueue = new IdleOperationQueue(activity, mainThreadMessageQueue);
    errorDialog = new ErrorDialog(activity, this);
    exceptionTranslator = new ErrorMessages(activity);
    serviceRegistry = new ServiceRegistry(activity.getExecutor());
    uiBridge = new UiBridge();
    // Metrics are read only once, here, and the conversion methods keep using this snapshot.
    initDisplayMetrics();
    focusHandler = new FocusHandler(activity);
    lifecycleListeners = new ArrayList<LifecycleListener>();
    activityResultListeners = new ArrayList<ActivityResultListener>();
    flushListeners = new ArrayList<FlushListener>();
    keyListeners = new ArrayList<KeyHandler>();
    menuListeners = new ArrayList<MenuHandler>();
    touchListeners = new ArrayList<MotionEventHandler>();
    requestCodePool = new RequestCodePool(100);
  }

  private void sendDisplayBounds() {
    // Dispatches an operation that carries only the display's registered id to the handler for
    // rwt.widgets.Display; nothing is sent when no Display is registered.
    Object display = serviceRegistry.getObjectOfType(Display.class);
    if (display != null) {
      OutgoingOperation operation = new OutgoingOperation();
      operation.setTarget(serviceRegistry.getId(display));
      uiBridge.getHandler("rwt.widgets.Display").dispatch(operation);
    }
  }

  private void cancelImageLoads() {
    if (imageLoader != null) {
      imageLoader.cancelAll();
    }
  }

  private void stopServerPush() {
    // The server push receiver is looked up under its protocol id. Disabling it stops its polling
    // thread and unregisters it.
    ConnectivityReceiver connectivityReceiver = serviceRegistry.getObject("rwt.client.ServerPush", ConnectivityReceiver.class);
    if (connectivityReceiver != null) {
      connectivityReceiver.setEnabled(false);
    }
  }

  private void initDisplayMetrics() {
    displayMetrics = new DisplayMetrics();
    WindowManager windowManager = activity.getWindowManager();
    android.view.Display display = windowManager.getDefaultDisplay();
    display.getMetrics(displayMetrics);
  }

  @Override
  public void processOperations(final List<TargetOperation> operations) {
    // An empty operation list still leads to a flush, which is posted on the UI thread through
    // RenderRunnable.
    if (operations.isEmpty()) {
      post(new RenderRunnable(this));
    } else {
      operationQueue.enqueue(operations);
      // Operations that arrive while a dispatch is running are only enqueued.
      if (!operationQueue.isDispatching()) {
        operationQueue.scheduleDispatch();
      }
    }
  }

  @Override
  public void processResponse(Message message, Request request) {
    // A server error is reported under the key the error dialog translates.
    if (message.has("error")) {
      String error = message.getHead().getString("error");
      // For example, the head error "session timeout" becomes the key sessionTimeout; any other
      // error text is used unchanged as the key.
      String key = "session timeout".equals(error) ? "sessionTimeout" : error;
      handleError(new ServerException(key), request);
    } else {
      processOperations(message.getOperations());
    }
  }

  @Override
  public void execute(Runnable runnable) {
    // Runs inline on the main thread. From any other thread it is posted instead, so it is dropped
    // once the activity is finishing.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      post(runnable);
    }
  }

  @Override
  public void restart() {
    if (activity.isDebuggable()) {
      Log.i("Tabris", ClientContext.class.getSimpleName() + " handling restart");
    }
    // The executor is shut down before the activity finishes, and then the activity is relaunched
    // with the same intent.
    TaskExecutor executor = activity.getExecutor();
    if (executor != null) {
      executor.shutdown();
    }
    activity.finish();
    activity.startActivity(activity.getIntent());
  }

  @Override
  public void flush() {
    for (int i = 0; i < flushListeners.size(); i++) {
      // Iterates the live list by index, so a listener added during a flush is also called in the
      // same pass.
      flushListeners.get(i).onFlush();
    }
  }

  @Override
  public BaseHandler<?> createRemoteObject(TargetOperation operation) {
    ArgumentChecks.checkNotNull(operation);
    String type;
    if (operation instanceof CreateOperation) {
      type = ((CreateOperation)operation).getType();
    } else {
      // Other operations look up the type registered for their target id. When none is registered,
      // the target string itself is used as the type, so a target named rwt.client.ServerPush
      // selects that handler.
      String registeredType = serviceRegistry.getType(operation.getTarget());
      type = registeredType == null ? operation.getTarget() : registeredType;
    }
    return uiBridge.getHandler(type);
  }

  @Override
  public UiBridge getUiBridge() {
    return uiBridge;
  }

  @Override
  public void onTouch(MotionEvent event) {
    for (int i = 0; i < touchListeners.size(); i++) {
      touchListeners.get(i).handleMotionEvent(event);
    }
  }

  @Override
  public void onLifecycleEvent(LifecycleEvent event, Intent lifecycleIntent) {
    // A copy, so a listener that removes itself (as on DESTROY) does not make the next one miss
    // the event.
    for (LifecycleListener listener : new ArrayList<LifecycleListener>(lifecycleListeners)) {
      listener.onLifecycleEvent(event, lifecycleIntent);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    for (int i = 0; i < activityResultListeners.size(); i++) {
      activityResultListeners.get(i).onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public boolean handleMenu(Menu menu) {
    boolean consumed = false;
    for (int i = 0; i < menuListeners.size(); i++) {
      // Uses |= instead of returning early, so every menu handler sees the menu even after one has
      // consumed it.
      consumed |= menuListeners.get(i).handleMenu(menu);
    }
    return consumed;
  }

  @Override
  public boolean handleMenuItem(MenuItem item) {
    boolean consumed = false;
    for (int i = 0; i < menuListeners.size(); i++) {
      consumed |= menuListeners.get(i).handleMenuItem(item);
    }
    return consumed;
  }

  @Override
  public boolean handleKey(KeyEvent event) {
    // Handlers are tried in descending priority order, which addKeyHandler maintains, and the
    // first one that returns true stops the search.
    for (int i = 0; i < keyListeners.size(); i++) {
      if (keyListeners.get(i).handleKey(event)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void post(Runnable runnable) {
    // Posting while the activity is finishing is silently skipped; cancel has no such check.
    if (!activity.isFinishing()) {
      uiHandler.post(runnable);
    }
  }

  @Override
  public void postDelayed(Runnable runnable, long delayMillis) {
    if (!activity.isFinishing()) {
      uiHandler.postDelayed(runnable, delayMillis);
    }
  }

  @Override
  public void cancel(Runnable namedRunnable) {
    // Removes pending posts of this exact runnable instance, which is why callers keep their tasks
    // in fields.
    uiHandler.removeCallbacks(namedRunnable);
  }

  @Override
  public void addFlushListener(FlushListener listener) {
    flushListeners.add(listener);
  }

  @Override
  public void removeFlushListener(FlushListener listener) {
    flushListeners.remove(listener);
  }

  @Override
  public void addActivityResultListener(ActivityResultListener listener) {
    activityResultListeners.add(listener);
  }

  @Override
  public void removeActivityResultListener(ActivityResultListener listener) {
    activityResultListeners.remove(listener);
  }

  @Override
  public void addLifecycleListener(LifecycleListener listener) {
    lifecycleListeners.add(listener);
  }

  @Override
  public void removeLifecycleListener(LifecycleListener listener) {
    lifecycleListeners.remove(listener);
  }

  @Override
  public void handleError(Throwable t, Request request) {
    Throwable throwable = t;
    if (t instanceof ServerException) {
      ServerException unhandled = (ServerException)t;
      // A server error is wrapped in a RuntimeException whose message is the translated text and
      // whose cause is the original exception.
      String translatedMessage = exceptionTranslator.translate(unhandled.getError());
      throwable = new RuntimeException(translatedMessage, t);
    }
    if (activity.isDebuggable()) {
      // Logging happens only in debuggable builds; the dialog is shown in either case.
      Log.e("Tabris", throwable.getMessage(), t);
    }
    errorDialog.showError(throwable, request);
  }

  @Override
  public ImageLoader getImageLoader() {
    return imageLoader;
  }

  @Override
  public void setImageLoader(ImageLoader imageLoader) {
    // Replaces any previous loader, since only one is kept.
    this.imageLoader = imageLoader;
  }

  @Override
  public ServiceRegistry getServiceRegistry() {
    return serviceRegistry;
  }

  @Override
  public void addTouchListener(MotionEventHandler touchHandler) {
    touchListeners.add(touchHandler);
  }

  @Override
  public void removeTouchListener(MotionEventHandler touchHandler) {
    touchListeners.remove(touchHandler);
  }

  @Override
  public FocusHandler getFocusHandler() {
    return focusHandler;
  }

  @Override
  public void addKeyHandler(KeyHandler keyHandler) {
    keyListeners.add(keyHandler);
    // The list is re-sorted on every add. Collections.sort is stable, so handlers with equal
    // priority keep their insertion order.
    Collections.sort(keyListeners, new PriorityComparator(this));
  }

  @Override
  public void addMenuHandler(MenuHandler menuHandler) {
    menuListeners.add(menuHandler);
  }

  @Override
  public void pause() {
    stopServerPush();
    sendDisplayBounds();
    cancelImageLoads();
    // A null token removes every pending callback and message on the UI handler.
    uiHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public float pixelsToDip(float px) {
    return px / displayMetrics.density;
  }

  @Override
  public int pixelsToDip(int px) {
    // Rounds to the nearest int: with density 2.0, 75 px gives 37.5 and returns 38.
    return Math.round(px / displayMetrics.density);
  }

  @Override
  public float dipToPixels(float dip) {
    return dip * displayMetrics.density;
  }

  @Override
  public int dipToPixels(int dip) {
    // Example: 10 dip at density 1.5 gives 15 pixels.
    return Math.round(dip * displayMetrics.density);
  }

  @Override
  public float getDensity() {
    return displayMetrics.density;
  }

  @Override
  public int getDpiX() {
    return 160;
  }

  @Override
  public int getDpiY() {
    return 160;
  }

  @Override
  public RequestCodePool getRequestCodePool() {
    return requestCodePool;
  }

  @Override
  public int getDisplayHeight() {
    View displayView = activity.findViewById(ResId.display);
    // Returns the size of the display view as laid out; View reports 0 before the first layout
    // pass.
    return displayView.getHeight();
  }

  @Override
  public int getDisplayWidth() {
    View displayView = activity.findViewById(ResId.display);
    return displayView.getWidth();
  }

  @Override
  public int getColorDepth() {
    return 24;
  }

  @Override
  public int getMinimumTouchSize() {
    return 24;
  }

}
