/*
 * Animates a view from its current pixel bounds to new bounds. A translate animation and a scale
 * animation are each built only when their part changes. They are then joined into one animation
 * whose end listener applies the final bounds through the binder. When neither part changes,
 * nothing is started and the binder is not called from here.
 */
package com.eclipsesource.tabris.android.view.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import client.core.remote.protocol.api.util.ArgumentChecks;
import lib.tabris.client.core.remote.ToolkitHost;

import com.eclipsesource.tabris.android.internal.request.TabrisHost;
import com.eclipsesource.tabris.android.binding.widgets.ViewBinder;

import java.util.List;

/**
 * Bounds are [x, y, width, height]. Each value goes through services.dipToPixels before it is
 * compared with the view's pixel position and size.
 */
public class BoundsAnimator {

  private Animation createScaleAnimation( View view, List<Integer> bounds, ToolkitHost services ) {
    int targetWidth = services.dipToPixels( bounds.get( 2 ).intValue() );
    int targetHeight = services.dipToPixels( bounds.get( 3 ).intValue() );
    // Math.max guards against a view that has not been measured: with a width of 0 the divisor
    // becomes 1, so the scale equals the target width in pixels. Example: a 200 px view with a
    // target of 100 dip at density 2 gives 200/200 = 1.0.
    float targetScaleX = targetWidth / Math.max( 1.0f, ( float )view.getWidth() );
    float targetScaleY = targetHeight / Math.max( 1.0f, ( float )view.getHeight() );
    if( targetScaleX == 1.0f && targetScaleY == 1.0f ) {
      return null;
    }
    // Without pivot arguments, ScaleAnimation scales around the view's top-left corner.
    ScaleAnimation animation = new ScaleAnimation( 1, targetScaleX, 1, targetScaleY );
    return configureAnimation( animation );
  }
  
  private Animation configureAnimation( Animation animation ) {
    animation.setFillEnabled( true );
    // Both parts share the 400 ms duration, so they finish together when combined.
    animation.setDuration( 400 );
    return animation;
  }

  private Animation combineAnimations( ViewBinder<? extends View> binder, View view, List<Integer> bounds, Animation translateAnimation, Animation scaleAnimation ) {
    if( translateAnimation == null && scaleAnimation == null ) {
      return null;
    }
    Animation combinedAnimation;
    if( scaleAnimation != null ) {
      if( translateAnimation == null ) {
        combinedAnimation = scaleAnimation;
      } else {
        // Passing false lets each child keep its own interpolator instead of sharing the set's.
        AnimationSet animationSet = new AnimationSet( false );
        animationSet.addAnimation( scaleAnimation );
        animationSet.addAnimation( translateAnimation );
        combinedAnimation = animationSet;
      }
    } else {
      combinedAnimation = translateAnimation;
    }
    // The listener sits on the combined animation, so the final layout is applied once, after both
    // parts end.
    combinedAnimation.setAnimationListener( new BoundsAnimationListener( view, bounds, binder ) );
    return combinedAnimation;
  }

  private Animation createTranslateAnimation( View view, List<Integer> bounds, ToolkitHost services ) {
    // Deltas are in pixels between the target position and the view's current left and top; a zero
    // pair means no translation.
    int deltaX = services.dipToPixels( bounds.get( 0 ).intValue() ) - view.getLeft();
    int deltaY = services.dipToPixels( bounds.get( 1 ).intValue() ) - view.getTop();
    if( deltaX == 0 && deltaY == 0 ) {
      return null;
    }
    TranslateAnimation animation = new TranslateAnimation( 0, deltaX, 0, deltaY );
    return configureAnimation( animation );
  }

  private void checkBounds( ViewBinder<? extends View> binder, View view, List<Integer> bounds ) {
    ArgumentChecks.checkNotNull( binder, ViewBinder.class );
    ArgumentChecks.checkNotNull( view, View.class );
    ArgumentChecks.checkNotNull( bounds, "bounds" );
    if( bounds.size() != 4 ) {
      throw new IllegalArgumentException( "The bounds properties have to be a 4 element tuple" );
    }
  }

  /**
   * The sizes compared are the view's layout values, so a call made before an earlier animation
   * ends measures from the layout position, not from what is drawn.
   */
  public void animateBounds( ViewBinder<? extends View> binder, View view, List<Integer> bounds ) {
    checkBounds( binder, view, bounds );
    TabrisHost services = binder.getServices();
    Animation translateAnimation = createTranslateAnimation( view, bounds, services );
    Animation scaleAnimation = createScaleAnimation( view, bounds, services );
    Animation animation = combineAnimations( binder, view, bounds, translateAnimation, scaleAnimation );
    if( animation != null ) {
      view.startAnimation( animation );
    }
  }
}
