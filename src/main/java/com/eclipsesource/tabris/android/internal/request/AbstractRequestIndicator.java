/*
 * Drives a progress indicator from request events and leaves the drawing to subclasses through
 * show, hide and setMessage. A request that is not silent posts ShowTask after the show delay. A
 * finished or aborted request calls scheduleHide, which cancels any pending show and posts
 * HideTask either at once or when the indicator has been visible for the hide delay. Each error
 * raises retryCount and posts RetryTextTask, which rewrites the message with the count and the
 * retry limit. The delays and the limit are int extras of the activity's intent, and every task
 * runs through the host's handler.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.content.Intent;

import rap.client.core.runtime.engine.request.Request;
import rap.client.core.runtime.engine.request.RequestError;
import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.ResString;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.TimeSource;

public abstract class AbstractRequestIndicator implements TabrisListener {

  private final ShowTask showTask;
  private final HideTask hideTask;
  private final TabrisHost context;
  private final TabrisActivity activity;
  private final RetryTextTask retryTextTask;
  private final TimeSource clock;

  private int retryCount;
  private long startTime;

  public AbstractRequestIndicator(TabrisActivity activity) {
    this(activity, new TimeSource());
  }

  AbstractRequestIndicator(TabrisActivity activity, TimeSource timeSource) {
    ArgumentChecks.checkNotNull(activity, TabrisActivity.class);
    this.activity = activity;
    this.clock = timeSource;
    context = activity.getClient();
    // The three tasks are created once and reused because cancel removes a posted runnable by
    // identity, and a new instance would not match one that is already pending.
    showTask = new ShowTask();
    hideTask = new HideTask();
    retryTextTask = new RetryTextTask();
  }

  private long getHideDelay() {
    int defaultValue = 1500;
    return readIntExtra( "networkProgressIndicatorHideDelay", defaultValue );
  }

  private int getRetryLimit() {
    int defaultValue = 3;
    return readIntExtra( "networkNumberOfRetries", defaultValue );
  }

  private long getShowDelay() {
    int defaultValue = 1500;
    return readIntExtra( "networkProgressIndicatorShowDelay", defaultValue );
  }

  private void postRetryText() {
    context.post( retryTextTask );
  }

  int readIntExtra( String key, int defaultValue ) {
    Intent intent = activity.getIntent();
    return intent.getIntExtra( key, defaultValue );
  }

  class HideTask implements Runnable {

    @Override
    public void run() {
      if( !activity.isFinishing() ) {
        hide();
        retryCount = 0;
      }
    }

  }

  protected abstract void hide();

  class ShowTask implements Runnable {

    @Override
    public void run() {
      try {
        if( !activity.isFinishing() ) {
          // Drops a hide still pending from an earlier request, so that hide cannot remove the
          // indicator that is being shown now.
          context.cancel( hideTask );
          setMessage( activity.getString( ResString.request_indicator_text ) );
          show();
          postRetryText();
          // Records when the indicator became visible; scheduleHide measures the minimum display
          // time from this moment.
          startTime = clock.now();
        }
      } catch( Exception ignore ) {
        // ignore
      }
    }
  }

  protected abstract void show();

  class RetryTextTask implements Runnable {

    @Override
    public void run() {
      if( retryCount > 0 ) {
        String message = activity.getString( ResString.progress_indicator_retry_text );
        setMessage( String.format( message, retryCount, getRetryLimit() ) );
      }
    }
  }

  protected abstract void setMessage( String message );

  @Override
  public void onRequestSent( Request request ) {
    // Silent requests never show the indicator
    if( !request.isSilent() ) {
      scheduleShow();
    }
  }

  public void scheduleHide() {
    context.cancel( showTask );
    // Example with the default 1500 ms: shown at 1000 and finished at 1600 gives 600 ms passed, so
    // the hide is posted 900 ms later. A startTime of 0 means no show ran, and the hide happens
    // immediately.
    long passedTime = clock.now() - startTime;
    // Keep a shown indicator visible for at least the hide delay
    if( startTime == 0 || passedTime >= getHideDelay() ) {
      context.cancel( hideTask );
      context.post( hideTask );
    } else {
      long delay = getHideDelay() - passedTime;
      context.postDelayed( hideTask, delay );
    }
    // Reset so that a later hide with no new show in between is not delayed.
    startTime = 0;
  }

  @Override
  public void onRequestError( Request request, RequestError error ) {
    if( !activity.isFinishing() ) {
      // When this runs on the UI thread, the posted task can only run after this method returns,
      // so it reads the incremented count.
      postRetryText();
      // retryCount only resets on hide, so it counts the failed attempts since then.
      retryCount++;
    }
  }

  @Override
  public void onRequestFinished( Request request ) {
    scheduleHide();
  }

  public void scheduleShow() {
    context.postDelayed( showTask, getShowDelay() );
  }

  @Override
  public void onRequestAborted( Request request, RequestError error ) {
    scheduleHide();
  }

}
