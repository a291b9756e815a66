/*
 * A vertical scroll view that holds one content view, sized WRAP_CONTENT in both directions, and
 * forwards every scroll change to a position tracker. The tracker is bound to this view or, with
 * the second constructor, to an enclosing ScrollContainer. The children list kept through add and
 * getChildren is separate from the Android view children.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;
import android.widget.ScrollView;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class VerticalScrollView extends ScrollView implements TreeNode {

  private final List<Object> children;
  private final ScrollPositionTracker scrollSupport;

  public VerticalScrollView( TabrisActivity activity ) {
    super( activity );
    scrollSupport = new ScrollPositionTracker( activity, this );
    children = new ArrayList<Object>();
  }

  public VerticalScrollView( TabrisActivity activity, ScrollContainer scrollContainer) {
    super( activity );
    scrollSupport = new ScrollPositionTracker( activity, scrollContainer );
    children = new ArrayList<Object>();
  }

  public void scrollToPosition( int horizontalSelection, int verticalSelection ) {
    scrollSupport.setHorizontalSelection( horizontalSelection );
    scrollSupport.setVerticalSelection( verticalSelection );
    // Both selections go to the tracker before the smooth scroll starts, and smoothScrollTo takes
    // them as x and y.
    smoothScrollTo( horizontalSelection, verticalSelection );
  }

  @Override
  public void add( Object object ) {
    children.add( object );
  }

  @Override
  public void addView( View child ) {
    // The old content is removed first, and the single child is added with wrapped width and
    // height.
    removeAllViews();
    super.addView( child, new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ) );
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
    super.onScrollChanged( newX, newY, oldX, oldY );
    // The tracker is notified after super has handled the scroll.
    scrollSupport.onScrolled( newX, newY, oldX, oldY );
  }
}
