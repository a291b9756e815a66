/*
 * Lets callers that hold a node as a plain Object read and write AccessibilityNodeInfo properties
 * without referring to that type themselves. Each method casts its first argument to
 * AccessibilityNodeInfo and makes one platform call, so any other object fails with
 * ClassCastException. Methods share single-letter names and differ only by parameter types:
 * a(info, int) adds an action while a(info, boolean) sets clickable, so the static type of the
 * second argument decides which property changes. The class keeps no state.
 */
package android.support.v4.view.a;

import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

class c_2
{
  public static int a(Object info) {
    // The result is the node's action bit mask, so test single actions with a bitwise AND, not
    // with equality.
    return ((AccessibilityNodeInfo)info).getActions();
  }

  public static void a(Object info, int action) {
    ((AccessibilityNodeInfo)info).addAction(action);
  }

  /**
   * Fills the caller's Rect instead of returning one, so outBounds must be a non-null Rect and its
   * old values are overwritten.
   */
  public static void a(Object info, Rect outBounds) {
    ((AccessibilityNodeInfo)info).getBoundsInParent(outBounds);
  }

  public static void a(Object info, View child) {
    ((AccessibilityNodeInfo)info).addChild(child);
  }

  public static void a(Object info, CharSequence className) {
    ((AccessibilityNodeInfo)info).setClassName(className);
  }

  public static void a(Object info, boolean clickable) {
    ((AccessibilityNodeInfo)info).setClickable(clickable);
  }

  public static CharSequence b(Object info) {
    return ((AccessibilityNodeInfo)info).getClassName();
  }

  /**
   * Same out-parameter contract as a(Object, Rect), but the Rect receives screen coordinates
   * rather than parent-relative ones.
   */
  public static void b(Object info, Rect outBounds) {
    ((AccessibilityNodeInfo)info).getBoundsInScreen(outBounds);
  }

  public static void b(Object info, View parent) {
    ((AccessibilityNodeInfo)info).setParent(parent);
  }

  public static void b(Object info, CharSequence contentDescription) {
    ((AccessibilityNodeInfo)info).setContentDescription(contentDescription);
  }

  public static void b(Object info, boolean enabled) {
    ((AccessibilityNodeInfo)info).setEnabled(enabled);
  }

  public static CharSequence c(Object info) {
    return ((AccessibilityNodeInfo)info).getContentDescription();
  }

  /**
   * The bounds setters c and d read the given Rect, while the getters a and b of the same types
   * write into it.
   */
  public static void c(Object info, Rect bounds) {
    ((AccessibilityNodeInfo)info).setBoundsInParent(bounds);
  }

  public static void c(Object info, View source) {
    ((AccessibilityNodeInfo)info).setSource(source);
  }

  public static void c(Object info, CharSequence packageName) {
    ((AccessibilityNodeInfo)info).setPackageName(packageName);
  }

  public static void c(Object info, boolean focusable) {
    ((AccessibilityNodeInfo)info).setFocusable(focusable);
  }

  public static CharSequence d(Object info) {
    return ((AccessibilityNodeInfo)info).getPackageName();
  }

  public static void d(Object info, Rect bounds) {
    ((AccessibilityNodeInfo)info).setBoundsInScreen(bounds);
  }

  public static void d(Object info, boolean focused) {
    ((AccessibilityNodeInfo)info).setFocused(focused);
  }

  public static CharSequence e(Object info) {
    return ((AccessibilityNodeInfo)info).getText();
  }

  public static void e(Object info, boolean longClickable) {
    ((AccessibilityNodeInfo)info).setLongClickable(longClickable);
  }

  public static void f(Object info, boolean scrollable) {
    ((AccessibilityNodeInfo)info).setScrollable(scrollable);
  }

  public static boolean f(Object info) {
    return ((AccessibilityNodeInfo)info).isCheckable();
  }

  public static void g(Object info, boolean selected) {
    ((AccessibilityNodeInfo)info).setSelected(selected);
  }

  public static boolean g(Object info) {
    return ((AccessibilityNodeInfo)info).isChecked();
  }

  public static boolean h(Object info) {
    return ((AccessibilityNodeInfo)info).isClickable();
  }

  public static boolean i(Object info) {
    return ((AccessibilityNodeInfo)info).isEnabled();
  }

  public static boolean j(Object info) {
    return ((AccessibilityNodeInfo)info).isFocusable();
  }

  public static boolean k(Object info) {
    return ((AccessibilityNodeInfo)info).isFocused();
  }

  public static boolean l(Object info) {
    return ((AccessibilityNodeInfo)info).isLongClickable();
  }

  public static boolean m(Object info) {
    return ((AccessibilityNodeInfo)info).isPassword();
  }

  public static boolean n(Object info) {
    return ((AccessibilityNodeInfo)info).isScrollable();
  }

  public static boolean o(Object info) {
    return ((AccessibilityNodeInfo)info).isSelected();
  }

  /**
   * Returns a new node copied from info through the platform's obtain pool; the caller owns the
   * copy and should release it with q.
   */
  public static Object p(Object info) {
    return AccessibilityNodeInfo.obtain((AccessibilityNodeInfo)info);
  }

  /**
   * Hands the node back to the platform pool, so the object must not be read or changed after this
   * call.
   */
  public static void q(Object info) {
    ((AccessibilityNodeInfo)info).recycle();
  }
}
