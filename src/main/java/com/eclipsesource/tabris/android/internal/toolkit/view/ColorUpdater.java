/*
 * Runnable that reapplies the given tab folder's stored foreground color each time it runs.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

class ColorUpdater implements Runnable {
  final TabFolder folder;

  ColorUpdater( TabFolder tabFolder ) {
    this.folder = tabFolder;
  }

  public void run() {
    folder.applyForegroundColor();
  }
}
