/*
 * Runs the client engine under Robolectric against a MockWebServer to check batching. Property
 * sets on a Widget are held back and go out with the next notify in one request. The second
 * request echoes the requestCounter 1 that the first response returned.
 */
package tabris.client.core.remote.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

import client.remote.ui.core.engine.TaskExecutor;
import client.remote.ui.core.engine.network.RequestConfig;
import client.remote.ui.core.engine.transport.Transport;

@RunWith( RobolectricTestRunner.class )
@Config( sdk = 35 )
public class WidgetTest {

  private MockWebServer server;

  @Before
  public void setUp() throws Exception {
    server = new MockWebServer();
    server.start();
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  /**
   * Pumps the main looper in 10 ms steps until the server has counted the given requests or 5
   * seconds pass. It then idles once more so a response handled on the main thread is processed.
   * It does not fail on timeout; the assertions do.
   */
  private void idleUntilRequests( int count ) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while( server.getRequestCount() < count && System.currentTimeMillis() < end ) {
      shadowOf( Looper.getMainLooper() ).idle();
      Thread.sleep( 10 );
    }
    Thread.sleep( 100 );
    shadowOf( Looper.getMainLooper() ).idle();
  }

  @Test
  public void sendsANotifyInOneMessageWithTheSetsQueuedBeforeIt() throws Exception {
    // One canned response for each expected request, served in order.
    server.enqueue( new MockResponse().setBody( "{\"head\":{\"requestCounter\":1},\"operations\":[]}" ) );
    server.enqueue( new MockResponse().setBody( "{\"head\":{\"requestCounter\":2},\"operations\":[]}" ) );
    RequestConfig config = new RequestConfig( server.url( "/app" ).url(), 5000, 5000, 0, true, "test", null );
    TabrisActivity activity = Robolectric.buildActivity( TabrisActivity.class ).get();
    TaskExecutor executor = new TaskExecutor( config, new Transport( activity ) );
    executor.send();
    idleUntilRequests( 1 );
    Widget widget = new Widget( "w3", executor );

    // The two sets on w3 are merged into one set operation, keeping the order they were made.
    widget.set( "text", "a" );
    widget.set( "selection", Boolean.TRUE );
    widget.notifyEvent( "Selection" );
    idleUntilRequests( 2 );

    // This first takeRequest discards the initial request, so the next one is the notify's
    // message.
    server.takeRequest( 5, TimeUnit.SECONDS );
    assertEquals( "{\"head\":{\"requestCounter\":1},\"operations\":["
                  + "[\"set\",\"w3\",{\"text\":\"a\",\"selection\":true}],"
                  + "[\"notify\",\"w3\",\"Selection\",{}]]}",
                  server.takeRequest( 5, TimeUnit.SECONDS ).getBody().readUtf8() );
    // Exactly two requests: the sets caused no request of their own.
    assertEquals( 2, server.getRequestCount() );
  }
}
