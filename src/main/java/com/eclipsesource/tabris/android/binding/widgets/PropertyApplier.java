/*
 * Single-method contract for applying a batch of remote properties to a target of type T.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import client.remote.protocol.base.core.data.Properties;

public interface PropertyApplier<T> {
  void apply( T view, Properties properties );

}
