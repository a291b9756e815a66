/*
 * Accepts every host name for every TLS session; HttpClientFactory installs it when strictSSL is
 * false.
 */
package com.eclipsesource.tabris.android.bootstrap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class TrustAllHostnameVerifier implements HostnameVerifier {

  @Override
  public boolean verify( String hostname, SSLSession session ) {
    return true;
  }
}
