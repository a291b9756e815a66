/*
 * Once a bounds animation ends, moves the view to its final bounds through the binder and requests
 * a new layout.
 */
package com.eclipsesource.tabris.android.view.util;

import android.view.View;
import android.view.animation.Animation;

import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.internal.toolkit.view.AnimationEndListener;
import com.eclipsesource.tabris.android.binding.widgets.ViewBinder;

import java.util.List;

public class BoundsAnimationListener extends AnimationEndListener {

  private final View view;
  private final List<Integer> bounds;
  private final ViewBinder binder;

  public BoundsAnimationListener( View view, List<Integer> bounds, ViewBinder binder ) {
    ArgumentChecks.checkNotNull( view, View.class );
    ArgumentChecks.checkNotNull( bounds, "bounds" );
    ArgumentChecks.checkNotNull( binder, ViewBinder.class );
    this.view = view;
    this.bounds = bounds;
    this.binder = binder;
  }
  
  
  
  @Override
  public void onAnimationEnd( Animation animation ) {
    // A view animation only changes how the view is drawn, so the real position and size are set
    // here at the end, and requestLayout makes them take effect.
    binder.layoutView( view, bounds );
    view.requestLayout();
  }
}
