/*
 * Gathers device information and writes it as properties on the widget the activity finds for this
 * receiver: timezone offset, capability list, connection type, orientation, vendor, model, OS
 * version and display density. sendClientInfo writes all of these but does not send them itself.
 * After register(), a connectivity broadcast rewrites only the connection type and sends just when
 * it changed. A configuration lifecycle event rewrites orientation and sends, and a destroy event
 * removes both hooks. The connectionType field is the state shared between these paths.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import tabris.client.core.remote.api.Widget;
import client.core.remote.protocol.api.util.ArgumentChecks;
import lib.tabris.client.core.remote.util.TimeZoneProvider;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.ArrayList;
import java.util.List;

public class ClientInfoReceiver extends BroadcastReceiver implements LifecycleListener {

  private final TabrisActivity activity;
  private final TimeZoneProvider timeZoneProvider;
  /**
   * Last connection type written to the widget, null until the first connected network is seen. A
   * broadcast reporting the same type again therefore writes and sends nothing.
   */
  private String connectionType;

  public ClientInfoReceiver( TabrisActivity activity, TimeZoneProvider timeZoneProvider ) {
    ArgumentChecks.checkNotNull( activity, TabrisActivity.class );
    ArgumentChecks.checkNotNull( timeZoneProvider, TimeZoneProvider.class );
    this.activity = activity;
    this.timeZoneProvider = timeZoneProvider;
  }

  private void addCapabilities( Widget client ) {
    List<String> capabilities = new ArrayList<String>();
    addPhoneCapabilities( capabilities );
    addLocationCapability( capabilities );
    addCameraCapability( capabilities );
    addMapsCapability( capabilities );
    client.set( "capabilities", capabilities );
  }

  private void addCameraCapability( List<String> capabilities ) {
    boolean hasCamera;
    PackageManager packageManager = activity.getPackageManager();
    // The camera is reported if either the package manager declares the feature or Camera counts
    // at least one device. The count also covers a null package manager.
    hasCamera = packageManager != null && packageManager.hasSystemFeature( PackageManager.FEATURE_CAMERA );
    if( hasCamera || Camera.getNumberOfCameras() > 0 ) {
      capabilities.add( "CAMERA" );
    }
  }

  /**
   * Returns true only when at least one activity resolves the intent under MATCH_DEFAULT_ONLY. A
   * null package manager, a null result list or an empty result list all give false.
   */
  private boolean canHandleIntent( Intent intent ) {
    boolean canHandleIntent = false;
    PackageManager packageManager = activity.getPackageManager();
    if( packageManager != null ) {
      int flag = PackageManager.MATCH_DEFAULT_ONLY;
      List<ResolveInfo> activities = packageManager.queryIntentActivities( intent, flag );
      canHandleIntent = activities != null && activities.size() > 0;
    }
    return canHandleIntent;
  }

  private boolean isNewConnection( NetworkInfo connectionInfo, String connectionType ) {
    // The network must be connected and its type must differ from the remembered one. Calling
    // equals on the argument keeps a null field from throwing.
    return connectionInfo != null && connectionInfo.isConnected()
           && !connectionType.equals( this.connectionType );
  }

  /**
   * Returns whether the field and the widget property were updated, so callers can decide whether
   * a send is needed.
   */
  private boolean updateConnectionType( Widget client, NetworkInfo connection, String connectionType ) {
    boolean changedConnection = false;
    if( isNewConnection( connection, connectionType ) ) {
      changedConnection = true;
      this.connectionType = connectionType;
      client.set( "connectionType", this.connectionType );
    }
    return changedConnection;
  }

  private void addLocationCapability( List<String> capabilities ) {
    LocationManager locationManager
      = ( LocationManager )activity.getSystemService( Context.LOCATION_SERVICE );
    if( locationManager != null ) {
      // Passing false lists providers whether or not they are enabled, so LOCATION means the
      // device has any provider, not that one is switched on.
      List<String> providers = locationManager.getProviders( false );
      if( providers != null && !providers.isEmpty() ) {
        capabilities.add( "LOCATION" );
      }
    }
  }

  private boolean addConnectionType( Widget client ) {
    boolean changedConnection = false;
    ConnectivityManager connectivityManager
      = ( ConnectivityManager )activity.getSystemService( Context.CONNECTIVITY_SERVICE );
    if( connectivityManager != null ) {
      NetworkInfo mobileConnectionInfo = connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
      NetworkInfo wifiConnectionInfo = connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
      // Mobile is checked first, and the short-circuit skips the wifi check in any pass where the
      // cellular type was written. For example, with the field null and both networks connected,
      // only CELLULAR is written.
      changedConnection = updateConnectionType( client, mobileConnectionInfo, "CELLULAR" )
                          || updateConnectionType( client, wifiConnectionInfo, "WIFI" );
    }
    return changedConnection;
  }

  /**
   * Undoes both registrations made by register(); it is called from the DESTROY lifecycle event.
   */
  private void unregister() {
    activity.unregisterReceiver( this );
    activity.getClient().removeLifecycleListener( this );
  }

  private void addModel( Widget client ) {
    client.set( "model", Build.MODEL );
  }

  private void addMapsCapability( List<String> capabilities ) {
    boolean hasMaps = canHandleIntent( getGeoIntent() );
    if( hasMaps ) {
      capabilities.add( "MAPS" );
    }
  }

  private Intent getGeoIntent() {
    // A geo URI at zero coordinates, used only to probe whether any installed app handles map
    // viewing.
    return new Intent( Intent.ACTION_VIEW, Uri.parse( "geo:0,0?z=1" ) );
  }

  private void addOsVersion( Widget client ) {
    client.set( "osVersion", Build.VERSION.RELEASE );
  }

  private void addPhoneCapabilities( List<String> capabilities ) {
    TelephonyManager telephonyManager
      = ( TelephonyManager )activity.getSystemService( Context.TELEPHONY_SERVICE );
    // A phone radio of any type other than NONE adds both PHONE and MESSAGE.
    if( telephonyManager != null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE ) {
      capabilities.add( "PHONE" );
      capabilities.add( "MESSAGE" );
    }
  }

  private void addOrientation( Widget client ) {
    // Any configuration that is not landscape, including undefined, is reported as PORTRAIT.
    boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    client.set( "orientation", isLandscape ? "LANDSCAPE" : "PORTRAIT" );
  }

  private void addScaleFactor( Widget client ) {
    client.set( "scaleFactor", activity.getClient().getDensity() );
  }

  private void addTimezoneOffset( Widget client ) {
    // getOffset gives the milliseconds to add to UTC at the current instant, including daylight
    // saving. The value is negated and converted to minutes, so UTC+2 (7200000 ms) becomes -120
    // and UTC+5:30 becomes -330.
    int offsetMillis = timeZoneProvider.getTimeZone().getOffset( System.currentTimeMillis() );
    client.set( "timezoneOffset", -offsetMillis / 1000 / 60 );
  }

  private void addVendor( Widget client ) {
    client.set( "vendor", Build.MANUFACTURER );
  }

  /**
   * Capabilities and the connection type are queried afresh on each call. The connection type is
   * only written when it differs from the remembered one.
   */
  public void sendClientInfo() {
    Widget ui = activity.findWidget( this );
    addTimezoneOffset( ui );
    addCapabilities( ui );
    addConnectionType( ui );
    addOrientation( ui );
    addVendor( ui );
    addModel( ui );
    addOsVersion( ui );
    addScaleFactor( ui );
  }

  @Override
  public void onLifecycleEvent( LifecycleEvent event, Intent lifecycleData ) {
    // Only orientation is refreshed on a configuration change. Events other than CONFIGURATION and
    // DESTROY are ignored.
    if( event == LifecycleEvent.CONFIGURATION) {
      Widget client = activity.findWidget( this );
      addOrientation( client );
      client.getExecutor().send();
    } else if( event == LifecycleEvent.DESTROY ) {
      unregister();
    }
  }

  public void register() {
    // Must be called before connectivity broadcasts or lifecycle events reach this object.
    activity.registerReceiver( this, new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION ) );
    activity.getClient().addLifecycleListener( this );
  }

  @Override
  public void onReceive( Context context, Intent intent ) {
    // The broadcast intent's extras are not read; the current state is queried from
    // ConnectivityManager instead.
    boolean connectionTypeChanged = addConnectionType( activity.findWidget( this ) );
    if( connectionTypeChanged ) {
      activity.getExecutor().send();
    }
  }
}
