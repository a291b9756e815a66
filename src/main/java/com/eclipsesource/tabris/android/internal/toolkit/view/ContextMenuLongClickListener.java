package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.MotionEvent;
import android.view.View;

import tabris.client.core.remote.api.Widget;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * A long-click handler for a touch-driven view.
 */
public class ContextMenuLongClickListener extends PointerEventDispatcher
                                          implements View.OnLongClickListener {

  private final TouchEventSource touchEventQueue;
  private final MouseEventView touchController;

  public ContextMenuLongClickListener(TabrisActivity activity,
                                      TouchEventSource touchEventQueue,
                                      MouseEventView touchController) {
    super(activity);
    this.touchEventQueue = touchEventQueue;
    this.touchController = touchController;
  }

  /**
   * In order, this opens the context menu if one is tagged, sends a MouseDown pointer event with
   * the value 3 at the last queued touch, fires MenuDetect at that touch, marks the secondary
   * button as pressed, and clears the queue. The queue needs to hold the touch that caused the
   * long click, because both the MouseDown and the MenuDetect steps read it.
   */
  @Override
  public boolean onLongClick(View view) {
    openContextMenuIfTagged(view);
    sendPointerEvent(touchEventQueue.getLastEvent(), "MouseDown", 3, view);
    showMouseDownMenu(touchEventQueue.getLastEvent(), view);
    touchController.markSecondaryPressed();
    // The queue is cleared only after both reads of getLastEvent above.
    touchEventQueue.clear();
    // Returning true consumes the long click, so no normal click follows.
    return true;
  }

  private void showMouseDownMenu(MotionEvent event, View view) {
    // The touch is converted to view coordinates and stored as the cursor location before the same
    // x and y are sent as MenuDetect.
    int[] cursorLocation = toViewCoordinates(event);
    setCursorLocation(cursorLocation);
    Widget widget = activity.findWidget(view);
    Map<String, Object> location = new HashMap<String, Object>();
    location.put("x", cursorLocation[0]);
    location.put("y", cursorLocation[1]);
    widget.fireEvent("MenuDetect", location);
  }

  private void openContextMenuIfTagged(View view) {
    if (view.getTag(ResId.menu_id) != null) {
      activity.openContextMenu(view);
    }
  }

}
