/*
 * Wires widget and service handlers into the client's UiBridge, each under the type it reports.
 * registerHandlers adds the built-in handlers; bindOperatorService binds a service in the app's
 * own package, and when that connects, its binder may contribute one more handler created for the
 * activity. The connection also listens to lifecycle events and unbinds on DESTROY, so the binding
 * lasts no longer than the activity. The bridge is read once at construction, so the client must
 * already exist then.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import client.core.remote.protocol.api.util.ArgumentChecks;
import lib.tabris.client.core.remote.UiBridge;
import remote.protocol.client.core.api.BaseHandler;

import com.eclipsesource.tabris.android.ActivityDelegateFactory;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.handler.ActionHandler;
import com.eclipsesource.tabris.android.internal.request.handler.ButtonHandler;
import com.eclipsesource.tabris.android.handler.CameraHandler;
import com.eclipsesource.tabris.android.handler.CanvasHandler;
import com.eclipsesource.tabris.android.handler.ClientDialogHandler;
import com.eclipsesource.tabris.android.handler.ClientStoreHandler;
import com.eclipsesource.tabris.android.handler.ComboHandler;
import com.eclipsesource.tabris.android.handler.CompositeHandler;
import com.eclipsesource.tabris.android.internal.request.handler.DateTimeHandler;
import com.eclipsesource.tabris.android.handler.DisplayHandler;
import com.eclipsesource.tabris.android.internal.request.handler.FileUploadHandler;
import com.eclipsesource.tabris.android.internal.request.handler.GridColumnHandler;
import com.eclipsesource.tabris.android.handler.GCHandler;
import com.eclipsesource.tabris.android.handler.GridHandler;
import com.eclipsesource.tabris.android.handler.GridItemHandler;
import com.eclipsesource.tabris.android.handler.GroupHandler;
import com.eclipsesource.tabris.android.handler.ItemHandler;
import com.eclipsesource.tabris.android.handler.ListHandler;
import com.eclipsesource.tabris.android.handler.MenuItemHandler;
import com.eclipsesource.tabris.android.handler.PageHandler;
import com.eclipsesource.tabris.android.handler.ProgressBarHandler;
import com.eclipsesource.tabris.android.handler.RefreshCompositeHandler;
import com.eclipsesource.tabris.android.handler.RefreshHandler;
import com.eclipsesource.tabris.android.handler.ScaleHandler;
import com.eclipsesource.tabris.android.handler.ScrollBarHandler;
import com.eclipsesource.tabris.android.handler.ScrolledCompositeHandler;
import com.eclipsesource.tabris.android.handler.SearchActionHandler;
import com.eclipsesource.tabris.android.handler.SeparatorHandler;
import com.eclipsesource.tabris.android.internal.request.handler.ShellHandler;
import com.eclipsesource.tabris.android.internal.request.handler.SpinnerHandler;
import com.eclipsesource.tabris.android.handler.SwipeHandler;
import com.eclipsesource.tabris.android.handler.TabFolderHandler;
import com.eclipsesource.tabris.android.handler.TabItemHandler;
import com.eclipsesource.tabris.android.internal.request.handler.TextHandler;
import com.eclipsesource.tabris.android.handler.TextReplacementHandler;
import com.eclipsesource.tabris.android.handler.TextSizeMeasurementHandler;
import com.eclipsesource.tabris.android.handler.TimerHandler;
import com.eclipsesource.tabris.android.handler.ToolBarHandler;
import com.eclipsesource.tabris.android.handler.ToolItemHandler;
import com.eclipsesource.tabris.android.handler.UiHandler;
import com.eclipsesource.tabris.android.handler.VideoHandler;
import com.eclipsesource.tabris.android.handler.XCallbackHandler;

public class OperatorServiceConnection implements ServiceConnection, LifecycleListener {

  private final TabrisActivity activity;
  /**
   * The client's UiBridge, taken once in the constructor; every handler registered by this class
   * goes into it.
   */
  private final UiBridge dispatcher;

  public OperatorServiceConnection( TabrisActivity activity ) {
    ArgumentChecks.checkNotNull( activity, TabrisActivity.class );
    this.activity = activity;
    dispatcher = activity.getClient().getUiBridge();
  }

  public void bindOperatorService() {
    // The action intent is limited to this app's package by setPackage, so only a service of this
    // app declaring the action is bound, and BIND_AUTO_CREATE starts it if it is not running.
    Intent intent = new Intent( "com.eclipsesource.tabris.android.OPERATOR" );
    intent.setPackage( activity.getPackageName() );
    // If no service matches, the binding never connects and no extra handler is registered.
    activity.bindService( intent, this, Context.BIND_AUTO_CREATE );
  }

  public void registerHandler( BaseHandler<?> delegate ) {
    // The key is the type string the handler reports about itself.
    dispatcher.registerHandler( delegate.getType(), delegate );
  }

  @Override
  public void onLifecycleEvent( LifecycleEvent event, Intent intent ) {
    // Only DESTROY is acted on and other events are ignored; unbinding here keeps the service
    // connection from outliving the activity.
    if( event == LifecycleEvent.DESTROY ) {
      activity.unbindService( this );
    }
  }

  /**
   * Creates a new instance of each built-in handler for this activity and registers it through
   * registerHandler; calling this again creates and registers a second set.
   */
  public void registerHandlers() {
    registerHandler( new ButtonHandler( activity ) );
    registerHandler( new CameraHandler ( activity ) );
    registerHandler( new CanvasHandler( activity ) );
    registerHandler( new ClientDialogHandler( activity ) );
    registerHandler( new ClientStoreHandler( activity ) );
    registerHandler( new ComboHandler( activity ) );
    registerHandler( new CompositeHandler ( activity ) );
    registerHandler( new DateTimeHandler( activity ) );
    registerHandler( new DisplayHandler ( activity ) );
    registerHandler( new FileUploadHandler ( activity ) );
    registerHandler( new GridHandler( activity ) );
    registerHandler( new GridItemHandler( activity ) );
    registerHandler( new GridColumnHandler( activity ) );
    registerHandler( new GCHandler( activity ) );
    registerHandler( new GroupHandler( activity ) );
    registerHandler( new ItemHandler( activity ) );
    registerHandler( new ListHandler( activity ) );
    registerHandler( new MenuItemHandler ( activity ) );
    // No import names this handler, so it is written with its full package name.
    registerHandler( new com.eclipsesource.tabris.android.handler.MenuHandler ( activity ) );
    registerHandler( new ProgressBarHandler( activity ) );
    registerHandler( new RefreshCompositeHandler( activity ) );
    registerHandler( new RefreshHandler( activity ) );
    registerHandler( new ScaleHandler( activity ) );
    registerHandler( new SearchActionHandler ( activity ) );
    registerHandler( new ScrollBarHandler( activity ) );
    registerHandler( new ScrolledCompositeHandler( activity ) );
    registerHandler( new ShellHandler( activity ) );
    registerHandler( new SeparatorHandler( activity ) );
    registerHandler( new SpinnerHandler( activity ) );
    registerHandler( new SwipeHandler( activity ) );
    registerHandler( new TabFolderHandler( activity ) );
    registerHandler( new TabItemHandler( activity ) );
    registerHandler( new TextHandler( activity ) );
    registerHandler( new TextReplacementHandler( activity ) );
    registerHandler( new TextSizeMeasurementHandler( activity ) );
    registerHandler( new TimerHandler( activity ) );
    registerHandler( new ToolBarHandler( activity ) );
    registerHandler( new ToolItemHandler( activity ) );
    registerHandler( new UiHandler( activity ) );
    registerHandler( new PageHandler ( activity ) );
    registerHandler( new ActionHandler ( activity ) );
    registerHandler( new VideoHandler( activity ) );
    registerHandler( new XCallbackHandler ( activity ) );
  }

  @Override
  public void onServiceConnected( ComponentName name, IBinder service ) {
    // Only a binder that is itself an ActivityDelegateFactory adds a handler; a service in the
    // same process can return such an object directly, while any other binder, such as a proxy
    // from another process, is ignored.
    if( ( service instanceof ActivityDelegateFactory ) ) {
      registerHandler( ( ( ActivityDelegateFactory )service ).create( activity ) );
    }
  }

  @Override
  public void onServiceDisconnected( ComponentName name ) {}

}
