/*
 * State of one menu item as sent from the remote side: its label, its enabled, checkable and
 * checked flags, and the id of an optional submenu. ContextMenuManager reads these to build
 * platform items, and MenuItemClickListener writes the checked flag back on click.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import static client.core.remote.protocol.api.util.ArgumentChecks.checkNotNull;

public class MenuEntry {

  private final String parentId;
  private String subMenuId;
  private String label;
  private boolean enabled;
  private boolean checkable;
  private boolean checked;

  public MenuEntry( String parentId ) {
    checkNotNull( parentId, "parent id" );
    this.parentId = parentId;
    // Entries start enabled; the other flags start false.
    this.enabled = true;
  }

  public String getParentId() {
    return parentId;
  }

  public void setSubMenuId( String targetId ) {
    this.subMenuId = targetId;
  }

  public void setCheckable( boolean checkable ) {
    this.checkable = checkable;
  }

  public String getSubMenuId() {
    return subMenuId;
  }

  public void setLabel( String label ) {
    this.label = label;
  }

  public void setChecked( boolean checked ) {
    this.checked = checked;
  }

  public String getLabel() {
    return label;
  }

  public void setEnabled( boolean enabled ) {
    this.enabled = enabled;
  }

  public boolean hasSubMenu() {
    // An entry opens a submenu exactly when a submenu id has been set.
    return subMenuId != null;
  }

  public boolean isCheckable() {
    return checkable;
  }

  public boolean isChecked() {
    return checked;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
