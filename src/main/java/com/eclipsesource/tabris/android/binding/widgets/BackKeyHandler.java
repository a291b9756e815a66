/*
 * Collapses the expanded parent item of one cell grid when the Android back key is pressed, and
 * reports the change to the grid's remote widget. handleKey acts only when setGrid has stored a
 * grid, no later display child covers the grid's enclosing Toolbar, and the grid does not consume
 * the back key itself. A collapse resets virtual support if the grid is virtual, marks the item
 * widget as not expanded, fires Collapse on the grid widget, then collapses the item in the view.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import android.view.KeyEvent;
import android.view.View;

import client.core.remote.protocol.api.util.ArgumentChecks;
import tabris.client.core.remote.api.Widget;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.KeyHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.CellGrid;
import com.eclipsesource.tabris.android.internal.toolkit.view.Display;
import com.eclipsesource.tabris.android.internal.toolkit.view.GridModel;
import com.eclipsesource.tabris.android.internal.toolkit.view.Toolbar;

import java.util.HashMap;
import java.util.Map;

public class BackKeyHandler implements KeyHandler {

  private final TabrisActivity activity;
  /**
   * Null until setGrid is called; while null, handleKey returns false and leaves the key
   * untouched.
   */
  private CellGrid grid;

  public BackKeyHandler( TabrisActivity activity ) {
    ArgumentChecks.checkNotNull( activity, TabrisActivity.class );
    this.activity = activity;
  }

  /**
   * Checks the view itself first and then each ancestor, returning the nearest Toolbar, or null
   * once the chain runs out without one.
   */
  private Toolbar findExpandableParent( View child ) {
    if( child instanceof Toolbar ) {
      return ( Toolbar )child;
    }
    if( child != null ) {
      return findExpandableParent( ( View )child.getParent() );
    }
    return null;
  }

  /**
   * Needs grid to be set. The item widget's expanded flag is cleared and the grid widget gets a
   * Collapse event naming the item's widget id and the given index as topItemIndex.
   */
  private void collapseItem( GridModel item, int visibleIndex ) {
    Widget widget = activity.findWidget( item );
    widget.set( "expanded", false );
    Map<String, Object> parameters = new HashMap<String, Object>();
    parameters.put( "item", widget.getId() );
    parameters.put( "topItemIndex", visibleIndex );
    activity.findWidget( grid ).fireEvent( "Collapse", parameters );
  }

  private boolean isBackKey( KeyEvent keyEvent ) {
    return keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK;
  }

  /**
   * True only when the view lies inside a Toolbar that is a direct display child and at least one
   * child follows it. Example: with three children and the Toolbar at index 1, 3 - 1 > 1 holds, so
   * the grid counts as covered. A grid with no Toolbar ancestor is always treated as on top.
   */
  private boolean isNotTopLayer( View view ) {
    Toolbar parent = findExpandableParent( view );
    if( parent != null ) {
      Display display = ( Display )activity.findViewById( ResId.display );
      int childCount = display.getChildCount();
      for( int i = 0; i < childCount; i++ ) {
        View child = display.getChildAt( i );
        if( child instanceof Toolbar && child == parent ) {
          if( childCount - 1 > i ) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * The parent item's flat index is read and sent in the event before grid.collapse changes the
   * view.
   */
  private void collapseParentItem() {
    dismissVirtualSupport();
    GridModel item = grid.getParentGridItem();
    collapseItem( item, grid.getFlatIndex( item ) );
    grid.collapse( item );
  }

  private void dismissVirtualSupport() {
    if( grid.isVirtual() ) {
      grid.getVirtualSupport().reset();
    }
  }

  @Override
  public int getPriority() {
    return 6000;
  }

  public void setGrid( CellGrid grid ) {
    this.grid = grid;
  }

  /**
   * Returns true only after collapsing the parent item; every other case returns false with no
   * side effects.
   */
  @Override
  public boolean handleKey( KeyEvent keyEvent ) {
    // Handles the key only if a grid is set, this grid is on top, the key is back, and the
    // grid does not consume it.
    if( grid != null
        && !isNotTopLayer( grid )
        && !( isBackKey( keyEvent ) && grid.consumesBackKey() )
        && isBackKey( keyEvent ) )
    {
      collapseParentItem();
      return true;
    }
    return false;
  }

  public CellGrid getGrid() {
    return grid;
  }
}
