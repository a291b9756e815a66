/*
 * Fires a remote "Run" event after a delay, once or repeatedly, using the Handler made in the
 * constructor. schedule replaces any pending run with a new one that captures the current delay
 * and repeat flag. cancel removes the pending run.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import static client.core.remote.protocol.api.util.ArgumentChecks.checkNotNull;

import android.os.Handler;

import com.eclipsesource.tabris.android.TabrisActivity;

public class DelayedAction {

  private final TabrisActivity activity;
  private long delay;
  private boolean repeating;
  private DelayedRunnable pending;
  private Handler handler;

  public DelayedAction( TabrisActivity activity ) {
    checkNotNull( activity, TabrisActivity.class );
    this.activity = activity;
    // The no-argument Handler posts to the Looper of the thread that builds this object.
    this.handler = new Handler();
  }

  public void cancel() {
    if( pending != null ) {
      handler.removeCallbacks( pending );
    }
  }

  public void setDelay( long delay ) {
    this.delay = delay;
  }

  public void setRepeating( boolean repeating ) {
    this.repeating = repeating;
  }

  public void schedule() {
    // Only one run is pending at a time; a second schedule restarts the wait.
    cancel();
    // Later setDelay or setRepeating calls take effect only at the next schedule, because the
    // runnable copies both values.
    pending = new DelayedRunnable( delay, repeating );
    handler.postDelayed( pending, delay );
  }

  class DelayedRunnable implements Runnable {

    private final long delay;
    private final boolean repeating;

    public DelayedRunnable( long delay, boolean repeating ) {
      this.delay = delay;
      this.repeating = repeating;
    }

    @Override
    public void run() {
      activity.findWidget( DelayedAction.this ).fireEvent( "Run" );
      if( repeating ) {
        // Reposting the same instance keeps cancel effective, because removeCallbacks drops the
        // object held in pending.
        handler.postDelayed( this, delay );
      }
    }
  }

}
