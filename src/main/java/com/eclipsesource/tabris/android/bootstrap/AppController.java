package com.eclipsesource.tabris.android.bootstrap;

import android.os.Looper;

import client.remote.ui.core.engine.ObjectRegistry;
import client.remote.ui.core.engine.TaskExecutor;
import client.remote.ui.core.engine.Widget;
import client.remote.ui.core.engine.network.RequestConfig;
import client.remote.ui.core.engine.session.RequestCallback;
import client.remote.ui.core.engine.session.SessionStore;
import client.remote.ui.core.engine.session.StateStore;
import client.remote.ui.core.engine.transport.Transport;
import client.remote.ui.core.engine.util.Clock;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.ClientContext;
import com.eclipsesource.tabris.android.internal.request.ClientInfoReceiver;
import com.eclipsesource.tabris.android.internal.request.ClientStoreSynchronizer;
import com.eclipsesource.tabris.android.internal.request.FullscreenRequestIndicator;
import com.eclipsesource.tabris.android.internal.request.ImageLoader;
import com.eclipsesource.tabris.android.internal.request.KeyHandler;
import com.eclipsesource.tabris.android.internal.request.LifecycleListener;
import com.eclipsesource.tabris.android.internal.request.OperatorServiceConnection;
import com.eclipsesource.tabris.android.bootstrap.internal.TabrisHost;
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

public class AppController implements AppSession, ObjectRegistry.Listener {

  private final TabrisActivity activity;
  private final ClientInfoReceiver deviceInfo;
  private final ActivityLifecycleHandler appInfo;
  private final CloudMessagingHandler cloudPushInfo;
  protected TabrisHost uiDisplay;
  private final RequestConfig requestConfig;
  protected StateStore stateStore;
  private final Transport transport;
  private final ClientStoreSynchronizer startupHandler;
  private RelativeUriResolver endPointUri;

  public AppController( TabrisActivity activity, RequestConfig requestConfig, Transport transport ) {
    this( activity,
          requestConfig,
          transport,
          new ClientStoreSynchronizer( activity ),
          new ClientInfoReceiver( activity, new Clock() ),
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
    endPointUri = new RelativeUriResolver( activity.getIntent().getStringExtra( "endPoint" ) );
  }

  @Override
  public void run() {
    registerPages( createSessionStore() );
    requestConfig.addListener( new RequestResultHandler( uiDisplay ) );
    requestConfig.addListener( createProgressIndicator() );
    ObjectRegistry registry = uiDisplay.getServiceRegistry();
    registry.addListener( this );
    registry.register( "tabris.Device", deviceInfo, "tabris.Device" );
    registry.register( "tabris.App", appInfo, "tabris.App" );
    registry.register( "tabris.CloudPush", cloudPushInfo, "tabris.CloudPush" );
    registerRequestCallback();
  }

  private SessionStore createSessionStore() {
    SessionStore sessionStore = new SessionStore( stateStore, uiDisplay, transport, requestConfig );
    transport.addListener( sessionStore );
    return sessionStore;
  }

  private TabrisListener createProgressIndicator() {
    boolean isFullscreen = activity.getIntent().getExtras().getString( "networkProgressIndicatorType", "topBar" ).equals( "fullscreen" );
    if( isFullscreen ) {
      return new FullscreenRequestIndicator( activity );
    }
    return new TopBarRequestIndicator( activity );
  }

  private void registerRequestCallback() {
    stateStore.addCallback( new RequestCallback( requestConfig, uiDisplay, transport ) );
  }

  @Override
  public TabrisHost createDisplay() {
    uiDisplay = new ClientContext( activity, Looper.myQueue() );
    uiDisplay.setImageLoader( new ImageLoader( activity, endPointUri ) );
    return uiDisplay;
  }

  @Override
  public TaskExecutor createRequestManager() {
    stateStore = new StateStore( requestConfig, transport );
    return stateStore;
  }

  public void registerPages( SessionStore sessionStore ) {
    OperatorServiceConnection operatorService = new OperatorServiceConnection( activity );
    operatorService.reset();
    operatorService.registerDefaults();
    operatorService.addHandler( new AppHandler( activity ) );
    operatorService.addHandler( new CloudPushHandler( activity ) );
    operatorService.addHandler( new ServerPushHandler( activity, sessionStore ) );
    operatorService.addHandler( new BrowserHandler( activity, endPointUri ) );
    operatorService.addHandler( new PrinterHandler( activity, endPointUri ) );
    uiDisplay.addLifecycleListener( operatorService );
  }

  public void sendPageState( Widget page ) {
    String queryString = requestConfig.getEndPoint().getQuery();
    if( queryString != null ) {
      stateStore.addParameter( "queryString", queryString );
    }
    addDeviceParams( page );
    stateStore.send();
  }

  private void addDeviceParams( Widget page ) {
    page.setProperty( "bounds", getScreenBounds() );
    page.setProperty( "colorDepth", uiDisplay.getColorDepth() );
    page.setProperty( "dpi", new int[] { uiDisplay.getDpiX(), uiDisplay.getDpiY() } );
    page.setProperty( "cursorLocation", new int[] { 0, 0 } );
    deviceInfo.initialize();
    appInfo.initialize();
    cloudPushInfo.initialize();
  }

  private int[] getScreenBounds() {
    return new int[] { 0,
                       0,
                       uiDisplay.pixelsToDip( uiDisplay.getDisplayWidth() ),
                       uiDisplay.pixelsToDip( uiDisplay.getDisplayHeight() ) };
  }

  @Override
  public void onObjectAdded( String id, Object add, String widgetId ) {
    if( add instanceof Display ) {
      uiDisplay.getServiceRegistry().removeListener( this );
      uiDisplay.addLifecycleListener( new ResumeListener( activity ) );
      sendPageState( activity.findWidget( add ) );
      startupHandler.synchronize();
      deviceInfo.register();
      uiDisplay.addLifecycleListener( ( LifecycleListener )appInfo );
      uiDisplay.addLifecycleListener( cloudPushInfo );
      uiDisplay.addKeyHandler( ( KeyHandler )appInfo );
    }
  }

  @Override
  public void onObjectRemoved( String remove, Object object, String type ) {
  }

}
