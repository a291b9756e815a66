/*
 * Runs device and app services against a local TestServer: device connection and orientation, app
 * lifecycle, back key and inactivity, screen protection, client store, server push, cloud push and
 * printing. Each test starts a TabrisActivity, changes platform state through Robolectric
 * (connectivity, configuration, lifecycle calls, key events, broadcasts, window views,
 * notifications) and then reads the set or notify operations the client sent. The three-argument
 * lastSet idles until the expected value shows up, so the assertion that follows compares the
 * settled value. Printing runs under a PrintManager shadow that keeps the job name and adapter in
 * static fields, which the test then drives through layout, write and finish.
 */
package com.eclipsesource.tabris.android.services;

import static com.eclipsesource.tabris.android.TestServer.DISPLAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintJobId;
import android.print.PrintJobInfo;
import android.print.PrintManager;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.eclipsesource.tabris.android.PendingUri;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.TestServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The client services: device changes, app lifecycle and timers, client store, server push,
 * cloud push and printing, each run against the local test server.
 */
@RunWith( RobolectricTestRunner.class )
public class DeviceServicesTest {

  private TestServer server;
  private TabrisActivity activity;

  @Before
  public void setUp() throws Exception {
    server = new TestServer();
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  @Test
  public void deviceSendsConnectionTypeAndOrientationChanges() {
    activity = server.start( DISPLAY );
    ConnectivityManager connectivity = ( ConnectivityManager )activity.getSystemService( Context.CONNECTIVITY_SERVICE );
    // Mobile is disconnected and wifi connected, so the broadcast below should report WIFI as the
    // connection type.
    shadowOf( connectivity ).setNetworkInfo( ConnectivityManager.TYPE_MOBILE, network( ConnectivityManager.TYPE_MOBILE, false ) );
    shadowOf( connectivity ).setNetworkInfo( ConnectivityManager.TYPE_WIFI, network( ConnectivityManager.TYPE_WIFI, true ) );

    activity.sendBroadcast( new Intent( ConnectivityManager.CONNECTIVITY_ACTION ) );

    assertEquals( "WIFI", lastSet( "tabris.Device", "connectionType", "WIFI" ) );
    // "+land" adds the landscape qualifier to the current configuration, which is then handed to
    // the activity as a configuration change.
    RuntimeEnvironment.setQualifiers( "+land" );
    activity.onConfigurationChanged( activity.getResources().getConfiguration() );
    assertEquals( "LANDSCAPE", lastSet( "tabris.Device", "orientation", "LANDSCAPE" ) );
  }

  @Test
  public void appSendsPauseResumeAndOpenWithTheLaunchUri() {
    activity = server.start( DISPLAY, "['listen','tabris.App',{'Pause':true,'Resume':true,'Open':true}]" );
    // captureUri stores the launch intent's Uri; after resume it is sent as openUrl and then
    // cleared, as the hasUri checks show.
    PendingUri.captureUri( new Intent( Intent.ACTION_VIEW, Uri.parse( "gfs://open/report" ) ) );

    instrumentation().callActivityOnPause( activity );
    instrumentation().callActivityOnResume( activity );

    assertEquals( "gfs://open/report", lastSet( "tabris.App", "openUrl", "gfs://open/report" ) );
    // Event names for tabris.App in sending order: the lifecycle calls above yield Pause, Resume
    // and then Open.
    assertEquals( "[Pause, Resume, Open]", events( "tabris.App" ).toString() );
    TestServer.idleUntil( () -> !PendingUri.hasUri() );
    assertFalse( PendingUri.hasUri() );
  }

  @Test
  public void appSendsBackNavigationOnlyWhenListened() {
    activity = server.start( DISPLAY, "['listen','tabris.App',{'BackNavigation':true}]" );

    // While BackNavigation is listened the back key sends a notify and the activity keeps running;
    // after the listener is switched off, back finishes the activity and no second notify is
    // added, so the count stays 1.
    activity.onKeyDown( KeyEvent.KEYCODE_BACK, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );

    assertNotNull( server.awaitOperation( "notify", "tabris.App", "BackNavigation" ) );
    assertFalse( activity.isFinishing() );
    server.push( "['listen','tabris.App',{'BackNavigation':false}]" );
    activity.onKeyDown( KeyEvent.KEYCODE_BACK, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );
    assertTrue( activity.isFinishing() );
    assertEquals( 1, events( "tabris.App" ).size() );
  }

  @Test
  public void appSendsInactiveUntilTheTimerIsStopped() throws Exception {
    activity = server.start( DISPLAY, "['listen','tabris.App',{'Inactive':true}]",
                             "['call','tabris.App','startInactivityTimer',{'inactivityTime':200}]" );

    // inactivityTime is 200 ms, so Inactive arrives after that much time without user input.
    assertNotNull( server.awaitOperation( "notify", "tabris.App", "Inactive" ) );
    server.push( "['call','tabris.App','stopInactivityTimer',{}]" );
    // Events counted right after the stop call; sleeping 600 ms, three times the inactivity time,
    // and idling must add no further events.
    int sent = events( "tabris.App" ).size();
    Thread.sleep( 600 );
    TestServer.idle();
    assertEquals( sent, events( "tabris.App" ).size() );
  }

  @Test
  public void screenProtectionCoversTheScreenWhilePaused() {
    activity = server.start( DISPLAY, "['set','tabris.App',{'screenProtection':true}]" );
    // The window manager shadow lists the views added to windows, so an overlay shows up as an
    // extra entry.
    ShadowWindowManagerImpl windows = Shadow.extract( activity.getSystemService( Context.WINDOW_SERVICE ) );
    int shown = windows.getViews().size();

    instrumentation().callActivityOnPause( activity );
    TestServer.idle();
    List<View> paused = new ArrayList<View>( windows.getViews() );
    instrumentation().callActivityOnResume( activity );
    TestServer.idle();

    // While paused exactly one extra view covers the screen, and resume removes it; with
    // protection switched off, pausing adds none.
    assertEquals( shown + 1, paused.size() );
    assertEquals( shown, windows.getViews().size() );
    server.push( "['set','tabris.App',{'screenProtection':false}]" );
    instrumentation().callActivityOnPause( activity );
    TestServer.idle();
    assertEquals( shown, windows.getViews().size() );
  }

  @Test
  public void clientStoreKeepsValuesAndSendsThemAtTheNextStart() {
    activity = server.start( DISPLAY );
    // The client store is kept in SharedPreferences under this name, so its contents can be read
    // directly.
    SharedPreferences store = activity.getSharedPreferences( "TabrisClientStore", Context.MODE_PRIVATE );

    server.push( "['call','tabris.ClientStore','add',{'key':'user','value':'anna'}]",
                 "['call','tabris.ClientStore','add',{'key':'team','value':'red'}]",
                 "['call','tabris.ClientStore','remove',{'keys':['team']}]" );
    // Adding user and team and then removing team leaves a single pair.
    assertEquals( "{user=anna}", store.getAll().toString() );
    // Starting again against the same server makes the client send a set on tabris.ClientStore
    // whose synchronize property holds the stored pairs.
    activity = server.start( DISPLAY );

    JsonArray sync = server.awaitOperation( "set", "tabris.ClientStore", null );
    assertEquals( "{\"user\":\"anna\"}", sync.get( 2 ).getAsJsonObject().get( "synchronize" ).toString() );
    server.push( "['call','tabris.ClientStore','clear',{}]" );
    // clear empties the preferences file.
    assertTrue( store.getAll().isEmpty() );
  }

  @Test
  public void serverPushPollsAndRequestsTheUiUntilOffline() throws Exception {
    activity = server.start( DISPLAY );
    // Baseline count, so the wait below only counts requests sent after push is switched on.
    int requests = server.getReceived().size();

    server.push( "['set','rwt.client.ServerPush',{'active':true}]" );
    // Waits for at least three new requests, enough to include a poll and the UI request that
    // follows it.
    TestServer.idleUntil( () -> server.getReceived().size() >= requests + 3 );

    List<String> paths = paths();
    // poll > 0 means some other request came first; the poll's body is an empty message and the
    // next request is a UI request to /app with a requestCounter in its head.
    int poll = paths.indexOf( "/app?servicehandler=org.eclipse.rap.serverpush" );
    assertTrue( poll > 0 );
    assertEquals( "{\"head\":{},\"operations\":[]}", server.getReceived().get( poll ).toString() );
    assertEquals( "/app", paths.get( poll + 1 ) );
    assertTrue( server.getReceived().get( poll + 1 ).getAsJsonObject( "head" ).has( "requestCounter" ) );
    // The broadcast with EXTRA_NO_CONNECTIVITY set reports the device as offline.
    activity.sendBroadcast( new Intent( ConnectivityManager.CONNECTIVITY_ACTION )
                              .putExtra( ConnectivityManager.EXTRA_NO_CONNECTIVITY, true ) );
    TestServer.idle();
    // takeRequest removes what it returns, so this call drains the requests recorded so far; the
    // call after the 2.5 s sleep then sees only newer ones, and none of them may be a poll.
    paths();
    Thread.sleep( 2500 );
    assertFalse( paths().contains( "/app?servicehandler=org.eclipse.rap.serverpush" ) );
  }

  @Test
  public void cloudPushRegistersAndDeliversMessagesOrNotifies() {
    Intent intent = new Intent( Intent.ACTION_MAIN );
    // endPoint sends registration to the test server, with no network retries; the sender id 4711
    // reappears after the colon in the token.
    intent.putExtra( "endPoint", server.url() );
    intent.putExtra( "networkNumberOfRetries", 0 );
    intent.putExtra( "gcmSenderId", "4711" );
    activity = server.start( intent, DISPLAY, "['listen','tabris.CloudPush',{'Registered':true}]" );

    JsonArray registered = server.awaitOperation( "notify", "tabris.CloudPush", "Registered" );
    assertEquals( "at.renravio.gfsapp:4711", registered.get( 3 ).getAsJsonObject().get( "token" ).getAsString() );
    // The broadcast uses the receive action with the message text in the message extra.
    activity.sendBroadcast( pushMessage( "Hello" ) );
    assertNotNull( server.awaitOperation( "notify", "tabris.CloudPush", "MessageReceived" ) );
    // While the activity runs, a message is both notified as MessageReceived and set as JSON text
    // on tabris.CloudPush.
    assertEquals( "{\"message\":\"Hello\"}", lastSet( "tabris.CloudPush", "message", "{\"message\":\"Hello\"}" ) );

    // Once paused, an incoming message becomes notification 1 instead; its content intent is
    // immutable and launches the launcher activity with the message in its extras.
    instrumentation().callActivityOnPause( activity );
    activity.sendBroadcast( pushMessage( "Later" ) );
    NotificationManager notifications = ( NotificationManager )activity.getSystemService( Context.NOTIFICATION_SERVICE );
    TestServer.idleUntil( () -> shadowOf( notifications ).getNotification( 1 ) != null );
    assertEquals( "Later", shadowOf( notifications ).getNotification( 1 ).extras.getCharSequence( "android.text" ).toString() );
    ShadowPendingIntent content = shadowOf( shadowOf( notifications ).getNotification( 1 ).contentIntent );
    assertTrue( content.isImmutable() );
    Intent launch = content.getSavedIntent();
    assertEquals( "at.renravio.gfsapp.LauncherActivity", launch.getComponent().getClassName() );
    // the launcher passes the message on to the client, which sends it with its first UI request
    server.start( new Intent( intent ).putExtras( launch.getExtras() ), DISPLAY );
    assertEquals( "{\"message\":\"Later\"}", lastSet( "tabris.CloudPush", "message", "{\"message\":\"Later\"}" ) );
  }

  @Test
  @Config( shadows = PrintSpooler.class )
  public void printerPrintsTheDownloadedFileAndReportsTheOutcome() throws Exception {
    activity = server.start( DISPLAY );
    // The job state picks the outcome: COMPLETED leads to Success here, CANCELED to Cancel further
    // down.
    PrintSpooler.job = new PrintJobInfo();
    PrintSpooler.job.setState( PrintJobInfo.STATE_COMPLETED );

    server.push( "['call','tabris.Printer','print',{'url':'files/report.pdf','jobName':'Report'}]" );
    // The print call happens only after the file is downloaded, so the test idles until the shadow
    // has captured an adapter.
    TestServer.idleUntil( () -> PrintSpooler.adapter != null );

    assertEquals( "Report", PrintSpooler.jobName );
    File printed = File.createTempFile( "printed", ".pdf" );
    // Layout reports the document name as the URL's last segment, report.pdf from
    // files/report.pdf.
    assertEquals( "report.pdf", layout( PrintSpooler.adapter ).getName() );
    write( PrintSpooler.adapter, printed );
    // write copies the downloaded content into the file, which reads back as ok.
    assertEquals( "ok", new String( Files.readAllBytes( printed.toPath() ), "UTF-8" ) );
    PrintSpooler.adapter.onFinish();
    assertNotNull( server.awaitOperation( "notify", "tabris.Printer", "Success" ) );

    PrintSpooler.job.setState( PrintJobInfo.STATE_CANCELED );
    // Clearing the adapter makes the next wait see the adapter of the new print call rather than
    // the old one.
    PrintSpooler.adapter = null;
    server.push( "['call','tabris.Printer','print',{'url':'files/other.pdf'}]" );
    TestServer.idleUntil( () -> PrintSpooler.adapter != null );
    // without a job name the app's name is used
    assertEquals( "GFS App", PrintSpooler.jobName );
    PrintSpooler.adapter.onFinish();
    assertNotNull( server.awaitOperation( "notify", "tabris.Printer", "Cancel" ) );
    // Nothing listens on port 1 of the loopback address, so the download fails and Error is sent.
    server.push( "['call','tabris.Printer','print',{'url':'http://127.0.0.1:1/missing.pdf'}]" );
    assertNotNull( server.awaitOperation( "notify", "tabris.Printer", "Error" ) );
  }

  /**
   * Stands in for the platform print manager, which prints nothing under Robolectric: it keeps
   * the job's adapter and returns a job in the state the test sets.
   */
  @Implements( PrintManager.class )
  public static class PrintSpooler {

    /**
     * Static fields shared between the shadow and the test: job is set by the test before
     * printing, adapter and jobName are written by print.
     */
    static PrintJobInfo job;
    static PrintDocumentAdapter adapter;
    static String jobName;

    @RealObject
    private PrintManager manager;

    @Implementation
    protected PrintJob print( String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes ) {
      jobName = name;
      adapter = documentAdapter;
      // PrintJob has no public constructor, so it is built by reflection around the job info the
      // test set and the real manager.
      return ReflectionHelpers.callConstructor( PrintJob.class, from( PrintJobInfo.class, job ), from( PrintManager.class, manager ) );
    }

    @Implementation
    protected PrintJobInfo getPrintJobInfo( PrintJobId id ) {
      // Every id maps to the one job, so state changes the test makes later are seen by any
      // lookup.
      return job;
    }
  }

  private static PrintDocumentInfo layout( PrintDocumentAdapter adapter ) {
    // The one-element array lets the callback hand back the info; if onLayout does not finish
    // before returning, null is returned.
    final PrintDocumentInfo[] result = new PrintDocumentInfo[ 1 ];
    // Fixed attributes for layout: A4 at 300 dpi with no margins, and null as the old attributes.
    PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize( PrintAttributes.MediaSize.ISO_A4 )
      .setResolution( new PrintAttributes.Resolution( "r", "r", 300, 300 ) )
      .setMinMargins( PrintAttributes.Margins.NO_MARGINS ).build();
    adapter.onLayout( null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {

      @Override
      public void onLayoutFinished( PrintDocumentInfo info, boolean changed ) {
        result[ 0 ] = info;
      }
    }, null );
    return result[ 0 ];
  }

  private static void write( PrintDocumentAdapter adapter, File file ) throws Exception {
    ParcelFileDescriptor destination = ParcelFileDescriptor.open( file, ParcelFileDescriptor.MODE_READ_WRITE );
    // The empty callback ignores the write result; the caller checks the file's contents instead.
    adapter.onWrite( new PageRange[] { PageRange.ALL_PAGES }, destination, new CancellationSignal(),
                     new PrintDocumentAdapter.WriteResultCallback() {} );
  }

  private static Intent pushMessage( String text ) {
    Intent intent = new Intent( "com.google.android.c2dm.intent.RECEIVE" );
    intent.addCategory( "at.renravio.gfsapp" );
    return intent.putExtra( "message", text );
  }

  private static NetworkInfo network( int type, boolean connected ) {
    // The connected flag chooses both the detailed state and the state; subtype is 0 and the
    // network is marked available.
    return ShadowNetworkInfo.newInstance( connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                                          type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED );
  }

  private static Instrumentation instrumentation() {
    return InstrumentationRegistry.getInstrumentation();
  }

  /**
   * The last value of the property the client sent for the target, as JSON (strings unquoted),
   * once it is the expected one or the wait is over.
   */
  private String lastSet( String target, String property, String expected ) {
    // Idles until the two-argument lastSet returns the expected value or the wait ends, then reads
    // once more so the caller can assert on it.
    TestServer.idleUntil( () -> expected.equals( lastSet( target, property ) ) );
    return lastSet( target, property );
  }

  private String lastSet( String target, String property ) {
    String result = null;
    for( JsonArray operation : operations() ) {
      if(    operation.get( 0 ).getAsString().equals( "set" ) && operation.get( 1 ).getAsString().equals( target )
          && operation.get( 2 ).getAsJsonObject().has( property ) )
      {
        JsonElement value = operation.get( 2 ).getAsJsonObject().get( property );
        // Later matches overwrite earlier ones; strings are returned unquoted, arrays and objects
        // as JSON text, and null when no set carried the property.
        result = value.isJsonPrimitive() ? value.getAsString() : value.toString();
      }
    }
    return result;
  }

  private List<String> events( String target ) {
    List<String> result = new ArrayList<String>();
    for( JsonArray operation : operations() ) {
      // Collects the event name of every notify for the target, in arrival order.
      if( operation.get( 0 ).getAsString().equals( "notify" ) && operation.get( 1 ).getAsString().equals( target ) ) {
        result.add( operation.get( 2 ).getAsString() );
      }
    }
    return result;
  }

  private List<JsonArray> operations() {
    List<JsonArray> result = new ArrayList<JsonArray>();
    for( JsonObject message : server.getReceived() ) {
      for( JsonElement operation : message.getAsJsonArray( "operations" ) ) {
        result.add( operation.getAsJsonArray() );
      }
    }
    return result;
  }

  /**
   * The paths of the POSTs the server received, in the order of getReceived().
   */
  private List<String> paths() throws InterruptedException {
    // Reads TestServer's private field named server by reflection to reach the recorded requests.
    MockWebServer web = ReflectionHelpers.getField( server, "server" );
    List<String> result = new ArrayList<String>();
    RecordedRequest request;
    // takeRequest returns null once no request arrives within 100 ms, which ends the loop; only
    // POSTs are kept, so other methods do not shift the positions matched against getReceived().
    while( ( request = web.takeRequest( 100, TimeUnit.MILLISECONDS ) ) != null ) {
      if( "POST".equals( request.getMethod() ) ) {
        result.add( request.getPath() );
      }
    }
    return result;
  }
}
