/*
 * Drives the app under Robolectric from its launcher screen to the remote UI. It checks the
 * launcher's widgets, that Connect starts the Tabris activity with the launcher's settings as
 * extras, that the server's first operations become views, and that a press comes back as an
 * event. Each test gets a new TestServer, shut down afterwards.
 */
package at.renravio.gfsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.TestServer;
import com.eclipsesource.tabris.android.internal.toolkit.view.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The path a user takes: the launcher screen, Connect, the server's first UI, an event back.
 */
@RunWith( RobolectricTestRunner.class )
public class AppPathTest {

  /**
   * Five operations as single-quoted JSON arrays: a display, a shell, a label and a button inside
   * the shell, and a listen that turns on the button's Selection event.
   */
  private static final String FIRST_UI[] = {
    "['create','w1','rwt.widgets.Display',{}]",
    "['create','w2','rwt.widgets.Shell',{'style':[],'bounds':[0,0,320,480],'visibility':true,'active':true}]",
    "['create','w3','rwt.widgets.Label',{'parent':'w2','style':[],'bounds':[10,10,200,40],'text':'Hello'}]",
    "['create','w4','rwt.widgets.Button',{'parent':'w2','style':['PUSH'],'bounds':[10,60,200,48],'text':'Press'}]",
    "['listen','w4',{'Selection':true}]"
  };

  private TestServer server;

  @Before
  public void setUp() throws Exception {
    server = new TestServer();
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  private LauncherActivity launch() {
    Intent main = new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER );
    main.setPackage( RuntimeEnvironment.getApplication().getPackageName() );
    // Resolving the launcher intent checks that the manifest makes LauncherActivity the app's
    // entry point, not just that the class can be built.
    ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity( main, 0 );
    assertEquals( LauncherActivity.class.getName(), entry.activityInfo.name );
    // setup takes the activity through create, start and resume, so its views are ready.
    return Robolectric.buildActivity( LauncherActivity.class, main ).setup().get();
  }

  private Intent connect( LauncherActivity launcher, String url ) {
    // Drains any activity started earlier, so the wait below only sees the one Connect starts.
    shadowOf( launcher ).getNextStartedActivity();
    launcher.urlField.setText( url );
    launcher.findViewById( R.id.button_connect ).performClick();
    // A one-element array lets the lambda keep the intent it found, since a lambda cannot assign a
    // local variable.
    final Intent[] started = new Intent[ 1 ];
    TestServer.idleUntil( () -> ( started[ 0 ] = shadowOf( launcher ).getNextStartedActivity() ) != null );
    return started[ 0 ];
  }

  @Test
  public void launcherShowsItsScreen() {
    LauncherActivity launcher = launch();

    assertEquals( "https://gfs2.company.example/GFS/app", launcher.urlField.getText().toString() );
    assertEquals( 4, ( ( Spinner )launcher.findViewById( R.id.spinner_theme ) ).getAdapter().getCount() );
    assertEquals( View.VISIBLE, launcher.findViewById( R.id.button_connect ).getVisibility() );
    TextView feedback = ( TextView )launcher.findViewById( R.id.provide_feedback_text );
    assertEquals( 1, ( ( Spanned )feedback.getText() ).getSpans( 0, feedback.length(), URLSpan.class ).length );
    assertNotNull( feedback.getMovementMethod() );
  }

  @Test
  public void connectStartsTheClientWithTheLaunchersExtras() {
    Intent started = connect( launch(), server.url() );

    assertEquals( TabrisActivity.class.getName(), started.getComponent().getClassName() );
    assertEquals( server.url(), started.getStringExtra( "endPoint" ) );
    // Each getter's default differs from the expected value, so a missing extra fails the
    // assertion.
    assertEquals( 0, started.getIntExtra( "theme", -1 ) );
    assertEquals( 90000, started.getIntExtra( "networkReadTimeout", 0 ) );
    assertEquals( 3, started.getIntExtra( "networkNumberOfRetries", 0 ) );
    assertTrue( started.getBooleanExtra( "strictSSL", false ) );
  }

  @Test
  public void clientShowsTheServersFirstUi() {
    TabrisActivity activity = server.start( connect( launch(), server.url() ), FIRST_UI );

    // The first message the server receives is the startup request, whose head asks it to
    // initialize.
    assertTrue( server.getReceived().get( 0 ).getAsJsonObject( "head" ).get( "rwt_initialize" ).getAsBoolean() );
    Toolbar shell = ( Toolbar )server.view( "w2" );
    assertEquals( activity.getTopView(), shell );
    assertEquals( "Hello", ( ( TextView )server.view( "w3" ) ).getText().toString() );
    assertEquals( "Press", ( ( Button )server.view( "w4" ) ).getText().toString() );
    assertEquals( shell, server.view( "w4" ).getParent() );
  }

  @Test
  public void pressingTheButtonSendsSelection() {
    server.start( connect( launch(), server.url() ), FIRST_UI );

    server.view( "w4" ).performClick();

    // The click must come back to the server as a notify of Selection on w4, the event FIRST_UI
    // turned on.
    assertNotNull( server.awaitOperation( "notify", "w4", "Selection" ) );
  }
}
