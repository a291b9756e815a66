/*
 * Fires a "Selection" event on the widget found for the clicked view. The activity is checked for
 * null when built, and the view on each click.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;

import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.TabrisActivity;

public class SelectionClickListener2 implements View.OnClickListener {

  private final TabrisActivity activity;

  public SelectionClickListener2( TabrisActivity activity ) {
    ArgumentChecks.checkNotNull( activity, TabrisActivity.class );
    this.activity = activity;
  }

  @Override
  public void onClick( View view ) {
    ArgumentChecks.checkNotNull( view, View.class );
    activity.findWidget( view ).fireEvent( "Selection" );
  }

}
