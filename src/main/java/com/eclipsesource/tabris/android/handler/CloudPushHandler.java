/*
 * On activation, looks up the registered CloudMessagingHandler for the target, declares its
 * Registered, MessageReceived and ErrorReceived events on the matching remote widget, and then
 * activates it.
 */
package com.eclipsesource.tabris.android.handler;

import static client.core.remote.protocol.api.util.ArgumentChecks.checkNotNull;

import tabris.client.core.remote.api.Widget;
import remote.protocol.client.core.api.operation.ActivateOperation;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.services.CloudMessagingHandler;

public class CloudPushHandler extends AbstractHandler {

  public CloudPushHandler( TabrisActivity tabrisActivity ) {
    super( tabrisActivity );
  }

  @Override
  public void handleActivate( ActivateOperation operation ) {
    checkNotNull( operation );
    CloudMessagingHandler cloudMessagingHandler = getWidget( operation.getTarget(), CloudMessagingHandler.class );
    declareCloudEvents( cloudMessagingHandler );
    // The events are declared before activate, so events the handler fires once it is active are
    // already declared on the widget.
    cloudMessagingHandler.activate();
  }

  @Override
  public String getType() {
    return "tabris.CloudPush";
  }

  private void declareCloudEvents( CloudMessagingHandler cloudMessagingHandler ) {
    Widget widget = getTabrisActivity().findWidget( cloudMessagingHandler );
    widget.listen( "Registered" );
    widget.listen( "MessageReceived" );
    widget.listen( "ErrorReceived" );
  }
}
