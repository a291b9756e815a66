/*
 * Holds the entries of one remote menu and turns them into a platform context menu. The service
 * registry key "THE_OPEN_MENU" tracks the menu that is currently open. open registers this manager
 * under that key and fires Show, close removes it and fires Hide, and fromActivity reads it back.
 * An entry that points to a submenu is filled from the manager registered under the submenu's id,
 * so nested menus build recursively.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import static client.core.remote.protocol.api.util.ArgumentChecks.checkNotNull;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.FrameLayout;

import rap.client.core.runtime.engine.ServiceRegistry;
import tabris.client.core.remote.api.Widget;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.ArrayList;

public class ContextMenuManager {

  private final TabrisActivity activity;
  private final ArrayList<MenuEntry> entries;
  private boolean menuOpen;

  public ContextMenuManager( TabrisActivity activity ) {
    checkNotNull( activity, TabrisActivity.class );
    this.activity = activity;
    this.entries = new ArrayList<MenuEntry>();
  }

  /**
   * Returns the platform item for the entry; for a submenu entry it returns the submenu's header
   * item, so the caller can set its enabled and check state.
   */
  private MenuItem addItem( Menu menu, MenuEntry entry ) {
    MenuItem result;
    String label = entry.getLabel();
    if( entry.hasSubMenu() ) {
      SubMenu subMenu = menu.addSubMenu( label );
      result = subMenu.getItem();
      // The submenu manager is found by id in the service registry and adds its own entries, which
      // may in turn contain further submenus.
      lookup( entry.getSubMenuId() ).addItems( subMenu );
    } else {
      result = menu.add( label );
    }
    return result;
  }

  public static ContextMenuManager fromActivity( TabrisActivity activity ) {
    // Returns the manager that open registered, which is the menu currently shown.
    return activity.getClient().getServiceRegistry().getObject( "THE_OPEN_MENU", ContextMenuManager.class );
  }

  private void addItems( Menu menu ) {
    for( int i = 0; i < entries.size(); i++ ) {
      MenuEntry entry = entries.get( i );
      MenuItem item = addItem( menu, entry );
      item.setEnabled( entry.isEnabled() );
      item.setCheckable( entry.isCheckable() );
      item.setChecked( entry.isChecked() );
      // Each item gets its own listener bound to its entry, so a click knows which entry fired.
      item.setOnMenuItemClickListener( new MenuItemClickListener( activity, entry ) );
    }
  }

  private ContextMenuManager lookup( String targetId ) {
    return getServiceRegistry().getObject( targetId, ContextMenuManager.class );
  }

  private ServiceRegistry getServiceRegistry() {
    return this.activity.getClient().getServiceRegistry();
  }

  private void sendHide() {
   activity.findWidget( this ).fireEvent( "Hide" );
  }

  private void sendShow() {
    activity.findWidget( this ).fireEvent( "Show" );
  }

  public MenuEntry addEntry( int positionIndex, String parentId ) {
    MenuEntry entry = new MenuEntry( parentId );
    // Inserts at positionIndex and shifts later entries; an index above the current size makes the
    // ArrayList throw.
    entries.add( positionIndex, entry );
    return entry;
  }

  public void close() {
    menuOpen = false;
    sendHide();
    // Removing the registration frees the key, so a submenu's open can register itself under it
    // afterwards.
    getServiceRegistry().remove( "THE_OPEN_MENU" );
  }

  public void fillContextMenu( ContextMenu menu ) {
    addItems( menu );
  }

  public void removeEntry( String entryId ) {
    for( int i = 0; i < entries.size(); i++ ) {
      MenuEntry entry = entries.get( i );
      Widget widget = activity.findWidget( entry );
      // Entries are matched by the id of their remote widget, not by object identity.
      if( entryId.equals( widget.getId() ) ) {
        entries.remove( entry );
      }
    }
  }

  public void open() {
    getServiceRegistry().register( "THE_OPEN_MENU", this, "rwt.widgets.Menu" );
    sendShow();
  }

  public void show() {
    // A platform context menu that is still showing is closed first, so only one is on screen.
    if( menuOpen ) {
      activity.closeContextMenu();
    }
    FrameLayout display = getServiceRegistry().getObjectOfType( Display.class );
    // The display view carries this menu's widget id under menu_id, and the activity is registered
    // as its context menu creator.
    display.setTag( ResId.menu_id, activity.findWidget( this ).getId() );
    display.setOnCreateContextMenuListener( activity );
    // menuOpen records whether the platform actually showed the menu, and the next show call
    // checks it.
    menuOpen = display.showContextMenu();
  }
}
