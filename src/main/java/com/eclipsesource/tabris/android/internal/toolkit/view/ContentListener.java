/*
 * Forwards content-change notifications from a ContentTracker to the owning CellGrid's
 * contentChangeListener, and does nothing while that listener is null.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import com.eclipsesource.tabris.android.internal.toolkit.view.content.ContentTracker;

class ContentListener implements ContentTracker.Listener {
  final CellGrid owner;
  ContentListener( CellGrid owner ) {
    this.owner = owner;
  }
  @Override
  public void onContentChanged() {
    if( this.owner.contentChangeListener != null ) {
      this.owner.contentChangeListener.onContentChanged();
    }
  }
}
