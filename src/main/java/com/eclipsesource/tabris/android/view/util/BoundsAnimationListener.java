package com.eclipsesource.tabris.android.view.util;

import android.view.View;
import android.view.animation.Animation;

import b.a.a.a.a.g.b_2;

import com.eclipsesource.tabris.android.internal.toolkit.view.AnimationEndListener;
import com.eclipsesource.tabris.android.binding.widgets.ViewBinder;

import java.util.List;

/**
 * View animations move only the drawing and not the view's real position, so the final bounds are
 * laid out here once the animation ends.
 */
public class BoundsAnimationListener extends AnimationEndListener {

  private final View view;
  private final List<Integer> bounds;
  private final ViewBinder animator;

  public BoundsAnimationListener( View view, List<Integer> bounds, ViewBinder animator ) {
    b_2.a( view, View.class );
    b_2.a( bounds, "bounds" );
    b_2.a( animator, ViewBinder.class );
    this.view = view;
    this.bounds = bounds;
    this.animator = animator;
  }
  
  
  
  @Override
  public void onAnimationEnd( Animation animation ) {
    animator.layoutView( view, bounds );
    view.requestLayout();
  }
}
