package client.remote.ui.core.engine.network;

import shared.client.core.remote.api.message.Message;

/**
 * The result of one request: the HTTP status and the message, or why it failed.
 */
public class Response {

  private final int status;
  private final Message content;
  private final Throwable cause;

  public Response( int status, Message content, Throwable cause ) {
    this.status = status;
    this.content = content;
    this.cause = cause;
  }

  /**
   * Failed when it ended in an exception or with a status other than 2xx.
   */
  public boolean hasFailed() {
    return cause != null || status < 200 || status >= 300;
  }

  public Message getContent() {
    return content;
  }

  public int getStatus() {
    return status;
  }

  public Throwable getCause() {
    return cause;
  }
}
