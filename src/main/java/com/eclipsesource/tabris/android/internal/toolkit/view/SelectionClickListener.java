/*
 * An item click handler for adapter-backed lists.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;
import android.widget.AdapterView;

import tabris.client.core.remote.api.Widget;
import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.TabrisActivity;

public class SelectionClickListener implements AdapterView.OnItemClickListener {

  private final TabrisActivity activity;

  public SelectionClickListener(TabrisActivity activity) {
    ArgumentChecks.checkNotNull(activity, TabrisActivity.class);
    this.activity = activity;
  }

  /**
   * Writes focusIndex and a one-element selection array to the widget, fires "Selection", and then
   * highlights the row in the local adapter.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Widget uiWidget = activity.findWidget(parent);
    // Both properties are set before the event is fired.
    uiWidget.set("focusIndex", position);
    uiWidget.set("selection", new int[] {position});
    uiWidget.fireEvent("Selection");
    selectItem(parent, position);
  }

  private void selectItem(AdapterView<?> parent, int position) {
    // The cast means the adapter must be an ItemListAdapter or null.
    ItemListAdapter adapter = (ItemListAdapter)parent.getAdapter();
    // Nothing is highlighted when there is no adapter or it has no rows.
    if (adapter != null && !adapter.isEmpty()) {
      adapter.setSelectedIndex(position);
    }
  }
}
