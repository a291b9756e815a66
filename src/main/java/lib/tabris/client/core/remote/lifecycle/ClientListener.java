package lib.tabris.client.core.remote.lifecycle;

import rap.client.core.runtime.engine.request.Request;
import rap.client.core.runtime.engine.request.RequestError;

/**
 * Told about each request: when it is sent, when an attempt fails and another follows, when it
 * has succeeded, and when it is given up. Every method does nothing by default.
 */
public interface ClientListener {

  default void onRequestSent( Request request ) {
  }

  default void onRequestError( Request request, RequestError error ) {
  }

  default void onRequestFinished( Request request ) {
  }

  default void onRequestAborted( Request request, RequestError error ) {
  }
}
