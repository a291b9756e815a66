/*
 * Holds one session's immutable connection settings and two listener lists: client listeners,
 * which callers read through getListeners and notify about requests, and state listeners, which
 * fireStart and fireStop notify in the order they were added.
 */
package client.remote.ui.core.engine.network;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.tabris.client.core.remote.lifecycle.ClientListener;
import shared.client.core.remote.api.events.EventSource;
import shared.client.core.remote.api.events.StateEvent;
import shared.client.core.remote.api.events.StateListener;

/**
 * The connection settings of a session, and the listeners told about its requests and about its
 * start and stop.
 */
public class RequestConfig implements EventSource {

  private final URL endPoint;
  /**
   * Timeouts are in milliseconds, as Transport applies them.
   */
  private final int connectTimeout;
  private final int readTimeout;
  /**
   * Extra attempts after the first: TaskExecutor tries retries + 1 times, so 2 means up to three
   * sends.
   */
  private final int retries;
  private final boolean strictSSL;
  private final String userAgent;
  /**
   * Null means any server is accepted.
   */
  private final String requiredServerId;
  /**
   * Copy-on-write lists let listeners be added or removed while another thread iterates a
   * snapshot.
   */
  private final List<ClientListener> clientListeners = new CopyOnWriteArrayList<ClientListener>();
  private final List<StateListener> stateListeners = new CopyOnWriteArrayList<StateListener>();

  public RequestConfig( URL endPoint,
                        int connectTimeout,
                        int readTimeout,
                        int retries,
                        boolean strictSSL,
                        String userAgent,
                        String requiredServerId )
  {
    this.endPoint = endPoint;
    this.connectTimeout = connectTimeout;
    this.readTimeout = readTimeout;
    this.retries = retries;
    this.strictSSL = strictSSL;
    this.userAgent = userAgent;
    this.requiredServerId = requiredServerId;
  }

  public URL getEndPoint() {
    return endPoint;
  }

  public int getConnectTimeout() {
    return connectTimeout;
  }

  public int getReadTimeout() {
    return readTimeout;
  }

  public int getRetries() {
    return retries;
  }

  public boolean isStrictSSL() {
    return strictSSL;
  }

  public String getUserAgent() {
    return userAgent;
  }

  public String getRequiredServerId() {
    return requiredServerId;
  }

  public void addListener( ClientListener listener ) {
    clientListeners.add( listener );
  }

  /**
   * Safe to iterate while listeners are added.
   */
  public List<ClientListener> getListeners() {
    // Returns the live list itself, not a copy, so whatever is added to it reaches later
    // iterations.
    return clientListeners;
  }

  public void addListener( StateListener listener ) {
    stateListeners.add( listener );
  }

  public void removeListener( StateListener listener ) {
    // Removes only the first equal entry if the same listener was added twice.
    stateListeners.remove( listener );
  }

  public void fireStart() {
    for( StateListener listener : stateListeners ) {
      // Each listener gets its own new StateEvent with this config as source.
      listener.onStart( this, new StateEvent() );
    }
  }

  public void fireStop() {
    for( StateListener listener : stateListeners ) {
      listener.onStop( this, new StateEvent() );
    }
  }
}
