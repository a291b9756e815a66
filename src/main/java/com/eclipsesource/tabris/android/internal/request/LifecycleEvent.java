/*
 * Lifecycle event kinds passed to LifecycleListener; ClientInfoReceiver reacts only to
 * CONFIGURATION and DESTROY.
 */
package com.eclipsesource.tabris.android.internal.request;

public enum LifecycleEvent {
  RESUME,
  PAUSE,
  STOP,
  DESTROY,
  CONFIGURATION,
  LOW_MEMORY,
  NEW_INTENT
}
