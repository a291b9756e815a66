package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;

import tabris.client.core.remote.api.Widget;

import java.util.HashMap;

/**
 * Reports a click as a selection of the index set by setSelectedIndex, which is 0 until set.
 */
public class IntSelectionListener implements View.OnClickListener {

  private final Widget session;
  private int selectedIndex;

  public IntSelectionListener( Widget session ) {
    this.session = session;
  }

  public void setSelectedIndex( int selectedIndex ) {
    this.selectedIndex = selectedIndex;
  }

  @Override
  public void onClick( View v ) {
    session.set( "selection", new int[]{ selectedIndex } );
    session.set( "focusIndex", selectedIndex );
    HashMap<String, Object> properties = new HashMap<String, Object>();
    // The item is the widget id, not the index.
    properties.put( "item", session.getId() );
    properties.put( "altKey", true );
    session.fireEvent( "Selection", properties );
  }

}
