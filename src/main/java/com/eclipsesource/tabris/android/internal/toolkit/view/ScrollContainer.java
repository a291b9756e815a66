/*
 * Builds two nested scroll views for scrolling on both axes: a vertical one added directly to this
 * layout, which holds a horizontal one, which holds the content. The trackers of both scroll views
 * are bound to this container. initScrollViews must run before addView or removeViewAt, because
 * those forward to the horizontal pane, which is null until then. Tree children kept through add
 * are separate from the Android views.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;
import android.view.ViewGroup;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class ScrollContainer extends RadioLayout implements TreeNode {

  private final List<Object> children;
  private final TabrisActivity activity;

  private VerticalScrollView verticalScroll;
  private HorizontalScrollPane horizontalScroll;

  public ScrollContainer( TabrisActivity activity ) {
    super( activity );
    this.activity = activity;
    children = new ArrayList<Object>();
  }

  @Override
  public void add( Object object ) {
    children.add( object );
  }

  @Override
  public void addView( View child ) {
    // The pane keeps only its newest child, so each call replaces the content.
    horizontalScroll.addView(child);
  }

  @Override
  public void removeView(View child){
    // Removes the child from whatever view holds it, which need not be the horizontal pane.
    ViewGroup parent = (ViewGroup)child.getParent();
    int childIndex = parent.indexOfChild(child);
    parent.removeViewAt(childIndex);
  }

  @Override
  public void removeViewAt(int index) {
    // The index counts the horizontal pane's children, not the children of this layout.
    horizontalScroll.removeViewAt(index);
  }

  @Override
  public List<Object> getChildren() {
    return children;
  }

  public void initScrollViews() {
    //outer vertical scroll
    verticalScroll = new VerticalScrollView( activity, this );
    verticalScroll.getScrollSupport().setScrollMode( ScrollAxis.Y );
    // super.addView bypasses this class's override, which would forward into a horizontal pane
    // that does not exist yet.
    super.addView( verticalScroll );
    //add horizontal scroll
    horizontalScroll = new HorizontalScrollPane( activity, this );
    horizontalScroll.getScrollSupport().setScrollMode( ScrollAxis.X );
    verticalScroll.addView( horizontalScroll );
  }

  public HorizontalScrollPane getHorizontalScroll() {
    return horizontalScroll;
  }

  public VerticalScrollView getVerticalScroll() {
    return verticalScroll;
  }
}
