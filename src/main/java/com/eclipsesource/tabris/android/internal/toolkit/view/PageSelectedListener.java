package com.eclipsesource.tabris.android.internal.toolkit.view;

import com.eclipsesource.tabris.android.TabrisActivity;

import client.protocol.remote.core.api.Widget;
import client.protocol.remote.core.api.util.ArgumentChecks;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns tab pager changes into a selection on the TabFolder widget.
 */
class PageSelectedListener extends PageChangeAdapter {

  private final TabrisActivity activity;
  private final TabPagerAdapter pages;
  private final TabFolder registry;

  PageSelectedListener(TabrisActivity activity, TabPagerAdapter pages, TabFolder registry) {
    ArgumentChecks.checkType(activity, TabrisActivity.class);
    ArgumentChecks.checkType(pages, TabPagerAdapter.class);
    ArgumentChecks.checkType(registry, TabFolder.class);
    this.activity = activity;
    this.pages = pages;
    this.registry = registry;
  }

  @Override
  public void b( int position ) {
    // The folder's "selection" property is set before Selection fires, so it already holds the id
    // the event carries as "item".
    TabItem item = pages.getTab(position);
    Widget registryWidget = activity.findWidget(this.registry);
    Map<String, Object> parameters = new HashMap<String, Object>();
    String itemId = activity.findWidget(item).getId();
    parameters.put("item", itemId);
    registryWidget.set("selection", itemId);
    registryWidget.fire("Selection", parameters);
  }

}
