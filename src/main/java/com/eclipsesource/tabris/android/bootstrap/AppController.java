/*
 * Wires a remote UI session together on the Android side: it builds the display host and the task
 * executor on request, then run() registers handlers, response and progress listeners, the Device,
 * App and CloudPush services and a request callback before sending the first request.
 * createRequestManager() and createDisplay() must both be called before run(), because run() and
 * its helpers dereference executor and uiDisplay. When the service registry reports a Display
 * object, onObjectAdded stops listening, synchronizes startup state, sends the page state with the
 * screen metrics and hooks the device, app and push services into lifecycle and key events.
 */
package com.eclipsesource.tabris.android.bootstrap;

import android.content.Intent;
import android.os.Looper;

import rap.client.core.runtime.engine.ServiceRegistry;
import client.remote.ui.core.engine.TaskExecutor;
import tabris.client.core.remote.api.Widget;
import client.remote.ui.core.engine.network.RequestConfig;
import client.remote.ui.core.engine.session.RequestCallback;
import rap.client.core.runtime.engine.transport.RequestSender;
import client.remote.ui.core.engine.transport.Transport;
import lib.tabris.client.core.remote.util.TimeZoneProvider;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.ClientContext;
import com.eclipsesource.tabris.android.internal.request.ClientInfoReceiver;
import com.eclipsesource.tabris.android.internal.request.ClientStoreSynchronizer;
import com.eclipsesource.tabris.android.internal.request.FullscreenRequestIndicator;
import com.eclipsesource.tabris.android.internal.request.ImageLoader;
import com.eclipsesource.tabris.android.internal.request.LifecycleEvent;
import com.eclipsesource.tabris.android.internal.request.LifecycleListener;
import com.eclipsesource.tabris.android.internal.request.OperatorServiceConnection;
import com.eclipsesource.tabris.android.internal.request.TabrisHost;
import com.eclipsesource.tabris.android.internal.request.TabrisListener;
import com.eclipsesource.tabris.android.internal.request.TopBarRequestIndicator;
import com.eclipsesource.tabris.android.handler.AppHandler;
import com.eclipsesource.tabris.android.handler.BrowserHandler;
import com.eclipsesource.tabris.android.handler.CloudPushHandler;
import com.eclipsesource.tabris.android.handler.PrinterHandler;
import com.eclipsesource.tabris.android.handler.ServerPushHandler;
import com.eclipsesource.tabris.android.services.ActivityLifecycleHandler;
import com.eclipsesource.tabris.android.services.CloudMessagingHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.Display;
import com.eclipsesource.tabris.android.internal.toolkit.view.ResumeListener;

public class AppController implements AppSession, ServiceRegistry.Listener {

  private final TabrisActivity activity;
  private final ClientInfoReceiver deviceInfo;
  private final ActivityLifecycleHandler appInfo;
  private final CloudMessagingHandler cloudPushInfo;
  /**
   * uiDisplay and executor stay null until createDisplay() and createRequestManager() assign them,
   * which is why they cannot be final.
   */
  protected TabrisHost uiDisplay;
  private final RequestConfig requestConfig;
  protected TaskExecutor executor;
  private final Transport transport;
  private final ClientStoreSynchronizer startupHandler;
  /**
   * Shared by the image loader, the browser handler and the printer handler, so all three resolve
   * relative URIs against the same end-point.
   */
  private RelativeUriResolver uriResolver;

  public AppController( TabrisActivity activity, RequestConfig requestConfig, Transport transport ) {
    this( activity,
          requestConfig,
          transport,
          new ClientStoreSynchronizer( activity ),
          new ClientInfoReceiver( activity, new TimeZoneProvider() ),
          new ActivityLifecycleHandler( activity, requestConfig, transport ), new CloudMessagingHandler( activity ) );
  }

  AppController( TabrisActivity activity,
                 RequestConfig requestConfig,
                 Transport transport,
                 ClientStoreSynchronizer startupHandler,
                 ClientInfoReceiver deviceInfo,
                 ActivityLifecycleHandler appInfo,
                 CloudMessagingHandler cloudPushInfo ) {
    this.activity = activity;
    this.requestConfig = requestConfig;
    this.transport = transport;
    this.startupHandler = startupHandler;
    this.deviceInfo = deviceInfo;
    this.appInfo = appInfo;
    this.cloudPushInfo = cloudPushInfo;
    // Built from the same endPoint extra that AppFactory parses into the request URL, so relative
    // URIs resolve against the server end-point.
    uriResolver = new RelativeUriResolver( activity.getIntent().getStringExtra( "endPoint" ) );
  }

  @Override
  public void run() {
    // Handlers come first because ServerPushHandler needs the RequestSender, which
    // createRequestSender also attaches to the transport as a response listener.
    registerHandlers( createRequestSender() );
    // Responses reach uiDisplay through this handler, which skips cancelled requests and failed
    // responses.
    requestConfig.addListener( new RequestResultHandler( uiDisplay ) );
    requestConfig.addListener( createProgressIndicator() );
    ServiceRegistry registry = uiDisplay.getServiceRegistry();
    // Listening starts here; onObjectAdded detaches the listener after the first Display object
    // arrives.
    registry.addListener( this );
    registry.register( "tabris.Device", deviceInfo, "tabris.Device" );
    registry.register( "tabris.App", appInfo, "tabris.App" );
    registry.register( "tabris.CloudPush", cloudPushInfo, "tabris.CloudPush" );
    registerRequestCallback();
    uiDisplay.addLifecycleListener( createScreenStateListener() );
    // Sends the first request of the session, once every listener, service and callback above is
    // in place.
    executor.send();
  }

  private RequestSender createRequestSender() {
    RequestSender requestSender = new RequestSender( executor, uiDisplay, transport, requestConfig );
    // Registering the sender on the transport lets it receive responses; the same instance is
    // handed to ServerPushHandler in registerHandlers.
    transport.addResponseListener( requestSender );
    return requestSender;
  }

  /**
   * Tells the config's state listeners that the app went to the background and came back.
   */
  private LifecycleListener createScreenStateListener() {
    return new LifecycleListener() {

      @Override
      public void onLifecycleEvent( LifecycleEvent event, Intent lifecycleData ) {
        // PAUSE fires the config's start event and RESUME its stop event; every other lifecycle
        // event is ignored.
        if( event == LifecycleEvent.PAUSE ) {
          requestConfig.fireStart();
        } else if( event == LifecycleEvent.RESUME ) {
          requestConfig.fireStop();
        }
      }
    };
  }

  private TabrisListener createProgressIndicator() {
    // The extra defaults to topBar; only the exact value fullscreen selects the fullscreen
    // indicator, and any other value gives the top-bar one.
    boolean isFullscreen = activity.getIntent().getExtras().getString( "networkProgressIndicatorType", "topBar" ).equals( "fullscreen" );
    if( isFullscreen ) {
      return new FullscreenRequestIndicator( activity );
    }
    return new TopBarRequestIndicator( activity );
  }

  private void registerRequestCallback() {
    executor.addCallback( new RequestCallback( requestConfig, uiDisplay, transport ) );
  }

  @Override
  public TabrisHost createDisplay() {
    // Looper.myQueue() takes the queue of the calling thread, so this must run on a thread with a
    // Looper, such as the UI thread on which StartupListener calls it.
    uiDisplay = new ClientContext( activity, Looper.myQueue() );
    uiDisplay.setImageLoader( new ImageLoader( activity, uriResolver ) );
    return uiDisplay;
  }

  @Override
  public TaskExecutor createRequestManager() {
    // The executor shares requestConfig and transport with the RequestSender and RequestCallback
    // that run() builds later.
    executor = new TaskExecutor( requestConfig, transport );
    return executor;
  }

  public void registerHandlers( RequestSender requestSender ) {
    OperatorServiceConnection operatorService = new OperatorServiceConnection( activity );
    // bindOperatorService and registerHandlers run before the five handlers below are added one by
    // one.
    operatorService.bindOperatorService();
    operatorService.registerHandlers();
    operatorService.registerHandler( new AppHandler( activity ) );
    operatorService.registerHandler( new CloudPushHandler( activity ) );
    operatorService.registerHandler( new ServerPushHandler( activity, requestSender ) );
    operatorService.registerHandler( new BrowserHandler( activity, uriResolver ) );
    operatorService.registerHandler( new PrinterHandler( activity, uriResolver ) );
    // Adding the connection as a lifecycle listener requires uiDisplay, so createDisplay() must
    // already have run.
    uiDisplay.addLifecycleListener( operatorService );
  }

  public void sendPageState( Widget page ) {
    String queryString = requestConfig.getEndPoint().getQuery();
    if( queryString != null ) {
      executor.addParameter( "queryString", queryString );
    }
    addDeviceParams( page );
    executor.send();
  }

  private void addDeviceParams( Widget page ) {
    page.set( "bounds", getScreenBounds() );
    page.set( "colorDepth", uiDisplay.getColorDepth() );
    page.set( "dpi", new int[] { uiDisplay.getDpiX(), uiDisplay.getDpiY() } );
    // The cursor location is always reported as 0,0.
    page.set( "cursorLocation", new int[] { 0, 0 } );
    // These three calls run before executor.send() in sendPageState, so they happen within the
    // same send cycle as the page properties.
    deviceInfo.sendClientInfo();
    appInfo.sendClientInfo();
    cloudPushInfo.sendPendingMessage();
  }

  private int[] getScreenBounds() {
    // Origin 0,0 plus the display size converted from pixels to dips; a 1080 by 1920 pixel screen
    // at a density of 3.0 gives {0, 0, 360, 640}.
    return new int[] { 0,
                       0,
                       uiDisplay.pixelsToDip( uiDisplay.getDisplayWidth() ),
                       uiDisplay.pixelsToDip( uiDisplay.getDisplayHeight() ) };
  }

  @Override
  public void onObjectAdded( String id, Object object, String type ) {
    if( object instanceof Display ) {
      // The listener removes itself first, so the steps below run for the first Display only and
      // later objects are not seen.
      uiDisplay.getServiceRegistry().removeListener( this );
      uiDisplay.addLifecycleListener( new ResumeListener( activity ) );
      startupHandler.synchronize();
      sendPageState( activity.findWidget( object ) );
      deviceInfo.register();
      uiDisplay.addLifecycleListener( appInfo );
      uiDisplay.addLifecycleListener( cloudPushInfo );
      uiDisplay.addKeyHandler( appInfo );
    }
  }

  /**
   * Removals need no handling.
   */
  @Override
  public void onObjectRemoved( String id, Object object, String type ) {
  }

}
