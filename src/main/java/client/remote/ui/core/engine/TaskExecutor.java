package client.remote.ui.core.engine;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import client.remote.ui.core.engine.network.RequestConfig;
import client.remote.ui.core.engine.network.Response;
import client.remote.ui.core.engine.network.ResponseListener;
import client.remote.ui.core.engine.session.RequestCallback;
import client.remote.ui.core.engine.transport.Transport;
import lib.tabris.client.core.remote.lifecycle.ClientListener;
import lib.tabris.client.core.remote.lifecycle.StartupPhase;
import rap.client.core.runtime.engine.operation.OutgoingOperation;
import rap.client.core.runtime.engine.request.Request;
import rap.client.core.runtime.engine.request.RequestError;
import shared.client.core.remote.api.message.Message;

/**
 * Queues the outgoing operations and sends them, one request at a time, on a worker thread. A
 * failed attempt is retried as often as the config says; the results are reported on the main
 * thread. The first request is the startup request.
 */
public class TaskExecutor {

  private final RequestConfig config;
  private final Transport transport;
  private final Handler mainHandler = new Handler( Looper.getMainLooper() );
  private final ExecutorService worker = Executors.newSingleThreadExecutor();
  private final List<OutgoingOperation> operations = new ArrayList<OutgoingOperation>();
  private final Map<String, Object> parameters = new LinkedHashMap<String, Object>();
  private final List<RequestCallback> callbacks = new CopyOnWriteArrayList<RequestCallback>();
  private final Runnable scheduledSend = new Runnable() {

    @Override
    public void run() {
      synchronized( operations ) {
        sendScheduled = false;
      }
      resume();
    }
  };
  private boolean sendScheduled;
  private boolean started;
  private boolean shutdown;
  private boolean sendAgain;
  private Request current;
  private Request failed;
  private Integer requestCounter;

  public TaskExecutor( RequestConfig config, Transport transport ) {
    this.config = config;
    this.transport = transport;
  }

  /**
   * A set that follows a set of the same target is merged into it.
   */
  public void add( OutgoingOperation operation ) {
    synchronized( operations ) {
      OutgoingOperation last = operations.isEmpty() ? null : operations.get( operations.size() - 1 );
      if(    last != null
          && "set".equals( operation.getAction() )
          && "set".equals( last.getAction() )
          && last.getTarget().equals( operation.getTarget() ) )
      {
        last.getValues().putAll( operation.getValues() );
      } else {
        operations.add( operation );
      }
    }
  }

  /**
   * A head entry of the next request only.
   */
  public void addParameter( String name, String value ) {
    synchronized( operations ) {
      parameters.put( name, value );
    }
  }

  public void addCallback( RequestCallback callback ) {
    callbacks.add( callback );
  }

  /**
   * Sends what is queued, from any thread. While a request is in flight, the next one is sent
   * after it. A request that failed is sent again first.
   */
  public void send() {
    if( Looper.myLooper() != Looper.getMainLooper() ) {
      mainHandler.post( new Runnable() {

        @Override
        public void run() {
          send();
        }
      } );
    } else if( !shutdown ) {
      if( current != null ) {
        sendAgain = true;
      } else {
        current = failed == null ? createRequest() : failed;
        failed = null;
        for( ClientListener listener : config.getListeners() ) {
          listener.onRequestSent( current );
        }
        final Request request = current;
        worker.execute( new Runnable() {

          @Override
          public void run() {
            execute( request );
          }
        } );
      }
    }
  }

  public void flush() {
    send();
  }

  /**
   * Sends a request even if nothing is queued, as the server has something to send.
   */
  public void triggerRequest() {
    send();
  }

  /**
   * Sends if anything is queued.
   */
  public void resume() {
    synchronized( operations ) {
      if( operations.isEmpty() ) {
        return;
      }
    }
    send();
  }

  /**
   * Sends once on the main thread, whatever has been queued by then.
   */
  public void scheduleSend() {
    synchronized( operations ) {
      if( sendScheduled ) {
        return;
      }
      sendScheduled = true;
    }
    mainHandler.post( scheduledSend );
  }

  /**
   * Cancels the request in flight; nothing is sent after.
   */
  public void shutdown() {
    shutdown = true;
    if( current != null ) {
      current.cancel();
    }
    worker.shutdownNow();
  }

  private Request createRequest() {
    Request request = started ? new Request() : new StartupPhase();
    if( started ) {
      Map<String, Object> head = new LinkedHashMap<String, Object>();
      List<OutgoingOperation> batch;
      synchronized( operations ) {
        if( requestCounter != null ) {
          head.put( "requestCounter", requestCounter );
        }
        head.putAll( parameters );
        parameters.clear();
        batch = new ArrayList<OutgoingOperation>( operations );
        operations.clear();
      }
      request.setBody( new Message( head, batch ).toJson() );
    }
    started = true;
    return request;
  }

  private void execute( final Request request ) {
    RequestError error = null;
    for( int attempt = 0; attempt <= config.getRetries() && !request.isCancelled(); attempt++ ) {
      if( error != null ) {
        final RequestError attemptError = error;
        mainHandler.post( new Runnable() {

          @Override
          public void run() {
            for( ClientListener listener : config.getListeners() ) {
              listener.onRequestError( request, attemptError );
            }
          }
        } );
      }
      final Response response = transport.send( config, request, request.getBody() );
      if( !response.hasFailed() ) {
        mainHandler.post( new Runnable() {

          @Override
          public void run() {
            finish( request, response );
          }
        } );
        return;
      }
      error = new RequestError( "Request failed with HTTP status " + response.getStatus(), response.getCause() );
    }
    final RequestError lastError = error;
    mainHandler.post( new Runnable() {

      @Override
      public void run() {
        abort( request, lastError );
      }
    } );
  }

  private void finish( Request request, Response response ) {
    if( !shutdown ) {
      current = null;
      Integer counter = response.getContent().getHead().getInteger( "requestCounter" );
      if( counter != null ) {
        requestCounter = counter;
      }
      for( RequestCallback callback : callbacks ) {
        callback.onSuccess( request, response );
      }
      for( ClientListener listener : config.getListeners() ) {
        listener.onRequestFinished( request );
      }
      for( ClientListener listener : config.getListeners() ) {
        if( listener instanceof ResponseListener ) {
          ( ( ResponseListener )listener ).handleResponse( request, response );
        }
      }
      if( sendAgain ) {
        sendAgain = false;
        send();
      }
    }
  }

  /**
   * The failed request is kept, to be sent again by the next send; what was queued meanwhile
   * follows it.
   */
  private void abort( Request request, RequestError error ) {
    if( !shutdown ) {
      current = null;
      failed = request;
      for( ClientListener listener : config.getListeners() ) {
        listener.onRequestAborted( request, error );
      }
      for( RequestCallback callback : callbacks ) {
        callback.onFailure( request, error );
      }
    }
  }
}
