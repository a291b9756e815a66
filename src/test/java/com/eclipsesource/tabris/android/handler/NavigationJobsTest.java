/*
 * Robolectric tests of the navigation UI, driving a local server's operations and checking the
 * action bar, pages, actions, search action and drawer. Each test starts from the shared UI
 * operations and appends its own. Helpers stand in for what the platform does on screen: frames
 * idles the main looper and draws the window so transitions and the drawer move, while actionView
 * and menuItem find action bar entries after drawing. image starts a second mock server for icon
 * downloads, which tearDown also stops.
 */
package com.eclipsesource.tabris.android.handler;

import static com.eclipsesource.tabris.android.TestServer.DISPLAY;
import static com.eclipsesource.tabris.android.TestServer.SHELL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.TestServer;
import com.eclipsesource.tabris.android.internal.request.UrlBitmapDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;

import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

/**
 * The navigation UI (tabris.UI, pages, actions, search action, drawer) run against a local server.
 */
@RunWith( RobolectricTestRunner.class )
public class NavigationJobsTest {

  /**
   * Base64 text that image's dispatcher decodes into the body of every icon response.
   */
  private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

  /**
   * Shared start: composites w3, w4 and w5 fill the screen; top-level pages Home (w7) show w3 and
   * Mail (w8) show w4, w5 has no page until a test makes one, and w7 is active so w3 is the
   * visible one.
   */
  private static final String UI[] = {
    DISPLAY,
    SHELL,
    "['create','w3','rwt.widgets.Composite',{'parent':'w2','style':[],'bounds':[0,0,320,480]}]",
    "['create','w4','rwt.widgets.Composite',{'parent':'w2','style':[],'bounds':[0,0,320,480]}]",
    "['create','w5','rwt.widgets.Composite',{'parent':'w2','style':[],'bounds':[0,0,320,480]}]",
    "['create','w6','tabris.UI',{'shell':'w2'}]",
    "['create','w7','tabris.Page',{'parent':'w6','control':'w3','topLevel':true,'title':'Home','style':[]}]",
    "['create','w8','tabris.Page',{'parent':'w6','control':'w4','topLevel':true,'title':'Mail','style':[]}]",
    "['set','w6',{'activePage':'w7'}]"
  };

  private TestServer server;
  private TabrisActivity activity;
  /**
   * Made only when a test calls image(), hence the null check in tearDown.
   */
  private MockWebServer images;

  @Before
  public void setUp() throws Exception {
    server = new TestServer();
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
    if( images != null ) {
      images.shutdown();
    }
  }

  /**
   * Starts a mock server that answers every request, whatever its path, with the decoded PNG
   * bytes, and returns an image value holding the '/icon.png' URL with width and height 16.
   */
  private String image() throws Exception {
    images = new MockWebServer();
    images.setDispatcher( new Dispatcher() {

      @Override
      public MockResponse dispatch( RecordedRequest request ) {
        return new MockResponse().setBody( new Buffer().write( Base64.getDecoder().decode( PNG ) ) );
      }
    } );
    images.start();
    return "['" + images.url( "/icon.png" ) + "',16,16]";
  }

  /**
   * UI comes first, so every test's operations follow the active page being set; start() with no
   * arguments gives just the shared UI.
   */
  private void start( String... more ) {
    String[] operations = new String[ UI.length + more.length ];
    System.arraycopy( UI, 0, operations, 0, UI.length );
    System.arraycopy( more, 0, operations, UI.length, more.length );
    activity = server.start( operations );
  }

  /**
   * Counts every quoted occurrence of the event name in each message's operations JSON; the split
   * limit of -1 keeps trailing empty parts, so text holding "ShowPreviousPage" twice splits into 3
   * parts and counts 2.
   */
  private int count( String event ) {
    int result = 0;
    for( JsonObject message : server.getReceived() ) {
      result += message.getAsJsonArray( "operations" ).toString().split( "\"" + event + "\"", -1 ).length - 1;
    }
    return result;
  }

  /**
   * Draws first so the options menu is built; returns the first item with exactly that title, or
   * null when there is no menu or no match.
   */
  private MenuItem menuItem( String title ) {
    frames();
    Menu menu = shadowOf( activity ).getOptionsMenu();
    for( int i = 0; menu != null && i < menu.size(); i++ ) {
      if( title.equals( String.valueOf( menu.getItem( i ).getTitle() ) ) ) {
        return menu.getItem( i );
      }
    }
    return null;
  }

  /**
   * Draws the window as the platform's renderer would, so the drawer can slide.
   */
  private void frames() {
    // The bitmap matches the 320 by 480 bounds; ten rounds of 50 ms looper time and a draw give
    // 500 ms for transitions to run.
    Canvas canvas = new Canvas( Bitmap.createBitmap( 320, 480, Bitmap.Config.ARGB_8888 ) );
    for( int i = 0; i < 10; i++ ) {
      shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 50 ) );
      activity.getWindow().getDecorView().draw( canvas );
    }
  }

  /**
   * The action bar button that shows this title (as text, or as description beside its icon).
   */
  private TextView actionView( String title ) {
    // Draws first so the action bar buttons are laid out; the first view matching by text or
    // content description is cast to TextView.
    frames();
    ArrayList<View> found = new ArrayList<View>();
    activity.getWindow().getDecorView().findViewsWithText( found, title, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION );
    return found.isEmpty() ? null : ( TextView )found.get( 0 );
  }

  private ListView drawerList() {
    return ( ListView )activity.findViewById( ResId.drawer );
  }

  private DrawerLayout drawerLayout() {
    return ( DrawerLayout )activity.findViewById( ResId.drawer_layout );
  }

  @Test
  public void uiShowsTheActivePageWithColorsAndIcon() throws Exception {
    // The UI's foreground, background and image properties are set after the shared operations.
    start( "['set','w6',{'foreground':[255,0,0,255],'background':[0,0,255,255],'image':" + image() + "}]" );

    assertEquals( View.VISIBLE, server.view( "w3" ).getVisibility() );
    assertEquals( View.GONE, server.view( "w4" ).getVisibility() );
    assertTrue( activity.getActionBar().isShowing() );
    assertEquals( "Home", activity.getActionBar().getTitle() );
    TextView row = ( TextView )drawerList().getAdapter().getView( 0, null, drawerList() );
    // The foreground colour is also applied to the drawer list rows.
    assertEquals( 0xffff0000, row.getCurrentTextColor() );
    // The action bar container is looked up by its system id name, and its private mBackground is
    // read to check the UI background.
    View bar = activity.findViewById( Resources.getSystem().getIdentifier( "action_bar_container", "id", "android" ) );
    assertEquals( 0xff0000ff, ( ( ColorDrawable )ReflectionHelpers.getField( bar, "mBackground" ) ).getColor() );
    ImageView icon = ( ImageView )activity.findViewById( android.R.id.home );
    // The icon is downloaded, so the test idles until the loaded drawable replaces the
    // placeholder.
    TestServer.idleUntil( () -> icon.getDrawable() instanceof UrlBitmapDrawable );
    assertTrue( icon.getDrawable() instanceof UrlBitmapDrawable );
  }

  @Test
  public void drawerListsTopLevelPagesAndPickingOneSendsShowPage() throws Exception {
    // A third top-level page gives the drawer three rows, with News at index 2.
    start( "['create','w9','tabris.Page',{'parent':'w6','control':'w5','topLevel':true,'title':'News','style':[],'image':" + image() + "}]" );

    ListView list = drawerList();
    assertEquals( 3, list.getAdapter().getCount() );
    TextView row = ( TextView )list.getAdapter().getView( 2, null, list );
    assertEquals( "News", row.getText().toString() );
    TestServer.idleUntil( () -> row.getCompoundDrawables()[ 0 ] != null );
    assertTrue( row.getCompoundDrawables()[ 0 ] instanceof UrlBitmapDrawable );
    // Picking a row only tells the server; the page changes once the server sets activePage.
    list.performItemClick( row, 2, 2 );

    JsonArray showPage = server.awaitOperation( "notify", "w6", "ShowPage" );
    assertEquals( "w9", showPage.get( 3 ).getAsJsonObject().get( "pageId" ).getAsString() );
    server.push( "['set','w6',{'activePage':'w9'}]" );
    assertEquals( View.VISIBLE, server.view( "w5" ).getVisibility() );
    assertEquals( View.GONE, server.view( "w3" ).getVisibility() );
    assertEquals( "News", activity.getActionBar().getTitle() );
  }

  @Test
  public void aPushedPageHidesThePreviousOneAlsoWithoutAnimations() {
    start();
    // a theme whose window animation style gives no page animations
    activity.getTheme().applyStyle( android.R.style.Theme_NoDisplay, true );

    // Visibility is checked without drawing frames, so the swap of pages must not wait on an
    // animation ending.
    server.push( "['create','w9','tabris.Page',{'parent':'w6','control':'w5','title':'Detail','style':[]}]",
                 "['set','w6',{'activePage':'w9'}]" );

    assertEquals( View.VISIBLE, server.view( "w5" ).getVisibility() );
    assertEquals( View.GONE, server.view( "w3" ).getVisibility() );
  }

  @Test
  public void aPushedPageGoesBackByUpAndBackAndItsTitleUpdates() {
    start( "['create','w9','tabris.Page',{'parent':'w6','control':'w5','title':'Detail','style':[]}]",
           "['set','w6',{'activePage':'w9'}]" );

    // Lets the push transition finish before the visibility is read.
    frames();
    assertEquals( View.VISIBLE, server.view( "w5" ).getVisibility() );
    assertEquals( View.GONE, server.view( "w3" ).getVisibility() );
    assertEquals( "Detail", activity.getActionBar().getTitle() );
    server.push( "['set','w9',{'title':'Message'}]" );
    assertEquals( "Message", activity.getActionBar().getTitle() );

    // Up on a pushed page is handled and asks the server for the previous page rather than going
    // back itself.
    assertTrue( activity.onOptionsItemSelected( new RoboMenuItem( android.R.id.home ) ) );
    assertNotNull( server.awaitOperation( "notify", "w6", "ShowPreviousPage" ) );
    // Back is consumed the same way, so the activity does not finish and a second ShowPreviousPage
    // is sent.
    assertTrue( activity.onKeyDown( KeyEvent.KEYCODE_BACK, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) ) );
    TestServer.idleUntil( () -> count( "ShowPreviousPage" ) == 2 );
    assertEquals( 2, count( "ShowPreviousPage" ) );
    assertFalse( activity.isFinishing() );

    // The server ends the round trip by reactivating Home and destroying the pushed page.
    server.push( "['set','w6',{'activePage':'w7'}]", "['destroy','w9']" );
    assertEquals( View.VISIBLE, server.view( "w3" ).getVisibility() );
    assertEquals( "Home", activity.getActionBar().getTitle() );
  }

  @Test
  public void actionsFillTheActionBarAndSendSelection() throws Exception {
    // The HIGH placement priority with an image puts Save on the action bar as a button; Drop
    // starts disabled.
    start( "['create','w10','tabris.Action',{'parent':'w6','title':'Save','placementPriority':'HIGH','image':" + image() + "}]",
           "['create','w11','tabris.Action',{'parent':'w6','title':'Drop','enabled':false}]" );

    // Idles until the Save button exists and its downloaded icon has arrived.
    TestServer.idleUntil( () -> actionView( "Save" ) != null && actionView( "Save" ).getCompoundDrawables()[ 0 ] != null );
    assertTrue( actionView( "Save" ).getCompoundDrawables()[ 0 ] instanceof UrlBitmapDrawable );
    assertFalse( actionView( "Drop" ).isEnabled() );
    actionView( "Save" ).performClick();
    assertNotNull( server.awaitOperation( "notify", "w10", "Selection" ) );

    // Hiding the action from the server hides its menu item.
    server.push( "['set','w10',{'visibility':false}]" );
    assertFalse( menuItem( "Save" ).isVisible() );
  }

  @Test
  public void searchActionOpensAndSendsModifyAndSearch() {
    start( "['create','w10','tabris.SearchAction',{'parent':'w6','title':'Find','message':'Search mail'}]" );

    // open expands the search action view, and the client answers with an activate call.
    server.push( "['call','w10','open',{}]" );
    MenuItem find = menuItem( "Find" );
    assertTrue( find.isActionViewExpanded() );
    assertNotNull( server.awaitOperation( "call", "w10", "activate" ) );
    SearchView search = ( SearchView )find.getActionView();
    assertEquals( "Search mail", search.getQueryHint().toString() );

    // Typing without submitting sends Modify with the query.
    search.setQuery( "ma", false );
    JsonArray modify = server.awaitOperation( "notify", "w10", "Modify" );
    assertEquals( "ma", modify.get( 3 ).getAsJsonObject().get( "query" ).getAsString() );
    // Proposals from the server fill the suggestions adapter.
    server.push( "['set','w10',{'proposals':['mail','maps']}]" );
    assertEquals( 2, search.getSuggestionsAdapter().getCount() );
    // Submitting sends Search.
    search.setQuery( "mail", true );
    JsonArray searched = server.awaitOperation( "notify", "w10", "Search" );
    assertEquals( "mail", searched.get( 3 ).getAsJsonObject().get( "query" ).getAsString() );
    // A query set by the server replaces the text in the search view.
    server.push( "['set','w10',{'query':'maps'}]" );
    assertEquals( "maps", search.getQuery().toString() );
  }

  @Test
  public void drawerOpensClosesAndLocksUnderAnOverlay() {
    start();

    assertEquals( DrawerLayout.LOCK_MODE_UNLOCKED, drawerLayout().getDrawerLockMode( Gravity.START ) );
    // Home on a top-level page opens the drawer; frames lets the slide finish.
    assertTrue( activity.onOptionsItemSelected( new RoboMenuItem( android.R.id.home ) ) );
    frames();
    assertTrue( drawerLayout().isDrawerOpen( Gravity.START ) );
    // Back closes an open drawer and is consumed.
    assertTrue( activity.onKeyDown( KeyEvent.KEYCODE_BACK, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) ) );
    frames();
    assertFalse( drawerLayout().isDrawerOpen( Gravity.START ) );

    // An APPLICATION_MODAL shell locks the drawer closed while it exists; destroying it unlocks
    // the drawer.
    server.push( "['create','w12','rwt.widgets.Shell',{'style':['APPLICATION_MODAL'],'bounds':[20,20,200,200],'visibility':true}]" );
    frames();
    assertEquals( DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLayout().getDrawerLockMode( Gravity.START ) );
    server.push( "['destroy','w12']" );
    frames();
    assertEquals( DrawerLayout.LOCK_MODE_UNLOCKED, drawerLayout().getDrawerLockMode( Gravity.START ) );
  }
}
