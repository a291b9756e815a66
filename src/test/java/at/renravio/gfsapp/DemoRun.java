package at.renravio.gfsapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.TestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does what a user and the system do with the app, against the server at the URL
 * given by -Dapp.url, then prints the view tree and writes target/screenshot.png. Not part of the
 * test run; README tells how to start it.
 */
@RunWith( RobolectricTestRunner.class )
@GraphicsMode( GraphicsMode.Mode.NATIVE )
public class DemoRun {

  @Test
  public void run() throws Exception {
    // the user starts the app from the launcher, types the URL and presses Connect
    Intent main = new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER );
    main.setPackage( RuntimeEnvironment.getApplication().getPackageName() );
    String launcherName = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity( main, 0 ).activityInfo.name;
    LauncherActivity launcher = Robolectric.buildActivity( Class.forName( launcherName ).asSubclass( LauncherActivity.class ), main ).setup().get();
    shadowOf( launcher ).getNextStartedActivity();
    ( ( TextView )launcher.findViewById( R.id.text_url ) ).setText( System.getProperty( "app.url" ) );
    launcher.findViewById( R.id.button_connect ).performClick();
    Intent[] started = new Intent[ 1 ];
    TestServer.idleUntil( () -> ( started[ 0 ] = shadowOf( launcher ).getNextStartedActivity() ) != null );
    // the system starts the activity the launcher asked for
    TabrisActivity activity = Robolectric.buildActivity( TabrisActivity.class, started[ 0 ] ).setup().visible().get();
    ViewGroup display = ( ViewGroup )activity.findViewById( ResId.display );
    TestServer.idleUntil( () -> display.getChildCount() > 0 );
    // the main looper's clock runs with real time, as on a device
    long end = System.currentTimeMillis() + 3000;
    while( System.currentTimeMillis() < end ) {
      shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 10 ) );
      Thread.sleep( 10 );
    }
    View root = activity.getWindow().getDecorView();
    print( root, "" );
    Bitmap bitmap = Bitmap.createBitmap( root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888 );
    root.draw( new Canvas( bitmap ) );
    File file = new File( "target/screenshot.png" );
    try( FileOutputStream out = new FileOutputStream( file ) ) {
      bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
    }
    System.out.println( "screenshot: " + file.getAbsolutePath() );
  }

  private static void print( View view, String indent ) {
    Rect bounds = new Rect();
    view.getHitRect( bounds );
    String id = view.getId() == View.NO_ID ? "" : " #" + Integer.toHexString( view.getId() );
    String text = view instanceof TextView ? " \"" + ( ( TextView )view ).getText() + "\"" : "";
    String visibility = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " gone" : " invisible";
    System.out.println( indent + view.getClass().getName() + id + text + visibility + " " + bounds.toShortString() );
    if( view instanceof ViewGroup ) {
      ViewGroup group = ( ViewGroup )view;
      for( int i = 0; i < group.getChildCount(); i++ ) {
        print( group.getChildAt( i ), indent + "  " );
      }
    }
  }
}
