package rap.client.core.runtime.engine.error;

/**
 * An error reported by or about the server, named by a key that the error dialog translates.
 */
public class ServerException extends RuntimeException {

  private final String error;

  public ServerException( String error ) {
    this( error, null );
  }

  public ServerException( String error, Throwable cause ) {
    super( error, cause );
    this.error = error;
  }

  public String getError() {
    return error;
  }
}
