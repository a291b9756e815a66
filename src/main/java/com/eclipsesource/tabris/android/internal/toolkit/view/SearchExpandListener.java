/*
 * Forwards expand and collapse of the search menu item to the SearchItem's widget as activate and
 * deactivate calls, returning true so the action view really expands or collapses.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.MenuItem;
import android.view.MenuItem.OnActionExpandListener;

class SearchExpandListener implements OnActionExpandListener {

  final SearchItem search;

  SearchExpandListener( SearchItem search ) {
    this.search = search;
  }

  @Override
  public boolean onMenuItemActionCollapse( MenuItem item ) {
    search.activity.findWidget( search ).call( "deactivate", null );
    return true;
  }

  @Override
  public boolean onMenuItemActionExpand( MenuItem item ) {
    search.activity.findWidget( search ).call( "activate", null );
    return true;
  }

}
