/*
 * An Updatable that fires a "Progress" event on the browser view's widget each time update() is
 * called. BrowserWebView.setProgressListener hands it to the page-load client.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import tabris.client.core.remote.api.Widget;

import com.eclipsesource.tabris.android.TabrisActivity;

public class ProgressEventListener implements Updatable {
  private final TabrisActivity activity;
  private final BrowserWebView webView;

  public ProgressEventListener(TabrisActivity activity, BrowserWebView webView) {
    this.activity = activity;
    this.webView = webView;
  }

  @Override
  public void update() {
      // The widget is looked up on every call rather than stored.
      Widget wrapper = activity.findWidget(webView);
      wrapper.fireEvent("Progress");
  }
}
