/*
 * Reports item selection in an AdapterView to its remote widget. The selected position is stored
 * as selectionIndex, then a Selection event is fired; clearing the selection sends nothing.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import tabris.client.core.remote.api.Widget;
import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.TabrisActivity;

public class SelectionListener implements OnItemSelectedListener {

  private final TabrisActivity activity;

  public SelectionListener( TabrisActivity activity ) {
    ArgumentChecks.checkNotNull( activity, TabrisActivity.class );
    this.activity = activity;
  }

  @Override
  public void onNothingSelected( AdapterView<?> parent ) {
    // do nothing
  }

  @Override
  public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
    Widget widget = activity.findWidget( parent );
    // The index is set before firing so that the event's listeners read the new value.
    widget.set( "selectionIndex", position );
    widget.fireEvent( "Selection" );
  }

}
