/*
 * Web view client that calls the registered Updatable each time a page finishes loading; with no
 * listener set, page loads are ignored.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PageLoadWebViewClient extends WebViewClient {

  private Updatable pageListener;

  public void setPageListener( Updatable pageListener ) {
    this.pageListener = pageListener;
  }

  @Override
  public void onPageFinished( WebView view, String url ) {
    if( pageListener != null ) {
      pageListener.update();
    }
  }
}
