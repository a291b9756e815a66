/*
 * Forwards the content of a response to the toolkit host together with its request. Responses to
 * cancelled requests and failed responses are dropped without any action here.
 */
package com.eclipsesource.tabris.android.bootstrap;

import lib.tabris.client.core.remote.ToolkitHost;
import rap.client.core.runtime.engine.request.Request;
import client.remote.ui.core.engine.network.Response;
import client.remote.ui.core.engine.network.ResponseListener;
import client.core.remote.protocol.api.util.ArgumentChecks;

public class RequestResultHandler extends ResponseListener {

  private final ToolkitHost app;

  public RequestResultHandler( ToolkitHost app ) {
    ArgumentChecks.checkNotNull( app, ToolkitHost.class );
    this.app = app;
  }

  @Override
  public void handleResponse( Request request, Response response ) {
    if( !request.isCancelled() && !response.hasFailed() ) {
      app.processResponse( response.getContent(), request );
    }
  }


}
