/*
 * Holds protocol operations and hands them to the client in batches while the Android main message
 * queue is idle. Callers enqueue operations and then call scheduleDispatch, which sets the
 * dispatching flag and runs one pass at once; further passes run from the idle handler each time
 * the looper goes idle. Each pass drains the queue into one OperationBatch, cutting it right after
 * a Combo create operation, and the flag is cleared once a pass empties the queue.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.os.MessageQueue;

import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.TargetOperation;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class IdleOperationQueue {

  private final TabrisActivity activity;
  /**
   * A LinkedBlockingQueue, so enqueue, which takes no lock, can add operations while a pass
   * holding the lock removes them.
   */
  private final Queue<TargetOperation> pendingOperations;
  private DispatchIdleHandler idleHandler;
  /**
   * True from scheduleDispatch until a pass finds the queue empty; while it is false the idle
   * handler does nothing.
   */
  private boolean dispatching;

  public IdleOperationQueue( TabrisActivity activity, MessageQueue messageQueue ) {
    this.activity = activity;
    pendingOperations = new LinkedBlockingQueue<TargetOperation>();
    idleHandler = new DispatchIdleHandler();
    messageQueue.addIdleHandler( idleHandler );
    dispatching = false;
  }

  private boolean isComboWidget( TargetOperation operation ) {
    return operation != null
        && operation instanceof CreateOperation
        && "rwt.widgets.Combo".equals( ( ( CreateOperation )operation ).getType() );
  }

  private void dispatchBatch() {
    ArrayList<TargetOperation> operations = collectBatch();
    OperationBatch batch = new OperationBatch( activity, operations );
    activity.getClient().execute( batch );
  }

  private void stopDispatching() {
    dispatching = false;
  }

  // A combo ends the current batch; the rest stays queued for the next idle pass.
  private ArrayList<TargetOperation> collectBatch() {
    ArrayList<TargetOperation> result = new ArrayList<TargetOperation>();
    while( !pendingOperations.isEmpty() ) {
      TargetOperation operation = pendingOperations.remove();
      result.add( operation );
      // With queued [create Button, create Combo, create Label], the first pass returns the first
      // two and leaves dispatching true, so the Label goes out in the next pass.
      if( isComboWidget( operation ) ) {
        return result;
      }
    }
    stopDispatching();
    return result;
  }

  public void enqueue( Collection<TargetOperation> operations ) {
    pendingOperations.addAll( operations );
  }

  public boolean isDispatching() {
    return dispatching;
  }

  public synchronized void scheduleDispatch() {
    dispatching = true;
    // Runs the first pass on the caller's thread instead of waiting for the next idle moment; the
    // return value is not needed here.
    idleHandler.queueIdle();
  }

  class DispatchIdleHandler implements MessageQueue.IdleHandler {

    @Override
    public boolean queueIdle() {
      if( dispatching ) {
        synchronized( IdleOperationQueue.this ) {
          if( pendingOperations.isEmpty() ) {
            stopDispatching();
          } else {
            dispatchBatch();
          }
        }
      }
      // Returning true keeps the handler registered, so it runs again on every idle pass until the
      // activity is destroyed; the main queue outlives it and must not keep it.
      return !activity.isDestroyed();
    }
  }
}
