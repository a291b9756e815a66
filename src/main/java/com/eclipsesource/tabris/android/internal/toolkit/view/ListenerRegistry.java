/*
 * An ordered store of listeners. Lookup by type tolerates at most one match, while removal by
 * class matches the exact class only and calls a hook that subclasses can override.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import client.core.remote.protocol.api.util.ArgumentChecks;

import java.util.ArrayList;

public class ListenerRegistry<T> {

  private final ArrayList<T> listeners = new ArrayList<T>();

  /**
   * Matches by isInstance, so subclasses count as matches. It returns null when nothing matches
   * and throws IllegalStateException as soon as a second match is found, scanning from the newest
   * listener back.
   */
  public T findListener(Class<? extends T> listenerClass) {
    ArgumentChecks.checkNotNull(listenerClass, "listenerClass");
    T result = null;
    for (int i = listeners.size() - 1; i >= 0; i--) {
      T item = listeners.get(i);
      if (listenerClass.isInstance(item)) {
        if (result == null) {
          result = item;
        } else {
          throw new IllegalStateException("Found two matching listeners for " + listenerClass);
        }
      }
    }
    return result;
  }

  public void addListener(T listener) {
    ArgumentChecks.checkNotNull(listener, "listener");
    listeners.add(listener);
  }

  /**
   * Returns the internal list itself, so any change made by the caller changes the registry.
   */
  public ArrayList<T> getListeners() {
    return listeners;
  }

  /**
   * Compares exact classes, so subclass instances are kept. The backward scan keeps indexes valid
   * while listeners are removed, and the hook runs before each removal.
   */
  public void removeListenersOfClass(Class<? extends T> listenerClass) {
    for (int i = listeners.size() - 1; i >= 0; i--) {
      T listener = listeners.get(i);
      if (listener.getClass().equals(listenerClass)) {
        onListenerRemoved(listener);
        listeners.remove(listener);
      }
    }
  }

  /**
   * An override point that runs once for each listener removed by removeListenersOfClass.
   */
  protected void onListenerRemoved(T listener) {
    // by default does nothing
  }

  /**
   * Removes the first equal listener and does nothing if it is absent.
   */
  public void removeListener(T listener) {
    listeners.remove(listener);
  }

}
