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

/**
 * Registers the built-in widget handlers and any handler supplied by a bound operator service.
 */
public class OperatorServiceConnection implements ServiceConnection, LifecycleListener {

  private final TabrisActivity activity;
  private final UiBridge dispatcher;

  public OperatorServiceConnection( TabrisActivity activity ) {
    ArgumentChecks.checkNotNull( activity, TabrisActivity.class );
    this.activity = activity;
    // Fetched once here, so the toolkit host must already provide its dispatcher when this is
    // constructed.
    dispatcher = activity.getClient().getUiBridge();
  }

  public void bindOperatorService() {
    // Limiting the intent to this app's package means only an operator service inside this app can
    // be bound.
    Intent intent = new Intent( "com.eclipsesource.tabris.android.OPERATOR" );
    intent.setPackage( activity.getPackageName() );
    // BIND_AUTO_CREATE starts the service if it is not running. The binding lasts until DESTROY.
    activity.bindService( intent, this, Context.BIND_AUTO_CREATE );
  }

  /**
   * Registers the delegate with the dispatcher under the type it reports.
   */
  public void dispatch( BaseHandler<?> delegate ) {
    dispatcher.registerHandler( delegate.getType(), delegate );
  }

  @Override
  public void onLifecycleEvent( LifecycleEvent event, Intent intent ) {
    // Unbinds only on DESTROY, matching the single bind, so the service connection does not leak
    // past the activity.
    if( event == LifecycleEvent.DESTROY ) {
      activity.unbindService( this );
    }
  }

  /**
   * Registers one handler for each built-in widget type. Each takes the activity and is keyed by
   * its own getType().
   */
  public void registerOperations() {
    dispatch( new ButtonHandler( activity ) );
    dispatch( new CameraHandler ( activity ) );
    dispatch( new CanvasHandler( activity ) );
    dispatch( new ClientDialogHandler( activity ) );
    dispatch( new ClientStoreHandler( activity ) );
    dispatch( new ComboHandler( activity ) );
    dispatch( new CompositeHandler ( activity ) );
    dispatch( new DateTimeHandler( activity ) );
    dispatch( new DisplayHandler ( activity ) );
    dispatch( new FileUploadHandler ( activity ) );
    dispatch( new GridHandler( activity ) );
    dispatch( new GridItemHandler( activity ) );
    dispatch( new GridColumnHandler( activity ) );
    dispatch( new GCHandler( activity ) );
    dispatch( new GroupHandler( activity ) );
    dispatch( new ItemHandler( activity ) );
    dispatch( new ListHandler( activity ) );
    dispatch( new MenuItemHandler ( activity ) );
    dispatch( new com.eclipsesource.tabris.android.handler.MenuHandler ( activity ) );
    dispatch( new ProgressBarHandler( activity ) );
    dispatch( new RefreshCompositeHandler( activity ) );
    dispatch( new RefreshHandler( activity ) );
    dispatch( new ScaleHandler( activity ) );
    dispatch( new SearchActionHandler ( activity ) );
    dispatch( new ScrollBarHandler( activity ) );
    dispatch( new ScrolledCompositeHandler( activity ) );
    dispatch( new ShellHandler( activity ) );
    dispatch( new SeparatorHandler( activity ) );
    dispatch( new SpinnerHandler( activity ) );
    dispatch( new SwipeHandler( activity ) );
    dispatch( new TabFolderHandler( activity ) );
    dispatch( new TabItemHandler( activity ) );
    dispatch( new TextHandler( activity ) );
    dispatch( new TextReplacementHandler( activity ) );
    dispatch( new TextSizeMeasurementHandler( activity ) );
    dispatch( new TimerHandler( activity ) );
    dispatch( new ToolBarHandler( activity ) );
    dispatch( new ToolItemHandler( activity ) );
    dispatch( new UiHandler( activity ) );
    dispatch( new PageHandler ( activity ) );
    dispatch( new ActionHandler ( activity ) );
    dispatch( new VideoHandler( activity ) );
    dispatch( new XCallbackHandler ( activity ) );
  }

  @Override
  public void onServiceConnected( ComponentName name, IBinder service ) {
    // Only a binder that implements ActivityDelegateFactory adds a delegate; any other binder is
    // ignored.
    if( ( service instanceof ActivityDelegateFactory ) ) {
      dispatch( ( ( ActivityDelegateFactory )service ).create( activity ) );
    }
  }

  /**
   * Nothing is undone on disconnect, so a delegate registered earlier stays with the dispatcher.
   */
  @Override
  public void onServiceDisconnected( ComponentName name ) {}

}
