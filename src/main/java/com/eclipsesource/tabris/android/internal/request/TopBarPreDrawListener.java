package com.eclipsesource.tabris.android.internal.request;

import android.view.ViewTreeObserver;

/**
 * One-shot listener. It removes itself on the first pre-draw, when the indicator's height is
 * already measured.
 */
class TopBarPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

  final TopBarRequestIndicator owner;

  TopBarPreDrawListener(TopBarRequestIndicator owner) {
    this.owner = owner;
  }

  @Override
  public boolean onPreDraw() {
    owner.indicatorView.getViewTreeObserver().removeOnPreDrawListener(this);
    // Start hidden above the top edge once the height is known
    owner.indicatorView.setTranslationY(-owner.indicatorView.getHeight());
    // Returning true lets this frame draw.
    return true;
  }

}
