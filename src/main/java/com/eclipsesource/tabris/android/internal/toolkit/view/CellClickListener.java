/*
 * Reports taps on a selectable cell to the remote list widget. The grid item and the cell must
 * both be set through the setters before a click arrives. onClick then makes the grid item the
 * list's only selection and fires a Selection event.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import static client.core.remote.protocol.api.util.ArgumentChecks.checkNotNull;

import android.view.View;

import tabris.client.core.remote.api.Widget;
import client.core.model.CellModel;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.HashMap;
import java.util.Map;

public class CellClickListener implements View.OnClickListener {

  private final TabrisActivity activity;
  private final CellGrid cellList;
  private GridModel gridItem;
  private CellModel cell;

  public CellClickListener( TabrisActivity activity, CellGrid cellList ) {
    checkNotNull( activity, TabrisActivity.class );
    checkNotNull( cellList, CellGrid.class );
    this.activity = activity;
    this.cellList = cellList;
  }

  private void sendSelection() {
    Widget listWidget = activity.findWidget( cellList );
    String gridItemId = activity.findWidget( gridItem ).getId();
    // The selection is replaced by a one-element array, so a click never adds to an earlier
    // selection.
    listWidget.set( "selection", new String[] { gridItemId } );
    Map<String, Object> properties = new HashMap<String, Object>();
    properties.put( "item", gridItemId );
    properties.put( "text", cell.getText() );
    // The "detail" value "cell" marks the event as a cell tap rather than a selection of the whole
    // item.
    properties.put( "detail", "cell" );
    listWidget.fireEvent( "Selection", properties );
  }

  public void setCell( CellModel cell ) {
    this.cell = cell;
  }

  public void setGridItem( GridModel gridItem ) {
    this.gridItem = gridItem;
  }

  @Override
  public void onClick( View view ) {
    // Both setters must have run before any click; a missing one throws instead of sending an
    // event with no item.
    if( gridItem == null ) {
      throw new IllegalStateException( "The gridItem can not be null in the cell click listener." );
    }
    if( cell == null ) {
      throw new IllegalStateException( "The cell can not be null in the cell click listener." );
    }
    // Clicks on cells that are not selectable are ignored.
    if( cell.isSelectable() ) {
      sendSelection();
    }
  }

}
