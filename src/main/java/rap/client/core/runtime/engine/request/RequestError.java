package rap.client.core.runtime.engine.request;

/**
 * Why an attempt to send a request failed.
 */
public class RequestError extends Exception {

  public RequestError( String message, Throwable cause ) {
    super( message, cause );
  }
}
