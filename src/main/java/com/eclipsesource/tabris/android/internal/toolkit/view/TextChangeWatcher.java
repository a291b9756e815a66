/*
 * Copies the whole current text into the widget's "text" property after every edit. The other two
 * callbacks are ignored.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.TabrisActivity;

public class TextChangeWatcher implements TextWatcher {

  private final TabrisActivity activity;
  private final View view;

  public TextChangeWatcher(TabrisActivity activity, View view) {
    ArgumentChecks.checkNotNull(activity, TabrisActivity.class);
    ArgumentChecks.checkNotNull(view, View.class);
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  // not interested
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  // not interested
  }

  @Override
  public void afterTextChanged(Editable s) {
    // The widget is looked up on each change, and the full text is sent rather than only the
    // changed part.
    activity.findWidget(view).set("text", s.toString());
  }

}
