/*
 * Binds remote properties to an item list view. After the inherited binding, apply sets the item
 * strings, one selected index, the top row and the alternative selection mode, in that order. The
 * background colour also becomes the list's cache colour hint.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ColorUtil;
import com.eclipsesource.tabris.android.internal.toolkit.view.AlternativeSelectionMode;
import com.eclipsesource.tabris.android.internal.toolkit.view.ItemListAdapter;
import com.eclipsesource.tabris.android.internal.toolkit.view.ItemListView;

import java.util.List;

public class ListPropertyHandler<T extends ItemListView> extends ViewBinder<T> {

  public ListPropertyHandler( TabrisActivity activity ) {
    super( activity );
  }

  private void applyItems( T widget, Properties properties ) {
    List<String> items = properties.getList( "items", String.class );
    if( items != null ) {
      widget.setItems( items );
    }
  }

  private void applySelectionIndices( T widget, Properties properties ) {
    List<Integer> indices = properties.getList( "selectionIndices", Integer.class );
    if( indices != null ) {
      ItemListAdapter adapter = ( ItemListAdapter )widget.getAdapter();
      // An empty list clears the selection with -1. With several indices only the first is used,
      // so [3, 5] selects 3.
      int selection = -1;
      if( !indices.isEmpty() ) {
        selection = indices.get( 0 ).intValue();
      }
      adapter.setSelectedIndex( selection );
    }
  }

  private void applyTopIndex( T widget, Properties properties ) {
    Integer index = properties.getInteger( "topIndex" );
    if( index != null ) {
      // Puts the row at the top of the list.
      widget.setSelection( index );
    }
  }

  private void applyAlternativeSelection( T widget, Properties properties ) {
    String altSelection = properties.getProperties( "data" ).getString( "altSelection" );
    if( altSelection != null ) {
      // Any non-null altSelection value selects ALL. The string itself is not compared.
      widget.setAlternativeSelection( AlternativeSelectionMode.ALL );
    }
  }

  @Override
  protected void applyBackground( T widget, Properties properties ) {
    // The inherited background is applied first, then the same colour is set as the cache colour
    // hint.
    super.applyBackground( widget, properties );
    List<Integer> color = properties.getList( "background", Integer.class );
    if( color != null ) {
      widget.setCacheColorHint( ColorUtil.toColor( color ) );
    }
  }

  @Override
  public void apply( T widget, Properties properties ) {
    super.apply( widget, properties );
    applyItems( widget, properties );
    // Runs after applyItems, so in an update carrying both, the index applies once the new items
    // are set.
    applySelectionIndices( widget, properties );
    applyTopIndex( widget, properties );
    applyAlternativeSelection( widget, properties );
  }
}
