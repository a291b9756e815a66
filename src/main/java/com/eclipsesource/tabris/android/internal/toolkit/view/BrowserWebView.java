/*
 * A WebView that configure() wires to the app: it installs a page-load client, a JavaScript dialog
 * chrome client and a touch listener found in the service registry under the widget id, and it
 * exposes a ScriptResultBridge to JavaScript as "androidCallback" before enabling JavaScript.
 * executeScript wraps a script so that its value comes back through that bridge.
 * setProgressListener needs a client to exist, so configure or setBrowserWebViewClient must be
 * called first.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;

import tabris.client.core.remote.api.Widget;

import com.eclipsesource.tabris.android.TabrisActivity;

public class BrowserWebView extends WebView {

  private PageLoadWebViewClient webViewClient;

  private final TabrisActivity activity;

  public BrowserWebView(TabrisActivity activity) {
    super(activity);
    this.activity = activity;
  }

  @SuppressLint("SetJavaScriptEnabled")
  public void configure() {
    Widget widget = activity.findWidget(this);
    String id = widget.getId();
    webViewClient = new PageLoadWebViewClient();
    setWebViewClient(webViewClient);
    setWebChromeClient(new JsDialogChromeClient(activity, this));
    TouchDispatcher touchDispatcher = activity.getClient().getServiceRegistry().getObject(id, TouchDispatcher.class);
    touchDispatcher.addListener(new PageLoadListener());
    setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    setScrollbarFadingEnabled(true);
    addJavascriptInterface(new ScriptResultBridge(activity, this), "androidCallback");
    getSettings().setJavaScriptEnabled(true);
  }

  public void executeScript(String script) {
      // Example: " foo(); " becomes "javascript:androidCallback.setResult(foo());", so the
      // script's value is passed to ScriptResultBridge.setResult.
      String url = "javascript:" + "androidCallback.setResult(" + stripTrailingSemicolon(script) + ");";
      loadUrl(url);
  }

  /**
   * The script is trimmed first. A trailing ";" is then removed because the script ends up inside
   * a call's argument list, where a semicolon is not valid JavaScript.
   */
  private String stripTrailingSemicolon(String script) {
    String newScript = script.trim();
    if (newScript.endsWith(";")) {
      newScript = newScript.substring(0, newScript.length() - 1);
    }
    return newScript;
  }

  /**
   * Also updates the field, so that setProgressListener reaches the client that is actually
   * installed.
   */
  public void setBrowserWebViewClient(PageLoadWebViewClient client) {
    super.setWebViewClient(client);
    webViewClient = client;
  }

  public void setProgressListener(Updatable updatable) {
    webViewClient.setPageListener(updatable);
  }

}
