/*
 * Maps tab item operations onto TabItem objects inside a TabFolder. Create finds the parent
 * folder, registers the item, applies text and control, then inserts the item at the given index.
 * Set applies the same properties and calls the folder's updateTabs. Destroy removes the item from
 * its folder and then from the registry. A control becomes the item's content after it is detached
 * from any view parent it had.
 */
package com.eclipsesource.tabris.android.handler;

import android.view.View;
import android.view.ViewGroup;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.MnemonicStripper;
import com.eclipsesource.tabris.android.internal.toolkit.view.TabFolder;
import com.eclipsesource.tabris.android.internal.toolkit.view.TabItem;
import client.core.remote.protocol.api.util.ArgumentChecks;
import client.remote.protocol.base.core.data.Properties;
import remote.client.core.protocol.base.util.ValidationUtil;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;
import remote.protocol.client.core.api.operation.SetOperation;

public class TabItemHandler extends AbstractHandler {

  private final MnemonicStripper translator = new MnemonicStripper();

  public TabItemHandler( TabrisActivity activity ) {
    super( activity );
  }

  @Override
  public String getType() {
    return "rwt.widgets.TabItem";
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    ValidationUtil.validateOperation( getTabrisActivity(), operation );
    Properties properties = operation.getProperties();
    String parentId = properties.getString( "parent" );
    TabFolder tabFolder = getWidget( parentId, TabFolder.class );
    // A parent id that finds no TabFolder fails here with this message, before any item is built
    // or registered.
    ArgumentChecks.checkArgument( tabFolder != null, "Parent TabFolder can not be null when creating TabItem" );
    TabItem tabItem = new TabItem( getTabrisActivity(), tabFolder );
    getWidgetRegistry().register( operation.getTarget(), tabItem, operation.getType() );
    // Properties are applied before the item is added, so its title and content are already set
    // when it is inserted at the index.
    applyProperties( operation.getProperties(), tabItem );
    int index = properties.getNumber( "index" ).intValue();
    tabFolder.addTabItem( tabItem, index );
  }

  @Override
  public void handleDestroy( DestroyOperation operation ) {
    ValidationUtil.validateOperation( operation );
    String id = operation.getTarget();
    TabItem tabItem = getWidget( id, TabItem.class );
    ArgumentChecks.checkArgument( tabItem != null, "Could not find tabItem " + id + " to destroy" );
    tabItem.getTabFolder().removeTabItem( tabItem );
    getWidgetRegistry().remove( id );
  }

  @Override
  public void handleSetProperties( SetOperation operation ) {
    ValidationUtil.validateOperation( operation );
    String tabId = operation.getTarget();
    TabItem tabItem = getWidget( tabId, TabItem.class );
    applyProperties( operation.getProperties(), tabItem );
    // Unlike create, a set touches an item that is already in the folder, so the folder is told to
    // update its tabs afterwards.
    tabItem.getTabFolder().updateTabs();
  }

  private void applyProperties( Properties properties, TabItem tabItem ) {
    applyText( tabItem, properties );
    applyControl( tabItem, properties );
  }

  private void applyControl( TabItem tabItem, Properties properties ) {
    // The key is checked with has so that an explicit null control is told apart from an absent
    // one. An explicit null clears the item's content and control id, while an absent key leaves
    // both as they are.
    if( properties.has( "control" ) ) {
      String controlId = properties.getString( "control" );
      if( controlId == null ) {
        resetItem( tabItem );
      } else {
        attachControl( tabItem, controlId );
      }
    }
  }

  private void resetItem( TabItem tabItem ) {
    tabItem.setContent( null );
    tabItem.setControlId( null );
  }

  private void attachControl( TabItem tabItem, String controlId ) {
    // If the id finds no View, the control id is still stored on the item but no content is set.
    View control = getWidget( controlId, View.class );
    if( control != null ) {
      ViewGroup parent = ( ViewGroup )control.getParent();
      // An Android View can have only one parent, so the control is removed from its current
      // ViewGroup before it becomes the item's content.
      if( parent != null ) {
        parent.removeView( control );
      }
      tabItem.setContent( control );
    }
    tabItem.setControlId( controlId );
  }

  private void applyText( TabItem tabItem, Properties properties ) {
    if( properties.has( "text" ) ) {
      String text = properties.getString( "text" );
      text = translator.stripMnemonics( text );
      tabItem.setTitle( text );
    }
  }
}
