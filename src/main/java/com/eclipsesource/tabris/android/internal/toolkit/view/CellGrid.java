package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.TreeNode;
import com.eclipsesource.tabris.android.internal.toolkit.view.content.ContentTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * List of a grid that shows the items of one level at a time: the children of the root item at
 * first, the children of an item once it is expanded, and the level above again once it is
 * collapsed.
 */
public class CellGrid extends ListView implements TreeNode {

  private final ArrayList<Object> children = new ArrayList<Object>();
  private final GridModel rootGridItem;
  private GridModel parentGridItem;
  private GridScrollReporter virtualSupport;
  private SwipeRefreshLayout refreshLayout;
  private int itemHeight;
  ContentTracker.Listener contentChangeListener;

  public CellGrid( TabrisActivity activity ) {
    super( activity );
    rootGridItem = new GridModel( this );
    parentGridItem = rootGridItem;
  }

  /**
   * Holds the grid's scroll bars.
   */
  @Override
  public void add( Object child ) {
    children.add( child );
  }

  @Override
  public List<Object> getChildren() {
    return children;
  }

  public GridModel getRootGridItem() {
    return rootGridItem;
  }

  /**
   * The item whose children are shown.
   */
  public GridModel getParentGridItem() {
    return parentGridItem;
  }

  public List<GridModel> getCurrentGridItems() {
    return parentGridItem.getCells();
  }

  /**
   * The index of the item among all items shown when the items on the way to it are expanded and
   * all others collapsed. Example: the second child of the item at 3 has index 5.
   */
  public int getFlatIndex( GridModel item ) {
    int result = -1;
    for( GridModel current = item; current.getParent() != null; current = current.getParent() ) {
      result += current.getParent().getCells().indexOf( current ) + 1;
    }
    return result;
  }

  public void expand( GridModel item ) {
    parentGridItem = item;
    showParentGridItem();
  }

  /**
   * Only an item on the way from the root to the shown level can be collapsed. The level that
   * holds the item is shown then.
   */
  public void collapse( GridModel item ) {
    for( GridModel current = parentGridItem; current.getParent() != null; current = current.getParent() ) {
      if( current == item ) {
        parentGridItem = item.getParent();
        showParentGridItem();
        return;
      }
    }
  }

  /**
   * The checked rows belong to the former level, so they are cleared.
   */
  private void showParentGridItem() {
    clearChoices();
    refresh();
    setSelection( 0 );
  }

  /**
   * True while the root level is shown: then there is no level to go back to and the back key is
   * left to others.
   */
  public boolean consumesBackKey() {
    return parentGridItem == rootGridItem;
  }

  public boolean isVirtual() {
    return virtualSupport != null;
  }

  public void setVirtualSupport( GridScrollReporter virtualSupport ) {
    this.virtualSupport = virtualSupport;
    setOnScrollListener( virtualSupport );
  }

  public GridScrollReporter getVirtualSupport() {
    return virtualSupport;
  }

  public void setItemHeight( int itemHeight ) {
    this.itemHeight = itemHeight;
  }

  public int getItemHeight() {
    return itemHeight;
  }

  /**
   * Redraws the rows. Does nothing before an adapter is set.
   */
  public void refresh() {
    GridItemAdapter adapter = getAdapter();
    if( adapter != null ) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * The adapters of a grid are GridItemAdapters.
   */
  @Override
  public GridItemAdapter getAdapter() {
    return ( GridItemAdapter )super.getAdapter();
  }

  public void setAlternativeSelection( AlternativeSelectionMode mode ) {
    getAdapter().setSelectionMode( mode );
    refresh();
  }

  public void markItemChecked( int position, boolean checked ) {
    setItemChecked( position, checked );
  }

  public void setRefreshing( boolean refreshing ) {
    if( refreshLayout != null ) {
      refreshLayout.setRefreshing( refreshing );
    }
  }

  /**
   * The first handler puts this grid into a SwipeRefreshLayout that takes its place in the parent.
   * Null puts the grid back.
   */
  public void setRefreshHandler( SwipeRefreshLayout.OnRefreshListener handler ) {
    if( handler != null ) {
      if( refreshLayout == null ) {
        refreshLayout = new SwipeRefreshLayout( getContext() );
        replace( this, refreshLayout );
        refreshLayout.addView( this );
      }
      refreshLayout.setOnRefreshListener( handler );
    } else if( refreshLayout != null ) {
      refreshLayout.removeView( this );
      replace( refreshLayout, this );
      refreshLayout = null;
    }
  }

  /**
   * The new view gets the index and the very layout params of the old one, so bounds applied to
   * this grid later still place the pull-to-refresh layout.
   */
  private static void replace( View oldView, View newView ) {
    ViewGroup parent = ( ViewGroup )oldView.getParent();
    int index = parent.indexOfChild( oldView );
    parent.removeViewAt( index );
    parent.addView( newView, index, oldView.getLayoutParams() );
  }

}
