/*
 * Turns the Intent extras of the activity into a RequestConfig and a Transport and combines them
 * into an AppController, returned as the AppSession. The endPoint extra is required and validated;
 * timeouts, retry count and strictSSL fall back to defaults when absent, and the user agent is
 * built from the package info and the Build constants.
 */
package com.eclipsesource.tabris.android.bootstrap;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import client.remote.ui.core.engine.network.ConfigurationException;
import client.remote.ui.core.engine.network.RequestConfig;
import client.remote.ui.core.engine.transport.Transport;
import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.net.MalformedURLException;
import java.net.URL;

public class AppFactory {

  private final TabrisActivity activity;

  public AppFactory( TabrisActivity activity ) {
    ArgumentChecks.checkNotNull( activity, TabrisActivity.class );
    this.activity = activity;
  }

  public AppSession createSession() {
    return buildController();
  }

  private AppController buildController() {
    return new AppController( activity, buildRequestConfig(), buildTransport() );
  }

  private RequestConfig buildRequestConfig() {
    // requiredServerId is null when the extra is missing and is passed on unchanged.
    String serverId = activity.getIntent().getStringExtra( "requiredServerId" );
    // strictSSL defaults to true when the extra is missing.
    return new RequestConfig( getEndPoint(), getConnectionTimeout(), getReadTimeout(), getRetryCount(),
                                  activity.getIntent().getBooleanExtra( "strictSSL", true ), buildUserAgent(),
                                  serverId );
  }

  private Transport buildTransport() {
    Transport transport = new Transport( activity );
    // Debug mode of the transport follows whether the activity reports itself debuggable.
    transport.setDebug( activity.isDebuggable() );
    return transport;
  }

  private int getConnectionTimeout() {
    // Both timeouts default to 90000 and come from separate extras.
    return activity.getIntent().getIntExtra( "networkConnectionTimeout", 90000 );
  }

  private URL getEndPoint() {
    String endPoint = activity.getIntent().getStringExtra( "endPoint" );
    if( endPoint == null ) {
      throw new IllegalArgumentException( "Extra data passed to Intent of TabrisActivity needs to provide a transport end-point." );
    }
    try {
      URL url = new URL( endPoint );
      if( url.getHost().equals( "" ) ) {
        throw new ConfigurationException( "The given end-point url does not provide a host: " + endPoint, null );
      }
      return url;
    } catch( MalformedURLException exception ) {
      throw new ConfigurationException( "The given end-point url is not well formed: " + endPoint, exception );
    }
  }

  private int getRetryCount() {
    // Three retries when networkNumberOfRetries is absent.
    return activity.getIntent().getIntExtra( "networkNumberOfRetries", 3 );
  }

  String buildUserAgent() {
    PackageInfo info = getPackageInfo();
    // Formats a product token, then the package name and version name, then manufacturer, model
    // and Android release.
    return String.format( "com.eclipsesource.tabris.android/%s (%s/%s) (%s; %s; %s)", "2.0.2", info.packageName,
                          info.versionName, Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE );
  }

  private PackageInfo getPackageInfo() {
    try {
      // Flag 0 asks for the basic package info only; a NameNotFoundException is rethrown
      // unchecked.
      return activity.getPackageManager().getPackageInfo( activity.getPackageName(), 0 );
    } catch( PackageManager.NameNotFoundException exception ) {
      throw new RuntimeException( exception );
    }
  }

  private int getReadTimeout() {
    return activity.getIntent().getIntExtra( "networkReadTimeout", 90000 );
  }
}
