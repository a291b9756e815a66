/*
 * Orders key handlers so that higher priorities come first.
 */
package com.eclipsesource.tabris.android.internal.request;

import java.util.Comparator;

class PriorityComparator implements Comparator<KeyHandler> {

  final ClientContext context;

  PriorityComparator(ClientContext context) {
    this.context = context;
  }

  // Sorts by descending priority
  @Override
  public int compare(KeyHandler arg0, KeyHandler arg1) {
    int p0 = arg0.getPriority();
    int p1 = arg1.getPriority();
    // For example, priorities 5 and 2 return -1, which places 5 before 2.
    return (p0 > p1) ? -1 : ((p0 == p1) ? 0 : 1);
  }

}
