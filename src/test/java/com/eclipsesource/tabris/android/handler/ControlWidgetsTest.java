/*
 * Starts a TestServer with the display, a shell and each test's widgets, then works the views as a
 * user would, by clicks, taps, typing and dialog buttons. It checks both the view state and the
 * set and notify operations the client sends back. notified waits for one notify and then merges
 * every set the client has sent for that id, so later values override earlier ones. passTime moves
 * the main looper on so that delayed work runs.
 */
package com.eclipsesource.tabris.android.handler;

import static com.eclipsesource.tabris.android.TestServer.DISPLAY;
import static com.eclipsesource.tabris.android.TestServer.SHELL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eclipsesource.tabris.android.TestServer;
import com.eclipsesource.tabris.android.internal.request.UrlBitmapDrawable;
import com.eclipsesource.tabris.android.internal.toolkit.view.DateDialog;
import com.eclipsesource.tabris.android.internal.toolkit.view.DateSpinner;
import com.eclipsesource.tabris.android.internal.toolkit.view.OffsetSeekBar;
import com.eclipsesource.tabris.android.internal.toolkit.view.TimeDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import java.time.Duration;
import java.util.Base64;
import java.util.Calendar;
import java.util.Map;

import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Labels, buttons, texts, progress bars, scales, spinners and date/time fields run against a local
 * server: created, set, acted on as a user would, and what the server receives.
 */
@RunWith( RobolectricTestRunner.class )
public class ControlWidgetsTest {

  /**
   * Base64 text decoded into the body of each image response served by the mock server.
   */
  private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

  private TestServer server;

  @Before
  public void setUp() throws Exception {
    server = new TestServer();
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  /**
   * All widget operations are joined into one comma-separated string, so server.start always gets
   * three arguments, however many widgets there are.
   */
  private void start( String... widgets ) {
    server.start( DISPLAY, SHELL, String.join( ",", widgets ) );
  }

  /**
   * Waits for the notify, then returns every property the client has set on the id so far.
   */
  private JsonObject notified( String id, String event ) {
    assertNotNull( server.awaitOperation( "notify", id, event ) );
    return sent( id );
  }

  /**
   * Merges the properties of every set for the id in message order. A key set twice keeps its
   * later value because JsonObject.add replaces it, so selection true and then false yields false.
   */
  private JsonObject sent( String id ) {
    JsonObject result = new JsonObject();
    for( JsonObject message : server.getReceived() ) {
      for( JsonElement element : message.getAsJsonArray( "operations" ) ) {
        JsonArray operation = element.getAsJsonArray();
        if( operation.get( 0 ).getAsString().equals( "set" ) && operation.get( 1 ).getAsString().equals( id ) ) {
          for( Map.Entry<String, JsonElement> entry : operation.get( 2 ).getAsJsonObject().entrySet() ) {
            result.add( entry.getKey(), entry.getValue() );
          }
        }
      }
    }
    return result;
  }

  /**
   * Lets the clock run on, so delayed work (image batches, scroll animations) comes due.
   */
  private static boolean passTime() {
    // A shorter step than a long wait: 100 ms per call, so loops can check their condition between
    // steps.
    shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 100 ) );
    return true;
  }

  /**
   * Sends a down and an up at the same point, 10 ms apart, straight to the view in its own
   * coordinates. That is far below the long-press timeout, so it counts as a tap.
   */
  private static void tap( View view, float x, float y ) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent( MotionEvent.obtain( now, now, MotionEvent.ACTION_DOWN, x, y, 0 ) );
    view.dispatchTouchEvent( MotionEvent.obtain( now, now + 10, MotionEvent.ACTION_UP, x, y, 0 ) );
  }

  @Test
  public void radioButtonUnchecksItsSiblingsAndSendsSelection() {
    // w3 starts checked and only w4 listens for Selection.
    start( "['create','w3','rwt.widgets.Button',{'parent':'w2','style':['RADIO'],'text':'A','selection':true}]",
           "['create','w4','rwt.widgets.Button',{'parent':'w2','style':['RADIO'],'text':'B'}]",
           "['listen','w4',{'Selection':true}]" );
    CompoundButton first = ( CompoundButton )server.view( "w3" );
    CompoundButton second = ( CompoundButton )server.view( "w4" );
    assertTrue( first.isChecked() );

    second.performClick();

    assertTrue( second.isChecked() );
    assertFalse( first.isChecked() );
    assertTrue( notified( "w4", "Selection" ).get( "selection" ).getAsBoolean() );
    // The unchecked sibling is reported too: a set with selection false for w3, although w3 has no
    // listener.
    assertFalse( sent( "w3" ).get( "selection" ).getAsBoolean() );
  }

  @Test
  public void checkAndToggleButtonsSendTheirSelection() {
    start( "['create','w3','rwt.widgets.Button',{'parent':'w2','style':['CHECK'],'text':'Agree','selection':true}]",
           "['create','w4','rwt.widgets.Button',{'parent':'w2','style':['TOGGLE'],'text':'Mode'}]",
           "['listen','w3',{'Selection':true}]",
           "['listen','w4',{'Selection':true}]" );
    CompoundButton check = ( CompoundButton )server.view( "w3" );
    CompoundButton toggle = ( CompoundButton )server.view( "w4" );

    // The check starts selected and the toggle unselected, so one click each turns them to false
    // and true.
    check.performClick();
    toggle.performClick();

    assertFalse( check.isChecked() );
    assertTrue( toggle.isChecked() );
    // The toggle keeps its own text when checked.
    assertEquals( "Mode", toggle.getText().toString() );
    assertFalse( notified( "w3", "Selection" ).get( "selection" ).getAsBoolean() );
    assertTrue( notified( "w4", "Selection" ).get( "selection" ).getAsBoolean() );
  }

  @Test
  public void labelAndButtonShowTheirImagesAndLabelIsDestroyed() throws Exception {
    // Two responses with the same bytes are queued, so a second request also finds one.
    MockWebServer images = new MockWebServer();
    images.enqueue( new MockResponse().setBody( new Buffer().write( Base64.getDecoder().decode( PNG ) ) ) );
    images.enqueue( new MockResponse().setBody( new Buffer().write( Base64.getDecoder().decode( PNG ) ) ) );
    images.start();
    // Images are sent as [url, width, height].
    String image = "['" + images.url( "/icon.png" ) + "',16,16]";
    try {
      start( "['create','w3','rwt.widgets.Label',{'parent':'w2','style':[],'text':'Hi','image':" + image + "}]",
             "['create','w4','rwt.widgets.Button',{'parent':'w2','style':['PUSH'],'text':'Go','image':" + image + "}]" );
      TextView label = ( TextView )server.view( "w3" );
      TextView button = ( TextView )server.view( "w4" );
      // The label's image is its top compound drawable (index 1), and the button's is its left one
      // (index 0). Waiting for both gives the loads time to finish.
      TestServer.idleUntil( () -> passTime() && label.getCompoundDrawables()[ 1 ] != null && button.getCompoundDrawables()[ 0 ] != null );

      assertTrue( label.getCompoundDrawables()[ 1 ] instanceof UrlBitmapDrawable );
      assertTrue( button.getCompoundDrawables()[ 0 ] instanceof UrlBitmapDrawable );
      assertEquals( "/icon.png", images.takeRequest().getPath() );

      // Destroying w3 detaches the label from its parent and removes it from the registry.
      server.push( "['destroy','w3']" );

      assertNull( label.getParent() );
      assertNull( server.view( "w3" ) );
    } finally {
      images.shutdown();
    }
  }

  @Test
  public void textSendsTextSelectionAndDefaultSelection() {
    // w3 gets its hint from message and starts with characters 1 to 2 selected. MULTI, PASSWORD
    // and READ_ONLY map to the multi-line input flag, a password transformation and no key
    // listener. The shell's defaultButton is w7.
    start( "['create','w3','rwt.widgets.Text',{'parent':'w2','style':['BORDER'],'text':'Hi','message':'Name','selection':[1,2]}]",
           "['create','w4','rwt.widgets.Text',{'parent':'w2','style':['MULTI']}]",
           "['create','w5','rwt.widgets.Text',{'parent':'w2','style':['PASSWORD']}]",
           "['create','w6','rwt.widgets.Text',{'parent':'w2','style':['READ_ONLY']}]",
           "['create','w7','rwt.widgets.Button',{'parent':'w2','style':['PUSH'],'text':'OK'}]",
           "['set','w2',{'defaultButton':'w7'}]",
           "['listen','w3',{'Modify':true,'DefaultSelection':true}]", "['listen','w7',{'Selection':true}]" );
    EditText text = ( EditText )server.view( "w3" );
    assertEquals( "Hi", text.getText().toString() );
    assertEquals( "Name", text.getHint().toString() );
    assertEquals( 2, text.getSelectionEnd() );
    // Without MULTI the multi-line flag is clear.
    assertEquals( 0, text.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE );
    assertTrue( ( ( ( EditText )server.view( "w4" ) ).getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE ) != 0 );
    assertTrue( ( ( EditText )server.view( "w5" ) ).getTransformationMethod() instanceof PasswordTransformationMethod );
    assertNull( ( ( EditText )server.view( "w6" ) ).getKeyListener() );

    text.setText( "Hello" );
    text.setSelection( 1, 3 );
    // The Done action sends DefaultSelection together with the current text and selection, and it
    // also fires the default button's Selection.
    text.onEditorAction( EditorInfo.IME_ACTION_DONE );

    JsonObject sent = notified( "w3", "DefaultSelection" );
    assertEquals( "Hello", sent.get( "text" ).getAsString() );
    assertEquals( "[1,3]", sent.get( "selection" ).toString() );
    assertNotNull( server.awaitOperation( "notify", "w7", "Selection" ) );
  }

  @Test
  public void progressBarShowsItsValueAndIndeterminateStyles() {
    // Minimum 10, maximum 110 and selection 60 are read back through the original getters exactly
    // as the server sent them.
    start( "['create','w3','rwt.widgets.ProgressBar',{'parent':'w2','style':[],'minimum':10,'maximum':110,'selection':60}]",
           "['create','w4','rwt.widgets.ProgressBar',{'parent':'w2','style':['INDETERMINATE']}]",
           "['create','w5','rwt.widgets.ProgressBar',{'parent':'w2','style':['INDETERMINATE'],"
           + "'data':{'spinningIndicator':true},'bounds':[0,0,100,40]}]" );
    OffsetSeekBar bar = ( OffsetSeekBar )server.view( "w3" );
    ProgressBar spinner = ( ProgressBar )server.view( "w5" );

    assertFalse( bar.isIndeterminate() );
    assertEquals( 60, bar.getOriginalProgress() );
    assertEquals( 110, bar.getOriginalMax() );
    assertTrue( ( ( ProgressBar )server.view( "w4" ) ).isIndeterminate() );
    assertTrue( spinner.isIndeterminate() );
    // With spinningIndicator set, the bar's layout is square: width equals height.
    assertEquals( spinner.getLayoutParams().width, spinner.getLayoutParams().height );
  }

  @Test
  public void scaleSendsTheValueWhereTheThumbIsReleased() {
    start( "['create','w3','rwt.widgets.Scale',{'parent':'w2','style':[],'bounds':[0,0,200,40],"
           + "'minimum':10,'maximum':50,'selection':20}]",
           "['listen','w3',{'Selection':true}]" );
    OffsetSeekBar scale = ( OffsetSeekBar )server.view( "w3" );
    assertEquals( 20, scale.getOriginalProgress() );

    // A tap at width − 1 is at the far right end, so the thumb goes to the maximum, 50, and that
    // value is sent as the selection.
    tap( scale, scale.getWidth() - 1, 20 );

    assertEquals( 50, scale.getOriginalProgress() );
    assertEquals( 50, notified( "w3", "Selection" ).get( "selection" ).getAsInt() );
    // Raising the minimum to 20 leaves both the maximum and the selection at 50.
    server.push( "['set','w3',{'minimum':20}]" );
    assertEquals( 50, scale.getOriginalMax() );
    assertEquals( 50, scale.getOriginalProgress() );
  }

  @Test
  public void spinnerSendsThePickedValue() {
    start( "['create','w3','rwt.widgets.Spinner',{'parent':'w2','style':[],'bounds':[0,0,100,150],"
           + "'minimum':0,'maximum':20,'selection':5}]",
           "['listen','w3',{'Selection':true}]" );
    NumberPicker picker = ( NumberPicker )server.view( "w3" );
    assertEquals( 5, picker.getValue() );

    // A tap at y 140, near the bottom of the 150-high picker, steps the value up by one, from 5 to
    // 6.
    tap( picker, 50, 140 );
    // the wheel turns to the next value as frames are drawn
    for( int i = 0; i < 10 && passTime(); i++ ) {
      picker.getRootView().draw( new Canvas( Bitmap.createBitmap( 320, 480, Bitmap.Config.ARGB_8888 ) ) );
    }

    assertEquals( 6, notified( "w3", "Selection" ).get( "selection" ).getAsInt() );
    assertEquals( 6, picker.getValue() );
  }

  @Test
  public void dateTimeTakesItsValueAndSendsThePickedOne() {
    // DATE takes year, month and day, while TIME takes hours and minutes and shows them as 09:30.
    start( "['create','w3','rwt.widgets.DateTime',{'parent':'w2','style':['DATE'],'year':2020,'month':1,'day':15}]",
           "['create','w4','rwt.widgets.DateTime',{'parent':'w2','style':['TIME'],'hours':9,'minutes':30}]",
           "['listen','w3',{'Selection':true}]",
           "['listen','w4',{'Selection':true}]" );
    DateSpinner date = ( DateSpinner )server.view( "w3" );
    DateSpinner time = ( DateSpinner )server.view( "w4" );
    Calendar shown = Calendar.getInstance();
    shown.setTime( date.getDate() );
    assertEquals( 2020, shown.get( Calendar.YEAR ) );
    assertEquals( 15, shown.get( Calendar.DAY_OF_MONTH ) );
    assertEquals( "09:30", time.getSelectedItem() );

    // A click opens the widget's dialog; the positive button commits the picked value and sends it
    // with a Selection notify.
    date.performClick();
    DateDialog dateDialog = ( DateDialog )date.getDialog();
    // Month 5 goes back to the server unchanged, as the same zero-based value DatePicker uses.
    dateDialog.getDatePicker().updateDate( 2021, 5, 3 );
    dateDialog.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
    time.performClick();
    TimeDialog timeDialog = ( TimeDialog )time.getDialog();
    timeDialog.updateTime( 14, 45 );
    timeDialog.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();

    JsonObject sentDate = notified( "w3", "Selection" );
    assertEquals( 2021, sentDate.get( "year" ).getAsInt() );
    assertEquals( 5, sentDate.get( "month" ).getAsInt() );
    assertEquals( 3, sentDate.get( "day" ).getAsInt() );
    JsonObject sentTime = notified( "w4", "Selection" );
    assertEquals( 14, sentTime.get( "hours" ).getAsInt() );
    assertEquals( 45, sentTime.get( "minutes" ).getAsInt() );
    assertEquals( "14:45", time.getSelectedItem() );

    // a cancelled edit keeps the date and time that were set
    date.performClick();
    dateDialog.getDatePicker().updateDate( 2022, 0, 1 );
    dateDialog.getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
    time.performClick();
    timeDialog.updateTime( 8, 5 );
    timeDialog.getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
    // Lets any work posted by the negative buttons run before the shown values are checked.
    passTime();
    shown.setTime( date.getDate() );
    assertEquals( 2021, shown.get( Calendar.YEAR ) );
    assertEquals( "14:45", time.getSelectedItem() );
  }
}
