/*
 * Object-typed bridge for the accessibility-focus and visible-to-user flags of
 * AccessibilityNodeInfo; every call casts its argument, so a non-node object throws
 * ClassCastException.
 */
package android.support.v4.view.a;

import android.view.accessibility.AccessibilityNodeInfo;

class d
{
  public static void a(Object info, boolean focused) {
    ((AccessibilityNodeInfo)info).setAccessibilityFocused(focused);
  }

  public static boolean a(Object info) {
    return ((AccessibilityNodeInfo)info).isAccessibilityFocused();
  }

  public static void b(Object info, boolean visibleToUser) {
    ((AccessibilityNodeInfo)info).setVisibleToUser(visibleToUser);
  }

  public static boolean b(Object info) {
    return ((AccessibilityNodeInfo)info).isVisibleToUser();
  }
}
