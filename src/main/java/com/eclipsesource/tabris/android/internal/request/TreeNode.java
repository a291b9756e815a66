/*
 * Contract for a node that accepts child objects and returns its children as a list.
 */
package com.eclipsesource.tabris.android.internal.request;

import java.util.List;

public interface TreeNode {
  void add(Object child);

  List<Object> getChildren();
}
