/*
 * Drives the launcher screen through Robolectric. Each test builds LauncherActivity from the
 * launcher intent, then clicks, types or delivers new intents. It then checks the intents the
 * launcher starts, via getNextStartedActivity, and the values it writes to the "LauncherActivity"
 * shared preferences. Every setup() runs a launch connect that starts a client at once, so the
 * helpers discard that first intent before a test looks for its own. The http-to-https switch
 * finishes later and is awaited with TestServer.idleUntil. Push messages arrive either as a new
 * intent to the running single-task launcher or through the notification GcmBroadcastReceiver
 * posts.
 */
package at.renravio.gfsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Spinner;

import com.eclipsesource.tabris.android.GcmBroadcastReceiver;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.TestServer;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher screen's jobs not covered by AppPathTest: keyboard Done, https and known hosts,
 * saved settings and history, the history dialog, launch with the restored end point, cloud push.
 */
@RunWith( RobolectricTestRunner.class )
public class LauncherJobsTest {

  /**
   * The end point the launch connect uses in these tests when no connect has saved another, and
   * the entry the history dialog lists after a saved URL.
   */
  private static final String COMPANY = "https://gfs2.company.example/GFS/app";
  /**
   * Intent action that makes a running launcher start the client at once, carrying the intent's
   * extras across.
   */
  private static final String PUSH = "com.eclipsesource.tabris.android.CLOUD_PUSH_MESSAGE";

  /**
   * Same intent as the manifest's launcher entry, bound to this package so resolveActivity finds
   * only this app's activity.
   */
  private static Intent mainIntent() {
    Intent main = new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER );
    main.setPackage( RuntimeEnvironment.getApplication().getPackageName() );
    return main;
  }

  /**
   * Each build first asserts that the manifest's launcher entry is LauncherActivity, so every test
   * fails if another activity becomes the entry point.
   */
  private static ActivityController<LauncherActivity> build( Intent intent ) {
    ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity( mainIntent(), 0 );
    assertEquals( LauncherActivity.class.getName(), entry.activityInfo.name );
    return Robolectric.buildActivity( LauncherActivity.class, intent );
  }

  /** Launches the launcher and takes the intent its launch connect started. */
  private static LauncherActivity launch() {
    // Drops the intent of the launch connect so later next() calls see only what the test itself
    // caused.
    LauncherActivity launcher = build( mainIntent() ).setup().get();
    next( launcher );
    return launcher;
  }

  private static SharedPreferences prefs() {
    return RuntimeEnvironment.getApplication().getSharedPreferences( "LauncherActivity", Context.MODE_PRIVATE );
  }

  /**
   * getNextStartedActivity removes the intent it returns, so each call yields a newer one or null.
   */
  private static Intent next( Activity activity ) {
    return shadowOf( activity ).getNextStartedActivity();
  }

  /** Clicks Connect with this URL and returns the intent started at once (null if none yet). */
  private static Intent connectAtOnce( LauncherActivity launcher, String url ) {
    // urlField is reached directly on the activity, so the text is set without going through the
    // keyboard.
    launcher.urlField.setText( url );
    launcher.findViewById( R.id.button_connect ).performClick();
    return next( launcher );
  }

  @Test
  public void historyButtonAppearsOnceTheLaunchConnectSavedAHistory() {
    // The activity is created but not yet set up, so the listener is in place before the launch
    // connect writes the history.
    ActivityController<LauncherActivity> controller = build( mainIntent() );
    final LauncherActivity launcher = controller.get();
    final List<Integer> atSave = new ArrayList<Integer>();
    // Records the history button's visibility at the moment the history is saved: it is still GONE
    // then and becomes VISIBLE only after the save.
    SharedPreferences.OnSharedPreferenceChangeListener listener = ( pref, key ) -> {
      if( "endPointHistory".equals( key ) ) {
        atSave.add( launcher.findViewById( R.id.history ).getVisibility() );
      }
    };
    prefs().registerOnSharedPreferenceChangeListener( listener );

    controller.setup();

    // Exactly one history save happens during setup.
    assertEquals( Arrays.asList( View.GONE ), atSave );
    assertEquals( View.VISIBLE, launcher.findViewById( R.id.history ).getVisibility() );
    prefs().unregisterOnSharedPreferenceChangeListener( listener );
  }

  @Test
  public void keyboardDoneConnectsHttpsAndEmptyUrlsAtOnce() {
    LauncherActivity launcher = launch();

    launcher.urlField.setText( "https://other.example/app" );
    // IME_ACTION_GO starts nothing; only IME_ACTION_DONE connects, and for an https URL the intent
    // exists at once.
    launcher.urlField.onEditorAction( EditorInfo.IME_ACTION_GO );
    assertNull( next( launcher ) );
    launcher.urlField.onEditorAction( EditorInfo.IME_ACTION_DONE );
    Intent started = next( launcher );
    assertEquals( TabrisActivity.class.getName(), started.getComponent().getClassName() );
    assertEquals( "https://other.example/app", started.getStringExtra( "endPoint" ) );

    // A blank field is trimmed to an empty end point and still starts the client.
    launcher.urlField.setText( "  " );
    launcher.urlField.onEditorAction( EditorInfo.IME_ACTION_DONE );
    assertEquals( "", next( launcher ).getStringExtra( "endPoint" ) );
  }

  @Test
  public void knownCompanyHostSwitchesToHttpsBehindTheProgressDialog() {
    LauncherActivity launcher = launch();

    // An http URL on a known company host starts nothing at once; a progress dialog shows while
    // the switch runs.
    assertNull( connectAtOnce( launcher, "http://app.company.example/GFS/app?x=1" ) );
    Dialog progress = ShadowDialog.getLatestDialog();
    assertTrue( progress.isShowing() );
    final Intent[] started = new Intent[ 1 ];
    // The switch completes later, so the main looper is pumped until the launcher starts the
    // client.
    TestServer.idleUntil( () -> ( started[ 0 ] = next( launcher ) ) != null );

    // Only the scheme changes: host, path and query stay. The field is rewritten to the https
    // form, and the dialog is gone by then.
    assertEquals( "https://app.company.example/GFS/app?x=1", started[ 0 ].getStringExtra( "endPoint" ) );
    assertEquals( "https://app.company.example/GFS/app?x=1", launcher.urlField.getText().toString() );
    assertFalse( progress.isShowing() );
  }

  @Test
  public void connectSavesUrlThemeAndAHistoryOfAtMost14() {
    LauncherActivity launcher = launch();
    ( ( Spinner )launcher.findViewById( R.id.spinner_theme ) ).setSelection( 2 );
    List<String> expected = new ArrayList<String>();
    // Fifteen distinct URLs, host0 to host14, are kept newest first in expected; they exceed the
    // cap of 14, so host0 falls out.
    for( int i = 0; i < 15; i++ ) {
      connectAtOnce( launcher, "https://host" + i + ".example/app" );
      expected.add( 0, "https://host" + i + ".example/app" );
    }
    // Connecting host14 again must not add a second entry: the history stays host14, host13 down
    // to host1, fourteen items.
    Intent started = connectAtOnce( launcher, "https://host14.example/app" );

    assertEquals( 2, started.getIntExtra( "theme", -1 ) );
    assertEquals( 2, prefs().getInt( "theme", -1 ) );
    assertEquals( "https://host14.example/app", prefs().getString( "userEndPointUrl", null ) );
    // The history is stored as a JSON string array.
    String[] history = new Gson().fromJson( prefs().getString( "endPointHistory", null ), String[].class );
    assertEquals( expected.subList( 0, 14 ), Arrays.asList( history ) );
  }

  @Test
  public void pickingFromTheHistoryFillsTheFieldWithoutConnecting() {
    LauncherActivity launcher = launch();
    connectAtOnce( launcher, "https://saved.example/app" );
    launcher.urlField.setText( "https://typed.example/app" );

    // The dialog lists the saved URL first, then COMPANY from the launch connect; picking item 1
    // only copies it into the field and starts nothing.
    launcher.findViewById( R.id.history ).performClick();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals( "https://saved.example/app", dialog.getListView().getAdapter().getItem( 0 ) );
    assertEquals( COMPANY, dialog.getListView().getAdapter().getItem( 1 ) );
    shadowOf( dialog ).clickOnItem( 1 );

    assertEquals( COMPANY, launcher.urlField.getText().toString() );
    assertNull( next( launcher ) );
  }

  @Test
  public void launchConnectsAtOnceWithTheRestoredEndPoint() {
    // Values under userEndPointUrl and appEndPointUrl do not change the first launch connect,
    // which still goes to COMPANY.
    prefs().edit().putString( "userEndPointUrl", "https://old.example/app" )
      .putString( "appEndPointUrl", "https://old-app.example/app" ).commit();
    LauncherActivity first = build( mainIntent() ).setup().get();
    assertEquals( COMPANY, next( first ).getStringExtra( "endPoint" ) );
    ( ( Spinner )first.findViewById( R.id.spinner_theme ) ).setSelection( 3 );
    // This connect saves the URL and theme 3 that the second launcher restores.
    connectAtOnce( first, "https://saved.example/app" );

    // The second launcher fills the field and spinner from the saved values, and its launch
    // connect uses them.
    LauncherActivity second = build( mainIntent() ).setup().get();

    assertEquals( "https://saved.example/app", second.urlField.getText().toString() );
    assertEquals( 3, ( ( Spinner )second.findViewById( R.id.spinner_theme ) ).getSelectedItemPosition() );
    Intent started = next( second );
    assertEquals( "https://saved.example/app", started.getStringExtra( "endPoint" ) );
    assertEquals( 3, started.getIntExtra( "theme", -1 ) );
  }

  @Test
  public void pushToTheRunningLauncherStartsTheClientWithItsExtras() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    // singleTask launch mode makes newIntent reach the running launcher instead of creating
    // another.
    ActivityInfo info = app.getPackageManager().getActivityInfo( new ComponentName( app, LauncherActivity.class ), 0 );
    assertEquals( ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode );
    ActivityController<LauncherActivity> controller = build( mainIntent() ).setup();
    LauncherActivity launcher = controller.get();
    // Discards the launch connect's intent; build().setup() is used here instead of launch() to
    // keep the controller.
    next( launcher );
    connectAtOnce( launcher, "https://saved.example/app" );
    // The typed text differs from the saved URL so the push's end point can be told apart from the
    // field.
    launcher.urlField.setText( "https://typed.example/app" );

    // A plain MAIN intent to the running launcher starts nothing.
    controller.newIntent( new Intent( Intent.ACTION_MAIN ) );
    assertNull( next( launcher ) );
    // A push intent starts the client with the saved URL, not the field text. It copies the
    // message extra across and sets strictSSL to true.
    controller.newIntent( new Intent( PUSH ).putExtra( "message", "hello" ) );

    Intent started = next( launcher );
    assertEquals( TabrisActivity.class.getName(), started.getComponent().getClassName() );
    assertEquals( "https://saved.example/app", started.getStringExtra( "endPoint" ) );
    assertEquals( "hello", started.getStringExtra( "message" ) );
    assertTrue( started.getBooleanExtra( "strictSSL", false ) );
  }

  @Test
  public void pushNotificationLaunchesTheLauncherThatStartsTheClientWithItsExtras() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    // The receiver posts notification 1, whose content intent targets LauncherActivity.
    new GcmBroadcastReceiver().onReceive( app, new Intent( "com.google.android.c2dm.intent.RECEIVE" ).putExtra( "message", "hello" ) );
    NotificationManager manager = ( NotificationManager )app.getSystemService( Context.NOTIFICATION_SERVICE );
    Intent push = shadowOf( shadowOf( manager ).getNotification( 1 ).contentIntent ).getSavedIntent();
    assertEquals( LauncherActivity.class.getName(), push.getComponent().getClassName() );

    // Started cold from that intent, the launcher connects to COMPANY. It hands the message on
    // wrapped in a bundle under gcmReceivedMessageExtra, unlike the flat message extra of a
    // running launcher.
    LauncherActivity launcher = build( push ).setup().get();

    Intent started = next( launcher );
    assertEquals( TabrisActivity.class.getName(), started.getComponent().getClassName() );
    assertEquals( COMPANY, started.getStringExtra( "endPoint" ) );
    assertEquals( "hello", started.getBundleExtra( "gcmReceivedMessageExtra" ).getString( "message" ) );
  }
}
