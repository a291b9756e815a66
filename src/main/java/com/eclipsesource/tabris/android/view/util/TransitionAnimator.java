/*
 * Starts window-style animations on views, reading the animation resource from a themed style
 * attribute chosen by an index. Each method skips the animation when the resolved id is 0.
 * animateWithSibling acts only for an expanded toolbar. It then also animates the nearest earlier
 * Toolbar in the same parent, if that one is expanded too.
 */
package com.eclipsesource.tabris.android.view.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;

import com.eclipsesource.tabris.android.AttrIds;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.Toolbar;

public class TransitionAnimator {

  public void animateModal( Toolbar view, int index, TabrisActivity activity ) {
    int animationId = ResourceHelper.getStyledResourceId( activity,
                                                          AttrIds.windowAnimationModalStyle,
                                                          index );
    // A zero id means no animation resource was resolved for this style and index, so nothing
    // starts.
    if( animationId != 0 ) {
      view.startAnimation( AnimationUtils.loadAnimation( activity, animationId ) );
    }
  }

  public void animateView( View view, int index, TabrisActivity activity ) {
    int animationId = ResourceHelper.getStyledResourceId( activity,
                                                          AttrIds.windowAnimationModalBackgroundStyle,
                                                          index );
    if( animationId != 0 ) {
      view.startAnimation( AnimationUtils.loadAnimation( activity, animationId ) );
    }

  }

  public void animateWithSibling( Toolbar toolbar,
                                  int currentIndex,
                                  int siblingIndex,
                                  TabrisActivity activity )
  {
    boolean shouldAnimate = toolbar.isExpanded();
    // findPreviousSibling yields only a Toolbar or null, so this cast holds.
    Toolbar previousSibling = ( Toolbar )findPreviousSibling( toolbar, activity );
    if( previousSibling != null && previousSibling.isExpanded() && shouldAnimate ) {
      // The sibling uses siblingIndex and the toolbar uses currentIndex, so the two can play
      // different entries of the same style. The sibling is animated only when both toolbars are
      // expanded.
      animateWindow( previousSibling, siblingIndex, activity );
    }
    if( shouldAnimate ) {
      animateWindow( toolbar, currentIndex, activity );
    }
  }

  void animateWindow( Toolbar view, int index, TabrisActivity activity ) {
    int animationId = ResourceHelper.getStyledResourceId( activity,
                                                          android.R.attr.windowAnimationStyle,
                                                          index );
    if( animationId != 0 ) {
      view.startAnimation( AnimationUtils.loadAnimation( activity, animationId ) );
    }
  }

  View findPreviousSibling( View view, TabrisActivity activity ) {
    ViewParent parent = view.getParent();
    View previousSibling = null;
    if( parent instanceof ViewGroup ) {
      ViewGroup layout = ( ViewGroup )parent;
      int size = layout.getChildCount();
      // The loop does not stop at the match; it only finds the view's position, and the backward
      // search starts just before it.
      for( int i = 0; i < size; i++ ) {
        View child = layout.getChildAt( i );
        if( child == view ) {
          if( i > 0 ) {
            // Example: for children [Toolbar A, TextView, Toolbar B], the search for B starts at
            // 1, skips the TextView and returns A.
            previousSibling = findPreviousChild( i - 1, layout );
          }
        }
      }
    }
    return previousSibling;
  }

  Toolbar findPreviousChild( int index, ViewGroup layout ) {
    Toolbar view = null;
    // Returns null when no Toolbar lies at or before index.
    while( index >= 0 ) {
      if( !( layout.getChildAt( index ) instanceof Toolbar ) ) {
        index--;
      } else {
        view = ( Toolbar )layout.getChildAt( index );
        break;
      }
    }
    return view;
  }
}
