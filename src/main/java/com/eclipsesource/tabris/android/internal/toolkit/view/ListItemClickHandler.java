/*
 * Passes list item clicks on to the TreeSelectionClickListener held by the list's
 * ItemClickDispatcher. The list's OnItemClickListener must be an ItemClickDispatcher, otherwise
 * the cast throws a ClassCastException.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;
import android.widget.AdapterView;

import com.eclipsesource.tabris.android.TabrisActivity;

public class ListItemClickHandler extends MenuLongClickListener {

  public ListItemClickHandler( TabrisActivity activity, CellGrid host ) {
    super( activity, host );
  }

  @Override
  protected void dispatchItemClick( AdapterView<?> parent, View view, int position, long id ) {
    ItemClickDispatcher superOnItemClickListener = ( ItemClickDispatcher )parent.getOnItemClickListener();
    superOnItemClickListener.findListener( TreeSelectionClickListener.class )
      .onItemClick( parent, view, position, id );
  }

}
