/*
 * Registers the device with Google Cloud Messaging and passes pushed messages to the activity's
 * service widget, but only when the launching intent's extras hold "gcmSenderId". activate checks
 * Google Play Services, then either fires Registered with a cached token or starts a
 * GcmRegisterTask that fetches and saves a new one. The id is cached in private SharedPreferences
 * next to the app version code, and a different code forces a new registration. Messages arrive as
 * local broadcasts while the receiver is registered, which is between Resume and Pause, or as
 * NEW_INTENT intents, and are turned into JSON before MessageReceived is fired.
 */
package com.eclipsesource.tabris.android.services;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.LifecycleEvent;
import com.eclipsesource.tabris.android.internal.request.LifecycleListener;
import tabris.client.core.remote.api.Widget;
import client.core.remote.protocol.api.util.ArgumentChecks;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards pushed messages to the widget while they are delivered through LocalBroadcastManager. The
 * registration id is cached per app version code.
 */
@SuppressWarnings("deprecation")
public class CloudMessagingHandler implements LifecycleListener {

  /**
   * Package-visible so GcmRegisterTask can look up the widget to fire Registered.
   */
  final TabrisActivity activity;
  private final BroadcastReceiver receiver;
  private final Gson gson;
  /**
   * Set from the preferences cache or by GcmRegisterTask.onPostExecute after a successful
   * registration.
   */
  String registrationId;
  private final LocalBroadcastManager broadcaster;

  public CloudMessagingHandler(final TabrisActivity activity) {
    ArgumentChecks.checkNotNull(activity, TabrisActivity.class);
    this.activity = activity;
    this.broadcaster = LocalBroadcastManager.getInstance( activity );
    this.receiver = new CloudMessageReceiver();
    this.gson = new Gson();
    // The receiver is registered here at once and then again on each Resume, and unregistered on
    // Pause.
    registerReceiver();
  }

  public void activate() {
    // Without a sender id nothing is registered and no event is fired.
    if( hasSenderId() ) {
      log( "Activating cloud messaging" );
      if( isPlayServicesAvailable() ) {
        initRegistration();
      } else {
        log( "No valid Google Play Services for cloud messaging found" );
      }
    }
  }

  /**
   * Reads a message carried by the launching intent and only sets the "message" property, with no
   * MessageReceived event.
   */
  public void sendPendingMessage() {
    Bundle message = activity.getIntent().getBundleExtra( CloudMessageReceiver.EXTRA_NAME );
    if( message != null ) {
      log( "Append pending cloud message to initial request" );
      Widget serviceObject = activity.findWidget( this );
      serviceObject.set( "message", bundleToJson( message ) );
    }
  }

  GoogleCloudMessaging getGcmClient() {
    return GoogleCloudMessaging.getInstance( activity.getApplicationContext() );
  }

  boolean isPlayServicesAvailable() {
    // 0 is the Play Services success result code; any other result counts as unavailable.
    return GooglePlayServicesUtil.isGooglePlayServicesAvailable( activity ) == 0;
  }


  private void initRegistration() {
    // Null means nothing cached or a version change, and leads to an asynchronous fetch; otherwise
    // Registered fires at once with the cached id.
    this.registrationId = loadRegistrationId();
    if( this.registrationId == null ) {
      fetchRegistrationId();
    } else {
      log( "Sending gcm registration id to tabris" );
      activity.findWidget( this ).fireEvent( "Registered", "token", this.registrationId );
    }
  }

  private void registerReceiver() {
    if( hasSenderId() ) {
      IntentFilter filter = new IntentFilter( CloudMessageReceiver.INTENT_NAME );
      broadcaster.registerReceiver( receiver, filter );
      log( "Gcm broadcast receiver registered for cloud push" );
    }
  }

  private void unregisterReceiver() {
    if( hasSenderId() ) {
      broadcaster.unregisterReceiver( receiver );
      log( "Gcm broadcast receiver unregistered for cloud push" );
    }
  }

  private void fetchRegistrationId() {
    new GcmRegisterTask( this ).execute();
  }

  private String loadRegistrationId() {
    SharedPreferences prefs = getPreferences();
    // A missing entry reads as Integer.MIN_VALUE, which differs from any real version code; e.g.
    // stored 12 and current 13 also return null.
    int registeredVersion = prefs.getInt( "appVersion", Integer.MIN_VALUE );
    if( registeredVersion != getAppVersionCode() ) {
      log( "App version code changed. We need to get a new gcm registration id." );
      return null;
    }
    return prefs.getString( "gcmRegistrationId", null );
  }

  final String getSenderId() {
    return activity.getIntent().getExtras().getString( "gcmSenderId" );
  }

  private boolean hasSenderId() {
    return activity.getIntent().getExtras().containsKey( "gcmSenderId" );
  }

  /**
   * Copies only the top-level entries and lets Gson serialize their values; a bundle with title
   * "Hi" becomes {"title":"Hi"}.
   */
  private String bundleToJson( Bundle bundle ) {
    Map<String, Object> data = new HashMap<String, Object>();
    for( String key : bundle.keySet() ) {
      data.put( key, bundle.get( key ) );
    }
    return gson.toJson( data );
  }

  @SuppressLint("CommitPrefEdits")
  final void saveRegistrationId( String registrationId ) {
    log( "Persisting gcm registration id and app version to preferences" );
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putString( "gcmRegistrationId", registrationId );
    // Stored with the id so loadRegistrationId can drop the id once the version code changes.
    editor.putInt( "appVersion", getAppVersionCode() );
    editor.commit();
  }

  private int getAppVersionCode() {
    int versionCode;
    try {
      versionCode = activity.getPackageManager().getPackageInfo( activity.getPackageName(), 0 ).versionCode;
    } catch( PackageManager.NameNotFoundException e ) {
      throw new RuntimeException( "Could not get package name", e );
    }
    return versionCode;
  }

  private SharedPreferences getPreferences() {
    // One private preferences file named after this class holds both the id and the version code.
    return activity.getSharedPreferences( CloudMessagingHandler.class.getSimpleName(),
                                          Context.MODE_PRIVATE );
  }

  void log( String message ) {
    activity.logInfo( "Tabris", message );
  }

  @Override
  public void onLifecycleEvent( LifecycleEvent event, Intent intent ) {
    switch( event ) {
      case RESUME:
        registerReceiver();
        break;
      case PAUSE:
        unregisterReceiver();
        break;
      case NEW_INTENT:
        // Passes the intent straight to the receiver, so messages from new intents take the same
        // path as broadcasts.
        if(    intent != null
            && intent.hasExtra( CloudMessageReceiver.EXTRA_NAME )
            && hasSenderId() )
        {
          receiver.onReceive( activity, intent );
        }
        break;
      default:
        break;
    }
  }

  /**
   * Inner class so it can use the outer handler's activity, gson and log.
   */
  class CloudMessageReceiver extends BroadcastReceiver {

    /**
     * Key of the message Bundle in both broadcast intents and activity intents.
     */
    private static final String EXTRA_NAME = "gcmReceivedMessageExtra";
    private static final String INTENT_NAME = "com.eclipsesource.tabris.android.CLOUD_PUSH_MESSAGE";

    @Override
    public void onReceive( Context context, Intent intent ) {
      log( "Sending cloud message to tabris" );
      Bundle message = intent.getBundleExtra( EXTRA_NAME );
      // An intent without the Bundle still logs but fires nothing.
      if( message != null ) {
        Widget serviceObject = activity.findWidget( CloudMessagingHandler.this );
        serviceObject.set( "message", bundleToJson( message ) );
        serviceObject.fireEvent( "MessageReceived" );
      }
    }

  }

}
