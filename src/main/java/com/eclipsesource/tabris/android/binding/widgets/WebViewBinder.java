/*
 * Loads a URL into a BrowserWebView after the base steps, resolving relative addresses through the
 * UriResolver passed to the constructor.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import android.net.Uri;

import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.UriResolver;
import com.eclipsesource.tabris.android.internal.toolkit.view.BrowserWebView;

public class WebViewBinder<T extends BrowserWebView> extends ViewBinder<T> {

  private final UriResolver urlResolver;

  public WebViewBinder( TabrisActivity activity, UriResolver urlResolver ) {
    super( activity );
    this.urlResolver = urlResolver;
  }

  @Override
  public void apply( T view, Properties properties ) {
    super.apply( view, properties );
    applyUrl( view, properties );
  }

  private void applyUrl( T view, Properties properties ) {
    String url = properties.getString( "url" );
    if( url != null ) {
      Uri uri = Uri.parse( url );
      // Uri.isAbsolute is true only when a scheme is present. So "help/page.html" is resolved
      // first, while a value starting with "http:" is loaded as given.
      if ( !uri.isAbsolute() ){
        url = urlResolver.resolve( url ).toString();
      }
      view.loadUrl( url );
    }
  }
}
