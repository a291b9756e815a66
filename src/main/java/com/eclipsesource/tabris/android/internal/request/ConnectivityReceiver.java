/*
 * Keeps a ServerPushPoller thread running while server push is enabled and the device is online.
 * setEnabled(true) registers for connectivity broadcasts, joins the host's flush listeners and
 * starts a new thread; setEnabled(false) stops the thread and undoes both registrations.
 * Connectivity changes stop or start the thread, and each flush restarts it if an enabled poller
 * has ended.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import rap.client.core.runtime.engine.FlushListener;
import rap.client.core.runtime.engine.transport.RequestSender;

import com.eclipsesource.tabris.android.TabrisActivity;

public class ConnectivityReceiver extends BroadcastReceiver implements FlushListener {

  private final TabrisActivity activity;
  private final RequestSender requestSender;
  private Thread thread;
  private boolean enabled;


  public ConnectivityReceiver(TabrisActivity activity, RequestSender requestSender) {
    this.activity = activity;
    this.requestSender = requestSender;
  }

  private void update(boolean start) {
    // Any running thread is interrupted first, so a restart replaces it instead of leaving it
    // running.
    stopThread();
    if(start) {
      startThread();
    }
  }

  private TabrisHost getHost() {
    return activity.getClient();
  }

  private void stopThread() {
    if (isRunning()) {
      thread.interrupt();
    }
  }

  private void startThread() {
    thread = createThread();
    thread.start();
  }

  @Override
  public void onFlush() {
    if (enabled && !isRunning()) {
      startThread();
    }
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    if (enabled) {
      activity.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
      getHost().addFlushListener(this);
      update(enabled);
    } else {
      update(enabled);
      try {
        // Any exception from unregistering, such as for a receiver that was never registered, is
        // ignored.
        activity.unregisterReceiver(this);
      } catch (Exception e) {
      }
      getHost().removeFlushListener(this);
    }
  }

  protected Thread createThread() {
    ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    return new Thread(new ServerPushPoller(connectivityManager, requestSender, activity.getExecutor()));
  }

  public boolean isRunning() {
    // An interrupted thread counts as stopped even while it is still alive, so onFlush or
    // onReceive can start a replacement right away.
    return thread != null && thread.isAlive() && !thread.isInterrupted();
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
      // A missing EXTRA_NO_CONNECTIVITY extra counts as online.
      boolean online = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
      if (isRunning() && !online) {
        update(false);
      } else if (!isRunning() && online) {
        update(true);
      }
    }
  }

}
