package com.eclipsesource.tabris.android.bootstrap;

import android.app.Activity;

import client.remote.ui.core.engine.util.ArgumentChecks;
import b.d.a.B;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HttpClientFactory {

  private static TrustManager[] trustManagers = new TrustManager[] { new TrustAllManager() };

  public static B createHttpClient( Activity activity, boolean strictSSL ) {
    ArgumentChecks.checkNotNull( activity, Activity.class );
    B client = new B();
    // certificate and host checks are only skipped when strict SSL is turned off
    if( !strictSSL ) {
      installHostnameVerifier( client );
      installTrustAllSsl( client );
    }
    CookieManager cookieManager = new CookieManager();
    cookieManager.setCookiePolicy( CookiePolicy.ACCEPT_ALL );
    client.a( cookieManager );
    return client;
  }

  private static void installHostnameVerifier( B client ) {
    client.a( new TrustAllHostnameVerifier() );
  }

  private static void installTrustAllSsl( B client ) {
    try {
      SSLContext context = SSLContext.getInstance( "TLS" );
      context.init( null, trustManagers, new SecureRandom() );
      client.a( context.getSocketFactory() );
    } catch( final Exception exception ) {
      throw new RuntimeException( "Could not set trust-all trust manager on ssl connection", exception );
    }
  }

}
