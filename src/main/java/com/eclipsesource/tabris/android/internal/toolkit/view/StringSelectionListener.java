/*
 * Click handler that reports a stored string to a remote widget. It sets selection to a
 * one-element array and focusIndex to that string, then fires Selection with it as item and altKey
 * true. The item is null until setSelectedItem is called.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;

import tabris.client.core.remote.api.Widget;

import java.util.HashMap;

public class StringSelectionListener implements View.OnClickListener {

  private final Widget widget;
  private String selectedItem;

  public StringSelectionListener( Widget widget ) {
    this.widget = widget;
  }

  public void setSelectedItem( String selectedItem ) {
    this.selectedItem = selectedItem;
  }

  @Override
  public void onClick( View v ) {
    widget.set( "selection", new String[]{ selectedItem } );
    widget.set( "focusIndex", selectedItem );
    HashMap<String, Object> properties = new HashMap<String, Object>();
    properties.put( "item", selectedItem );
    properties.put( "altKey", true );
    widget.fireEvent( "Selection", properties );
  }

}
