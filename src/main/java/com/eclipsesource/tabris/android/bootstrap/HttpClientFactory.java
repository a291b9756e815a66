/*
 * Builds an OkHttp client that keeps cookies in an in-memory CookieManager accepting every cookie.
 * When strictSSL is false it installs a host-name verifier and a TLS trust manager that accept any
 * host and any certificate; with strictSSL true the client's defaults stay in place.
 */
package com.eclipsesource.tabris.android.bootstrap;

import android.app.Activity;

import client.core.remote.protocol.api.util.ArgumentChecks;
import com.squareup.okhttp.OkHttpClient;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HttpClientFactory {

  /**
   * One shared array holding a single TrustAllManager, reused for every non-strict client.
   */
  private static TrustManager[] trustManagers = new TrustManager[] { new TrustAllManager() };

  public static OkHttpClient createHttpClient( Activity activity, boolean strictSSL ) {
    ArgumentChecks.checkNotNull( activity, Activity.class );
    OkHttpClient client = new OkHttpClient();
    // certificate and host checks are only skipped when strict SSL is turned off
    if( !strictSSL ) {
      installHostnameVerifier( client );
      installTrustAllSsl( client );
    }
    CookieManager cookieManager = new CookieManager();
    // ACCEPT_ALL keeps cookies from any domain, not only the request's origin.
    cookieManager.setCookiePolicy( CookiePolicy.ACCEPT_ALL );
    client.setCookieHandler( cookieManager );
    return client;
  }

  private static void installHostnameVerifier( OkHttpClient client ) {
    client.setHostnameVerifier( new TrustAllHostnameVerifier() );
  }

  private static void installTrustAllSsl( OkHttpClient client ) {
    try {
      SSLContext context = SSLContext.getInstance( "TLS" );
      // Null key managers let the installed provider pick its default; any failure building the
      // context is rethrown as a RuntimeException.
      context.init( null, trustManagers, new SecureRandom() );
      client.setSslSocketFactory( context.getSocketFactory() );
    } catch( final Exception exception ) {
      throw new RuntimeException( "Could not set trust-all trust manager on ssl connection", exception );
    }
  }

}
