/*
 * Switches a ConnectivityReceiver on or off from the "active" property of set operations. The
 * receiver is built with the shared RequestSender and registered under the target id the first
 * time a set carries "active". Later sets reuse it.
 */
package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.ConnectivityReceiver;
import client.remote.protocol.base.core.data.Properties;
import rap.client.core.runtime.engine.transport.RequestSender;
import remote.client.core.protocol.base.util.ValidationUtil;
import remote.protocol.client.core.api.operation.SetOperation;

public class ServerPushHandler extends AbstractHandler {

  /**
   * Passed to every receiver that this handler creates.
   */
  private final RequestSender connectionSource;

  public ServerPushHandler( TabrisActivity tabrisActivity, RequestSender connectionSource ) {
    super( tabrisActivity );
    this.connectionSource = connectionSource;
  }

  @Override
  public String getType() {
    return "rwt.client.ServerPush";
  }

  @Override
  public void handleSetProperties( SetOperation operation ) {
    ValidationUtil.validateOperation( operation );
    updateServerPush( operation.getTarget(), operation.getProperties() );
  }

  private void updateServerPush( String target, Properties properties ) {
    Boolean active = properties.getBoolean( "active" );
    // A set without "active" neither creates nor changes a receiver.
    if( active != null ) {
      ConnectivityReceiver serverPush = getServerPush( target );
      if( serverPush != null ) {
        serverPush.setEnabled( active.booleanValue() );
      }
    }
  }

  private ConnectivityReceiver getServerPush( String target ) {
    // Looks the receiver up by target id first, so repeated sets to the same target never create a
    // second one.
    ConnectivityReceiver result = getWidgetRegistry().getObject( target, ConnectivityReceiver.class );
    if( result == null ) {
      result = new ConnectivityReceiver( getTabrisActivity(), connectionSource );
      getWidgetRegistry().register( target, result, getType() );
    }
    return result;
  }
}
