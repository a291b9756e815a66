/*
 * Models a tree of grid cells. Each model owns a fixed-size list of child slots, where empty slots
 * hold null, plus per-cell colors, fonts, names and drawables keyed by position. setCellCount
 * grows or shrinks the slot list at its end, while add and remove keep its size unchanged by
 * dropping or appending a slot. Each of these three changes calls refresh on the shared host
 * CellGrid afterwards.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;

import client.remote.protocol.base.core.data.Font;
import client.core.remote.protocol.api.util.ArgumentChecks;

import java.util.ArrayList;
import java.util.List;

public class GridModel {
  
  private final CellGrid host;
  /**
   * Child slots; the list size follows setCellCount, and null marks an empty slot.
   */
  private final ArrayList<GridModel> cells;
  private GridModel parent;
  private final SparseArray<BitmapDrawable> drawables;
  private List<String> names;
  private int cellCount;
  private List<Integer> cellBackgrounds;
  private List<Integer> cellForegrounds;
  private List<Font> fonts;
  private Integer foreground;
  private Integer background;
  
  public GridModel( CellGrid host ) {
    ArgumentChecks.checkNotNull( host, CellGrid.class );
    this.host = host;
    cells = new ArrayList<GridModel>();
    drawables = new SparseArray<BitmapDrawable>();
  }
  
  private void appendCells( int count ) {
    for( int i = 0; i < count; i++ ) {
      cells.add( null );
    }
  }
  
  private void checkIndex( int index ) {
    // Valid positions run from 0 to size minus 1, so add needs setCellCount to have made room
    // first.
    if( index >= cells.size() || index < 0 ) {
      throw new IllegalStateException( "Can not add grid item at " + index + ". Grid has size of " + cells.size() );
    }
  }
  
  private void removeCells( int count ) {
    int cellSize = cells.size();
    int fromIndex = cellSize - count;
    for( int i = cells.size() - 1; i >= fromIndex; i-- ) {
      cells.remove( i );
    }
  }
  
  public BitmapDrawable getDrawable( int position ) {
    return drawables.get( position );
  }
  
  public Integer getBackground() {
    return background;
  }
  
  public void setDrawable( int position, BitmapDrawable drawable ) {
    drawables.put( position, drawable );
  }
  
  public void remove( GridModel item ) {
    ArgumentChecks.checkNotNull( item, GridModel.class );
    // A removed item leaves a null slot at the end, keeping the list size. An absent item changes
    // nothing, but the host still refreshes.
    if( cells.remove( item ) ) {
      appendCells( 1 );
    }
    getHost().refresh();
  }
  
  public void add( GridModel item, int position ) {
    ArgumentChecks.checkNotNull( item, GridModel.class );
    checkIndex( position );
    item.parent = this;
    // an empty slot is filled, otherwise the cell is inserted and the last one dropped
    if( cells.get( position ) == null ) {
      cells.set( position, item );
    } else {
      // Example: [A, null, null] plus B at position 0 gives [B, A, null, null], then the last slot
      // is dropped, giving [B, A, null]. If the last slot held a cell, that cell is dropped too.
      cells.add( position, item );
      removeCells( 1 );
    }
    getHost().refresh();
  }
  
  public void setBackground( Integer color ) {
    background = color;
  }
  
  public void setCellBackgrounds( List<Integer> colors ) {
    cellBackgrounds = colors;
  }
  
  public List<Integer> getCellBackgrounds() {
    return cellBackgrounds;
  }

  public void setCellCount( int nCells ) {
    // Example: going from 3 to 5 appends two null slots, and going from 5 to 2 removes the last
    // three slots, whether they are filled or empty.
    int appendCount = nCells - cellCount;
    cellCount = nCells;
    cells.ensureCapacity( nCells );
    if( appendCount > 0 ) {
      appendCells( appendCount );
    } else if( appendCount < 0 ) {
      removeCells( -appendCount );
    }
    getHost().refresh();
  }

  public void setForeground( Integer color ) {
    foreground = color;
  }
  
  public void setFonts( List<Font> fonts ) {
    this.fonts = fonts;
  }
  
  public List<Font> getFonts() {
    return fonts;
  }

  public void setCellForegrounds( List<Integer> colors ) {
    cellForegrounds = colors;
  }
  
  public List<Integer> getCellForegrounds() {
    return cellForegrounds;
  }
  
  public void setNames( List<String> names ) {
    this.names = names;
  }
  
  public List<GridModel> getCells() {
    return cells;
  }
  
  public Integer getForeground() {
    return foreground;
  }
  
  public CellGrid getHost() {
    return host;
  }
  
  public int getCellCount() {
    return cellCount;
  }
  
  public GridModel getParent() {
    return parent;
  }

  /**
   * The number of parents above this item: 0 for the root item of a grid.
   */
  public int getLevel() {
    int level = 0;
    for( GridModel current = parent; current != null; current = current.getParent() ) {
      level++;
    }
    return level;
  }
  
  public List<String> getNames() {
    return names;
  }
  
  /**
   * Counts slots, not items, so a list holding only empty slots still reports true.
   */
  public boolean hasCells() {
    return !cells.isEmpty();
  }

}
