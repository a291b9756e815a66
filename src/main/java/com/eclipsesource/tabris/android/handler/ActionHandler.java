package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.ImageLoader;
import com.eclipsesource.tabris.android.internal.toolkit.view.MenuEntry;
import com.eclipsesource.tabris.android.internal.toolkit.view.NavigationController;
import remote.client.core.protocol.base.operation.CreateOperation;
import remote.client.core.protocol.base.operation.DestroyOperation;
import remote.client.core.protocol.base.operation.Operation;
import remote.client.core.protocol.base.operation.SetOperation;
import remote.client.core.protocol.base.properties.Properties;
import remote.client.core.protocol.base.util.ArgumentChecks;
import remote.client.core.protocol.base.util.ValidationUtil;

import java.util.List;

/**
 * Handles "tabris.Action". Each action is a MenuEntry in the menu of the NavigationController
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
  public void create( CreateOperation createOperation ) {
    ValidationUtil.validateOperation( ( Operation )createOperation );
    Properties properties = createOperation.getProperties();
    // Create needs properties, because "parent" is required.
    ArgumentChecks.checkNotNull( properties, Properties.class );
    MenuEntry menuEntry = createActionItem( properties );
    // Properties are applied before registration, so the entry enters the menu already configured.
    // An image may still arrive later through its callback.
    applyProperties( menuEntry, properties );
    registerItem( createOperation, menuEntry );
  }

  protected MenuEntry createActionItem( Properties properties ) {
    String parentId = properties.getRequiredString( "parent" );
    MenuEntry menuEntry = new MenuEntry( parentId );
    return menuEntry;
  }

  protected void registerItem( CreateOperation createOperation, MenuEntry menuEntry ) {
    // Registered under getType(), so a subclass that overrides getType registers under its own
    // type.
    getObjectRegistry().register( createOperation.getTarget(), menuEntry, getType() );
    // Registration must come first, so the remote object exists when the listener is added.
    getObjectRegistry().getRemoteObject( menuEntry ).addListener( "Selection" );
    NavigationController actionWidget = getActionWidget( menuEntry );
    actionWidget.addMenuEntry( menuEntry );
  }

  NavigationController getActionWidget( MenuEntry menuEntry ) {
    MenuEntry actionDescription = menuEntry;
    return findObjectById( actionDescription.getParentId(), NavigationController.class );
  }

  @Override
  public void destroy( DestroyOperation destroyOperation ) {
    ValidationUtil.validateOperation( destroyOperation );
    String itemId = destroyOperation.getTarget();
    MenuEntry menuEntry = findObjectById( itemId, MenuEntry.class );
    // The entry is removed from its parent's menu before its registry entry is dropped.
    getActionWidget( menuEntry ).removeMenuEntry( menuEntry );
    getObjectRegistry().remove( itemId );
  }

  @Override
  public void update( SetOperation updateOperation ) {
    ValidationUtil.validateOperation( updateOperation );
    String itemId = updateOperation.getTarget();
    MenuEntry menuEntry = findObjectById( itemId, MenuEntry.class );
    Properties properties = updateOperation.getProperties();
    applyProperties( menuEntry, properties );
  }

  protected void applyProperties( MenuEntry entry, Properties properties ) {
    applyTitle( entry, properties );
    applyImage( entry, properties );
    applyEnabled( entry, properties );
    applyVisibility( entry, properties );
    // Enabled, visibility and priority invalidate the menu at once. Title does not, and image does
    // so only once loading finishes.
    applyPlacementPriority( entry, properties );
  }

  private void applyEnabled( MenuEntry entry, Properties properties ) {
    Boolean enabled = properties.getBoolean( "enabled" );
    if( enabled != null ) {
      entry.setEnabled( enabled.booleanValue() );
      getActionWidget( entry ).invalidateMenu();
    }
  }

  private void applyImage( MenuEntry entry, Properties properties ) {
    List<Object> image = properties.getList( "image", Object.class );
    if( image != null ) {
      ImageLoader imageLoader = getTabrisActivity().getWidgetToolkit().getImageLoader();
      // The callback looks up the parent only when the image arrives.
      imageLoader.load( image, new ActionImageCallback( this, entry ) );
    }
  }

  private void applyPlacementPriority( MenuEntry entry, Properties properties ) {
    String priority = properties.getString( "placementPriority" );
    if( priority != null ) {
      // valueOf needs the exact enum constant name; any other string throws
      // IllegalArgumentException.
      entry.setPriority( MenuEntry.Priority.valueOf( priority ) );
      getActionWidget( entry ).invalidateMenu();
    }
  }

  private void applyTitle( MenuEntry entry, Properties properties ) {
    String title = properties.getString( "title" );
    if( title != null ) {
      entry.setTitle( title );
    }
  }

  private void applyVisibility( MenuEntry entry, Properties properties ) {
    // The protocol key is "visibility", not "visible".
    Boolean visible = properties.getBoolean( "visibility" );
    if( visible != null ) {
      entry.setVisible( visible.booleanValue() );
      getActionWidget( entry ).invalidateMenu();
    }
  }
}
