/*
 * Receives a loaded image and sets it as the activity's action bar icon. It reaches the action bar
 * through the owning UiHandler only when the image arrives.
 */
package com.eclipsesource.tabris.android.handler;

import android.graphics.drawable.BitmapDrawable;

import com.eclipsesource.tabris.android.internal.request.ImageLoader.ImageCallback;

class ActionBarIconCallback implements ImageCallback {

  final UiHandler owner;

  ActionBarIconCallback( UiHandler owner ) {
    this.owner = owner;
  }

  @Override
  public void onLoaded( BitmapDrawable drawable ) {
    owner.getTabrisActivity().getActionBar().setIcon( drawable );
  }
}
