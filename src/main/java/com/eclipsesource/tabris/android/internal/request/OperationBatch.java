package com.eclipsesource.tabris.android.internal.request;

import remote.protocol.client.core.api.BaseHandler;
import remote.protocol.client.core.api.operation.TargetOperation;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.List;

/**
 * Hands each operation of a batch to the handler of its type, then flushes. The first failure
 * is reported and ends the batch.
 */
public class OperationBatch implements Runnable {

  private final TabrisActivity activity;
  private final List<TargetOperation> operations;

  public OperationBatch( TabrisActivity activity, List<TargetOperation> operations ) {
    this.activity = activity;
    this.operations = operations;
  }

  @Override
  public void run() {
    TabrisHost host = activity.getClient();
    try {
      for( TargetOperation operation : operations ) {
        BaseHandler<?> handler = host.createRemoteObject( operation );
        if( handler == null ) {
          activity.logDebug( "Tabris", "No handler for " + operation );
        } else {
          handler.dispatch( operation );
        }
      }
    } catch( Throwable throwable ) {
      host.handleError( throwable, null );
    } finally {
      host.flush();
    }
  }
}
