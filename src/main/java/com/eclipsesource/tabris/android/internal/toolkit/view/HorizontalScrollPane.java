/*
 * A horizontal scroll view that holds one content view and forwards every scroll change to a
 * position tracker. The tracker is bound to this pane or, with the second constructor, to an
 * enclosing ScrollContainer, as ScrollContainer.initScrollViews uses it. The children list kept
 * through add and getChildren is separate from the Android view children.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScrollPane extends HorizontalScrollView implements TreeNode {

  private final List<Object> children;
  private final ScrollPositionTracker scrollSupport;

  public HorizontalScrollPane( TabrisActivity activity ) {
    super( activity );
    scrollSupport = new ScrollPositionTracker( activity, this );
    children = new ArrayList<Object>();
  }

  public HorizontalScrollPane( TabrisActivity activity, ScrollContainer scrollContainer ) {
    super( activity );
    scrollSupport = new ScrollPositionTracker( activity, scrollContainer );
    children = new ArrayList<Object>();
  }

  /**
   * Stores both selections in the tracker before starting the smooth scroll.
   */
  public void scrollToPosition( int horizontalSelection, int verticalSelection ) {
    scrollSupport.setHorizontalSelection( horizontalSelection );
    scrollSupport.setVerticalSelection( verticalSelection );
    smoothScrollTo( horizontalSelection, verticalSelection );
  }

  @Override
  public void add( Object object ) {
    children.add( object );
  }

  @Override
  public void addView( View child ) {
    // Any earlier content view is removed first, so the pane holds only the newest child.
    removeAllViews();
    super.addView( child );
  }

  @Override
  public List<Object> getChildren() {
    return children;
  }

  public ScrollPositionTracker getScrollSupport() {
    return scrollSupport;
  }

  @Override
  protected void onScrollChanged( int newX, int newY, int oldX, int oldY ) {
    // Super runs first, then the tracker receives the new and old offsets.
    super.onScrollChanged( newX, newY, oldX, oldY );
    scrollSupport.onScrolled( newX, newY, oldX, oldY );
  }
}
