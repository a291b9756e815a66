/*
 * The object that BrowserWebView exposes to JavaScript as "androidCallback". The scripts wrapped
 * by executeScript call setResult, which fires "evaluationSucceeded" on the view's widget.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.webkit.JavascriptInterface;

import tabris.client.core.remote.api.Widget;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.Arrays;
import java.util.HashMap;

public class ScriptResultBridge {

  private final TabrisActivity activity;
  private final BrowserWebView webView;

  public ScriptResultBridge(TabrisActivity activity, BrowserWebView webView) {
    this.activity = activity;
    this.webView = webView;
  }

  /**
   * The annotation is what makes this method callable from page JavaScript on newer Android API
   * levels.
   */
  @JavascriptInterface
  public void setResult(String result) {
    Widget wrapper = activity.findWidget(webView);
    HashMap<String, Object> properties = new HashMap<String, Object>();
    // The result is wrapped in a one-element list under "result"; a null result becomes a list
    // containing null.
    properties.put("result", Arrays.asList(result));
    wrapper.fireEvent("evaluationSucceeded", properties);
  }
}
