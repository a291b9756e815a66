/*
 * Models scroll bars as SelectionItem objects rather than views. Create reads orientation and
 * visibility, registers the item and then adds it to its parent, which must be a TreeNode. Set
 * operations only update visibility, and activate operations turn listening for "Selection" events
 * on or off for the item's remote object.
 */
package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.IllegalClientStateException;
import com.eclipsesource.tabris.android.internal.request.TreeNode;
import com.eclipsesource.tabris.android.internal.toolkit.view.SelectionItem;
import client.remote.protocol.base.core.data.Properties;
import remote.protocol.client.core.api.operation.ActivateOperation;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.SetOperation;
import remote.protocol.client.core.api.operation.TargetOperation;
import tabris.client.core.remote.api.Widget;

public class ScrollBarHandler extends AbstractHandler {

  public ScrollBarHandler( TabrisActivity host ) {
    super( host );
  }

  @Override
  public String getType() {
    return "rwt.widgets.ScrollBar";
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    String orientation = getOrientation( operation );
    String parentId = operation.getProperties().getString( "parent" );
    SelectionItem selectionItem = new SelectionItem( getTabrisActivity(), orientation, parentId );
    // Visibility is stored on the item through setSelected.
    applyVisibility( selectionItem, operation );
    registerItem( operation, selectionItem );
    // The parent check comes after registration, so an item rejected here is already in the
    // registry.
    attachToParent( selectionItem, parentId );
  }

  private void registerItem( CreateOperation operation, SelectionItem selectionItem ) {
    getWidgetRegistry().register( operation.getTarget(), selectionItem, getType() );
  }

  private void applyVisibility( SelectionItem selectionItem, TargetOperation operation ) {
    Properties properties = operation.getProperties();
    // Applied only when the key is present; an absent key leaves the current state unchanged.
    if( properties.has( "visibility" ) ) {
      selectionItem.setSelected( properties.getBoolean( "visibility" ).booleanValue() );
    }
  }

  private void attachToParent( SelectionItem selectionItem, String parentId ) {
    Object parent = getWidgetRegistry().getObject( parentId );
    // A null or unregistered parent id also fails this test and ends in the exception.
    if( parent instanceof TreeNode ) {
      ( ( TreeNode )parent ).add( selectionItem );
    } else {
      throw new IllegalClientStateException( "Can not add ScrollBar to parent. Parent is not implemented." );
    }
  }

  private String getOrientation( CreateOperation operation ) {
    // Only the first style entry is used: ["HORIZONTAL"] gives "HORIZONTAL", a missing "style"
    // gives "VERTICAL", and an empty list throws from get(0).
    return operation.getProperties().has( "style" )
         ? operation.getProperties().getList( "style", String.class ).get( 0 )
         : "VERTICAL";
  }

  @Override
  public void handleSetProperties( SetOperation operation ) {
    SelectionItem selectionItem
      = ( SelectionItem )getWidgetRegistry().getObject( operation.getTarget() );
    applyVisibility( selectionItem, operation );
  }

  @Override
  public void handleActivate( ActivateOperation operation ) {
    Widget widget = getWidgetRegistry().findRemoteObjectById( operation.getTarget() );
    Properties properties = operation.getProperties();
    // A missing "Selection" key changes nothing; true subscribes and false unsubscribes.
    if( properties.has( "Selection" ) ) {
      if( properties.getBoolean( "Selection" ).booleanValue() ) {
        widget.listen( "Selection" );
      } else {
        widget.unlisten( "Selection" );
      }
    }
  }

}
