/*
 * Passes clicks to SelectionClickListener2 only when the view is a CompoundButton, and ignores any
 * other view; a null view fails the argument check first.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;
import android.widget.CompoundButton;

import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.TabrisActivity;

public class CheckableClickHandler extends SelectionClickListener2 {

  public CheckableClickHandler(TabrisActivity activity) {
    super(activity);
  }

  @Override
  public void onClick(View view) {
    ArgumentChecks.checkNotNull(view, View.class);
    if (view instanceof CompoundButton) {
      super.onClick(view);
    }
  }

}
