/*
 * Runnable posted by OverlayListener.onStop that removes the owning handler's overlay window when
 * run.
 */
package com.eclipsesource.tabris.android.services;

class HideOverlayTask implements Runnable {

  final ActivityLifecycleHandler.OverlayListener listener;

  HideOverlayTask(ActivityLifecycleHandler.OverlayListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.owner.hideOverlay();
  }
}
