/*
 * Repeatedly sends a request to the server push service handler from its own thread. Each request
 * is silent, so the request indicator is not shown for it. After each successful request the
 * executor is asked to trigger a request; the loop then sleeps two seconds and repeats while a
 * connected network is active. A failed request, or an interrupt during the sleep, ends the
 * thread.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import client.remote.ui.core.engine.TaskExecutor;
import rap.client.core.runtime.engine.request.Request;
import rap.client.core.runtime.engine.transport.RequestSender;

public class ServerPushPoller implements Runnable {

  private final ConnectivityManager connectivityManager;
  private final RequestSender requestSender;
  private final TaskExecutor executor;

  public ServerPushPoller(ConnectivityManager connectivityManager, RequestSender requestSender, TaskExecutor executor) {
    this.connectivityManager = connectivityManager;
    this.requestSender = requestSender;
    this.executor = executor;
  }

  private Request buildRequest() {
    Request request = new Request();
    request.setQuery("servicehandler=org.eclipse.rap.serverpush");
    request.setTimeout(0);
    request.setSilent(true);
    return request;
  }

  public boolean isOnline() {
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    // Counts as offline when there is no active network or the active network is not connected.
    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
  }

  @Override
  public void run() {
    try {
      // Poll while online until the server push request no longer succeeds
      do {
        Request request = buildRequest();
        if (requestSender.send(request).hasFailed()) {
          executor.triggerRequest();
          return;
        }
        // A returned poll means the server has updates, which a UI request fetches.
        executor.triggerRequest();
        Thread.sleep(2000);
      } while (isOnline());
    } catch (InterruptedException e) {
    }
  }

}
