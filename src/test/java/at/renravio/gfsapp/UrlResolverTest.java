/*
 * Checks how UrlResolver.ResolveUrlTask turns one redirect's Location header into the resolved
 * URL. A local MockWebServer answers the first request with the given status and Location.
 */
package at.renravio.gfsapp;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

@RunWith( RobolectricTestRunner.class )
@Config( sdk = 35 )
public class UrlResolverTest {

  private MockWebServer server;
  /**
   * Set by the callback and read after doInBackground returns, since the task runs on the test
   * thread.
   */
  private String resolved;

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
   * Calls doInBackground directly rather than executing the task, so no thread or looper is
   * involved and the callback's value can be returned.
   */
  private String resolveRedirect( String path, int code, String location ) {
    server.enqueue( new MockResponse().setResponseCode( code ).setHeader( "Location", location ) );
    String url = server.url( path ).toString();
    new UrlResolver.ResolveUrlTask( url, new UrlResolver.ResolveCallback() {
      @Override
      public void onResolved( String result ) {
        resolved = result;
      }
    } ).doInBackground();
    return resolved;
  }

  /**
   * Scheme, host and port of the mock server, the base that relative locations resolve against.
   */
  private String origin() {
    return "http://" + server.getHostName() + ":" + server.getPort();
  }

  @Test
  public void takesAnAbsoluteLocationAsItIs() {
    assertEquals( "https://other.example/app", resolveRedirect( "/app/index", 301, "https://other.example/app" ) );
  }

  @Test
  public void resolvesAnAbsolutePathOnTheSameHost() {
    assertEquals( origin() + "/other/start", resolveRedirect( "/app/index", 302, "/other/start" ) );
  }

  @Test
  public void appendsAQueryToTheOriginalPath() {
    // A query-only Location keeps the original path /app/index and supplies only the query.
    assertEquals( origin() + "/app/index?startup=x", resolveRedirect( "/app/index", 302, "?startup=x" ) );
  }

  @Test
  public void resolvesARelativeLocationInTheOriginalFolder() {
    // A relative name replaces the last path segment: /app/index plus next gives /app/next.
    assertEquals( origin() + "/app/next", resolveRedirect( "/app/index", 302, "next" ) );
  }
}
