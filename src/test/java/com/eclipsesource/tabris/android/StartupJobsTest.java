/*
 * Starts TabrisActivity against local servers and checks what the activity does on its own. This
 * covers validating the end point, sending the startup and page-state requests, and showing the
 * request indicator. It also covers offering restart or retry on errors, choosing the theme, and
 * handling back, menus and destroy. Tests that need control over each answer use the MockWebServer
 * web, whose dispatcher records every request and blocks on the answers queue. A test holds the
 * client by queuing nothing and releases it by adding an answer. Other tests use TestServer for a
 * plain startup, and progress is awaited by pumping the main looper with TestServer.idle and
 * idleUntil.
 */
package com.eclipsesource.tabris.android;

import static com.eclipsesource.tabris.android.TestServer.DISPLAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eclipsesource.tabris.android.internal.request.ClientInfoReceiver;
import com.eclipsesource.tabris.android.internal.request.TrialExpiry;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Startup, request indicator, errors, themes, keys and menus, trial check: the activity's own jobs.
 * Where the server must hold, fail or answer with a head, a local server of this class answers
 * each request with the next queued answer, waiting for one while none is queued.
 */
@RunWith( RobolectricTestRunner.class )
public class StartupJobsTest {

  /**
   * A shell's create properties in single-quote JSON; answer() turns the quotes into double
   * quotes.
   */
  private static final String SHELL = "{'style':[],'bounds':[0,0,320,480],'visibility':true,'active':true}";

  private final MockWebServer web = new MockWebServer();
  /**
   * Written by the dispatcher's thread and read by the test thread, hence copy-on-write lists.
   */
  private final List<RecordedRequest> requests = new CopyOnWriteArrayList<RecordedRequest>();
  private final List<JsonObject> bodies = new CopyOnWriteArrayList<JsonObject>();
  /**
   * Answers the dispatcher hands out one per request, in order.
   */
  private final BlockingQueue<MockResponse> answers = new LinkedBlockingQueue<MockResponse>();
  private TestServer server;

  @Before
  public void setUp() throws Exception {
    web.setDispatcher( new Dispatcher() {

      @Override
      public MockResponse dispatch( RecordedRequest request ) throws InterruptedException {
        // The body is recorded before the request, so once requests reaches a size, bodies holds
        // at least as many entries.
        bodies.add( JsonParser.parseString( request.getBody().readUtf8() ).getAsJsonObject() );
        requests.add( request );
        // Holds the request for up to ten seconds waiting for a queued answer; if none comes, the
        // client gets 503.
        MockResponse answer = answers.poll( 10, TimeUnit.SECONDS );
        return answer == null ? new MockResponse().setResponseCode( 503 ) : answer;
      }
    } );
    web.start();
    server = new TestServer();
  }

  @After
  public void tearDown() throws Exception {
    // Queues spare 503 answers so any dispatcher still blocked in poll returns at once instead of
    // waiting out its ten seconds during shutdown.
    for( int i = 0; i < 4; i++ ) {
      answers.add( new MockResponse().setResponseCode( 503 ) );
    }
    web.shutdown();
    server.shutdown();
  }

  /**
   * Builds a protocol message from single-quote fragments; for example, answer("{}") gives
   * {"head":{},"operations":[]}.
   */
  private static MockResponse answer( String head, String... operations ) {
    return new MockResponse().setBody( ( "{'head':" + head + ",'operations':[" + String.join( ",", operations ) + "]}" )
                                         .replace( '\'', '"' ) );
  }

  /**
   * Minimal client intent: the end point plus the number of network retries.
   */
  private static Intent intent( String endPoint, int retries ) {
    Intent intent = new Intent( Intent.ACTION_MAIN );
    intent.putExtra( "endPoint", endPoint );
    intent.putExtra( "networkNumberOfRetries", retries );
    return intent;
  }

  /**
   * Waits until count requests are recorded, then idles twenty more times so the main looper can
   * process the answer to the last one.
   */
  private void awaitRequests( final int count ) {
    TestServer.idleUntil( () -> requests.size() >= count );
    for( int i = 0; i < 20; i++ ) {
      TestServer.idle();
    }
  }

  private static AlertDialog awaitDialog() {
    TestServer.idleUntil( () -> ShadowAlertDialog.getLatestAlertDialog() != null
                                && ShadowAlertDialog.getLatestAlertDialog().isShowing() );
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  /**
   * Returns a button's text, or null when the dialog hides that button.
   */
  private static String button( AlertDialog dialog, int which ) {
    View button = dialog.getButton( which );
    return button.getVisibility() == View.VISIBLE ? ( ( TextView )button ).getText().toString() : null;
  }

  private static void click( AlertDialog dialog, int which ) {
    dialog.getButton( which ).performClick();
    TestServer.idle();
  }

  /**
   * Finds the properties of the first set operation on target within a message, or returns null.
   */
  private static JsonObject set( JsonObject message, String target ) {
    for( JsonElement element : message.getAsJsonArray( "operations" ) ) {
      JsonArray operation = element.getAsJsonArray();
      if( operation.get( 0 ).getAsString().equals( "set" ) && operation.get( 1 ).getAsString().equals( target ) ) {
        return operation.get( 2 ).getAsJsonObject();
      }
    }
    return null;
  }

  @Test
  public void startupNeedsAnEndPointWithAHostThenSendsItsUserAgentAndTheDisplayAndClientInfo() {
    // A missing end point, or one without a host, makes the activity finish at once with result
    // code 2 and the error text under throwableMessage.
    String[][] wrong = { { null, "Extra data passed to Intent of TabrisActivity needs to provide a transport end-point." },
                         { "http:///app", "The given end-point url does not provide a host: http:///app" } };
    for( String[] endPoint : wrong ) {
      TabrisActivity activity = Robolectric.buildActivity( TabrisActivity.class, intent( endPoint[ 0 ], 0 ) ).setup().get();
      assertTrue( activity.isFinishing() );
      assertEquals( 2, shadowOf( activity ).getResultCode() );
      assertEquals( endPoint[ 1 ], shadowOf( activity ).getResultIntent().getStringExtra( "throwableMessage" ) );
    }

    // The first answer creates the display for the startup request; the second answers the
    // page-state request that follows.
    answers.add( answer( "{}", DISPLAY ) );
    answers.add( answer( "{}" ) );
    TabrisActivity activity = Robolectric.buildActivity( TabrisActivity.class, intent( web.url( "/app?user=7" ).toString(), 0 ) )
      .setup().get();
    awaitRequests( 2 );

    // The User-Agent joins library version, app id and version, then maker, model and Android
    // release.
    assertEquals( "com.eclipsesource.tabris.android/2.0.2 (at.renravio.gfsapp/1.0) (" + Build.MANUFACTURER + "; "
                  + Build.MODEL + "; " + Build.VERSION.RELEASE + ")", requests.get( 0 ).getHeader( "User-Agent" ) );
    // The end point's query stays on the request path and is also sent as queryString in the
    // second request's head.
    assertEquals( "/app?user=7", requests.get( 0 ).getPath() );
    JsonObject pageState = bodies.get( 1 );
    assertEquals( "user=7", pageState.getAsJsonObject( "head" ).get( "queryString" ).getAsString() );
    View display = activity.findViewById( ResId.display );
    float density = activity.getResources().getDisplayMetrics().density;
    // Display bounds go out in density-independent units: pixel size divided by density and
    // rounded. For example, 480 pixels at density 1.5 give 320.
    assertEquals( "{'bounds':[0,0," + Math.round( display.getWidth() / density ) + "," + Math.round( display.getHeight() / density )
                  + "],'colorDepth':24,'dpi':[160,160],'cursorLocation':[0,0]}",
                  set( pageState, "w1" ).toString().replace( '"', '\'' ) );
    assertTrue( display.getWidth() > 0 );
    assertEquals( Build.MODEL, set( pageState, "tabris.Device" ).get( "model" ).getAsString() );
    assertEquals( "{'tabrisVersion':'2.0.2','version':'1.0','id':'at.renravio.gfsapp'}",
                  set( pageState, "tabris.App" ).toString().replace( '"', '\'' ) );
  }

  @Test
  public void requestIndicatorShowsAfterItsDelayWithTheRetryTextAndHidesWhenTheRequestEnds() {
    // Runs once with the default indicator and once with the fullscreen type, whose visibility
    // shown tests differently.
    for( String type : new String[] { null, "fullscreen" } ) {
      // requests is cleared so each round counts its own requests from zero.
      requests.clear();
      Intent intent = intent( web.url( "/app" ).toString(), 2 );
      intent.putExtra( "networkProgressIndicatorShowDelay", 500 );
      intent.putExtra( "networkProgressIndicatorHideDelay", 0 );
      if( type != null ) {
        intent.putExtra( "networkProgressIndicatorType", type );
      }
      // Only one 500 is queued, so the first request fails and the dispatcher holds its retry, the
      // second request, with no answer.
      answers.add( new MockResponse().setResponseCode( 500 ) );
      TabrisActivity activity = Robolectric.buildActivity( TabrisActivity.class, intent ).setup().get();
      awaitRequests( 2 );
      View indicator = activity.findViewById( ResId.requestIndicator );
      TextView message = ( TextView )activity.findViewById( ResId.requestIndicatorMessage );
      assertFalse( shown( indicator, type ) );

      // The show delay is 500 ms: at 400 ms the indicator is still hidden, and by 1000 ms it shows
      // with the first of two retries.
      shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 400 ) );
      assertFalse( shown( indicator, type ) );
      shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 600 ) );
      assertTrue( shown( indicator, type ) );
      assertEquals( "Retrying (1 of 2)…", message.getText().toString() );

      // These answers release the held retry with the display and answer the request after it.
      // With a hide delay of 0, the indicator is gone after the next 600 ms.
      answers.add( answer( "{}", DISPLAY ) );
      answers.add( answer( "{}" ) );
      awaitRequests( 3 );
      assertNotNull( activity.getClient().getServiceRegistry().getObject( "w1" ) );
      shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 600 ) );
      assertFalse( shown( indicator, type ) );
    }
  }

  /**
   * The default indicator counts as shown when slid into place with a height; the fullscreen one
   * counts as shown when fully opaque and catching clicks.
   */
  private static boolean shown( View indicator, String type ) {
    if( type == null ) {
      return indicator.getTranslationY() == 0 && indicator.getHeight() > 0;
    }
    return indicator.getAlpha() == 1 && indicator.isClickable();
  }

  @Test
  public void unreachableServerAtStartupOffersRestartAndCloseAndRestartStartsAgain() throws Exception {
    // Starting and then stopping a server yields a URL on which nothing listens.
    MockWebServer gone = new MockWebServer();
    gone.start();
    String endPoint = gone.url( "/app" ).toString();
    gone.shutdown();
    TabrisActivity activity = Robolectric.buildActivity( TabrisActivity.class, intent( endPoint, 1 ) ).setup().get();

    // A failure at startup offers Restart and Close, but no neutral Retry.
    AlertDialog dialog = awaitDialog();

    assertEquals( "The server cannot be reached. Check the network connection and try again.",
                  shadowOf( dialog ).getMessage().toString() );
    assertEquals( "Restart", button( dialog, DialogInterface.BUTTON_POSITIVE ) );
    assertEquals( "Close", button( dialog, DialogInterface.BUTTON_NEGATIVE ) );
    assertNull( button( dialog, DialogInterface.BUTTON_NEUTRAL ) );
    // Restart finishes this activity and starts a new TabrisActivity with the same end point.
    click( dialog, DialogInterface.BUTTON_POSITIVE );
    assertTrue( activity.isFinishing() );
    Intent restarted = shadowOf( activity ).getNextStartedActivity();
    assertEquals( endPoint, restarted.getStringExtra( "endPoint" ) );
    assertEquals( TabrisActivity.class.getName(), restarted.getComponent().getClassName() );
  }

  @Test
  public void laterErrorsOfferRetryAndCloseAndAServerErrorIsShownTranslated() {
    // Startup builds a shell with a push button w3 that listens for Selection, so clicking it
    // sends a request.
    answers.add( answer( "{}", DISPLAY, "['create','w2','rwt.widgets.Shell'," + SHELL + "]",
                         "['create','w3','rwt.widgets.Button',{'parent':'w2','style':['PUSH'],'bounds':[10,10,200,48],'text':'Go'}]",
                         "['listen','w3',{'Selection':true}]" ) );
    answers.add( answer( "{}" ) );
    TabrisActivity activity = Robolectric.buildActivity( TabrisActivity.class, intent( web.url( "/app" ).toString(), 0 ) )
      .setup().get();
    awaitRequests( 2 );
    // The 500 makes the click's request fail, and with zero retries the dialog appears at once.
    answers.add( new MockResponse().setResponseCode( 500 ) );
    activity.getClient().getServiceRegistry().getObject( "w3", View.class ).performClick();
    AlertDialog dialog = awaitDialog();

    assertEquals( "The server cannot be reached. Check the network connection and try again.",
                  shadowOf( dialog ).getMessage().toString() );
    // After startup, the error dialog offers Retry and Close instead of Restart.
    assertEquals( "Retry", button( dialog, DialogInterface.BUTTON_NEUTRAL ) );
    assertEquals( "Close", button( dialog, DialogInterface.BUTTON_NEGATIVE ) );
    assertNull( button( dialog, DialogInterface.BUTTON_POSITIVE ) );
    // Retry sends the same body again, with the Selection notify first. The head error in the
    // answer is then shown as a translated message.
    answers.add( answer( "{'error':'session timeout'}" ) );
    click( dialog, DialogInterface.BUTTON_NEUTRAL );
    awaitRequests( 4 );
    assertEquals( bodies.get( 2 ), bodies.get( 3 ) );
    assertEquals( "Selection", bodies.get( 3 ).getAsJsonArray( "operations" ).get( 0 ).getAsJsonArray().get( 2 ).getAsString() );
    dialog = awaitDialog();
    assertEquals( "The session has timed out. Restart to continue.", shadowOf( dialog ).getMessage().toString() );
    // Close finishes with result code 2 and that message as throwableMessage.
    click( dialog, DialogInterface.BUTTON_NEGATIVE );
    assertTrue( activity.isFinishing() );
    assertEquals( 2, shadowOf( activity ).getResultCode() );
    assertEquals( "The session has timed out. Restart to continue.",
                  shadowOf( activity ).getResultIntent().getStringExtra( "throwableMessage" ) );
  }

  @Test
  public void themeExtraSelectsTheStyleAndTheActionBarIsHidden() {
    // Index 0 keeps the theme from the manifest; indexes 1 to 3 pick these styles.
    int[] styles = { 0, StyleIds.Theme_Holo_Light_Tabris, StyleIds.Theme_Holo_Light_Tabris_DarkActionBar, StyleIds.Theme_Holo_Tabris };
    for( int theme = 0; theme < styles.length; theme++ ) {
      Intent intent = intent( server.url(), 0 ).putExtra( "theme", theme );
      // create() alone is enough for the chosen theme and the hidden action bar to be in place.
      TabrisActivity activity = Robolectric.buildActivity( TabrisActivity.class, intent ).create().get();
      int manifestTheme = activity.getPackageManager().resolveActivity( intent.setClass( activity, TabrisActivity.class ), 0 )
        .activityInfo.getThemeResource();
      assertEquals( theme == 0 ? manifestTheme : styles[ theme ], shadowOf( activity ).callGetThemeResId().intValue() );
      assertFalse( activity.getActionBar().isShowing() );
    }
  }

  @Test
  public void backClosesTheTopVisibleShellOrFinishesWithOneLeft() {
    // Two visible shells; w3 is created last and is on top.
    TabrisActivity activity = server.start( DISPLAY, "['create','w2','rwt.widgets.Shell'," + SHELL + "]",
                                            "['create','w3','rwt.widgets.Shell'," + SHELL + "]" );
    KeyEvent back = new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK );

    // Back with the top shell open is consumed and sends notify Close for w3 without finishing.
    assertTrue( activity.onKeyDown( KeyEvent.KEYCODE_BACK, back ) );
    assertNotNull( server.awaitOperation( "notify", "w3", "Close" ) );
    assertFalse( activity.isFinishing() );
    // Once w3 is hidden, w2 is the only visible shell, and back finishes the activity.
    server.push( "['set','w3',{'visibility':false}]" );
    assertTrue( activity.onKeyDown( KeyEvent.KEYCODE_BACK, back ) );
    assertTrue( activity.isFinishing() );
  }

  @Test
  public void optionsAndContextMenusGoToTheClient() {
    // An Action under tabris.UI feeds the options menu, and the pop-up menu w6 listens for Show
    // and Hide.
    TabrisActivity activity = server.start( DISPLAY, "['create','w2','rwt.widgets.Shell'," + SHELL + "]",
                                            "['create','w4','tabris.UI',{'shell':'w2'}]",
                                            "['create','w5','tabris.Action',{'parent':'w4','title':'Save'}]",
                                            "['create','w6','rwt.widgets.Menu',{'style':['POP_UP']}]",
                                            "['create','w7','rwt.widgets.MenuItem',{'parent':'w6','index':0,'style':['PUSH'],'text':'Copy'}]",
                                            "['listen','w6',{'Show':true,'Hide':true}]" );
    Menu menu = new RoboMenu( activity );

    assertTrue( activity.onCreateOptionsMenu( menu ) );
    assertEquals( "Save", menu.getItem( 0 ).getTitle().toString() );
    // Selecting the item sends notify Selection for its Action w5.
    activity.onOptionsItemSelected( menu.getItem( 0 ) );
    assertNotNull( server.awaitOperation( "notify", "w5", "Selection" ) );
    // A showMenu call from the server opens the pop-up, which reports Show because of the
    // listener.
    server.push( "['call','w6','showMenu',{}]" );
    assertNotNull( server.awaitOperation( "notify", "w6", "Show" ) );
  }

  @Test
  public void onDestroyNotifiesDisposesStopsTheExecutorAndDeletesTheHttpCache() throws Exception {
    // A cache of 1 << 20 bytes in the temp folder, which destroy must uninstall.
    HttpResponseCache.install( new File( System.getProperty( "java.io.tmpdir" ), "startup-jobs-cache" ), 1 << 20 );
    // The app listens for Pause and starts an inactivity timer of 60000 ms, which brings up a
    // timer thread.
    server.reply( DISPLAY, "['listen','tabris.App',{'Pause':true}]",
                  "['call','tabris.App','startInactivityTimer',{'inactivityTime':60000}]" );
    // Threads before startup; the new ones named Timer- afterwards belong to the inactivity timer.
    Set<Thread> threads = Thread.getAllStackTraces().keySet();
    ActivityController<TabrisActivity> controller = Robolectric.buildActivity( TabrisActivity.class, intent( server.url(), 0 ) ).setup();
    server.idleUntilAnswered( 2 );
    List<Thread> timers = new ArrayList<Thread>( Thread.getAllStackTraces().keySet() );
    timers.removeAll( threads );
    timers.removeIf( thread -> !thread.getName().startsWith( "Timer-" ) );
    // Number of IdleOperationQueue idle handlers on the main queue while the activity lives.
    int idleHandlers = idleOperationQueues();
    assertTrue( registered( controller.get(), ClientInfoReceiver.class ) );
    controller.pause().stop();
    assertNotNull( server.awaitOperation( "notify", "tabris.App", "Pause" ) );
    // Pausing has sent notify Pause, and the count of received messages from that point is the
    // baseline for destroy.
    int received = server.getReceived().size();

    // After destroy, a triggered request must not reach the server. The receiver, the cache, one
    // idle handler and the timer thread must all be let go.
    controller.destroy();
    controller.get().getExecutor().triggerRequest();
    for( int i = 0; i < 20; i++ ) {
      TestServer.idle();
    }

    assertFalse( registered( controller.get(), ClientInfoReceiver.class ) );
    assertNull( HttpResponseCache.getInstalled() );
    assertEquals( received, server.getReceived().size() );
    // the main queue and the inactivity timer let go of the destroyed activity
    assertEquals( idleHandlers - 1, idleOperationQueues() );
    assertEquals( 1, timers.size() );
    // The timer thread must end within five seconds after destroy.
    timers.get( 0 ).join( 5000 );
    assertFalse( timers.get( 0 ).isAlive() );
  }

  private static int idleOperationQueues() {
    // Reads the main MessageQueue's private idle handler list by reflection and counts the entries
    // whose class name contains IdleOperationQueue.
    List<?> handlers = ReflectionHelpers.getField( Looper.getMainLooper().getQueue(), "mIdleHandlers" );
    int result = 0;
    for( Object handler : handlers ) {
      result += handler.getClass().getName().contains( "IdleOperationQueue" ) ? 1 : 0;
    }
    return result;
  }

  /**
   * True if any receiver registered on the application for CONNECTIVITY_ACTION is an instance of
   * type.
   */
  private static boolean registered( TabrisActivity activity, Class<?> type ) {
    Intent connectivity = new Intent( ConnectivityManager.CONNECTIVITY_ACTION );
    for( BroadcastReceiver receiver : shadowOf( activity.getApplication() ).getReceiversForIntent( connectivity ) ) {
      if( type.isInstance( receiver ) ) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void touchKeyAndNewIntentBeforeStartupDoNotCrash() {
    // Only created, so startup has not run and the client is still null.
    ActivityController<TabrisActivity> controller = Robolectric.buildActivity( TabrisActivity.class, intent( server.url(), 0 ) ).create();
    TabrisActivity activity = controller.get();

    // A touch, a key and a new intent before startup pass without an exception, and the activity
    // keeps running.
    activity.dispatchTouchEvent( MotionEvent.obtain( 0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0 ) );
    activity.onKeyDown( KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP ) );
    controller.newIntent( new Intent( Intent.ACTION_VIEW ) );

    assertNull( activity.getClient() );
    assertFalse( activity.isFinishing() );
  }

  @Test
  public void defaultTrialNeverExpiresSoStartupRunsWithoutADialog() {
    // A default TrialExpiry is neither expired nor near expiry, so startup shows no dialog and
    // creates the display w1.
    TrialExpiry trial = new TrialExpiry();
    assertFalse( trial.isExpired() );
    assertFalse( trial.isExpiringSoon() );

    TabrisActivity activity = server.start( DISPLAY );

    assertNull( ShadowAlertDialog.getLatestAlertDialog() );
    assertNotNull( activity.getClient().getServiceRegistry().getObject( "w1" ) );
  }
}
