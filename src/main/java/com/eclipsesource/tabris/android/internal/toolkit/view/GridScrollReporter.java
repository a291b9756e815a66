/*
 * Reports the first visible row of a nested grid to its widget as a flat "topItemIndex", flushing
 * the widget's executor right after each set. A value is sent only when it differs from the last
 * one remembered. For a grid whose parent item is at level 0, the remembered index is just reset
 * to 0. Since the remembered index starts at 0, a computed index of 0 is not sent until some other
 * value has been sent first.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.widget.AbsListView;

import tabris.client.core.remote.api.Widget;
import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.TabrisActivity;

public class GridScrollReporter implements AbsListView.OnScrollListener {
  
  private final TabrisActivity activity;
  private final CellGrid grid;
  private int lastTopIndex;

  public GridScrollReporter( TabrisActivity activity, CellGrid grid ) {
    ArgumentChecks.checkNotNull( activity, TabrisActivity.class );
    ArgumentChecks.checkNotNull( grid, CellGrid.class );
    this.activity = activity;
    this.grid = grid;
  }
  
  private boolean hasScrollableParent( CellGrid grid ) {
    return grid.getParentGridItem().getLevel() > 0;
  }

  /**
   * The top index is the flat index of the parent's first child plus the first visible row. For
   * example, parent at 10 and first visible 3 gives 14.
   */
  private void updateTopIndex( CellGrid grid, int firstVisibleItem ) {
    // The +1 skips the parent row itself, so the index points at its first child.
    int topItemIndex = grid.getFlatIndex( grid.getParentGridItem() ) + 1 + firstVisibleItem;
    if( topItemIndex != lastTopIndex ) {
      sendTopIndex( grid, topItemIndex );
      lastTopIndex = topItemIndex;
    }
  }
  
  public void reset() {
    lastTopIndex = 0;
  }

  /**
   * Package-private. The executor is flushed directly after the set, in the same call.
   */
  void sendTopIndex( CellGrid grid, int topItemIndex ) {
    Widget widget = activity.findWidget( grid );
    widget.set( "topItemIndex", topItemIndex );
    widget.getExecutor().flush();
  }

  @Override
  public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount ) {
    if( hasScrollableParent( grid ) ) {
      updateTopIndex( grid, firstVisibleItem );
    } else {
      // Resetting means the next scroll of a nested grid sends its index again, unless that index
      // is 0.
      reset();
    }
  }

  /**
   * Scroll state changes are ignored; only position changes matter.
   */
  @Override
  public void onScrollStateChanged( AbsListView view, int scrollState ) {
  }

}
