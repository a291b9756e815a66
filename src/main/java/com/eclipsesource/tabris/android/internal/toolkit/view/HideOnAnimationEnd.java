/*
 * Animation listener that removes the target item's view from the layout by setting it to GONE
 * once the animation ends.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEnd extends AnimationEndListener {

  final NavigationController owner;
  final ItemInfo target;

  HideOnAnimationEnd( NavigationController owner, ItemInfo target ) {
    this.owner = owner;
    this.target = target;
  }

  @Override
  public void onAnimationEnd( Animation animation ) {
    target.getView().setVisibility( View.GONE );
  }

}
