/*
 * Returns wall-clock time in milliseconds since the epoch; because now is a non-final instance
 * method, a subclass can override it.
 */
package com.eclipsesource.tabris.android.view.util;

public class TimeSource {

  public long now() {
    return System.currentTimeMillis();
  }
}
