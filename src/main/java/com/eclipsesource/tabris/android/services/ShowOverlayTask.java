/*
 * Runnable posted by OverlayListener.onStart that adds the owning handler's overlay window when
 * run.
 */
package com.eclipsesource.tabris.android.services;

class ShowOverlayTask implements Runnable {

  final ActivityLifecycleHandler.OverlayListener listener;

  ShowOverlayTask(ActivityLifecycleHandler.OverlayListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.owner.showOverlay();
  }
}
