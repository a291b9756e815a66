/*
 * Resumes the activity's executor each time the activity resumes; every other lifecycle event, and
 * the intent, are ignored.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Intent;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.LifecycleEvent;
import com.eclipsesource.tabris.android.internal.request.LifecycleListener;

public class ResumeListener implements LifecycleListener {
  
  private final TabrisActivity activity;

  public ResumeListener(TabrisActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLifecycleEvent(LifecycleEvent event, Intent intent) {
    if (event.equals(LifecycleEvent.RESUME)) {
      activity.getExecutor().resume();
    }
  }

}
