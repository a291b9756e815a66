/*
 * Callback for objects that can be told to refresh themselves.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

public interface Updatable {
  void update();
}
