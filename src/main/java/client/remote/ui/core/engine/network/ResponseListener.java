package client.remote.ui.core.engine.network;

import lib.tabris.client.core.remote.lifecycle.ClientListener;
import rap.client.core.runtime.engine.request.Request;

/**
 * A client listener that is also handed each response.
 */
public abstract class ResponseListener implements ClientListener {

  public abstract void handleResponse( Request request, Response response );
}
