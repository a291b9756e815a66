/*
 * Notes the first visible row while a list scrolls and writes it to the remote widget's topIndex
 * only when scrolling comes to rest. This sends one update per scroll instead of one per frame.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.widget.AbsListView;

import tabris.client.core.remote.api.Widget;
import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.TabrisActivity;

public class ScrollIndexListener implements AbsListView.OnScrollListener {

  private final TabrisActivity activity;
  private int firstVisible;

  public ScrollIndexListener(TabrisActivity activity) {
    ArgumentChecks.checkNotNull(activity, TabrisActivity.class);
    this.activity = activity;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Updated on every scroll callback but read only when the scroll state turns idle.
    firstVisible = firstVisibleItem;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
      Widget proxy = activity.findWidget(view);
      proxy.set("topIndex", firstVisible);
    }
  }

}
