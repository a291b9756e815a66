/*
 * Maintains context menu entries: each remote menu item becomes a MenuEntry inside the
 * ContextMenuManager of its parent menu and is also registered under its own id. Create inserts
 * the entry at the given index, applies its style once and then its properties. Set operations
 * reapply only the properties, so the CHECK style stays as it was at creation. Create and destroy
 * end with refreshMenu, which re-shows the menu when the activity currently has a context menu
 * manager.
 */
package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.MnemonicStripper;
import com.eclipsesource.tabris.android.internal.toolkit.view.ContextMenuManager;
import com.eclipsesource.tabris.android.internal.toolkit.view.MenuEntry;

import client.remote.protocol.base.core.data.Properties;
import remote.client.core.protocol.base.util.ValidationUtil;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;
import remote.protocol.client.core.api.operation.SetOperation;
import remote.protocol.client.core.api.operation.TargetOperation;

import java.util.List;

public class MenuItemHandler extends AbstractHandler {

  /**
   * Strips mnemonic markers from incoming text before it becomes an entry label.
   */
  private MnemonicStripper textTranslator = new MnemonicStripper();

  public MenuItemHandler(TabrisActivity tabrisActivity) {
    super(tabrisActivity);
  }

  @Override
  public String getType() {
    return "rwt.widgets.MenuItem";
  }

  @Override
  public void handleCreate(CreateOperation operation) {
    Properties properties = operation.getProperties();
    String parentId = properties.getString("parent");
    // The parent menu's manager receives the new entry. The parent id is passed to addEntry and
    // read back through getParentId in handleDestroy.
    ContextMenuManager menuManager = getWidget(parentId, ContextMenuManager.class);
    MenuEntry menuItem =
        menuManager.addEntry(properties.getInteger("index").intValue(), parentId);
    applyStyle(menuItem, properties);
    applyProperties(menuItem, properties);
    // Registered after style and properties are applied; the menu is refreshed last.
    getWidgetRegistry().register(operation.getTarget(), menuItem, operation.getType());
    refreshMenu(menuManager);
  }

  @Override
  public void handleDestroy(DestroyOperation operation) {
    ValidationUtil.validateOperation(operation);
    MenuEntry menuItem = findMenuItem(operation);
    // Runs before the parent lookup, which reads the parent id from the entry.
    checkMenuItemExists(menuItem, operation.getTarget());
    ContextMenuManager menuManager =
        getWidget(menuItem.getParentId(), ContextMenuManager.class);
    String targetId = operation.getTarget();
    menuManager.removeEntry(targetId);
    // The entry leaves both its menu and the registry before the refresh, so a re-shown menu no
    // longer lists it.
    getWidgetRegistry().remove(targetId);
    refreshMenu(menuManager);
  }

  @Override
  public void handleSetProperties(SetOperation operation) {
    ValidationUtil.validateOperation(operation);
    MenuEntry menuItem = findMenuItem(operation);
    applyProperties(menuItem, operation.getProperties());
  }

  private MenuEntry findMenuItem(TargetOperation operation) {
    return getWidget(operation.getTarget(), MenuEntry.class);
  }

  private void refreshMenu(ContextMenuManager menuManager) {
    // Only re-shows when ContextMenuManager.fromActivity returns a manager for the activity;
    // otherwise nothing is shown here.
    if (ContextMenuManager.fromActivity(getTabrisActivity()) != null) {
      menuManager.show();
    }
  }

  private void applyEnabled(MenuEntry menuItem, Properties properties) {
    Boolean enabled = properties.getBoolean("enabled");
    if (enabled != null) {
      menuItem.setEnabled(enabled);
    }
  }

  private void checkMenuItemExists(MenuEntry menuItem, String targetId) {
    // A null entry fails the instanceof test, so a missing item throws with the target id in the
    // message.
    if (!(menuItem instanceof MenuEntry)) {
      throw new IllegalArgumentException("Could not find MenuItem " + targetId
          + " to perform DestroyOperation on.");
    }
  }

  private void applyMenu(MenuEntry menuItem, Properties properties) {
    String subMenuId = properties.getString("menu");
    if (subMenuId != null) {
      menuItem.setSubMenuId(subMenuId);
    }
  }

  /**
   * Each property is applied only when its key is present. A set operation carrying only "text"
   * leaves enabled, selection and sub menu unchanged.
   */
  private void applyProperties(MenuEntry menuItem, Properties properties) {
    applyMenu(menuItem, properties);
    applyEnabled(menuItem, properties);
    applyText(menuItem, properties);
    applySelection(menuItem, properties);
  }

  private void applySelection(MenuEntry menuItem, Properties properties) {
    Boolean selection = properties.getBoolean("selection");
    if (selection != null) {
      menuItem.setChecked(selection);
    }
  }

  private void applyStyle(MenuEntry menuItem, Properties properties) {
    List<String> styles = properties.getList("style", String.class);
    if (styles != null) {
      // With a style list, the entry is checkable exactly when the list contains "CHECK"; without
      // one, checkability is left alone.
      menuItem.setCheckable(styles.contains("CHECK"));
    }
  }

  private void applyText(MenuEntry menuItem, Properties properties) {
    String text = properties.getString("text");
    if (text != null) {
      menuItem.setLabel(textTranslator.stripMnemonics(text));
    }
  }
}
