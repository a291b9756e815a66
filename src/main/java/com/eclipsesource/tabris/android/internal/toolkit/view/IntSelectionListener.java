/*
 * Click handler that reports a stored index to a remote widget. It sets selection to a one-element
 * array and focusIndex to the index, then fires Selection with the widget id as item and altKey
 * true. The index is 0 until setSelectedIndex is called.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;

import tabris.client.core.remote.api.Widget;

import java.util.HashMap;

public class IntSelectionListener implements View.OnClickListener {

  private final Widget widget;
  private int selectedIndex;

  public IntSelectionListener( Widget widget ) {
    this.widget = widget;
  }

  public void setSelectedIndex( int selectedIndex ) {
    this.selectedIndex = selectedIndex;
  }

  @Override
  public void onClick( View v ) {
    widget.set( "selection", new int[]{ selectedIndex } );
    widget.set( "focusIndex", selectedIndex );
    HashMap<String, Object> properties = new HashMap<String, Object>();
    properties.put( "item", widget.getId() );
    properties.put( "altKey", true );
    widget.fireEvent( "Selection", properties );
  }

}
