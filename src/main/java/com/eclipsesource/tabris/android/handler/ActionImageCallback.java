/*
 * Called with a loaded image for one action: it sets the drawable as that entry's icon, then
 * invalidates the parent NavigationController's menu so the menu picks up the new icon.
 */
package com.eclipsesource.tabris.android.handler;

import android.graphics.drawable.BitmapDrawable;

import com.eclipsesource.tabris.android.internal.request.ImageLoader.ImageCallback;
import com.eclipsesource.tabris.android.internal.toolkit.view.MenuEntry2;

class ActionImageCallback implements ImageCallback {

  final ActionHandler owner;
  final MenuEntry2 action;

  ActionImageCallback( ActionHandler owner, MenuEntry2 action ) {
    this.owner = owner;
    this.action = action;
  }

  @Override
  public void onLoaded( BitmapDrawable drawable ) {
    action.setIcon( drawable );
    owner.getActionWidget( action ).invalidateMenu();
  }
}
