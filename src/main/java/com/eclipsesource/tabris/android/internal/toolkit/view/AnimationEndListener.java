package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.animation.Animation;

/**
 * Animation listener with empty callbacks, for subclasses that only care about the end.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

  @Override
  public void onAnimationStart( Animation animation ) {
    // ignore
  }

  @Override
  public void onAnimationEnd( Animation animation ) {
    // ignore
  }

  @Override
  public void onAnimationRepeat( Animation animation ) {
    // ignore
  }

}
