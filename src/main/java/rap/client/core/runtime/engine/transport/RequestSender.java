package rap.client.core.runtime.engine.transport;

import java.util.Collections;

import client.remote.ui.core.engine.TaskExecutor;
import client.remote.ui.core.engine.network.RequestConfig;
import client.remote.ui.core.engine.network.Response;
import client.remote.ui.core.engine.network.ResponseListener;
import client.remote.ui.core.engine.transport.Transport;
import lib.tabris.client.core.remote.ToolkitHost;
import rap.client.core.runtime.engine.operation.OutgoingOperation;
import rap.client.core.runtime.engine.request.Request;
import shared.client.core.remote.api.message.Message;

/**
 * Sends requests beside the executor's queue, such as the server push polls: an empty message,
 * on the calling thread.
 */
public class RequestSender extends ResponseListener {

  private final Transport transport;
  private final RequestConfig config;

  public RequestSender( TaskExecutor executor, ToolkitHost host, Transport transport, RequestConfig config ) {
    this.transport = transport;
    this.config = config;
  }

  /**
   * Blocks until the answer has been read.
   */
  public Response send( Request request ) {
    Message message = new Message( Collections.<String, Object>emptyMap(), Collections.<OutgoingOperation>emptyList() );
    return transport.send( config, request, message.toJson() );
  }

  @Override
  public void handleResponse( Request request, Response response ) {
  }
}
