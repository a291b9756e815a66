package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.ConnectivityReceiver;
import client.protocol.transport.ConnectionSource;
import client.protocol.json.JsonObject;
import client.protocol.operation.SetOperation;
import client.protocol.util.OperationChecks;

/**
 * Controls server push through a ConnectivityReceiver, created lazily per target.
 */
public class ServerPushHandler extends AbstractHandler {

  private final ConnectionSource connectionSource;

  public ServerPushHandler( TabrisActivity tabrisActivity, ConnectionSource connectionSource ) {
    super( tabrisActivity );
    this.connectionSource = connectionSource;
  }

  @Override
  public String getType() {
    return "rwt.client.ServerPush";
  }

  @Override
  public void handleSetProperties( SetOperation operation ) {
    OperationChecks.checkOperation( operation );
    updateServerPush( operation.getTarget(), operation.getProperties() );
  }

  private void updateServerPush( String target, JsonObject properties ) {
    // A missing "active" property leaves the receiver untouched and does not create one.
    Boolean active = properties.getBoolean( "active" );
    if( active != null ) {
      ConnectivityReceiver serverPush = getServerPush( target );
      if( serverPush != null ) {
        serverPush.setEnabled( active.booleanValue() );
      }
    }
  }

  /**
   * The first set for a target creates and registers the receiver; later sets reuse it.
   */
  private ConnectivityReceiver getServerPush( String target ) {
    ConnectivityReceiver result = getWidgetRegistry().get( target, ConnectivityReceiver.class );
    if( result == null ) {
      result = new ConnectivityReceiver( getHost(), connectionSource );
      getWidgetRegistry().register( target, result, getType() );
    }
    return result;
  }
}
