/*
 * Turns create, set and destroy operations for actions into changes on menu entries. Create reads
 * the parent id, builds the entry and applies its properties. It then registers the entry, listens
 * for "Selection" and adds the entry to the parent NavigationController's menu. Set and destroy
 * look the entry up by target id, and destroy takes it out of the parent's menu before dropping it
 * from the registry. Changes to enabled, visibility and priority invalidate the parent's menu, and
 * images arrive later through ActionImageCallback.
 */
package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.ImageLoader;
import com.eclipsesource.tabris.android.internal.toolkit.view.MenuEntry2;
import com.eclipsesource.tabris.android.internal.toolkit.view.NavigationController;
import client.core.remote.protocol.api.util.ArgumentChecks;
import client.remote.protocol.base.core.data.Properties;
import remote.client.core.protocol.base.util.ValidationUtil;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;
import remote.protocol.client.core.api.operation.SetOperation;

import java.util.List;

/**
 * Handles "tabris.Action". Each action is a MenuEntry2 in the menu of the NavigationController
 * named by its "parent" property.
 */
public class ActionHandler extends AbstractHandler {

  public ActionHandler( TabrisActivity activity ) {
    super( activity );
  }

  @Override
  public String getType() {
    return "tabris.Action";
  }

  @Override
  public void handleCreate( CreateOperation createOperation ) {
    ValidationUtil.validateOperation( createOperation );
    Properties properties = createOperation.getProperties();
    ArgumentChecks.checkNotNull( properties, Properties.class );
    MenuEntry2 menuEntry = createActionItem( properties );
    // Properties are applied before registration, so the entry already carries its title, state
    // and priority when it joins the menu. Enabled, visibility and priority changes look up the
    // parent here too, to invalidate its menu.
    applyProperties( menuEntry, properties );
    registerItem( createOperation, menuEntry );
  }

  protected MenuEntry2 createActionItem( Properties properties ) {
    // The parent id is stored on the entry, and getActionWidget later uses it to find the
    // NavigationController for every menu update.
    String parentId = properties.getRequiredString( "parent" );
    return new MenuEntry2( parentId );
  }

  protected void registerItem( CreateOperation createOperation, MenuEntry2 menuEntry ) {
    getWidgetRegistry().register( createOperation.getTarget(), menuEntry, getType() );
    // The listener is attached to the remote object found for the entry, so the entry must be
    // registered first.
    getWidgetRegistry().findRemoteObject( menuEntry ).listen( "Selection" );
    NavigationController actionWidget = getActionWidget( menuEntry );
    actionWidget.addMenuEntry( menuEntry );
  }

  NavigationController getActionWidget( MenuEntry2 menuEntry ) {
    return getWidget( menuEntry.getParentId(), NavigationController.class );
  }

  @Override
  public void handleDestroy( DestroyOperation destroyOperation ) {
    ValidationUtil.validateOperation( destroyOperation );
    String itemId = destroyOperation.getTarget();
    MenuEntry2 menuEntry = getWidget( itemId, MenuEntry2.class );
    // The entry leaves its parent's menu while it can still be looked up, and only then is its id
    // dropped from the registry.
    getActionWidget( menuEntry ).removeMenuEntry( menuEntry );
    getWidgetRegistry().remove( itemId );
  }

  @Override
  public void handleSetProperties( SetOperation updateOperation ) {
    ValidationUtil.validateOperation( updateOperation );
    String itemId = updateOperation.getTarget();
    MenuEntry2 menuEntry = getWidget( itemId, MenuEntry2.class );
    Properties properties = updateOperation.getProperties();
    applyProperties( menuEntry, properties );
  }

  /**
   * Each step reads one property and skips it when absent (null), so a set operation changes only
   * the properties it carries. A title change doesn't invalidate the menu, and an image
   * invalidates it only once loaded.
   */
  protected void applyProperties( MenuEntry2 entry, Properties properties ) {
    applyTitle( entry, properties );
    applyImage( entry, properties );
    applyEnabled( entry, properties );
    applyVisibility( entry, properties );
    applyPlacementPriority( entry, properties );
  }

  private void applyEnabled( MenuEntry2 entry, Properties properties ) {
    Boolean enabled = properties.getBoolean( "enabled" );
    if( enabled != null ) {
      entry.setEnabled( enabled.booleanValue() );
      getActionWidget( entry ).invalidateMenu();
    }
  }

  private void applyImage( MenuEntry2 entry, Properties properties ) {
    List<Object> image = properties.getList( "image", Object.class );
    if( image != null ) {
      ImageLoader imageLoader = getTabrisActivity().getClient().getImageLoader();
      // This method doesn't set the icon; the callback holds this handler and the entry, and it
      // sets the icon and invalidates the menu when the image is loaded.
      imageLoader.loadImage( image, new ActionImageCallback( this, entry ) );
    }
  }

  private void applyPlacementPriority( MenuEntry2 entry, Properties properties ) {
    String priority = properties.getString( "placementPriority" );
    if( priority != null ) {
      // The string must match a MenuEntry2.Priority constant name exactly, because Enum.valueOf
      // throws IllegalArgumentException for any other value.
      entry.setPriority( MenuEntry2.Priority.valueOf( priority ) );
      getActionWidget( entry ).invalidateMenu();
    }
  }

  private void applyTitle( MenuEntry2 entry, Properties properties ) {
    String title = properties.getString( "title" );
    if( title != null ) {
      entry.setTitle( title );
    }
  }

  private void applyVisibility( MenuEntry2 entry, Properties properties ) {
    Boolean visible = properties.getBoolean( "visibility" );
    if( visible != null ) {
      entry.setVisible( visible.booleanValue() );
      getActionWidget( entry ).invalidateMenu();
    }
  }
}
