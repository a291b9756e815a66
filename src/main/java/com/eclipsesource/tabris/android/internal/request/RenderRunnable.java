/*
 * A Runnable that calls flush on its ClientContext, which notifies every flush listener.
 */
package com.eclipsesource.tabris.android.internal.request;

class RenderRunnable implements Runnable {

  final ClientContext context;

  RenderRunnable(ClientContext context) {
    this.context = context;
  }

  @Override
  public void run() {
    context.flush();
  }

}
