package com.eclipsesource.tabris.android.binding.widgets;

import b.a.a.a.a.c.d;

/**
 * Applies the given property set to a view of type T.
 */
public interface PropertyApplier<T> {
  void apply( T view, d properties );

}
