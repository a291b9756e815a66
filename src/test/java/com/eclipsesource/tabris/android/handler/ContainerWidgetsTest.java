/*
 * Drives a TestServer with create, set, listen and destroy operations and checks the views the
 * client builds for the display, shells, composites, groups, separators, scrolled composites and
 * tool bars. It also checks the set and notify operations the client sends back. Every test goes
 * through start, which puts the display and shell first, so the display is w1 and the shell w2,
 * and then looks views up by id through server.view. Helpers read layout margins back as bounds,
 * send touches through the window, move the main looper's clock on, and search the received
 * messages for the last set of an id.
 */
package com.eclipsesource.tabris.android.handler;

import static com.eclipsesource.tabris.android.TestServer.DISPLAY;
import static com.eclipsesource.tabris.android.TestServer.SHELL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.TestServer;
import com.eclipsesource.tabris.android.internal.toolkit.view.ActionButton;
import com.eclipsesource.tabris.android.internal.toolkit.view.Display;
import com.eclipsesource.tabris.android.internal.toolkit.view.GroupSeparatorView;
import com.eclipsesource.tabris.android.internal.toolkit.view.GroupView;
import com.eclipsesource.tabris.android.internal.toolkit.view.HorizontalScrollPane;
import com.eclipsesource.tabris.android.internal.toolkit.view.ManagedViewPager;
import com.eclipsesource.tabris.android.internal.toolkit.view.OverlayContainer;
import com.eclipsesource.tabris.android.internal.toolkit.view.RadioLayout;
import com.eclipsesource.tabris.android.internal.toolkit.view.RefreshLayout;
import com.eclipsesource.tabris.android.internal.toolkit.view.ScrollContainer;
import com.eclipsesource.tabris.android.internal.toolkit.view.SeparatorView;
import com.eclipsesource.tabris.android.internal.toolkit.view.ToolBar;
import com.eclipsesource.tabris.android.internal.toolkit.view.Toolbar;
import com.eclipsesource.tabris.android.internal.toolkit.view.VerticalScrollView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The container widgets and the properties and mouse events every widget goes through, each
 * created by the server's operations on a Display with one Shell.
 */
@RunWith( RobolectricTestRunner.class )
public class ContainerWidgetsTest {

  /**
   * Created in setUp and shut down in tearDown, so no views or received messages carry over from
   * one test into the next.
   */
  private TestServer server;
  /**
   * Assigned only by start, so tests that read the display, the top view or key handling must call
   * start first.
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
   * Builds an array two longer than the operations, with DISPLAY and SHELL in slots 0 and 1 and
   * the test's operations copied from slot 2 on. Three operations thus give five strings, and
   * every widget can name w2 as its parent.
   */
  private void start( String... operations ) {
    String[] all = new String[ operations.length + 2 ];
    all[ 0 ] = DISPLAY;
    all[ 1 ] = SHELL;
    System.arraycopy( operations, 0, all, 2, operations.length );
    activity = server.start( all );
  }

  /**
   * The cast throws ClassCastException for a view whose layout params are of another type.
   */
  private static FrameLayout.LayoutParams params( View view ) {
    return ( FrameLayout.LayoutParams )view.getLayoutParams();
  }

  /**
   * Bounds are read back from the layout params: left and top margins as x and y, params width and
   * height as size. Joining all four into one string makes a failure show every value at once, for
   * example 12,22,216,116.
   */
  private static void assertBounds( View view, int x, int y, int width, int height ) {
    FrameLayout.LayoutParams params = params( view );
    assertEquals( x + "," + y + "," + width + "," + height,
                  params.leftMargin + "," + params.topMargin + "," + params.width + "," + params.height );
  }

  /**
   * A touch at a point of the view, given to the window as the system does.
   */
  private void touch( View view, int action, int x, int y ) {
    // Adds the view's screen position to the view-relative point, because the event is dispatched
    // from the decor view, which finds its target by window coordinates.
    int[] location = new int[ 2 ];
    view.getLocationOnScreen( location );
    long now = SystemClock.uptimeMillis();
    // Down time and event time are both now, and the final 0 is the meta state, meaning no
    // modifier keys.
    MotionEvent event = MotionEvent.obtain( now, now, action, location[ 0 ] + x, location[ 1 ] + y, 0 );
    activity.getWindow().getDecorView().dispatchTouchEvent( event );
    // Returns the event to the pool once dispatched; a later obtain may hand the same object out
    // again.
    event.recycle();
  }

  /**
   * Lets the clock run on, so delayed work (image batches, scroll animations) comes due.
   */
  private static boolean passTime() {
    // Advances the paused main looper by 500 ms and runs all work that comes due. Returning true
    // lets it be chained with && in an idleUntil condition, so time passes before the rest of the
    // condition is checked.
    shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 500 ) );
    return true;
  }

  /**
   * Turns one element of the operation back into JSON text for comparison with an expected string.
   * Index 2 of a set holds its properties, and index 3 of a notify holds its event data.
   */
  private static String json( JsonArray operation, int index ) {
    return operation.get( index ).toString();
  }

  /**
   * The last set operation the client sent for the id.
   */
  private JsonArray lastSet( String id ) {
    // Scans every received message in order and overwrites the result on each match, so the last
    // set wins; the result is null if the client never set the id.
    JsonArray result = null;
    for( JsonObject message : server.getReceived() ) {
      for( JsonElement element : message.getAsJsonArray( "operations" ) ) {
        JsonArray operation = element.getAsJsonArray();
        // Index 0 is the action and index 1 the target id.
        if( operation.get( 0 ).getAsString().equals( "set" ) && operation.get( 1 ).getAsString().equals( id ) ) {
          result = operation;
        }
      }
    }
    return result;
  }

  @Test
  public void displayIsRegisteredAndSendsItsBounds() {
    // Listening for Resize on w1 makes the client report later changes of the display's size.
    start( "['listen','w1',{'Resize':true}]" );
    Display display = ( Display )activity.findViewById( ResId.display );

    assertSame( display, server.view( "w1" ) );
    // awaitOperation gets null as the event name because a set has none. The first set for w1
    // carries its bounds as [x,y,width,height].
    JsonObject props = server.awaitOperation( "set", "w1", null ).get( 2 ).getAsJsonObject();
    assertEquals( "[0,0," + display.getWidth() + "," + display.getHeight() + "]", props.get( "bounds" ).toString() );

    // Cleared so that the following waits see only what the resize causes, not the set sent during
    // start.
    server.getReceived().clear();
    // Laying the display out at 400 by 300 changes its size, which must produce both a Resize
    // notify and a new bounds set.
    display.layout( 0, 0, 400, 300 );

    assertNotNull( server.awaitOperation( "notify", "w1", "Resize" ) );
    assertEquals( "{\"bounds\":[0,0,400,300]}", json( server.awaitOperation( "set", "w1", null ), 2 ) );
  }

  @Test
  public void shellIsAToolbarOrAModalOverlayAndBackClosesTheTopOne() {
    start( "['create','w3','rwt.widgets.Shell',{'style':['APPLICATION_MODAL'],'bounds':[20,30,200,100],"
           + "'visibility':true}]" );
    Toolbar shell = ( Toolbar )server.view( "w2" );
    // The modal shell is created at 20,30 with size 200 by 100 and is expected at 12,22 with size
    // 216 by 116: each edge moves out by 8, so width and height grow by 16.
    OverlayContainer modal = ( OverlayContainer )server.view( "w3" );
    ViewGroup display = ( ViewGroup )activity.findViewById( ResId.display );

    // A shell without a modal style is a plain Toolbar that fills the display, 320 by 480 here,
    // and not an overlay.
    assertFalse( shell instanceof OverlayContainer );
    assertBounds( shell, 0, 0, 320, 480 );
    // the modal shell grows by 8 on every side; the display holds the shell, the dim, the modal shell
    assertBounds( modal, 12, 22, 216, 116 );
    // Index 2 is the last child, so the modal shell is drawn above the shell and the dim and is
    // what the activity reports as its top view.
    assertEquals( 3, display.getChildCount() );
    assertSame( modal, display.getChildAt( 2 ) );
    assertSame( modal, activity.getTopView() );

    // Back goes to the top view: the modal shell is asked to close by a Close notify, and the
    // activity keeps running.
    activity.onKeyDown( KeyEvent.KEYCODE_BACK, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );

    assertNotNull( server.awaitOperation( "notify", "w3", "Close" ) );
    assertFalse( activity.isFinishing() );

    // Maximized mode overrides the bounds sent with it, so the params become MATCH_PARENT both
    // ways. Destroying w3 also removes its dim, which leaves one child in the display.
    server.push( "['set','w2',{'mode':'maximized','bounds':[5,5,10,10]}]", "['destroy','w3']" );

    assertEquals( ViewGroup.LayoutParams.MATCH_PARENT, params( shell ).width );
    assertEquals( ViewGroup.LayoutParams.MATCH_PARENT, params( shell ).height );
    assertEquals( 1, display.getChildCount() );
    assertNull( server.view( "w3" ) );
  }

  @Test
  public void compositeKindsFollowTheirData() {
    // Composites with no data, and w7 whose data holds only an unrelated key, become RadioLayouts;
    // swipe data makes a ManagedViewPager and refreshComposite a RefreshLayout. w6 is nested in w3
    // so that destroying w3 shows whether descendants go with it.
    start( "['create','w3','rwt.widgets.Composite',{'parent':'w2','style':[],'bounds':[1,2,30,40]}]",
           "['create','w4','rwt.widgets.Composite',{'parent':'w2','style':[],'bounds':[3,4,50,60],"
           + "'data':{'swipe':true}}]",
           "['create','w5','rwt.widgets.Composite',{'parent':'w2','style':[],'bounds':[5,6,70,80],"
           + "'data':{'refreshComposite':true}}]",
           "['create','w6','rwt.widgets.Composite',{'parent':'w3','style':[],'bounds':[0,0,10,10]}]",
           "['create','w7','rwt.widgets.Composite',{'parent':'w6','style':[],'bounds':[0,0,5,5],'data':{'note':1}}]" );
    View shell = server.view( "w2" );

    assertEquals( RadioLayout.class, server.view( "w3" ).getClass() );
    assertEquals( RadioLayout.class, server.view( "w7" ).getClass() );
    assertTrue( server.view( "w4" ) instanceof ManagedViewPager );
    assertTrue( server.view( "w5" ) instanceof RefreshLayout );
    assertBounds( server.view( "w3" ), 1, 2, 30, 40 );
    assertBounds( server.view( "w4" ), 3, 4, 50, 60 );
    assertBounds( server.view( "w5" ), 5, 6, 70, 80 );
    // The RefreshLayout is added to the shell directly, not wrapped in another view.
    assertSame( shell, server.view( "w5" ).getParent() );
    assertSame( server.view( "w3" ), server.view( "w6" ).getParent() );

    // Destroying a composite unregisters its descendants too: w6 goes with w3, and the shell keeps
    // only w4 and w5.
    server.push( "['destroy','w3']" );

    assertNull( server.view( "w3" ) );
    assertNull( server.view( "w6" ) );
    assertEquals( 2, ( ( ViewGroup )shell ).getChildCount() );
  }

  @Test
  @GraphicsMode( GraphicsMode.Mode.NATIVE )
  public void groupShowsItsTitleInItsForegroundAndFont() {
    start( "['create','w3','rwt.widgets.Group',{'parent':'w2','style':[],'bounds':[10,10,200,100],'text':'Title',"
           + "'foreground':[0,255,0],'font':[['serif'],20,true,false]}]" );
    GroupView group = ( GroupView )server.view( "w3" );

    // Rebuilds the title font as sent, serif bold at size 20. The title height is descent minus
    // ascent because ascent is negative.
    Paint font = new Paint();
    font.setTextSize( 20 );
    font.setTypeface( Typeface.create( "serif", Typeface.BOLD ) );
    Paint.FontMetricsInt metrics = font.getFontMetricsInt();
    int titleHeight = metrics.descent - metrics.ascent;
    // The top padding is the title height plus 2, leaving room for the title and the line below
    // it.
    assertEquals( titleHeight + 2, group.getPaddingTop() );
    // NATIVE graphics mode makes drawing into the bitmap produce real pixels, so the line colour
    // can be read back.
    Bitmap bitmap = Bitmap.createBitmap( 200, 100, Bitmap.Config.ARGB_8888 );
    group.draw( new Canvas( bitmap ) );
    // the separator line below the title
    assertEquals( Color.GREEN, bitmap.getPixel( 100, titleHeight + 1 ) );
  }

  @Test
  public void separatorIsAOnePixelLineAcrossItsBounds() {
    // Each separator is a 1-pixel line centred in its bounds, at an offset of (size − 1) / 2 in
    // integer arithmetic. The horizontal one, 21 high at y 10, lands at y 10 + 10 = 20, and the
    // vertical one, 20 wide at x 10, at x 10 + 9 = 19.
    start( "['create','w3','rwt.widgets.Separator',{'parent':'w2','style':['HORIZONTAL'],'bounds':[10,10,200,21]}]",
           "['create','w4','rwt.widgets.Separator',{'parent':'w2','style':['VERTICAL'],'bounds':[10,40,20,50]}]" );

    assertEquals( GroupSeparatorView.Orientation.HORIZONTAL,
                  ( ( GroupSeparatorView )server.view( "w3" ) ).getOrientation() );
    assertBounds( server.view( "w3" ), 10, 20, 200, 1 );
    assertBounds( server.view( "w4" ), 19, 40, 1, 50 );
  }

  @Test
  public void scrolledCompositeScrollsToOriginAndReportsScrolling() {
    // V_SCROLL gives a VerticalScrollView and H_SCROLL a HorizontalScrollPane. Both styles
    // together give a ScrollContainer, whose content goes into its inner horizontal scroll view.
    // The ScrollBar w5 is the id on which vertical scrolling is notified as Selection.
    start( "['create','w3','rwt.widgets.ScrolledComposite',{'parent':'w2','style':['V_SCROLL'],'bounds':[0,0,200,100]}]",
           "['create','w4','rwt.widgets.Composite',{'parent':'w3','style':[],'bounds':[0,0,200,1000]}]",
           "['create','w5','rwt.widgets.ScrollBar',{'parent':'w3','style':['VERTICAL']}]",
           "['listen','w5',{'Selection':true}]",
           "['create','w6','rwt.widgets.ScrolledComposite',{'parent':'w2','style':['H_SCROLL'],'bounds':[0,100,200,100]}]",
           "['create','w7','rwt.widgets.ScrolledComposite',{'parent':'w2','style':['H_SCROLL','V_SCROLL'],"
           + "'bounds':[0,200,200,100]}]",
           "['create','w8','rwt.widgets.Composite',{'parent':'w7','style':[],'bounds':[0,0,1000,1000]}]" );
    VerticalScrollView vertical = ( VerticalScrollView )server.view( "w3" );
    ScrollContainer both = ( ScrollContainer )server.view( "w7" );

    assertTrue( server.view( "w6" ) instanceof HorizontalScrollPane );
    assertSame( vertical, server.view( "w4" ).getParent() );
    assertSame( both.getHorizontalScroll(), server.view( "w8" ).getParent() );

    server.push( "['set','w3',{'origin':[0,300]}]" );
    // the scroll runs on animation frames, which Robolectric does not draw: run one when it is due
    passTime();
    // computeScroll takes the scroller's next step by hand. The clock has already run past the
    // animation, so the view ends at the requested 300.
    vertical.computeScroll();
    assertEquals( 300, vertical.getScrollY() );

    // A scroll that does not come from the server is reported by a Selection notify on the bar and
    // a verticalBar.selection set on w3.
    vertical.scrollTo( 0, 120 );

    assertNotNull( server.awaitOperation( "notify", "w5", "Selection" ) );
    assertEquals( 120, lastSet( "w3" ).get( 2 ).getAsJsonObject().get( "verticalBar.selection" ).getAsInt() );

    // No listener is registered for w7, so no notify is awaited. An empty push makes a round trip,
    // after which the set carrying the new horizontal position is among the received messages.
    both.getHorizontalScroll().scrollTo( 70, 0 );
    server.push();

    assertEquals( "{\"horizontalBar.selection\":70}", json( lastSet( "w7" ), 2 ) );
  }

  @Test
  public void toolBarHoldsItsItemsInItsColourAndAnItemReportsSelection() {
    // The '&' in '&Go' is not shown, and the bar's blue foreground reaches its items. The
    // SEPARATOR item becomes a SeparatorView, and the item with title data goes into a separate
    // child of the bar.
    start( "['create','w3','rwt.widgets.ToolBar',{'parent':'w2','style':[],'bounds':[0,0,320,48],"
           + "'foreground':[0,0,255]}]",
           "['create','w4','rwt.widgets.ToolItem',{'parent':'w3','style':['PUSH'],'text':'&Go'}]",
           "['create','w5','rwt.widgets.ToolItem',{'parent':'w3','style':['SEPARATOR']}]",
           "['create','w6','rwt.widgets.ToolItem',{'parent':'w3','style':['PUSH'],'text':'Title','data':{'title':true}}]",
           "['listen','w4',{'Selection':true}]" );
    ToolBar toolBar = ( ToolBar )server.view( "w3" );
    ActionButton item = ( ActionButton )server.view( "w4" );

    assertTrue( server.view( "w5" ) instanceof SeparatorView );
    assertEquals( "Go", item.getText().toString() );
    assertEquals( Color.BLUE, item.getCurrentTextColor() );
    // title items go left of the action items
    assertSame( toolBar.getChildAt( 0 ), server.view( "w6" ).getParent() );
    assertSame( toolBar.getChildAt( 1 ), item.getParent() );

    // performClick runs the item's click listener, which sends Selection because w4 listens for
    // it.
    item.performClick();

    assertNotNull( server.awaitOperation( "notify", "w4", "Selection" ) );
  }

  @Test
  @GraphicsMode( GraphicsMode.Mode.NATIVE )
  public void commonPropertiesAndMouseEventsReachTheView() throws Exception {
    // A 4 by 4 all-red PNG written to a temp file is later set as a background image by its file
    // URI.
    File image = File.createTempFile( "background", ".png" );
    image.deleteOnExit();
    Bitmap red = Bitmap.createBitmap( 4, 4, Bitmap.Config.ARGB_8888 );
    red.eraseColor( Color.RED );
    try( FileOutputStream out = new FileOutputStream( image ) ) {
      red.compress( Bitmap.CompressFormat.PNG, 100, out );
    }
    // The composite shows touches and listens for mouse down, up and menu detect. Child w4 is
    // there so that disabling can be checked on it as well.
    start( "['create','w3','rwt.widgets.Composite',{'parent':'w2','style':[],'bounds':[10,20,100,50],"
           + "'background':[0,0,255],'data':{'showTouch':true}}]",
           "['create','w4','rwt.widgets.Composite',{'parent':'w3','style':[],'bounds':[0,0,10,10]}]",
           "['listen','w3',{'MouseDown':true,'MouseUp':true,'MenuDetect':true}]" );
    View composite = server.view( "w3" );
    ViewGroup shell = ( ViewGroup )server.view( "w2" );

    assertBounds( composite, 10, 20, 100, 50 );
    assertEquals( Color.BLUE, ( ( ColorDrawable )composite.getBackground() ).getColor() );

    touch( composite, MotionEvent.ACTION_DOWN, 50, 30 );
    // showTouch lays a pressed snapshot over the view
    assertEquals( 2, shell.getChildCount() );
    // the system hands the recycled event out again before the long press
    MotionEvent.obtain( 0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0 );
    // A long click reports MenuDetect at the position of the last touch.
    composite.performLongClick();
    // Lifting the finger removes the pressed snapshot, so the shell is back to one child.
    touch( composite, MotionEvent.ACTION_UP, 50, 30 );

    // Coordinates arrive relative to the shell: the point 50,30 inside the composite at 10,20 is
    // sent as 60,50. The down reports button 1, and the up after the long press reports button 3.
    JsonObject down = server.awaitOperation( "notify", "w3", "MouseDown" ).get( 3 ).getAsJsonObject();
    assertEquals( 1, down.get( "button" ).getAsInt() );
    assertEquals( 60, down.get( "x" ).getAsInt() );
    assertEquals( 50, down.get( "y" ).getAsInt() );
    assertEquals( "{\"x\":60,\"y\":50}", json( server.awaitOperation( "notify", "w3", "MenuDetect" ), 3 ) );
    assertEquals( 3, server.awaitOperation( "notify", "w3", "MouseUp" ).get( 3 ).getAsJsonObject().get( "button" ).getAsInt() );
    assertEquals( 1, shell.getChildCount() );

    // backgroundImage carries a URI and a size. The image loads later, so the clock is moved on
    // until the background becomes a BitmapDrawable.
    server.push( "['set','w3',{'visibility':false,'enabled':false,'backgroundImage':['" + image.toURI() + "',8,8]}]" );
    TestServer.idleUntil( () -> passTime() && composite.getBackground() instanceof BitmapDrawable );

    assertEquals( View.INVISIBLE, composite.getVisibility() );
    assertFalse( composite.isEnabled() );
    // Disabling the composite disables its child w4 as well.
    assertFalse( server.view( "w4" ).isEnabled() );
    BitmapDrawable background = ( BitmapDrawable )composite.getBackground();
    // The image is tiled with REPEAT on the x axis, and its pixels are the red ones written above.
    assertEquals( Shader.TileMode.REPEAT, background.getTileModeX() );
    assertEquals( Color.RED, background.getBitmap().getPixel( 0, 0 ) );
  }
}
