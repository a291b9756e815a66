/*
 * Static wrappers over AccessibilityRecord that pass the record as a plain Object; each setter
 * casts it back, so any other object makes it throw ClassCastException.
 */
package android.support.v4.view.a;

import android.view.accessibility.AccessibilityRecord;

/**
 * Static calls on an AccessibilityRecord held as a plain Object (API 14 on).
 */
class h
{
  public static Object a()
  {
    // obtain may return a recycled record from the platform pool.
    return AccessibilityRecord.obtain();
  }

  public static void a(Object record, int fromIndex)
  {
    ((AccessibilityRecord) record).setFromIndex(fromIndex);
  }

  public static void b(Object record, int itemCount)
  {
    ((AccessibilityRecord) record).setItemCount(itemCount);
  }

  public static void c(Object record, int toIndex)
  {
    ((AccessibilityRecord) record).setToIndex(toIndex);
  }

  public static void a(Object record, boolean scrollable)
  {
    ((AccessibilityRecord) record).setScrollable(scrollable);
  }
}
