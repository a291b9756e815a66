package client.remote.ui.core.engine.session;

import client.remote.ui.core.engine.network.RequestConfig;
import client.remote.ui.core.engine.network.Response;
import client.remote.ui.core.engine.transport.Transport;
import lib.tabris.client.core.remote.ToolkitHost;
import lib.tabris.client.core.remote.lifecycle.StartupPhase;
import rap.client.core.runtime.engine.error.ServerException;
import rap.client.core.runtime.engine.request.Request;

/**
 * Reports a request that could not be sent as an unreachable server, and a server other than the
 * required one.
 */
public class RequestCallback {

  private final RequestConfig config;
  private final ToolkitHost host;

  public RequestCallback( RequestConfig config, ToolkitHost host, Transport transport ) {
    this.config = config;
    this.host = host;
  }

  /**
   * With a required server id, the startup response must name it in its head as "serverId";
   * otherwise the request is cancelled, so that its operations are not processed.
   */
  public void onSuccess( Request request, Response response ) {
    String requiredServerId = config.getRequiredServerId();
    if( requiredServerId != null && request instanceof StartupPhase ) {
      String serverId = response.getContent().getHead().getString( "serverId" );
      if( !requiredServerId.equals( serverId ) ) {
        request.cancel();
        host.handleError( new ServerException( "requiredServerIdInvalid" ), request );
      }
    }
  }

  public void onFailure( Request request, Throwable cause ) {
    host.handleError( new ServerException( "serverUnreachableError", cause ), request );
  }
}
