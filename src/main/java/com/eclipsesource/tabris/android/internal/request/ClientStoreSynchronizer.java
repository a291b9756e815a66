/*
 * Copies every entry of the private "TabrisClientStore" shared preferences into the synchronize
 * property of a new tabris.ClientStore widget on the activity's executor. When the store is empty,
 * no widget is created.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.content.Context;
import android.content.SharedPreferences;

import tabris.client.core.remote.api.Widget;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.Map;

public class ClientStoreSynchronizer {

  private final TabrisActivity activity;

  public ClientStoreSynchronizer( TabrisActivity activity ) {
    this.activity = activity;
  }

  public void synchronize() {
    SharedPreferences preferences = activity.getSharedPreferences( "TabrisClientStore", Context.MODE_PRIVATE );
    // getAll returns Map<String, ?>, hence the unchecked cast to a map of objects.
    @SuppressWarnings("unchecked") Map<String, Object> entries = ( Map<String, Object> )preferences.getAll();
    if( !entries.isEmpty() ) {
      new Widget( "tabris.ClientStore", activity.getExecutor() ).set( "synchronize", entries );
    }
  }
}
