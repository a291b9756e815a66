/*
 * A long press on an adapter item first fires MenuDetect on the anchor view's widget at the last
 * tracked touch, converted to dip. It then replays the press as a normal item click through the
 * parent's own click listener, and finally opens the parent's context menu if one is tagged. The
 * event is always consumed.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;
import android.widget.AdapterView;

import lib.tabris.client.core.remote.ToolkitHost;
import tabris.client.core.remote.api.Widget;
import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.HashMap;
import java.util.Map;

public class MenuLongClickListener implements AdapterView.OnItemLongClickListener {

  private final TabrisActivity activity;
  private final View anchorView;

  public MenuLongClickListener(TabrisActivity activity, View anchorView) {
    ArgumentChecks.checkNotNull(activity, TabrisActivity.class);
    ArgumentChecks.checkNotNull(anchorView, View.class);
    this.activity = activity;
    this.anchorView = anchorView;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    // MenuDetect is sent before the item click.
    dispatchMenuDetect();
    dispatchItemClick(parent, view, position, id);
    if (hasContextMenu(parent)) {
      activity.openContextMenu(parent);
    }
    return true;
  }

  private void dispatchMenuDetect() {
    Widget anchorWidget =  activity.findWidget(anchorView);
    // A TouchPositionTracker must already be registered in the service registry under the anchor
    // widget's id.
    TouchPositionTracker tracker = findTouchTracker(anchorWidget.getId());
    Map<String, Object> location = new HashMap<String, Object>();
    ToolkitHost host =  activity.getClient();
    // Raw screen pixels are rounded to int and then converted to dip for the event.
    location.put("x", host.pixelsToDip(Math.round(tracker.getRawX())));
    location.put("y", host.pixelsToDip(Math.round(tracker.getRawY())));
    activity.findWidget(anchorView).fireEvent("MenuDetect", location);
  }

  private TouchPositionTracker findTouchTracker(String viewId) {
    return activity.getClient().getServiceRegistry().getObject(viewId, TouchPositionTracker.class);
  }

  private boolean hasContextMenu(View view) {
    return view.getTag(ResId.menu_id) != null;
  }

  /**
   * Requires the parent to have an OnItemClickListener set, because it is called directly.
   */
  protected void dispatchItemClick(AdapterView<?> parent, View view, int position, long id) {
    AdapterView.OnItemClickListener clickListener = parent.getOnItemClickListener();
    clickListener.onItemClick(parent, view, position, id);
  }
}
