/*
 * Posts each request's JSON through OkHttp on the calling thread and turns the outcome into a
 * Response, catching IO and runtime failures instead of throwing them. URLs combine the end point,
 * the request's query and the connection id the server last sent as "cid". Successful responses
 * also go to the registered listeners, later, on the main thread.
 */
package client.remote.ui.core.engine.transport;

import android.os.Handler;
import android.os.Looper;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.bootstrap.HttpClientFactory;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import client.remote.ui.core.engine.network.RequestConfig;
import client.remote.ui.core.engine.network.Response;
import client.remote.ui.core.engine.network.ResponseListener;
import rap.client.core.runtime.engine.request.Request;
import shared.client.core.remote.api.message.Message;

/**
 * Posts a JSON message to the end point and reads the server's message from the answer. Its
 * response listeners are told of each message received, on the main thread.
 */
public class Transport {

  private static final MediaType JSON = MediaType.parse( "application/json; charset=UTF-8" );

  private final TabrisActivity activity;
  private final Handler mainHandler = new Handler( Looper.getMainLooper() );
  private final List<ResponseListener> listeners = new CopyOnWriteArrayList<ResponseListener>();
  /**
   * Created lazily under the createClient lock and then reused, so its strictSSL setting comes
   * from the first config seen.
   */
  private OkHttpClient client;
  private boolean debug;
  /**
   * Written in notifyListeners and read in buildUrl; volatile makes a new id visible to whichever
   * thread sends next.
   */
  private volatile String connectionId;

  public Transport( TabrisActivity activity ) {
    this.activity = activity;
  }

  /**
   * Logs each message sent and received.
   */
  public void setDebug( boolean debug ) {
    this.debug = debug;
  }

  public void addResponseListener( ResponseListener listener ) {
    listeners.add( listener );
  }

  public void removeResponseListener( ResponseListener listener ) {
    listeners.remove( listener );
  }

  /**
   * Blocks until the answer has been read. A failure is returned as a failed response.
   */
  public Response send( RequestConfig config, final Request request, String json ) {
    if( debug ) {
      activity.logDebug( "Tabris", "Request: " + json );
    }
    Response result;
    try {
      com.squareup.okhttp.Request httpRequest = new com.squareup.okhttp.Request.Builder()
        .url( buildUrl( config, request ) )
        .header( "User-Agent", config.getUserAgent() )
        .post( RequestBody.create( JSON, json ) )
        .build();
      com.squareup.okhttp.Response httpResponse = createClient( config, request ).newCall( httpRequest ).execute();
      String body = httpResponse.body().string();
      if( debug ) {
        activity.logDebug( "Tabris", "Response " + httpResponse.code() + ": " + body );
      }
      // Only a 2xx body is parsed; otherwise the message is null and the status alone marks the
      // failure.
      Message message = httpResponse.isSuccessful() ? Message.parse( body ) : null;
      result = new Response( httpResponse.code(), message, null );
    } catch( IOException | RuntimeException exception ) {
      // Status 0 with the exception as cause, so hasFailed is true.
      result = new Response( 0, null, exception );
    }
    // Listeners only hear about 2xx responses that parsed without an exception.
    if( !result.hasFailed() ) {
      notifyListeners( request, result );
    }
    return result;
  }

  private void notifyListeners( final Request request, final Response response ) {
    String cid = response.getContent().getHead().getString( "cid" );
    if( cid != null ) {
      // The id is kept for every later URL until the server sends a different one.
      connectionId = cid;
    }
    // The caller may be on a worker thread, so listeners run on the main thread, possibly after
    // send has returned.
    mainHandler.post( new Runnable() {

      @Override
      public void run() {
        for( ResponseListener listener : listeners ) {
          listener.handleResponse( request, response );
        }
      }
    } );
  }

  private String buildUrl( RequestConfig config, Request request ) {
    StringBuilder url = new StringBuilder( config.getEndPoint().toExternalForm() );
    appendQuery( url, request.getQuery() );
    // Order sets the separator: the request's query gets '?', then the cid gets '&'.
    appendQuery( url, connectionId == null ? null : "cid=" + connectionId );
    return url.toString();
  }

  private static void appendQuery( StringBuilder url, String query ) {
    if( query != null ) {
      // Example: end point /x and query a=1 give /x?a=1, then cid=5 gives /x?a=1&cid=5.
      url.append( url.indexOf( "?" ) < 0 ? '?' : '&' ).append( query );
    }
  }

  /**
   * The request's timeout, if it has one, replaces the configured read timeout.
   */
  private synchronized OkHttpClient createClient( RequestConfig config, Request request ) {
    if( client == null ) {
      client = HttpClientFactory.createHttpClient( activity, config.isStrictSSL() );
    }
    // Cloning keeps the shared client's settings while each call sets its own timeouts.
    OkHttpClient result = client.clone();
    result.setConnectTimeout( config.getConnectTimeout(), TimeUnit.MILLISECONDS );
    // Example: a request timeout of -1 uses the config's read timeout; 0 is kept as 0.
    int readTimeout = request.getTimeout() < 0 ? config.getReadTimeout() : request.getTimeout();
    result.setReadTimeout( readTimeout, TimeUnit.MILLISECONDS );
    return result;
  }
}
