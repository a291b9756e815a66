/*
 * Holds the settings of one options-menu entry and turns them into a MenuItem on demand. An entry
 * starts enabled and visible, with no priority, title or icon. The priority picks how the item
 * shows in the action bar. createMenuItem copies the title, action flags, icon, enabled state and
 * visible state onto a new item on every call, so later setter calls affect only items created
 * afterwards.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.MenuItem;

import client.core.remote.protocol.api.util.ArgumentChecks;

public class MenuEntry2 {

  public enum Priority {
    HIGH, LOW;
  }

  private final String parentId;
  private Priority priority;
  private String title;
  private boolean enabled;
  private BitmapDrawable icon;
  private boolean visible;

  public MenuEntry2( String parentId ) {
    ArgumentChecks.checkNotNull( parentId, "parentId" );
    this.parentId = parentId;
    this.enabled = true;
    this.visible = true;
  }

  public BitmapDrawable getIcon() {
    return icon;
  }

  public MenuItem createMenuItem( Menu menu ) {
    MenuItem result;
    // Each call adds a new item to the given menu, and the entry keeps no reference to it.
    result = menu.add( getTitleOrDefault() );
    result.setShowAsActionFlags( getShowAsActionFlags() );
    result.setIcon( getIcon() );
    result.setEnabled( isEnabled() );
    result.setVisible( isVisible() );
    return result;
  }

  public void setIcon( BitmapDrawable icon ) {
    this.icon = icon;
  }

  public void setPriority( Priority priority ) {
    this.priority = priority;
  }

  public void setTitle( String title ) {
    this.title = title;
  }

  public void setEnabled( boolean enabled ) {
    this.enabled = enabled;
  }

  public Priority getPriority() {
    return priority;
  }

  public String getTitle() {
    return title;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public String getParentId() {
    return parentId;
  }

  public void setVisible( boolean visible ) {
    this.visible = visible;
  }

  public boolean isVisible() {
    return visible;
  }

  private int getShowAsActionFlags() {
    int result;
    // HIGH maps to ALWAYS, LOW maps to NEVER, and a null priority falls through to IF_ROOM.
    if( Priority.HIGH.equals( getPriority() ) ) {
      result = MenuItem.SHOW_AS_ACTION_ALWAYS;
    } else if( Priority.LOW.equals( getPriority() ) ) {
      result = MenuItem.SHOW_AS_ACTION_NEVER;
    } else {
      result = MenuItem.SHOW_AS_ACTION_IF_ROOM;
    }
    return result;
  }

  protected String getTitleOrDefault() {
    // A null title and an empty title both yield the placeholder "<noTitle>".
    return title != null && !title.isEmpty() ? title : "<noTitle>";
  }

}
