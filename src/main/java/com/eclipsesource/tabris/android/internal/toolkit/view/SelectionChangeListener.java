/*
 * On every check change, copies a compound button's checked state into the "selection" property of
 * the widget found for that button.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.widget.CompoundButton;

import com.eclipsesource.tabris.android.TabrisActivity;

import client.core.remote.protocol.api.util.ArgumentChecks;

public class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener {

  private final TabrisActivity activity;

  public SelectionChangeListener(TabrisActivity activity) {
    ArgumentChecks.checkNotNull(activity, TabrisActivity.class);
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
    activity.findWidget(buttonView).set("selection", isChecked);
  }

}
