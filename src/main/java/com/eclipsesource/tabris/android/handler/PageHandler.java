/*
 * Turns protocol page objects into ItemInfo records held by a NavigationController. Create builds
 * an ItemInfo from the properties, registers it under the target id and adds it to the controller
 * registered under the page's parent id. That parent id is stored as the ItemInfo key, and every
 * later step finds the controller through it. Set operations update only the title, and destroy
 * removes the page from its controller.
 */
package com.eclipsesource.tabris.android.handler;

import android.view.View;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.ItemInfo;
import com.eclipsesource.tabris.android.internal.toolkit.view.NavigationController;

import client.core.remote.protocol.api.util.ArgumentChecks;
import client.remote.protocol.base.core.data.Properties;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;
import remote.protocol.client.core.api.operation.SetOperation;

public class PageHandler extends AbstractHandler {

  public PageHandler(TabrisActivity activity) {
    super(activity);
  }

  @Override
  public void handleCreate(CreateOperation operation) {
    ArgumentChecks.checkNotNull(operation);
    Properties properties = operation.getProperties();
    ArgumentChecks.checkNotNull(properties, Properties.class);
    ItemInfo itemInfo = buildNewItemInfo(properties);
    registerItemInfo(operation, itemInfo);
  }

  private ItemInfo buildNewItemInfo(Properties properties) {
    ItemInfo itemInfo = new ItemInfo();
    applyPageProperties(itemInfo, properties);
    // The title is applied while building, so on create with a title, refreshTitle runs before
    // addPage in registerItemInfo. The controller must therefore already be registered.
    applyDetails(itemInfo, properties);
    return itemInfo;
  }

  private void registerItemInfo(CreateOperation operation, ItemInfo itemInfo) {
    getWidgetRegistry().register(operation.getTarget(), itemInfo, operation.getType());
    NavigationController navigationController = resolveWidget(itemInfo);
    navigationController.addPage(itemInfo);
  }

  private void applyPageProperties(ItemInfo itemInfo, Properties properties) {
    // The parent id becomes the key that resolveWidget later uses to find the owning
    // NavigationController.
    itemInfo.setKey(properties.getString("parent"));
    // The control view must already be registered under its id; otherwise the page gets a null
    // view.
    View control = getWidget(properties.getString("control"), View.class);
    itemInfo.setView(control);
    itemInfo.setTopLevel(properties.isTrue("topLevel"));
    itemInfo.setTags(properties.getList("style", String.class));
    itemInfo.setImage(properties.getList("image", Object.class));
  }

  private void applyDetails(ItemInfo itemInfo, Properties properties) {
    // Only the title is applied here, and it is the only thing a set operation changes on a page.
    applyTitle(itemInfo, properties);
  }

  private NavigationController resolveWidget(ItemInfo itemInfo) {
    return getWidget(itemInfo.getKey(), NavigationController.class);
  }

  private void applyTitle(ItemInfo itemInfo, Properties properties) {
    String title = properties.getString("title");
    // A missing title leaves the label unchanged and skips the refresh.
    if (title != null) {
      itemInfo.setLabel(title);
      NavigationController navigationController = resolveWidget(itemInfo);
      navigationController.refreshTitle();
    }
  }

  @Override
  public void handleSetProperties(SetOperation operation) {
    ArgumentChecks.checkNotNull(operation);
    ItemInfo itemInfo = getWidget(operation.getTarget(), ItemInfo.class);
    // Any other properties in the set operation are ignored.
    applyDetails(itemInfo, operation.getProperties());
  }

  @Override
  public void handleDestroy(DestroyOperation operation) {
    ArgumentChecks.checkNotNull(operation);
    ItemInfo itemInfo = getWidget(operation.getTarget(), ItemInfo.class);
    // The controller is found from the stored key, so it must still be registered when the page is
    // destroyed.
    NavigationController navigationController = resolveWidget(itemInfo);
    navigationController.removePage(itemInfo);
  }

  @Override
  public String getType() {
    return "tabris.Page";
  }

}
