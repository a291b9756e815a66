package tabris.client.core.remote.api;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import client.remote.ui.core.engine.TaskExecutor;
import rap.client.core.runtime.engine.operation.OutgoingOperation;

/**
 * The client's proxy of one remote object. A set is only queued; a notify or call is queued and
 * sent soon after, together with whatever else is queued by then. A fired event is sent only where
 * it is listened to; a notified one always. Usable from any thread.
 */
public class Widget {

  private final String id;
  private final TaskExecutor executor;
  private final Set<String> listeners = ConcurrentHashMap.newKeySet();

  public Widget( String id, TaskExecutor executor ) {
    this.id = id;
    this.executor = executor;
  }

  public String getId() {
    return id;
  }

  public TaskExecutor getExecutor() {
    return executor;
  }

  public void set( String name, Object value ) {
    executor.add( new OutgoingOperation( "set", id, null, Collections.singletonMap( name, value ) ) );
  }

  /**
   * Sends the event only if it is listened to, by the server's listen operation or a handler's own
   * listen call. Returns whether it was sent.
   */
  public boolean fireEvent( String event ) {
    return fireEvent( event, null );
  }

  public boolean fireEvent( String event, String name, Object value ) {
    return fireEvent( event, Collections.<String, Object>singletonMap( name, value ) );
  }

  public boolean fireEvent( String event, Map<String, Object> properties ) {
    if( !hasListener( event ) ) {
      return false;
    }
    notifyEvent( event, properties );
    return true;
  }

  public void notifyEvent( String event ) {
    notifyEvent( event, null );
  }

  public void notifyEvent( String event, String name, Object value ) {
    Map<String, Object> properties = new HashMap<String, Object>();
    properties.put( name, value );
    notifyEvent( event, properties );
  }

  public void notifyEvent( String event, Map<String, Object> properties ) {
    executor.add( new OutgoingOperation( "notify", id, event, properties ) );
    executor.scheduleSend();
  }

  public void call( String method, Map<String, Object> properties ) {
    executor.add( new OutgoingOperation( "call", id, method, properties ) );
    executor.scheduleSend();
  }

  /**
   * Set by the server's listen operations and by handlers for the events they declare.
   */
  public void listen( String event ) {
    listeners.add( event );
  }

  public void unlisten( String event ) {
    listeners.remove( event );
  }

  public boolean hasListener( String event ) {
    return listeners.contains( event );
  }

  @Override
  public boolean equals( Object object ) {
    return object instanceof Widget && id.equals( ( ( Widget )object ).id );
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }
}
