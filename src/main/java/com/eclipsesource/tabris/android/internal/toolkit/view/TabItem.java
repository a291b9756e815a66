/*
 * Holds one tab's title, control id and content view, wrapping the content in a container that the
 * pager shows as the page. Setting content replaces whatever the container held, so it contains at
 * most one child.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;
import android.view.ViewGroup;

import com.eclipsesource.tabris.android.TabrisActivity;

public class TabItem {

  private final TabFolder tabFolder;
  private final TabItemContainer container;
  private View content;
  private String controlId;
  private String title;

  public TabItem( TabrisActivity activity, TabFolder tabFolder ) {
    this.tabFolder = tabFolder;
    this.container = new TabItemContainer( activity );
  }

  public TabItemContainer getContainer() {
    return container;
  }

  public void setContent( View content ) {
    this.content = content;
    // Cleared before adding so old content never stays beside the new one; a null content leaves
    // the container empty.
    container.removeAllViews();
    if( content != null ) {
      // Match-parent in both directions makes the content fill the page.
      ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
      container.addView( content, params );
    }
  }

  public void setControlId( String controlId ) {
    this.controlId = controlId;
  }

  public String getControlId() {
    return controlId;
  }

  public void setTitle( String title ) {
    this.title = title;
  }

  public TabFolder getTabFolder() {
    return tabFolder;
  }

  public String getTitle() {
    return title;
  }

}
