/*
 * Registers itself in the constructor as the layout's refresh listener. On a pull it fires
 * "Refresh" on the widget found for this reporter. The layout's context is cast to TabrisActivity
 * when the event fires.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import com.eclipsesource.tabris.android.TabrisActivity;
import android.support.v4.widget.SwipeRefreshLayout;

public class RefreshReporter implements SwipeRefreshLayout.OnRefreshListener {

  private RefreshLayout refreshLayout;

  public RefreshReporter( RefreshLayout refreshLayout ) { 
    this.refreshLayout = refreshLayout;
    refreshLayout.setOnRefreshListener( this );
  }
  
  @Override
  public void onRefresh() {
    ( ( TabrisActivity )refreshLayout.getContext() ).findWidget( this ).fireEvent( "Refresh" );
  }

  public RefreshLayout getRefreshLayout() {
    return refreshLayout;
  }

}
