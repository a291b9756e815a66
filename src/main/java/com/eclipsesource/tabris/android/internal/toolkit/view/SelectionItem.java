/*
 * Item that fires a Selection event on its own remote widget when asked; ScrollPositionTracker
 * calls sendSelection for such children after a scroll change. It holds a style, a parent id and a
 * selected flag, and the constructor rejects null for the activity, the style and the parent id.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.TabrisActivity;

public class SelectionItem {

  private final TabrisActivity activity;
  private final String style;
  private final String parentId;
  private boolean selected;

  public SelectionItem(TabrisActivity activity, String style, String parentId) {
    ArgumentChecks.checkNotNull(activity, TabrisActivity.class);
    ArgumentChecks.checkNotNull(style, "style");
    ArgumentChecks.checkNotNull(parentId, "parentId");
    this.style = style;
    this.parentId = parentId;
    this.activity = activity;
  }

  public void sendSelection() {
    activity.findWidget(this).fireEvent("Selection");
  }

  /**
   * The parameter is a boxed Boolean, so a null value throws when it is unboxed into the field.
   */
  public void setSelected(Boolean selected) {
    this.selected = selected;
  }
  
}
