/*
 * Reports a tab switch in a ViewPager to the remote folder widget. The position is mapped to its
 * tab item, and that item's widget id becomes the folder's selection and is also sent with a
 * Selection event.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import com.eclipsesource.tabris.android.TabrisActivity;

import tabris.client.core.remote.api.Widget;
import client.core.remote.protocol.api.util.ArgumentChecks;

import java.util.HashMap;
import java.util.Map;

class PageSelectedListener extends PageChangeAdapter {

  private final TabrisActivity activity;
  private final TabPagerAdapter pages;
  private final TabFolder folder;

  PageSelectedListener(TabrisActivity activity, TabPagerAdapter pages, TabFolder folder) {
    ArgumentChecks.checkNotNull(activity, TabrisActivity.class);
    ArgumentChecks.checkNotNull(pages, TabPagerAdapter.class);
    ArgumentChecks.checkNotNull(folder, TabFolder.class);
    this.activity = activity;
    this.pages = pages;
    this.folder = folder;
  }

  @Override
  public void onPageSelected( int position ) {
    // The position indexes the tabs held by the pager adapter.
    TabItem item = pages.getTab(position);
    Widget folderWidget = activity.findWidget(this.folder);
    Map<String, Object> parameters = new HashMap<String, Object>();
    String itemId = activity.findWidget(item).getId();
    parameters.put("item", itemId);
    // The property is set before the event fires, so the folder already holds the new selection
    // when the event goes out.
    folderWidget.set("selection", itemId);
    folderWidget.fireEvent("Selection", parameters);
  }

}
