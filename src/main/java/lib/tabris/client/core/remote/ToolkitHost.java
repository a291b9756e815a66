package lib.tabris.client.core.remote;

import java.util.List;

import rap.client.core.runtime.engine.FlushListener;
import rap.client.core.runtime.engine.ServiceRegistry;
import rap.client.core.runtime.engine.request.Request;
import remote.protocol.client.core.api.BaseHandler;
import remote.protocol.client.core.api.operation.TargetOperation;
import shared.client.core.remote.api.message.Message;

/**
 * The engine side of the host: it processes the server's operations, runs tasks on the UI thread,
 * keeps the registry, reports errors and converts between pixels and dips.
 */
public interface ToolkitHost {

  void processResponse( Message message, Request request );

  void processOperations( List<TargetOperation> operations );

  /**
   * Runs the task at once on the main thread, else posts it there.
   */
  void execute( Runnable runnable );

  BaseHandler<?> createRemoteObject( TargetOperation operation );

  void flush();

  void addFlushListener( FlushListener listener );

  void removeFlushListener( FlushListener listener );

  void restart();

  void pause();

  void post( Runnable runnable );

  void postDelayed( Runnable runnable, long delayMillis );

  void cancel( Runnable runnable );

  void handleError( Throwable throwable, Request request );

  ServiceRegistry getServiceRegistry();

  float pixelsToDip( float px );

  int pixelsToDip( int px );

  float dipToPixels( float dip );

  int dipToPixels( int dip );

  float getDensity();

  int getDpiX();

  int getDpiY();

  int getColorDepth();

  int getDisplayHeight();

  int getDisplayWidth();

  int getMinimumTouchSize();
}
