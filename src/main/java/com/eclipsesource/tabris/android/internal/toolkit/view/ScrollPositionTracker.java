/*
 * Records the scroll offsets of a view in pixels and sends them, in dips, to the remote widget's
 * horizontalBar.selection and verticalBar.selection. The owning view calls onScrolled, and
 * scrollMode limits which axes are sent. After any real change, each SelectionItem child of a
 * TreeNode view fires its own Selection event. The public setters only change the local pixel
 * values and send nothing.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;

import tabris.client.core.remote.api.Widget;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.TabrisHost;
import com.eclipsesource.tabris.android.internal.request.TreeNode;

import java.util.List;

public class ScrollPositionTracker {

  private final View view;
  private final TabrisActivity activity;
  private final TabrisHost host;
  private ScrollAxis scrollMode;
  private int horizontalSelection;
  private int verticalSelection;

  public ScrollPositionTracker(TabrisActivity activity, View view) {
    this.activity = activity;
    this.view = view;
    // Both axes are sent by default.
    this.scrollMode = ScrollAxis.X_AND_Y;
    // The client is read once here, so the activity must already have one when the tracker is
    // built.
    this.host = activity.getClient();
  }

  private void updateChildItems() {
    // Only a view that is a TreeNode has its children checked, and children of other types are
    // skipped.
    if (view instanceof TreeNode) {
      List<Object> children = ((TreeNode)view).getChildren();
      for (int i = 0; i < children.size(); i++) {
        Object child = children.get(i);
        if (child instanceof SelectionItem) {
          ((SelectionItem) child).sendSelection();
        }
      }
    }
  }

  private void applyHorizontalSelection(int scrollX) {
    // Pixels are stored locally; only the value sent is converted with the client's pixelsToDip.
    horizontalSelection = scrollX;
    Widget widget = activity.findWidget(view);
    widget.set("horizontalBar.selection", host.pixelsToDip(scrollX));
  }

  private void applyVerticalSelection(int scrollY) {
    verticalSelection = scrollY;
    Widget widget = activity.findWidget(view);
    widget.set("verticalBar.selection", host.pixelsToDip(scrollY));
  }

  public int getHorizontalSelection() {
    return horizontalSelection;
  }

  public void setHorizontalSelection(int horizontalSelection) {
    this.horizontalSelection = horizontalSelection;
  }

  protected void onScrolled(final int scrollX, final int scrollY, final int oldX, final int oldY) {
    // Unchanged offsets send nothing and leave child items alone.
    if (scrollX != oldX || scrollY != oldY) {
      if (scrollMode.isHorizontal()) {
        applyHorizontalSelection(scrollX);
      }
      if (scrollMode.isVertical()) {
        applyVerticalSelection(scrollY);
      }
      // Runs after any change, even one on an axis the mode does not send.
      updateChildItems();
    }
  }

  public void setScrollMode(ScrollAxis scrollMode) {
    this.scrollMode = scrollMode;
  }

  public int getVerticalSelection() {
    return verticalSelection;
  }

  public void setVerticalSelection(int verticalSelection) {
    this.verticalSelection = verticalSelection;
  }

}
