/*
 * Expands a tree row on click when its item has cells. The grid is expanded locally first, then
 * the item widget is marked expanded, an Expand event naming the item is fired on the grid widget,
 * an outgoing operation is queued, virtual data is reset for virtual grids, and the grid's top
 * item index is set to the row below the item and flushed. Rows without cells are ignored.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import tabris.client.core.remote.api.Widget;
import rap.client.core.runtime.engine.operation.OutgoingOperation;
import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.HashMap;
import java.util.Map;

public class TreeExpandClickListener implements OnItemClickListener {

  private final CellGrid treeView;
  private final TabrisActivity activity;

  public TreeExpandClickListener( TabrisActivity activity, CellGrid treeView ) {
    ArgumentChecks.checkNotNull( activity, TabrisActivity.class );
    ArgumentChecks.checkNotNull( treeView, CellGrid.class );
    this.activity = activity;
    this.treeView = treeView;
  }

  private void markExpanded( Widget treeItem, Widget itemTable ) {
    treeItem.set( "expanded", true );
    Map<String, Object> parameters = new HashMap<String, Object>();
    parameters.put( "item", treeItem.getId() );
    itemTable.fireEvent( "Expand", parameters );
  }

  private void scrollToIndex( CellGrid grid, int index ) {
    Widget widget = activity.findWidget( grid );
    widget.set( "topItemIndex", index );
    // The flush comes last, after the Expand event and the added operation have been queued on the
    // same executor.
    widget.getExecutor().flush();
  }

  private void refreshVirtualItems( CellGrid grid, GridModel trigger ) {
    // Only virtual grids have virtual support to reset; other grids need nothing here.
    if( grid.isVirtual() ) {
      grid.getVirtualSupport().reset();
    }
  }

  private void expandItem( CellGrid grid, GridModel treeItem ) {
    Widget itemWidget = activity.findWidget( treeItem );
    Widget gridWidget = activity.findWidget( grid );
    markExpanded( itemWidget, gridWidget );
    gridWidget.getExecutor().add( new OutgoingOperation() );
    refreshVirtualItems( grid, treeItem );
    // Example: an item at flat index 4 sets topItemIndex to 5, the row just below it.
    scrollToIndex( grid, grid.getFlatIndex( treeItem ) + 1 );
  }

  @Override
  public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
    GridModel treeItem = ( GridModel )treeView.getAdapter().getItem( position );
    boolean hasCells = treeItem.hasCells();
    if( hasCells ) {
      // The local expand runs before expandItem, so the flat index used for scrolling is read
      // after the expansion.
      treeView.expand( treeItem );
      expandItem( treeView, treeItem );
    }

  }

}
