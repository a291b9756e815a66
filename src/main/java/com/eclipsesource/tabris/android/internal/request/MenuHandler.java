/*
 * A component that handles a menu and a selected menu item, returning a boolean for each.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.view.Menu;
import android.view.MenuItem;

public interface MenuHandler {
  boolean handleMenu( Menu menu );

  boolean handleMenuItem( MenuItem item );
}
