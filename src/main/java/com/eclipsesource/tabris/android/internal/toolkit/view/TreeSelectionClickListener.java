/*
 * Handles clicks on tree rows: a click on an item without cells sets the tree widget's selection
 * to that item's id, fires a Selection event naming it, and makes it the only selected id in the
 * adapter, so that row is drawn with the selection background. Clicks on items with cells, on null
 * items or on positions past the current item list do nothing.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import tabris.client.core.remote.api.Widget;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeSelectionClickListener implements OnItemClickListener {

  private final CellGrid tree;
  private final TabrisActivity activity;

  public TreeSelectionClickListener( TabrisActivity activity, CellGrid tree ) {
    this.activity = activity;
    this.tree = tree;
  }

  private void updateAdapterSelection( CellGrid gridView, GridModel treeItem ) {
    String id = activity.findWidget( treeItem ).getId();
    // The adapter list is replaced rather than extended, so only this item stays marked as
    // selected.
    gridView.getAdapter().setItems( Arrays.asList( id ) );
  }

  private void sendSelectionEvent( CellGrid gridView, GridModel treeItem ) {
    Widget treeWidget = activity.findWidget( gridView );
    String id = activity.findWidget( treeItem ).getId();
    treeWidget.set( "selection", new String[]{ id } );
    Map<String, Object> parameters = new HashMap<String, Object>();
    parameters.put( "item", id );
    treeWidget.fireEvent( "Selection", parameters );
  }

  @Override
  public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {

    List<GridModel> currentGridItems = tree.getCurrentGridItems();
    // Positions at or past the size of the current item list are ignored.
    if( position < currentGridItems.size() ) {
      GridModel treeItem = currentGridItems.get( position );
      if( treeItem != null && !treeItem.hasCells() ) {
        sendSelectionEvent( tree, treeItem );
        updateAdapterSelection( tree, treeItem );
      }
    }
  }

}
