/*
 * Click handler that copies one fixed suggestion text into the adapter's search view without
 * submitting it, so the user can go on editing that query.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;
import android.view.View.OnClickListener;

class EditQueryClickListener implements OnClickListener {
  final SuggestionAdapter adapter;
  final String query;

  EditQueryClickListener( SuggestionAdapter adapter, String query ) {
    this.adapter = adapter;
    this.query = query;
  }

  @Override
  public void onClick( View v ) {
    adapter.searchView.setQuery( query, false );
  }
}
