package com.eclipsesource.tabris.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.io.IOException;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A local UI server for the tests: each POSTed message is recorded and answered with the
 * operations queued for it (none when nothing is queued), with a growing request counter. Any
 * other POST (a file upload) is kept in {@link #uploads}.
 */
public class TestServer {

  public static final String DISPLAY = "['create','w1','rwt.widgets.Display',{}]";
  public static final String SHELL
    = "['create','w2','rwt.widgets.Shell',{'style':[],'bounds':[0,0,320,480],'visibility':true,'active':true}]";

  private final MockWebServer server = new MockWebServer();
  private final List<JsonObject> received = new CopyOnWriteArrayList<JsonObject>();
  private final Queue<String> replies = new ConcurrentLinkedQueue<String>();
  private final List<String> created = new CopyOnWriteArrayList<String>();
  public final BlockingQueue<RecordedRequest> uploads = new LinkedBlockingQueue<RecordedRequest>();
  private int counter;
  private TabrisActivity activity;

  public TestServer() throws IOException {
    server.setDispatcher( new Dispatcher() {

      @Override
      public MockResponse dispatch( RecordedRequest request ) {
        if( !"POST".equals( request.getMethod() ) ) {
          return new MockResponse().setBody( "ok" );
        }
        if( !request.getHeader( "Content-Type" ).startsWith( "application/json" ) ) {
          uploads.add( request );
          return new MockResponse();
        }
        received.add( JsonParser.parseString( request.getBody().readUtf8() ).getAsJsonObject() );
        String operations = replies.poll();
        return new MockResponse().setBody( "{\"head\":{\"requestCounter\":" + ++counter + "},\"operations\":["
                                           + ( operations == null ? "" : operations ) + "]}" );
      }
    } );
    server.start();
  }

  public String url() {
    return server.url( "/app" ).toString();
  }

  public void shutdown() throws IOException {
    server.shutdown();
  }

  /**
   * Queues the operations (JSON arrays, single quotes for double quotes) of one answer.
   */
  public void reply( String... operations ) {
    String text = String.join( ",", operations ).replace( '\'', '"' );
    Matcher create = Pattern.compile( "\\[\"create\",\"([^\"]+)\",\"rwt\\.widgets\\." ).matcher( text );
    while( create.find() ) {
      created.add( create.group( 1 ) );
    }
    replies.add( text );
  }

  public List<JsonObject> getReceived() {
    return received;
  }

  /**
   * Starts the client on this server as the launcher does, answering its first request with
   * the given operations, and returns once they are shown.
   */
  public TabrisActivity start( String... operations ) {
    Intent intent = new Intent( Intent.ACTION_MAIN );
    intent.putExtra( "endPoint", url() );
    intent.putExtra( "networkNumberOfRetries", 0 );
    return start( intent, operations );
  }

  public TabrisActivity start( Intent intent, String... operations ) {
    reply( operations );
    ActivityController<TabrisActivity> controller = Robolectric.buildActivity( TabrisActivity.class, intent );
    activity = controller.setup().visible().get();
    idleUntilAnswered( 1 );
    return activity;
  }

  /**
   * Answers the client's next request with these operations and makes the client send one.
   */
  public void push( String... operations ) {
    int count = received.size();
    reply( operations );
    activity.getExecutor().triggerRequest();
    idleUntilAnswered( count + 1 );
  }

  public void idleUntilAnswered( final int requests ) {
    idleUntil( new BooleanSupplier() {

      @Override
      public boolean getAsBoolean() {
        return received.size() >= requests;
      }
    } );
    // lets the answer arrive and its operations run, up to the widgets it creates
    long end = System.currentTimeMillis() + 300;
    idleUntil( () -> System.currentTimeMillis() > end && ( activity == null
                     || created.stream().allMatch( id -> activity.getClient().getServiceRegistry().getObject( id ) != null ) ) );
    created.clear();
  }

  public static void idleUntil( BooleanSupplier condition ) {
    long end = System.currentTimeMillis() + 30000;
    while( !condition.getAsBoolean() && System.currentTimeMillis() < end ) {
      idle();
    }
  }

  public static void idle() {
    shadowOf( Looper.getMainLooper() ).idle();
    try {
      Thread.sleep( 10 );
    } catch( InterruptedException exception ) {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * The first operation the client sent with this action and target (and name for notify or
   * call), waiting for it while the main looper runs; null if none came.
   */
  public JsonArray awaitOperation( final String action, final String target, final String name ) {
    final JsonArray[] found = new JsonArray[ 1 ];
    idleUntil( new BooleanSupplier() {

      @Override
      public boolean getAsBoolean() {
        found[ 0 ] = findOperation( action, target, name );
        return found[ 0 ] != null;
      }
    } );
    return found[ 0 ];
  }

  private JsonArray findOperation( String action, String target, String name ) {
    for( JsonObject message : received ) {
      for( JsonElement element : message.getAsJsonArray( "operations" ) ) {
        JsonArray operation = element.getAsJsonArray();
        if(    operation.get( 0 ).getAsString().equals( action )
            && operation.get( 1 ).getAsString().equals( target )
            && ( name == null || operation.get( 2 ).getAsString().equals( name ) ) )
        {
          return operation;
        }
      }
    }
    return null;
  }

  /**
   * The view the client registered under the id.
   */
  public View view( String id ) {
    return ( View )activity.getClient().getServiceRegistry().getObject( id );
  }
}
