/*
 * Declares the three steps of a session, which StartupListener calls in order:
 * createRequestManager, createDisplay, then run.
 */
package com.eclipsesource.tabris.android.bootstrap;

import client.remote.ui.core.engine.TaskExecutor;

import com.eclipsesource.tabris.android.internal.request.TabrisHost;

public interface AppSession {

  void run();

  TabrisHost createDisplay();

  TaskExecutor createRequestManager();

}
