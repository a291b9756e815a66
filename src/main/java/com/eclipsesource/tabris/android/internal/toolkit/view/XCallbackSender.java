/*
 * Opens another app through an x-callback-url request and turns that app's replies into widget
 * events. open builds a URI from the element: its key is the scheme, "x-callback-url" the
 * authority and its kind the path. It adds return URLs for success, error and cancel that point
 * back to this app's package scheme and widget id, then the element's attributes, and starts an
 * intent with it. handleCallback maps a returned callback name to a Success, Error or Cancel event
 * on the widget found for this sender.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import rap.client.core.runtime.engine.error.ServerException;
import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.handler.ElementData;

import java.util.HashMap;
import java.util.Map;

public class XCallbackSender {

  private final TabrisActivity activity;

  public XCallbackSender(TabrisActivity activity) {
    ArgumentChecks.checkNotNull(activity, TabrisActivity.class);

    this.activity = activity;
  }

  private void appendCallbackUrls(Uri.Builder builder, ElementData data) {
    // The widget id in each return URL comes from the widget found for this sender object, not
    // from the element.
    String widgetId = activity.findWidget(this).getId();
    builder.appendQueryParameter("x-success", buildCallbackUrl(widgetId, "x-success"));
    builder.appendQueryParameter("x-error", buildCallbackUrl(widgetId, "x-error"));
    builder.appendQueryParameter("x-cancel", buildCallbackUrl(widgetId, "x-cancel"));
  }

  /**
   * Builds <package name>://x-callback-url/<widget id>/<callback>. appendQueryParameter encodes it.
   */
  private String buildCallbackUrl(String id, String callback) {
    Uri.Builder callbackUrlBuilder = new Uri.Builder();
    callbackUrlBuilder.scheme(activity.getPackageName()).authority("x-callback-url").appendPath(id).appendPath(callback);
    return callbackUrlBuilder.build().toString();
  }

  private Uri buildRequestUri(ElementData data) {
    Uri.Builder builder = new Uri.Builder();
    builder.scheme(data.getKey()).authority("x-callback-url").path(data.getKind());
    appendCallbackUrls(builder, data);
    appendParameters(builder, data);
    return builder.build();
  }

  /**
   * A null attribute map adds nothing. Parameters follow the map's iteration order.
   */
  private void appendParameters(Uri.Builder builder, ElementData data) {
    Map<String, String> parameters = data.getAttributes();
    if (parameters != null) {
      for (Map.Entry<String, String> entry : parameters.entrySet()) {
        builder.appendQueryParameter(entry.getKey(), entry.getValue());
      }      
    }
  }

  /**
   * A missing target app is reported as a ServerException "noXCallbackTargetFound" instead of the
   * exception propagating.
   */
  public void open(ElementData element) {
    Intent requestIntent = new Intent();
    requestIntent.setData(buildRequestUri(element));
    try {
      activity.startActivity(requestIntent);
    } catch (ActivityNotFoundException e) {
      activity.getClient().handleError(new ServerException("noXCallbackTargetFound"), null);
    }
  }

  /**
   * Callback names other than the three known ones are ignored without an event.
   */
  public void handleCallback(String callback, HashMap<String, Object> parameters) {
    if ("x-success".equals(callback)) {
      sendSuccess(parameters);
    } else if ("x-error".equals(callback)) {
      sendError(parameters);
    } else if ("x-cancel".equals(callback)) {
      sendCancel();
    }
  }

  private void sendCancel() {
    activity.findWidget(this).fireEvent("Cancel");
  }

  private void sendSuccess(Map<String, Object> parameters) {
    HashMap<String, Object> properties = new HashMap<String, Object>();
    // On success the reply parameters are nested under one "parameters" key.
    properties.put("parameters", parameters);
    activity.findWidget(this).fireEvent("Success", properties);
  }

  /**
   * On error the reply parameters become the event properties directly, with no wrapping key.
   */
  private void sendError(Map<String, Object> attributes) {
    activity.findWidget(this).fireEvent("Error", attributes);
  }
  
}
