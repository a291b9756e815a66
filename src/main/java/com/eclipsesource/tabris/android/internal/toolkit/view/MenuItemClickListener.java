/*
 * Handles a click on a context menu item. It fires a Selection event on the entry's remote widget
 * and flips the check state if the item is checkable. It then closes the open menu and, for a
 * submenu entry, opens the submenu's menu.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import static client.core.remote.protocol.api.util.ArgumentChecks.checkNotNull;

import android.view.MenuItem;

import tabris.client.core.remote.api.Widget;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.HashMap;
import java.util.Map;

public class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {

  private final TabrisActivity activity;
  private final MenuEntry entry;

  public MenuItemClickListener( TabrisActivity activity, MenuEntry entry ) {
    this.activity = activity;
    this.entry = entry;
  }

  private Map<String, Object> getModifiers() {
    // The platform click carries no key state, so every modifier is sent as false.
    Map<String, Object> modifiers = new HashMap<String, Object>();
    modifiers.put( "shiftKey", Boolean.valueOf( false ) );
    modifiers.put( "ctrlKey", Boolean.valueOf( false ) );
    modifiers.put( "altKey", Boolean.valueOf( false ) );
    return modifiers;
  }

  private void toggleChecked( MenuItem item, Widget entryWidget ) {
    if( item.isCheckable() ) {
      // The new state is the opposite of the item's state and is written to the entry, the item
      // and the widget's "selection" property.
      boolean checked = !item.isChecked();
      entry.setChecked( checked );
      item.setChecked( checked );
      entryWidget.set( "selection", Boolean.valueOf( checked ) );
    }
  }

  private void closeContextMenu() {
    ContextMenuManager menuManager = ContextMenuManager.fromActivity( activity );
    if( menuManager != null ) {
      menuManager.close();
    }
  }

  private void openSubMenu() {
    if( entry.hasSubMenu() ) {
      activity.getWidgetOfType( entry.getSubMenuId(), ContextMenuManager.class ).open();
    }
  }

  @Override
  public boolean onMenuItemClick( MenuItem item ) {
    checkNotNull( item, MenuItem.class );
    Widget entryWidget = activity.findWidget( entry );
    entryWidget.fireEvent( "Selection", getModifiers() );
    toggleChecked( item, entryWidget );
    // The order matters: close removes the open-menu registration, and the submenu's open then
    // registers itself in its place.
    closeContextMenu();
    openSubMenu();
    // Returning false leaves the click to the platform's default handling.
    return false;
  }
}
