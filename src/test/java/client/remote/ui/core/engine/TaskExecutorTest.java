/*
 * Runs TaskExecutor against a local MockWebServer and records, in order, the error, finished and
 * aborted callbacks a ClientListener gets through the RequestConfig. Tests queue server answers,
 * call send, then pump the main looper until the expected number of events has arrived. Finally
 * they compare request bodies and the event list. The retry count given to the config decides how
 * often a failing request goes out before it is reported as aborted.
 */
package client.remote.ui.core.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import client.remote.ui.core.engine.network.RequestConfig;
import client.remote.ui.core.engine.transport.Transport;
import lib.tabris.client.core.remote.lifecycle.ClientListener;
import rap.client.core.runtime.engine.request.Request;
import rap.client.core.runtime.engine.request.RequestError;

@RunWith( RobolectricTestRunner.class )
@Config( sdk = 35 )
public class TaskExecutorTest {

  private MockWebServer server;
  /**
   * Filled by the listener in callback order; its toString gives the compact form the assertions
   * compare.
   */
  private final List<String> events = new ArrayList<String>();

  @Before
  public void setUp() throws Exception {
    server = new MockWebServer();
    server.start();
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  private TaskExecutor createExecutor( int retries ) {
    // The endpoint is the mock server's /app; retries is the only value the tests vary.
    RequestConfig config = new RequestConfig( server.url( "/app" ).url(), 5000, 5000, retries, true, "test", null );
    config.addListener( new ClientListener() {

      @Override
      public void onRequestError( Request request, RequestError error ) {
        events.add( "error" );
      }

      @Override
      public void onRequestFinished( Request request ) {
        events.add( "finished" );
      }

      @Override
      public void onRequestAborted( Request request, RequestError error ) {
        events.add( "aborted" );
      }
    } );
    // The activity is built but never created; it only serves as the context the Transport needs.
    TabrisActivity activity = Robolectric.buildActivity( TabrisActivity.class ).get();
    return new TaskExecutor( config, new Transport( activity ) );
  }

  /**
   * Pumps the main looper until count events have arrived or five seconds have passed. It returns
   * either way, so a timeout shows up as a failing assertion.
   */
  private void idleUntilEvents( int count ) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while( events.size() < count && System.currentTimeMillis() < end ) {
      shadowOf( Looper.getMainLooper() ).idle();
      Thread.sleep( 10 );
    }
  }

  @Test
  public void sendsTheStartupRequestFirst() throws Exception {
    // An answer with an empty head and no operations completes the first send.
    server.enqueue( new MockResponse().setBody( "{\"head\":{},\"operations\":[]}" ) );

    createExecutor( 0 ).send();
    idleUntilEvents( 1 );

    String body = server.takeRequest( 5, TimeUnit.SECONDS ).getBody().readUtf8();
    // The first request is the startup request, whose head carries rwt_initialize true.
    assertEquals( "{\"head\":{\"rwt_initialize\":true},\"operations\":[]}", body );
    assertEquals( "[finished]", events.toString() );
  }

  @Test
  public void retriesAFailedRequestTheConfiguredTimesThenReportsIt() throws Exception {
    // With two retries the request goes out three times. Each failed attempt before the last
    // reports error, and the final failure reports aborted.
    for( int i = 0; i < 3; i++ ) {
      server.enqueue( new MockResponse().setResponseCode( 500 ) );
    }

    createExecutor( 2 ).send();
    idleUntilEvents( 3 );

    assertEquals( 3, server.getRequestCount() );
    assertEquals( "[error, error, aborted]", events.toString() );
  }

  @Test
  public void sendsAFailedRequestAgainOnTheNextSend() throws Exception {
    // With no retries the first send fails at once and is aborted. The second send repeats the
    // same body, still with rwt_initialize, and succeeds.
    server.enqueue( new MockResponse().setResponseCode( 500 ) );
    server.enqueue( new MockResponse().setBody( "{\"head\":{},\"operations\":[]}" ) );
    TaskExecutor executor = createExecutor( 0 );
    executor.send();
    idleUntilEvents( 1 );

    executor.send();
    idleUntilEvents( 2 );

    String first = server.takeRequest( 5, TimeUnit.SECONDS ).getBody().readUtf8();
    assertEquals( first, server.takeRequest( 5, TimeUnit.SECONDS ).getBody().readUtf8() );
    assertTrue( first.contains( "rwt_initialize" ) );
    assertEquals( "[aborted, finished]", events.toString() );
  }
}
