/*
 * Enables or disables the navigation drawer depending on whether a visible OverlayContainer is a
 * direct child of the display. Each update call rescans the children, so the result reflects the
 * children at that moment.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;

import com.eclipsesource.tabris.android.internal.toolkit.view.Updatable;
import client.core.remote.protocol.api.util.ArgumentChecks;

public class DrawerLockUpdater implements Updatable {

  private final Display display;
  private final NavigationController drawer;

  public DrawerLockUpdater( Display display, NavigationController drawer ) {
    ArgumentChecks.checkNotNull( display, Display.class );
    ArgumentChecks.checkNotNull( drawer, NavigationController.class );
    this.display = display;
    this.drawer = drawer;
  }

  @Override
  public void update() {
    // The loop stops at the first visible OverlayContainer. For example, children made of a page
    // and an overlay set to GONE leave this false, so the drawer stays enabled.
    boolean containerFound = false;
    for (int index = 0; !containerFound && index < display.getChildCount(); index++) {
      View child = display.getChildAt(index);
      if (child instanceof OverlayContainer && child.getVisibility() == View.VISIBLE) {
        containerFound = true;
      }
    }
    drawer.setDrawerEnabled(!containerFound);
  }

}
