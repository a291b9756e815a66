/*
 * Binds pull-to-refresh to one CellGrid at a time and fires "Refresh" on the widget found for this
 * controller when the user pulls. Attaching a grid first detaches the previous one, which stops
 * its spinner and clears its handler. Passing null just detaches. setRefreshing does nothing while
 * no grid is attached.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.support.v4.widget.SwipeRefreshLayout;

import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.TabrisActivity;

public class RefreshController implements SwipeRefreshLayout.OnRefreshListener {
  
  private final TabrisActivity activity;
  private CellGrid refreshView;

  public RefreshController( TabrisActivity activity ) {
    ArgumentChecks.checkNotNull( activity, TabrisActivity.class );
    this.activity = activity;
  }

  private void detachRefreshView() {
    if( refreshView != null ) {
      refreshView.setRefreshing( false );
      refreshView.setRefreshHandler( null );
    }
  }

  @Override
  public void onRefresh() {
    activity.findWidget( this ).fireEvent( "Refresh" );
  }

  public void attachRefreshView( CellGrid gridItem ) {
    // Without this, the previous grid could keep spinning and keep calling back into this
    // controller.
    detachRefreshView();
    this.refreshView = gridItem;
    if( refreshView != null ) {
      refreshView.setRefreshHandler( this );
    }
  }

  public void setRefreshing( boolean refreshing ) {
    if( refreshView != null ) {
      refreshView.setRefreshing( refreshing );
    }
  }
  
}
