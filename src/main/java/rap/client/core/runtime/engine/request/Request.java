package rap.client.core.runtime.engine.request;

/**
 * One request to the server: its query, read timeout and whether it is shown to the user, and
 * the JSON message it sends.
 */
public class Request {

  private String query;
  private int timeout = -1;
  private boolean silent;
  private volatile boolean cancelled;
  private String body;

  public void setQuery( String query ) {
    this.query = query;
  }

  /**
   * Appended to the end point's URL, or null.
   */
  public String getQuery() {
    return query;
  }

  /**
   * The read timeout in ms; 0 waits without limit.
   */
  public void setTimeout( int timeout ) {
    this.timeout = timeout;
  }

  /**
   * -1 until set, which means the configured read timeout.
   */
  public int getTimeout() {
    return timeout;
  }

  /**
   * A silent request shows no request indicator.
   */
  public void setSilent( boolean silent ) {
    this.silent = silent;
  }

  public boolean isSilent() {
    return silent;
  }

  public void cancel() {
    cancelled = true;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public void setBody( String body ) {
    this.body = body;
  }

  public String getBody() {
    return body;
  }
}
