/*
 * Robolectric tests that start a TestServer with a display, a shell and widget operations, then
 * act on the resulting Android views and check both the view state and the operations the client
 * sends back. Each test calls start once, may push more operations with answer, and reads the
 * client's messages through awaitOperation or count. Where Robolectric never makes a platform
 * callback, such as page loads, script results, player preparation or the end of the refresh
 * spinner's animation, the test makes it by hand. A fresh server is made before each test and shut
 * down after it.
 */
package com.eclipsesource.tabris.android.handler;

import static com.eclipsesource.tabris.android.TestServer.DISPLAY;
import static com.eclipsesource.tabris.android.TestServer.SHELL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.VideoView;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.TestServer;
import com.eclipsesource.tabris.android.internal.toolkit.view.BrowserWebView;
import com.eclipsesource.tabris.android.internal.toolkit.view.DrawingView;
import com.eclipsesource.tabris.android.internal.toolkit.view.ScriptResultBridge;
import com.eclipsesource.tabris.android.internal.toolkit.view.VideoHolder;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Menus, canvas, browser, video, swipe and pull to refresh, run through the client against a
 * local server. Under Robolectric a WebView runs no script, a VideoView plays nothing and view
 * animations never end, so those platform callbacks are made by the tests.
 */
@RunWith( RobolectricTestRunner.class )
public class MediaWidgetsTest {

  /**
   * Made anew in setUp for every test and shut down in tearDown, so no test sees another's
   * received messages.
   */
  private TestServer server;
  /**
   * Set by start; only the video test uses it, to drive the activity's pause and resume.
   */
  private TabrisActivity activity;

  @Before
  public void setUp() throws Exception {
    server = new TestServer();
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  /**
   * The test's operations are joined into one comma separated argument and passed after DISPLAY
   * and SHELL, so every widget a test creates comes after its shell.
   */
  private void start( String... operations ) {
    activity = server.start( DISPLAY, SHELL, String.join( ",", operations ) );
  }

  /**
   * Pushes later server operations; the assertions after each call read the views straight away,
   * with no extra idling.
   */
  private void answer( String... operations ) {
    server.push( operations );
  }

  /**
   * Down time and event time are both now and meta state is 0; the event goes straight to the
   * view's dispatchTouchEvent rather than through the window.
   */
  private static void touch( View view, int action, float x, float y ) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent( MotionEvent.obtain( now, now, action, x, y, 0 ) );
  }

  /**
   * Counts, over every received message, the operations whose JSON text begins with the quoted
   * action, target and name, e.g. ["notify","w4","Swipe",{"item":1}] counts for
   * ("notify","w4","Swipe"); the closing quote after the name keeps longer names such as
   * "SwipeEnd" from matching.
   */
  private int count( String action, String target, String name ) {
    int result = 0;
    for( com.google.gson.JsonObject message : server.getReceived() ) {
      for( com.google.gson.JsonElement operation : message.getAsJsonArray( "operations" ) ) {
        String text = operation.toString();
        result += text.startsWith( "[\"" + action + "\",\"" + target + "\",\"" + name + "\"" ) ? 1 : 0;
      }
    }
    return result;
  }

  @Test
  public void menuOpensOnLongPressAndSendsSelection() {
    // The label's 'menu' property links it to popup w3; item text '&Pin' is expected back as the
    // title 'Pin', so the ampersand does not appear in the menu.
    start( "['create','w3','rwt.widgets.Menu',{'style':['POP_UP']}]",
           "['create','w4','rwt.widgets.MenuItem',{'parent':'w3','index':0,'style':['PUSH'],'text':'Open'}]",
           "['create','w5','rwt.widgets.MenuItem',{'parent':'w3','index':1,'style':['CHECK'],'text':'&Pin'}]",
           "['create','w6','rwt.widgets.Label',{'parent':'w2','style':[],'bounds':[10,10,200,40],'text':'Hold','menu':'w3'}]",
           "['listen','w3',{'Show':true,'Hide':true}]",
           "['listen','w5',{'Selection':true}]" );

    // A long press on the label opens the popup, which the client shows as an AlertDialog listing
    // the menu items.
    server.view( "w6" ).performLongClick();

    AlertDialog dialog = ( AlertDialog )ShadowDialog.getLatestDialog();
    ListAdapter items = dialog.getListView().getAdapter();
    assertEquals( 2, items.getCount() );
    assertEquals( "Open", ( ( MenuItem )items.getItem( 0 ) ).getTitle().toString() );
    MenuItem pin = ( MenuItem )items.getItem( 1 );
    assertEquals( "Pin", pin.getTitle().toString() );
    assertTrue( pin.isCheckable() );
    assertFalse( pin.isChecked() );
    // Show is sent because the server listens for Show on w3.
    assertNotNull( server.awaitOperation( "notify", "w3", "Show" ) );

    // Clicking index 1 picks the CHECK item, which starts unchecked.
    shadowOf( dialog.getListView() ).performItemClick( 1 );

    assertNotNull( server.awaitOperation( "notify", "w5", "Selection" ) );
    // Element 2 of a set operation is its properties; the unchecked item turns selected, then
    // Selection and Hide follow and the dialog closes.
    assertEquals( "{\"selection\":true}", server.awaitOperation( "set", "w5", null ).get( 2 ).toString() );
    assertNotNull( server.awaitOperation( "notify", "w3", "Hide" ) );
    assertFalse( dialog.isShowing() );
  }

  @Test
  @GraphicsMode( GraphicsMode.Mode.NATIVE )
  public void canvasShowsServerDrawingAndSendsClientDrawing() {
    // init sets fill to red and stroke to blue; the draw call fills a rect from 10,10 to 30,30, so
    // pixel 20,20 is red. The 'clientCanvas' data lets the user draw on the canvas by touch.
    start( "['create','w3','rwt.widgets.Canvas',{'parent':'w2','style':[],'bounds':[0,0,100,100],'data':{'clientCanvas':true}}]",
           "['create','w4','rwt.widgets.GC',{'parent':'w3'}]",
           "['call','w4','init',{'width':100,'height':100,'fillStyle':[255,0,0,255],'strokeStyle':[0,0,255,255]}]",
           "['call','w4','draw',{'operations':[['beginPath'],['rect',10,10,20,20],['fill'],['lineWidth',3]]}]" );
    DrawingView canvas = ( DrawingView )server.view( "w3" );

    assertEquals( Color.RED, canvas.getBitmap().getPixel( 20, 20 ) );
    // Point 30,60 is still blank before any touch.
    assertEquals( Color.TRANSPARENT, canvas.getBitmap().getPixel( 30, 60 ) );

    // A drag along y 60 from x 10 to x 70 draws with the current stroke colour over the server's
    // drawing.
    touch( canvas, MotionEvent.ACTION_DOWN, 10, 60 );
    touch( canvas, MotionEvent.ACTION_MOVE, 30, 60 );
    touch( canvas, MotionEvent.ACTION_MOVE, 50, 60 );
    touch( canvas, MotionEvent.ACTION_UP, 70, 60 );

    assertEquals( Color.BLUE, canvas.getBitmap().getPixel( 30, 60 ) );
    // The finger stroke leaves the server's red rect in place.
    assertEquals( Color.RED, canvas.getBitmap().getPixel( 20, 20 ) );
    JsonArray drawing = server.awaitOperation( "notify", "w3", "Drawing" );
    String drawings = drawing.get( 3 ).getAsJsonObject().get( "drawings" ).getAsString();
    // The reported drawing uses the blue stroke style and the line width 3 from the server's last
    // draw. Its path repeats the down point and then runs in 10 px steps from 20 to 60, so it
    // differs from the touched x values 10, 30, 50 and 70 and ends before the up point at 70.
    assertEquals( "[[\"foreground\",[0,0,255,255]],[\"lineWidth\",[3]],"
                  + "[\"path\",[10.0,60.0,10.0,60.0,20.0,60.0,30.0,60.0,40.0,60.0,50.0,60.0,60.0,60.0]]]",
                  JsonParser.parseString( drawings ).toString() );
  }

  @Test
  public void browserLoadsUrlAnswersEvaluateAndReportsProgress() {
    start( "['create','w3','rwt.widgets.Browser',{'parent':'w2','style':[],'bounds':[0,0,300,400],'url':'page.html'}]",
           "['listen','w3',{'Progress':true,'evaluationSucceeded':true,'evaluationFailed':true}]" );
    BrowserWebView browser = ( BrowserWebView )server.view( "w3" );

    // The relative 'page.html' is loaded against the server's address, with the '/app' path
    // replaced by '/page.html'.
    assertEquals( server.url().replace( "/app", "/page.html" ), shadowOf( browser ).getLastLoadedUrl() );
    // The WebView never finishes loading under Robolectric, so the test calls onPageFinished
    // itself; that makes the client send Progress.
    shadowOf( browser ).getWebViewClient().onPageFinished( browser, shadowOf( browser ).getLastLoadedUrl() );
    assertNotNull( server.awaitOperation( "notify", "w3", "Progress" ) );

    answer( "['call','w3','evaluate',{'script':' document.title; '}]" );

    // The script is trimmed and its trailing semicolon dropped before being wrapped in a call to
    // the androidCallback bridge.
    assertEquals( "javascript:androidCallback.setResult(document.title);", shadowOf( browser ).getLastLoadedUrl() );
    ( ( ScriptResultBridge )shadowOf( browser ).getJavascriptInterface( "androidCallback" ) ).setResult( "Page" );
    assertEquals( "{\"result\":[\"Page\"]}",
                  server.awaitOperation( "notify", "w3", "evaluationSucceeded" ).get( 3 ).toString() );
  }

  @Test
  public void videoPlaysPausesAndSeeks() {
    String url = "http://example.com/movie.mp4";
    // With speed 1 the video starts playing as soon as its path is set.
    start( "['create','w3','tabris.widgets.Video',{'parent':'w2','style':[],'bounds':[0,0,300,200],'url':'" + url
           + "','controlsVisible':true,'speed':1}]" );
    VideoView video = ( ( VideoHolder )server.view( "w3" ) ).getVideo();

    assertEquals( url, shadowOf( video ).getVideoPath() );
    assertEquals( org.robolectric.shadows.ShadowVideoView.START, shadowOf( video ).getCurrentVideoState() );

    // Speed 0 pauses the video; stepToTime takes seconds, so 1.25 becomes position 1250 ms.
    answer( "['set','w3',{'speed':0}]", "['call','w3','stepToTime',{'time':1.25}]" );

    assertEquals( "{\"speed\":1.0}", server.awaitOperation( "set", "w3", null ).get( 2 ).toString() );
    assertEquals( org.robolectric.shadows.ShadowVideoView.PAUSE, shadowOf( video ).getCurrentVideoState() );
    assertEquals( 1250, video.getCurrentPosition() );

    // the platform prepares its player, which then allows seeking
    ShadowMediaPlayer.addMediaInfo( DataSource.toDataSource( url ), new ShadowMediaPlayer.MediaInfo( 10000, 0 ) );
    MediaPlayer player = new MediaPlayer();
    try {
      player.setDataSource( url );
      player.prepare();
    } catch( java.io.IOException exception ) {
      throw new IllegalStateException( exception );
    }
    // VideoView's private mCanSeekForward flag is forced on so the forward skip below is allowed.
    ReflectionHelpers.setField( video, "mCanSeekForward", true );
    // The prepared listener is called by hand with a prepared player, which makes the client
    // report the state ready.
    shadowOf( video ).getOnPreparedListener().onPrepared( player );
    assertEquals( "{\"state\":\"ready\"}", server.awaitOperation( "notify", "w3", "Playback" ).get( 3 ).toString() );

    answer( "['call','w3','skip',{'time':2}]" );

    // After a skip with time 2 the expected position is 2000 ms, not 1250 plus 2000.
    assertEquals( 2000, video.getCurrentPosition() );
    // the holder follows the activity's pause and resume until it is destroyed
    InstrumentationRegistry.getInstrumentation().callActivityOnPause( activity );
    // The seek to 500 ms made while paused is not what the video shows after resume; the assertion
    // compares with the prepared player's position instead.
    video.seekTo( 500 );
    InstrumentationRegistry.getInstrumentation().callActivityOnResume( activity );
    assertEquals( player.getCurrentPosition(), video.getCurrentPosition() );
    // Once w3 is destroyed its holder no longer reacts to pause and resume, so the 500 ms seek
    // stays.
    server.push( "['destroy','w3']" );
    InstrumentationRegistry.getInstrumentation().callActivityOnPause( activity );
    video.seekTo( 500 );
    InstrumentationRegistry.getInstrumentation().callActivityOnResume( activity );
    assertEquals( 500, video.getCurrentPosition() );
  }

  @Test
  public void swipeShowsPagesByIndexAndSendsSwipe() {
    // The 'swipe' data makes the composite a ViewPager; the Swipe w4 is created after both labels
    // so its add calls can place them by index.
    start( "['create','w3','rwt.widgets.Composite',{'parent':'w2','style':[],'bounds':[0,0,320,400],'data':{'swipe':true}}]",
           "['create','w5','rwt.widgets.Label',{'parent':'w3','style':[],'bounds':[0,0,320,400],'text':'One'}]",
           "['create','w6','rwt.widgets.Label',{'parent':'w3','style':[],'bounds':[0,0,320,400],'text':'Two'}]",
           "['create','w4','tabris.Swipe',{'parent':'w3','itemCount':2}]",
           "['call','w4','add',{'index':0,'control':'w5'}]",
           "['call','w4','add',{'index':1,'control':'w6'}]",
           "['set','w4',{'selectedIndex':0}]" );
    ViewPager pager = ( ViewPager )server.view( "w3" );

    assertEquals( 2, pager.getAdapter().getCount() );
    assertEquals( pager, server.view( "w5" ).getParent() );
    assertEquals( pager, server.view( "w6" ).getParent() );
    assertEquals( 0, pager.getCurrentItem() );

    // A fake drag of 250 px to the left on the 320 px wide pager moves it to the next page.
    pager.beginFakeDrag();
    pager.fakeDragBy( -250 );
    pager.endFakeDrag();
    // Lets the pager's scroll settle before its current item is read.
    TestServer.idle();

    assertEquals( 1, pager.getCurrentItem() );
    assertEquals( "{\"item\":1}", server.awaitOperation( "notify", "w4", "Swipe" ).get( 3 ).toString() );

    // A selection made by the server moves the pager back, yet the count below stays 1, so it
    // sends no Swipe back.
    answer( "['set','w4',{'selectedIndex':0}]" );

    assertEquals( 0, pager.getCurrentItem() );
    assertEquals( 1, count( "notify", "w4", "Swipe" ) );
  }

  private void pull( SwipeRefreshLayout layout ) {
    // Starting near the top and moving down in 20 px steps to y 400 drags well past the distance
    // that starts a refresh.
    touch( layout, MotionEvent.ACTION_DOWN, 100, 10 );
    for( int y = 20; y <= 400; y += 20 ) {
      touch( layout, MotionEvent.ACTION_MOVE, 100, y );
    }
    touch( layout, MotionEvent.ACTION_UP, 100, 400 );
    assertTrue( layout.isRefreshing() );
    // the spinner's animation ends in a draw pass, which Robolectric does not make
    for( int i = 0; i < layout.getChildCount(); i++ ) {
      // The spinner is found by its class's simple name and its onAnimationEnd is called through
      // reflection.
      if( layout.getChildAt( i ).getClass().getSimpleName().equals( "CircleImageView" ) ) {
        ReflectionHelpers.callInstanceMethod( layout.getChildAt( i ), "onAnimationEnd" );
      }
    }
  }

  @Test
  public void refreshCompositeSendsRefreshOnPullAndStopsOnDone() {
    // The 'refreshComposite' data makes w3 a SwipeRefreshLayout around the label.
    start( "['create','w3','rwt.widgets.Composite',{'parent':'w2','style':[],'bounds':[0,0,320,400],'data':{'refreshComposite':true}}]",
           "['create','w5','rwt.widgets.Label',{'parent':'w3','style':[],'bounds':[0,0,320,40],'text':'Pull'}]",
           "['create','w4','tabris.widgets.RefreshComposite',{'parent':'w3'}]", "['listen','w4',{'Refresh':true}]" );
    SwipeRefreshLayout layout = ( SwipeRefreshLayout )server.view( "w3" );

    // The label sits in an inner view group, whose parent is the refresh layout.
    assertEquals( layout, ( ( ViewGroup )server.view( "w5" ).getParent() ).getParent() );
    pull( layout );

    assertNotNull( server.awaitOperation( "notify", "w4", "Refresh" ) );
    // done makes the client stop the spinner.
    answer( "['call','w4','done',{}]" );
    assertFalse( layout.isRefreshing() );
  }

  @Test
  public void refreshHandlerSendsRefreshOnPullAndStopsOnDone() {
    // Setting the handler's 'widget' to the grid wraps the grid in a SwipeRefreshLayout.
    start( "['create','w3','rwt.widgets.Grid',{'parent':'w2','style':['FULL_SELECTION'],'bounds':[0,0,320,400]}]",
           "['create','w4','tabris.RefreshHandler',{}]",
           "['set','w4',{'widget':'w3'}]" );
    SwipeRefreshLayout layout = ( SwipeRefreshLayout )server.view( "w3" ).getParent();

    // The refresh layout takes the grid's place inside the shell w2.
    assertEquals( server.view( "w2" ), layout.getParent() );
    pull( layout );

    assertNotNull( server.awaitOperation( "notify", "w4", "Refresh" ) );
    answer( "['call','w4','done',{}]" );
    assertFalse( layout.isRefreshing() );
  }
}
