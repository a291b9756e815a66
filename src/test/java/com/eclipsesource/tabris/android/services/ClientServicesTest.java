/*
 * Runs client-side services end to end against a local TestServer, with scripted server operations
 * passed when the activity is started or pushed later. Robolectric shadows play the platform's
 * part: they answer started activities, serve content streams, move the looper clock and click
 * views. The test then inspects the operations the client sent back. The private helpers flatten
 * every received message into its operations, so count and lastSet can search notify and set
 * operations by target, event or property. A new server is created before each test and shut down
 * after it.
 */
package com.eclipsesource.tabris.android.services;

import static com.eclipsesource.tabris.android.TestServer.DISPLAY;
import static com.eclipsesource.tabris.android.TestServer.SHELL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.test.platform.app.InstrumentationRegistry;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.TestServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The client services camera, x-callback, text replacement, text measurement, timer, client
 * dialog and file upload, each run against the local test server. Where the platform answers
 * (camera, gallery, file picker, target app), the test answers as it would.
 */
@RunWith( RobolectricTestRunner.class )
@GraphicsMode( GraphicsMode.Mode.NATIVE )
public class ClientServicesTest {

  private TestServer server;
  /**
   * Holds the activity the current test started; answer delivers intents to it.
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

  @Test
  public void cameraSendsTheTakenPictureOrCancel() throws Exception {
    activity = server.start( DISPLAY, "['call','tabris.Camera','open',{'resolution':[40,30],'compressionQuality':0.8}]" );

    IntentForResult camera = shadowOf( activity ).getNextStartedActivityForResult();
    assertEquals( MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction() );
    // The client names its capture file through EXTRA_OUTPUT; writing a picture to that path is
    // what the camera app would do.
    File picture = new File( camera.intent.<Uri>getParcelableExtra( MediaStore.EXTRA_OUTPUT ).getPath() );
    // The picture written is 80x60, twice the requested 40x30 resolution, so the 40 by 30 size
    // checked below shows the client scaled it before sending.
    writePicture( new FileOutputStream( picture ), 80, 60 );
    shadowOf( activity ).receiveResult( camera.intent, Activity.RESULT_OK, null );

    Bitmap sent = image( server.awaitOperation( "notify", "tabris.Camera", "ImageSelection" ) );
    assertEquals( 40, sent.getWidth() );
    assertEquals( 30, sent.getHeight() );
    // Once the image is sent, the capture file no longer exists.
    assertFalse( picture.exists() );
    server.push( "['call','tabris.Camera','open',{}]" );
    camera = shadowOf( activity ).getNextStartedActivityForResult();
    // A cancelled capture produces ImageSelectionCancel instead of an image.
    shadowOf( activity ).receiveResult( camera.intent, Activity.RESULT_CANCELED, null );
    assertNotNull( server.awaitOperation( "notify", "tabris.Camera", "ImageSelectionCancel" ) );
  }

  @Test
  public void cameraSendsTheImagePickedFromTheGallery() throws Exception {
    activity = server.start( DISPLAY, "['call','tabris.Camera','open',{'sourceType':'saved_photo_album'}]" );

    IntentForResult gallery = shadowOf( activity ).getNextStartedActivityForResult();
    assertEquals( Intent.ACTION_GET_CONTENT, gallery.intent.getAction() );
    assertEquals( "image/*", gallery.intent.getType() );
    Uri picked = Uri.parse( "content://media/external/images/media/7" );
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    writePicture( bytes, 20, 10 );
    // Registering a stream for the picked Uri lets the content resolver hand the 20x10 PNG bytes
    // to the client when it opens that Uri.
    shadowOf( activity.getContentResolver() ).registerInputStream( picked, new ByteArrayInputStream( bytes.toByteArray() ) );
    shadowOf( activity ).receiveResult( gallery.intent, Activity.RESULT_OK, new Intent().setData( picked ) );

    Bitmap sent = image( server.awaitOperation( "notify", "tabris.Camera", "ImageSelection" ) );
    assertEquals( 20, sent.getWidth() );
    assertEquals( 10, sent.getHeight() );
    server.push( "['call','tabris.Camera','open',{'sourceType':'saved_photo_album'}]" );
    gallery = shadowOf( activity ).getNextStartedActivityForResult();
    // An OK result whose intent carries no data Uri leads to ImageSelectionError.
    shadowOf( activity ).receiveResult( gallery.intent, Activity.RESULT_OK, new Intent() );
    assertNotNull( server.awaitOperation( "notify", "tabris.Camera", "ImageSelectionError" ) );
  }

  @Test
  public void xCallbackStartsTheTargetAppAndSendsItsAnswers() {
    activity = server.start( DISPLAY, "['create','x1','tabris.XCallback',{}]",
                             "['call','x1','call',{'targetScheme':'maps','targetAction':'route','actionParameters':{'to':'Linz'}}]" );

    // The started activity's data is the request URL: target scheme and action from the call,
    // action parameters as query parameters, plus x-success, x-error and x-cancel return URLs.
    Uri request = shadowOf( activity ).getNextStartedActivity().getData();
    assertEquals( "maps://x-callback-url/route", request.buildUpon().clearQuery().build().toString() );
    assertEquals( "Linz", request.getQueryParameter( "to" ) );
    Uri success = Uri.parse( request.getQueryParameter( "x-success" ) );
    // The return URL carries the object id x1 and the outcome as path segments.
    assertEquals( "at.renravio.gfsapp://x-callback-url/x1/x-success", success.toString() );
    // Query parameters appended to the success URL arrive as string values under parameters in the
    // Success notify, for example km becomes "12".
    answer( success.buildUpon().appendQueryParameter( "km", "12" ).build() );
    JsonArray sent = server.awaitOperation( "notify", "x1", "Success" );
    assertEquals( "{\"parameters\":{\"km\":\"12\"}}", sent.get( 3 ).toString() );
    // The errorMessage query parameter reappears as the Error notify's errorMessage property.
    answer( Uri.parse( request.getQueryParameter( "x-error" ) + "?errorMessage=busy" ) );
    assertEquals( "{\"errorMessage\":\"busy\"}", server.awaitOperation( "notify", "x1", "Error" ).get( 3 ).toString() );
    answer( Uri.parse( request.getQueryParameter( "x-cancel" ) ) );
    assertNotNull( server.awaitOperation( "notify", "x1", "Cancel" ) );
  }

  @Test
  public void textReplacementReplacesTheTypedKey() {
    activity = server.start( DISPLAY, SHELL, "['create','r1','tabris.TextReplacement',{'texts':{'u':'you'}}]",
                             "['create','t1','rwt.widgets.Text',{'parent':'w2','style':['BORDER'],'bounds':[0,0,300,40],'data':{'textReplacement':'r1'}}]" );
    // Replacement candidates for typed keys show up in this view's adapter.
    AutoCompleteTextView text = ( AutoCompleteTextView )server.view( "t1" );

    text.requestFocus();
    text.setText( "see " );
    text.setSelection( 4 );
    // Inserting u right after "see " acts like typing; the wait lasts until the adapter offers one
    // entry, and clicking position 0 accepts it.
    text.getText().insert( 4, "u" );
    TestServer.idleUntil( () -> text.getAdapter().getCount() == 1 );
    text.getOnItemClickListener().onItemClick( null, null, 0, 0 );

    assertEquals( "see you", text.getText().toString() );
    // Accepting swaps u for you and moves the cursor to the end: 4 characters of "see " plus 3 of
    // "you" gives 7.
    assertEquals( 7, text.getSelectionEnd() );
    // An empty push gives the client a round trip in which its changed text reaches the server,
    // which is read back through the last set of text.
    server.push();
    assertEquals( "see you", lastSet( "t1", "text" ) );
  }

  @Test
  public void textSizeMeasurementSendsTheSizes() {
    // The seventh element of each item is 0 for m1 and 60 for m2; the checks below expect m2 to be
    // at most 60 wide and taller than m1, so 60 acts as a width to wrap to.
    activity = server.start( DISPLAY, "['call','rwt.client.TextSizeMeasurement','measureItems',{'items':["
                                      + "['m1','Hello',[],14,false,false,0,false],"
                                      + "['m2','Hello Hello Hello Hello',[],14,false,false,60,false]]}]" );

    JsonObject results = server.awaitOperation( "notify", "rwt.client.TextSizeMeasurement", "MeasurementResults" )
      .get( 3 ).getAsJsonObject().getAsJsonObject( "results" );
    JsonArray one = results.getAsJsonArray( "m1" );
    JsonArray wrapped = results.getAsJsonArray( "m2" );
    assertTrue( one.get( 0 ).getAsInt() > 0 );
    assertTrue( wrapped.get( 0 ).getAsInt() <= 60 );
    assertTrue( wrapped.get( 1 ).getAsInt() > one.get( 1 ).getAsInt() );
  }

  @Test
  public void timerRunsAfterTheDelayAndRepeatsUntilCancelled() {
    activity = server.start( DISPLAY, "['create','t1','tabris.Timer',{'delay':5000,'repeat':true}]",
                             "['listen','t1',{'Run':true}]", "['call','t1','start',{}]" );

    // With a 5000 ms delay, 4000 ms pass with no Run, reaching 5000 ms brings the first and
    // another 5000 ms the second.
    advance( 4000 );
    assertEquals( 0, count( "t1", "Run" ) );
    advance( 1000 );
    TestServer.idleUntil( () -> count( "t1", "Run" ) == 1 );
    advance( 5000 );
    TestServer.idleUntil( () -> count( "t1", "Run" ) == 2 );
    // After cancel, 10000 ms more would span two more periods, yet the count stays at 2.
    server.push( "['call','t1','cancel',{}]" );
    advance( 10000 );
    server.push();
    assertEquals( 2, count( "t1", "Run" ) );
  }

  @Test
  public void clientDialogSendsTheButtonAndOneClose() {
    activity = server.start( DISPLAY, "['create','d1','tabris.ClientDialog',{'title':'Delete?','message':'All of it',"
                                      + "'severity':'WARNING','buttonOk':'Yes','buttonCancel':'No'}]",
                             "['call','d1','open',{}]" );
    // The dialog is fetched from the service registry by its id as an AlertDialog.
    AlertDialog dialog = activity.getClient().getServiceRegistry().getObject( "d1", AlertDialog.class );

    assertTrue( dialog.isShowing() );
    assertEquals( "Delete?", shadowOf( dialog ).getTitle().toString() );
    assertEquals( "All of it", shadowOf( dialog ).getMessage().toString() );
    assertEquals( "No", dialog.getButton( AlertDialog.BUTTON_NEGATIVE ).getText().toString() );
    // With severity WARNING the dialog's icon view is visible.
    assertEquals( View.VISIBLE, dialog.findViewById( android.R.id.icon ).getVisibility() );
    dialog.getButton( AlertDialog.BUTTON_POSITIVE ).performClick();
    // Clicking the positive button closes the dialog and sends a Selection notify whose buttonType
    // is buttonOk.
    TestServer.idle();

    assertFalse( dialog.isShowing() );
    JsonArray selection = server.awaitOperation( "notify", "d1", "Selection" );
    assertEquals( "buttonOk", selection.get( 3 ).getAsJsonObject().get( "buttonType" ).getAsString() );
    // The button click and this close call each add one ClientDialogClose notify, two in all.
    server.push( "['call','d1','open',{}]", "['call','d1','close',{}]" );
    // The second empty push is a further round trip, so the notifies caused by the first push have
    // arrived before counting.
    server.push();
    assertFalse( dialog.isShowing() );
    assertEquals( 2, count( "d1", "ClientDialogClose" ) );
  }

  @Test
  public void fileUploadSendsThePickedFileNameAndUploadsIt() throws Exception {
    activity = server.start( DISPLAY, SHELL,
                             "['create','u1','rwt.widgets.FileUpload',{'parent':'w2','style':[],'bounds':[0,0,200,48],'text':'Pick'}]",
                             "['listen','u1',{'Selection':true}]" );
    // The FileUpload widget shows up as a Button carrying the text from the create operation.
    Button button = ( Button )server.view( "u1" );
    assertEquals( "Pick", button.getText().toString() );

    button.performClick();
    IntentForResult picker = shadowOf( activity ).getNextStartedActivityForResult();
    assertEquals( Intent.ACTION_GET_CONTENT, picker.intent.getAction() );
    Uri picked = Uri.parse( "content://documents/files/report.txt" );
    // The picked Uri's stream holds the word numbers, which must appear in the uploaded body; the
    // file name sent is report.txt, the Uri's last segment.
    shadowOf( activity.getContentResolver() ).registerInputStream( picked, new ByteArrayInputStream( "numbers".getBytes( "UTF-8" ) ) );
    shadowOf( activity ).receiveResult( picker.intent, Activity.RESULT_OK, new Intent().setData( picked ) );

    assertNotNull( server.awaitOperation( "notify", "u1", "Selection" ) );
    assertEquals( "[\"report.txt\"]", lastSet( "u1", "fileNames" ) );
    // The submit URL is relative; the recorded path shows it is resolved against the server root
    // with a leading slash.
    server.push( "['call','u1','submit',{'url':'app?servicehandler=fileupload&token=7'}]" );
    // uploads is a queue the TestServer fills with recorded upload requests; poll waits up to 10
    // seconds and returns null on timeout.
    RecordedRequest request = server.uploads.poll( 10, TimeUnit.SECONDS );
    assertEquals( "/app?servicehandler=fileupload&token=7", request.getPath() );
    String body = request.getBody().readUtf8();
    // The body is passed as the assertion message, so a failure shows the whole multipart text.
    assertTrue( body, body.contains( "name=\"file\"; filename=\"report.txt\"" ) );
    assertTrue( body, body.contains( "numbers" ) );
  }

  private static void writePicture( java.io.OutputStream out, int width, int height ) throws Exception {
    // Writes a blank ARGB_8888 bitmap of the given size as PNG; closing the stream makes a file
    // stream's bytes complete before the client reads them.
    Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 ).compress( Bitmap.CompressFormat.PNG, 100, out );
    out.close();
  }

  private static Bitmap image( JsonArray notify ) {
    // Element 3 of a notify is its properties object; the image property is Base64 text, decoded
    // back into a bitmap so its size can be checked.
    byte[] bytes = Base64.decode( notify.get( 3 ).getAsJsonObject().get( "image" ).getAsString(), Base64.DEFAULT );
    return BitmapFactory.decodeByteArray( bytes, 0, bytes.length );
  }

  /**
   * Hands a URL that the target app opens back to the running client, as the system does.
   */
  private void answer( Uri uri ) {
    // Resolving the VIEW intent confirms the return URL maps to TabrisActivity with singleTask
    // launch mode, which is why the answer is delivered to the running activity through
    // onNewIntent rather than by starting a new one.
    Intent intent = new Intent( Intent.ACTION_VIEW, uri );
    ActivityInfo target = activity.getPackageManager().resolveActivity( intent, PackageManager.MATCH_DEFAULT_ONLY ).activityInfo;
    assertEquals( TabrisActivity.class.getName(), target.name );
    assertEquals( ActivityInfo.LAUNCH_SINGLE_TASK, target.launchMode );
    InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent( activity, intent );
  }

  private static void advance( long millis ) {
    // Moves the main looper's clock forward by millis, running everything that falls due, then
    // idles the test server's side.
    shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( millis ) );
    TestServer.idle();
  }

  private List<JsonArray> operations() {
    List<JsonArray> result = new ArrayList<JsonArray>();
    // Operations from all received messages, in the order they arrived.
    for( JsonObject message : server.getReceived() ) {
      for( JsonElement operation : message.getAsJsonArray( "operations" ) ) {
        result.add( operation.getAsJsonArray() );
      }
    }
    return result;
  }

  private int count( String target, String event ) {
    int result = 0;
    for( JsonArray operation : operations() ) {
      // Only the action, target and event elements are compared, so a notify counts whatever its
      // properties hold.
      if(    operation.get( 0 ).getAsString().equals( "notify" ) && operation.get( 1 ).getAsString().equals( target )
          && operation.get( 2 ).getAsString().equals( event ) )
      {
        result++;
      }
    }
    return result;
  }

  private String lastSet( String target, String property ) {
    String result = null;
    for( JsonArray operation : operations() ) {
      if(    operation.get( 0 ).getAsString().equals( "set" ) && operation.get( 1 ).getAsString().equals( target )
          && operation.get( 2 ).getAsJsonObject().has( property ) )
      {
        JsonElement value = operation.get( 2 ).getAsJsonObject().get( property );
        // Later matches overwrite earlier ones, so the result is the last value set, or null if
        // none; strings come back unquoted, arrays and objects as JSON text, for example
        // ["report.txt"].
        result = value.isJsonPrimitive() ? value.getAsString() : value.toString();
      }
    }
    return result;
  }
}
