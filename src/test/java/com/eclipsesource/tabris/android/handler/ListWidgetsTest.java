/*
 * Exercises lists, combos, grids shown as trees or as virtual rows from a template, and tab
 * folders. Each test starts a TestServer with the display, the shell and its widgets, drives the
 * views, and then checks the set and notify operations the client sent. sent collects the last
 * element of each matching operation, and lastSet and awaitSet read one property out of the sets.
 * Every test ends with assertNoError, which fails with the message of the latest AlertDialog if
 * one was shown.
 */
package com.eclipsesource.tabris.android.handler;

import static com.eclipsesource.tabris.android.TestServer.DISPLAY;
import static com.eclipsesource.tabris.android.TestServer.SHELL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.eclipsesource.tabris.android.ColorResources;
import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.TestServer;
import com.eclipsesource.tabris.android.internal.toolkit.view.TabFolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Lists, combos, grids and tab folders, as the server creates them and a user works them.
 */
@RunWith( RobolectricTestRunner.class )
public class ListWidgetsTest {

  /**
   * Created in setUp and shut down in tearDown, one per test.
   */
  private TestServer server;

  @Before
  public void setUp() throws Exception {
    // as on a phone: a layout selects no row by itself
    InstrumentationRegistry.getInstrumentation().setInTouchMode( true );
    server = new TestServer();
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  /** The properties of every operation the client sent with this action, target (and name). */
  private List<JsonObject> sent( String action, String target, String name ) {
    List<JsonObject> result = new ArrayList<JsonObject>();
    for( JsonObject message : server.getReceived() ) {
      for( JsonElement element : message.getAsJsonArray( "operations" ) ) {
        JsonArray operation = element.getAsJsonArray();
        // name is compared with index 2, which is the event name of a notify; null skips that
        // check, since sets have no name.
        if(    operation.get( 0 ).getAsString().equals( action )
            && operation.get( 1 ).getAsString().equals( target )
            && ( name == null || operation.get( 2 ).getAsString().equals( name ) ) )
        {
          // The last element is the properties object in both shapes: index 2 of a set and index 3
          // of a notify.
          result.add( operation.get( operation.size() - 1 ).getAsJsonObject() );
        }
      }
    }
    return result;
  }

  /** The last value the client set for this property, once it sent the given one. */
  private String awaitSet( String target, String key, String value ) {
    // A one-element array lets the lambda store the value it read, because a lambda may only
    // capture effectively final locals.
    final String[] last = new String[ 1 ];
    // idleUntil keeps running the main looper until the condition holds, and the assignment inside
    // keeps the latest value on every check.
    TestServer.idleUntil( () -> value.equals( last[ 0 ] = lastSet( target, key ) ) );
    return last[ 0 ];
  }

  /**
   * Later sets override earlier ones, so the most recent value wins. Values come back as JSON
   * text, so a string is quoted, as in "w5".
   */
  private String lastSet( String target, String key ) {
    String result = null;
    for( JsonObject properties : sent( "set", target, null ) ) {
      if( properties.has( key ) ) {
        result = properties.get( key ).toString();
      }
    }
    return result;
  }

  private static String text( View row, int id ) {
    return ( ( TextView )row.findViewById( id ) ).getText().toString();
  }

  /**
   * No dialog means a null result and the check passes; otherwise assertNull fails with the
   * dialog's message.
   */
  private static void assertNoError() {
    AlertDialog error = ( AlertDialog )ShadowDialog.getLatestDialog();
    assertNull( error == null ? null : String.valueOf( shadowOf( error ).getMessage() ), error );
  }

  @Test
  public void listShowsItemsSelectionAndTopIndexAndSendsSelection() {
    // Seven items with index 4 (E) selected and topIndex 3: the first visible row is D, and E is
    // the second child.
    TabrisActivity activity = server.start( DISPLAY, SHELL,
      "['create','w3','rwt.widgets.List',{'parent':'w2','style':['SINGLE'],'bounds':[0,0,300,240],"
      + "'items':['A','B','C','D','E','F','G'],'selectionIndices':[4],'topIndex':3}]",
      "['listen','w3',{'Selection':true,'DefaultSelection':true}]" );
    ListView list = ( ListView )server.view( "w3" );

    assertEquals( 3, list.getFirstVisiblePosition() );
    assertEquals( "D", text( list.getChildAt( 0 ), ResId.list_item_text ) );
    int selected = activity.getResources().getColor( ColorResources.list_item_selected );
    assertEquals( selected, ( ( ColorDrawable )list.getChildAt( 1 ).getBackground() ).getColor() );
    // Clicking the third visible child, position 5, sends selection [5] and focusIndex 5 and moves
    // the selected colour to that row.
    list.performItemClick( list.getChildAt( 2 ), 5, 5 );

    assertNotNull( server.awaitOperation( "notify", "w3", "Selection" ) );
    assertEquals( "[5]", lastSet( "w3", "selection" ) );
    assertEquals( "5", lastSet( "w3", "focusIndex" ) );
    assertEquals( selected, ( ( ColorDrawable )list.getChildAt( 2 ).getBackground() ).getColor() );
    // Once scrolled to the top, an empty push gives the client a round trip, after which its
    // topIndex 0 is among the received sets.
    list.smoothScrollToPosition( 0 );
    TestServer.idleUntil( () -> list.getFirstVisiblePosition() == 0 );
    server.push();

    assertEquals( "0", lastSet( "w3", "topIndex" ) );
    assertNoError();
  }

  @Test
  public void comboShowsItemsAndSendsTheChosenOne() {
    server.start( DISPLAY, SHELL,
      "['create','w3','rwt.widgets.Combo',{'parent':'w2','style':['DROP_DOWN'],'bounds':[0,0,300,48],"
      + "'items':['Red','Green','Blue'],'selectionIndex':1}]",
      "['listen','w3',{'Selection':true,'Modify':true}]" );
    Spinner combo = ( Spinner )server.view( "w3" );

    assertEquals( 3, combo.getCount() );
    assertEquals( "Green", ( ( TextView )combo.getSelectedView() ).getText().toString() );
    // Choosing index 2 makes the client set selectionIndex 2 and notify Selection; awaitSet waits
    // until that value has arrived.
    combo.setSelection( 2 );

    assertEquals( "2", awaitSet( "w3", "selectionIndex", "2" ) );
    assertNotNull( server.awaitOperation( "notify", "w3", "Selection" ) );
    assertEquals( "Blue", ( ( TextView )combo.getSelectedView() ).getText().toString() );
    assertNoError();
  }

  /**
   * A two-level grid: w5 Fruits has the children Apple and Pear, and w8 Misc sits at the root. The
   * rows of this grid hold title and description text and an alternate selection icon.
   */
  private static final String[] TREE = {
    DISPLAY, SHELL,
    "['create','w4','rwt.widgets.Grid',{'parent':'w2','style':['SINGLE','FULL_SELECTION'],'bounds':[0,0,300,400],"
    + "'itemCount':2,'data':{'backFocus':true,'altSelection':'branch'}}]",
    "['create','w5','rwt.widgets.GridItem',{'parent':'w4','index':0,'texts':['Fruits','two kinds'],'itemCount':2}]",
    "['create','w6','rwt.widgets.GridItem',{'parent':'w5','index':0,'texts':['Apple']}]",
    "['create','w7','rwt.widgets.GridItem',{'parent':'w5','index':1,'texts':['Pear']}]",
    "['create','w8','rwt.widgets.GridItem',{'parent':'w4','index':1,'texts':['Misc']}]",
    "['create','w9','rwt.widgets.ScrollBar',{'parent':'w4','style':['VERTICAL']}]",
    "['listen','w4',{'Selection':true,'DefaultSelection':true}]"
  };

  @Test
  public void gridTreeDrillsDownSelectsAndGoesBack() {
    TabrisActivity activity = server.start( TREE );
    ListView grid = ( ListView )server.view( "w4" );

    assertEquals( "Fruits", text( grid.getChildAt( 0 ), ResId.tree_item_title_text ) );
    assertEquals( "two kinds", text( grid.getChildAt( 0 ), ResId.tree_item_desc_text ) );
    assertEquals( "Misc", text( grid.getChildAt( 1 ), ResId.tree_item_title_text ) );
    // only a branch offers the selection icon
    assertEquals( View.VISIBLE, grid.getChildAt( 0 ).findViewById( ResId.tree_item_alt_selection ).getVisibility() );
    assertEquals( View.GONE, grid.getChildAt( 1 ).findViewById( ResId.tree_item_alt_selection ).getVisibility() );
    // Clicking a branch drills into it: Expand is notified for w5, w5 is set expanded,
    // topItemIndex becomes 1, and the rows show its children.
    grid.performItemClick( grid.getChildAt( 0 ), 0, 0 );
    TestServer.idle();

    assertEquals( "{\"item\":\"w5\"}", server.awaitOperation( "notify", "w4", "Expand" ).get( 3 ).toString() );
    assertEquals( View.GONE, grid.getChildAt( 0 ).findViewById( ResId.tree_item_alt_selection ).getVisibility() );
    assertEquals( "true", lastSet( "w5", "expanded" ) );
    assertEquals( "1", lastSet( "w4", "topItemIndex" ) );
    assertEquals( "Apple", text( grid.getChildAt( 0 ), ResId.tree_item_title_text ) );
    // Clicking a leaf selects it: Selection with item w7 and selection ["w7"], and row 1 (Pear) is
    // checked.
    grid.performItemClick( grid.getChildAt( 1 ), 1, 1 );
    TestServer.idle();

    assertEquals( "{\"item\":\"w7\"}", server.awaitOperation( "notify", "w4", "Selection" ).get( 3 ).toString() );
    assertEquals( "[\"w7\"]", lastSet( "w4", "selection" ) );
    assertEquals( 1, grid.getCheckedItemPosition() );
    // Back inside an expanded level is handled and returns true: w5 collapses and the root rows
    // come back.
    assertTrue( activity.onKeyDown( KeyEvent.KEYCODE_BACK, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) ) );
    TestServer.idle();

    JsonArray collapse = server.awaitOperation( "notify", "w4", "Collapse" );
    assertEquals( "w5", collapse.get( 3 ).getAsJsonObject().get( "item" ).getAsString() );
    assertEquals( "false", lastSet( "w5", "expanded" ) );
    assertEquals( "Fruits", text( grid.getChildAt( 0 ), ResId.tree_item_title_text ) );
    // at the root level the back key is left to the activity
    activity.onKeyDown( KeyEvent.KEYCODE_BACK, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );
    // There is still only one Collapse, because the second back at the root sends none.
    assertEquals( 1, sent( "notify", "w4", "Collapse" ).size() );
    assertNoError();
  }

  @Test
  public void virtualGridShowsTemplateCellsAndReportsItsScrolling() throws Exception {
    // A 6 by 4 PNG in a temp file is referenced as a file URL with a display size of 30 by 20.
    File png = File.createTempFile( "cell", ".png" );
    try( FileOutputStream out = new FileOutputStream( png ) ) {
      Bitmap.createBitmap( 6, 4, Bitmap.Config.ARGB_8888 ).compress( Bitmap.CompressFormat.PNG, 100, out );
    }
    String image = "['file://" + png.getPath() + "',30,20]";
    // The template has a text cell bound to text 0, inset 8 from the left and 40 from the right,
    // and an image cell bound to image 1, 30 by 20, 4 from the right and top. w6 has 20 children,
    // but only w7 is created, and its first cell background is red.
    server.start( DISPLAY, SHELL,
      "['create','w4','rwt.widgets.Grid',{'parent':'w2','style':['VIRTUAL','FULL_SELECTION'],'bounds':[0,0,300,200],"
      + "'itemCount':1,'itemHeight':50,'rowTemplate':["
      + "{'type':'text','bindingIndex':0,'left':[0,8],'right':[0,40],'top':[0,4],'bottom':[0,4]},"
      + "{'type':'image','bindingIndex':1,'right':[0,4],'width':30,'top':[0,4],'height':20}]}]",
      "['create','w5','rwt.widgets.GridColumn',{'parent':'w4','width':300}]",
      "['create','w6','rwt.widgets.GridItem',{'parent':'w4','index':0,'texts':['Fruits'],'itemCount':20,"
      + "'cellBackgrounds':[[255,0,0,255]]}]",
      "['create','w7','rwt.widgets.GridItem',{'parent':'w6','index':0,'texts':['Apple'],'images':[null," + image + "]}]" );
    ListView grid = ( ListView )server.view( "w4" );
    ViewGroup fruits = ( ViewGroup )grid.getChildAt( 0 );
    assertEquals( "Fruits", ( ( TextView )fruits.getChildAt( 0 ) ).getText().toString() );
    // the item's cell colours reach as far as its list does
    assertEquals( 0xffff0000, ( ( ColorDrawable )fruits.getChildAt( 0 ).getBackground() ).getColor() );
    // The image cell has no background.
    assertNull( fruits.getChildAt( 1 ).getBackground() );

    // Clicking the branch drills into it, and the loop moves the clock on until the image of the
    // first row has a drawable.
    grid.performItemClick( fruits, 0, 0 );
    TestServer.idleUntil( () -> {
      // Picasso delivers after a delay of the main looper's clock
      shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 50 ) );
      return ( ( ImageView )( ( ViewGroup )grid.getChildAt( 0 ) ).getChildAt( 1 ) ).getDrawable() != null;
    } );

    ViewGroup apple = ( ViewGroup )grid.getChildAt( 0 );
    assertEquals( "Apple", ( ( TextView )apple.getChildAt( 0 ) ).getText().toString() );
    Bitmap shown = ( ( BitmapDrawable )( ( ImageView )apple.getChildAt( 1 ) ).getDrawable() ).getBitmap();
    // The bitmap is scaled to the template width of 30, not the file's width of 6.
    assertEquals( 30, shown.getWidth() );
    // A child the server has not created yet shows "..." as its row.
    assertEquals( "...", ( ( TextView )grid.getChildAt( 1 ) ).getText().toString() );
    assertEquals( "1", awaitSet( "w4", "topItemIndex", "1" ) );
    // The reported topItemIndex is the position plus one here: position 0 gave 1 after drilling
    // in, and position 5 gives 6.
    grid.setSelection( 5 );
    TestServer.idle();

    assertEquals( "6", awaitSet( "w4", "topItemIndex", "6" ) );
    assertNoError();
  }

  @Test
  public void tabFolderShowsTabsWithTheirControlsSendsSelectionAndDestroysAll() {
    // The tab items name w6 and w7 as their controls before those labels exist.
    TabrisActivity activity = server.start( DISPLAY, SHELL,
      "['create','w3','rwt.widgets.TabFolder',{'parent':'w2','style':['TOP'],'bounds':[0,0,300,400]}]",
      "['create','w4','rwt.widgets.TabItem',{'parent':'w3','index':0,'text':'&One','control':'w6'}]",
      "['create','w5','rwt.widgets.TabItem',{'parent':'w3','index':1,'text':'Two','control':'w7'}]",
      "['create','w6','rwt.widgets.Label',{'parent':'w3','style':[],'text':'First page'}]",
      "['create','w7','rwt.widgets.Label',{'parent':'w3','style':[],'text':'Second page'}]" );
    TabFolder folder = ( TabFolder )server.view( "w3" );
    // The folder's first child holds the tab strip at its index 0, and its second child is the
    // ViewPager.
    ViewGroup tabs = ( ViewGroup )( ( ViewGroup )folder.getChildAt( 0 ) ).getChildAt( 0 );
    ViewPager pager = ( ViewPager )folder.getChildAt( 1 );

    assertEquals( 2, tabs.getChildCount() );
    // Titles are shown in upper case without the '&' marker, so '&One' becomes ONE.
    assertEquals( "ONE", ( ( TextView )tabs.getChildAt( 0 ) ).getText().toString() );
    assertEquals( "TWO", ( ( TextView )tabs.getChildAt( 1 ) ).getText().toString() );
    // Each control sits inside a page container in the pager, hence the parent of its parent.
    assertEquals( pager, server.view( "w6" ).getParent().getParent() );
    assertEquals( pager, server.view( "w7" ).getParent().getParent() );
    // Clicking the second tab notifies Selection with item w5, sets selection to "w5" and turns
    // the pager to page 1.
    tabs.getChildAt( 1 ).performClick();

    assertEquals( "{\"item\":\"w5\"}", server.awaitOperation( "notify", "w3", "Selection" ).get( 3 ).toString() );
    assertEquals( "\"w5\"", lastSet( "w3", "selection" ) );
    assertEquals( 1, pager.getCurrentItem() );
    // Destroying the folder removes it, its items and their controls from the service registry and
    // detaches it from the shell.
    server.push( "['destroy','w3']" );

    for( String id : new String[]{ "w3", "w4", "w5", "w6", "w7" } ) {
      assertNull( id, activity.getClient().getServiceRegistry().getObject( id ) );
    }
    assertNull( folder.getParent() );
    assertNoError();
  }
}
