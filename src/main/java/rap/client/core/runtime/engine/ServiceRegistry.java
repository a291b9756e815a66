package rap.client.core.runtime.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import client.remote.ui.core.engine.TaskExecutor;
import tabris.client.core.remote.api.Widget;

/**
 * The client objects by id, with their protocol type, the side objects kept under the same id,
 * and a proxy per id. An object keeps the id it was first registered under. Thread-safe.
 */
public class ServiceRegistry {

  /**
   * Told after an object has been registered or removed.
   */
  public interface Listener {

    void onObjectAdded( String id, Object object, String type );

    void onObjectRemoved( String id, Object object, String type );
  }

  private final TaskExecutor executor;
  private final Map<String, Object> objects = new LinkedHashMap<String, Object>();
  private final Map<String, String> types = new HashMap<String, String>();
  private final Map<Object, String> ids = new IdentityHashMap<Object, String>();
  private final Map<String, List<Object>> sideObjects = new HashMap<String, List<Object>>();
  private final Map<String, Widget> proxies = new HashMap<String, Widget>();
  private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

  public ServiceRegistry( TaskExecutor executor ) {
    this.executor = executor;
  }

  public void register( String id, Object object, String type ) {
    synchronized( this ) {
      objects.put( id, object );
      types.put( id, type );
      if( !ids.containsKey( object ) ) {
        ids.put( object, id );
      }
    }
    for( Listener listener : listeners ) {
      listener.onObjectAdded( id, object, type );
    }
  }

  /**
   * Keeps a side object under the id, found by its class; it replaces one of the same class.
   */
  public synchronized void register( String id, Object sideObject ) {
    remove( id, sideObject.getClass() );
    List<Object> list = sideObjects.get( id );
    if( list == null ) {
      list = new ArrayList<Object>();
      sideObjects.put( id, list );
    }
    list.add( sideObject );
  }

  /**
   * The object, if it is of the given type, else the side object of that type, else null.
   */
  public synchronized <T> T getObject( String id, Class<T> type ) {
    Object object = objects.get( id );
    if( type.isInstance( object ) ) {
      return type.cast( object );
    }
    List<Object> list = sideObjects.get( id );
    if( list != null ) {
      for( Object sideObject : list ) {
        if( type.isInstance( sideObject ) ) {
          return type.cast( sideObject );
        }
      }
    }
    return null;
  }

  public synchronized Object getObject( String id ) {
    return objects.get( id );
  }

  /**
   * The first registered object of the given type.
   */
  public synchronized <T> T getObjectOfType( Class<T> type ) {
    for( Object object : objects.values() ) {
      if( type.isInstance( object ) ) {
        return type.cast( object );
      }
    }
    return null;
  }

  public synchronized String getId( Object object ) {
    return ids.get( object );
  }

  public synchronized String getType( String id ) {
    return types.get( id );
  }

  /**
   * Null for an object that is not registered.
   */
  public synchronized Widget findRemoteObject( Object object ) {
    String id = ids.get( object );
    return id == null ? null : findRemoteObjectById( id );
  }

  /**
   * The proxy of the id, made on first use; also for ids of objects that only the server has.
   */
  public synchronized Widget findRemoteObjectById( String id ) {
    Widget widget = proxies.get( id );
    if( widget == null ) {
      widget = new Widget( id, executor );
      proxies.put( id, widget );
    }
    return widget;
  }

  /**
   * Removes the object, its side objects and its proxy.
   */
  public void remove( String id ) {
    Object object;
    String type;
    synchronized( this ) {
      object = objects.remove( id );
      type = types.remove( id );
      if( object != null && id.equals( ids.get( object ) ) ) {
        ids.remove( object );
      }
      sideObjects.remove( id );
      proxies.remove( id );
    }
    if( object != null ) {
      for( Listener listener : listeners ) {
        listener.onObjectRemoved( id, object, type );
      }
    }
  }

  public synchronized void remove( String id, Class<?> sideObjectType ) {
    List<Object> list = sideObjects.get( id );
    if( list != null ) {
      for( Iterator<Object> iterator = list.iterator(); iterator.hasNext(); ) {
        if( sideObjectType.isInstance( iterator.next() ) ) {
          iterator.remove();
        }
      }
    }
  }

  public void addListener( Listener listener ) {
    listeners.add( listener );
  }

  public void removeListener( Listener listener ) {
    listeners.remove( listener );
  }
}
