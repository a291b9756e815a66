package com.eclipsesource.tabris.android.internal.toolkit.view.content;

/**
 * Tells about changes of a view's content.
 */
public interface ContentTracker {

  interface Listener {

    void onContentChanged();

  }

}
