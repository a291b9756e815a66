/*
 * Gives each handler its activity and routes one operation to the method for its kind, chosen by
 * the operation's class. The five kinds are tested in turn, and an operation of none of them is
 * dropped without error. For a listen, the event flags on the target's proxy in the service
 * registry are updated before the handler's own method runs.
 */
package remote.protocol.client.core.api;

import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.TabrisActivity;

import remote.protocol.client.core.api.operation.ActivateOperation;
import remote.protocol.client.core.api.operation.CallOperation;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;
import remote.protocol.client.core.api.operation.SetOperation;
import remote.protocol.client.core.api.operation.TargetOperation;
import tabris.client.core.remote.api.Widget;

/**
 * Handles the operations of one protocol type. Each kind of operation goes to its own method,
 * which does nothing unless overridden.
 */
public abstract class BaseHandler<A extends TabrisActivity> {

  private final A activity;

  protected BaseHandler( A activity ) {
    this.activity = activity;
  }

  protected A getActivity() {
    return activity;
  }

  public abstract String getType();

  /**
   * A listen operation first turns the events on or off on the target's proxy. Outgoing
   * operations are not handled.
   */
  public void dispatch( TargetOperation operation ) {
    if( operation instanceof CreateOperation ) {
      handleCreate( ( CreateOperation )operation );
    } else if( operation instanceof SetOperation ) {
      handleSetProperties( ( SetOperation )operation );
    } else if( operation instanceof CallOperation ) {
      handleCall( ( CallOperation )operation );
    } else if( operation instanceof ActivateOperation ) {
      // This runs before handleActivate, so an override already sees the new listen state through
      // the proxy.
      setListeners( operation );
      handleActivate( ( ActivateOperation )operation );
    } else if( operation instanceof DestroyOperation ) {
      handleDestroy( ( DestroyOperation )operation );
    }
  }

  private void setListeners( TargetOperation operation ) {
    // The registry makes the proxy if the id has none yet, so this works even before the object
    // itself is registered.
    Widget widget = activity.getClient().getServiceRegistry().findRemoteObjectById( operation.getTarget() );
    Properties properties = operation.getProperties();
    for( String event : properties.getKeys() ) {
      Boolean listen = properties.getBoolean( event );
      // If getBoolean yields anything but true or false, for example null, the event is left as it
      // was.
      if( Boolean.TRUE.equals( listen ) ) {
        widget.listen( event );
      } else if( Boolean.FALSE.equals( listen ) ) {
        widget.unlisten( event );
      }
    }
  }

  public void handleCreate( CreateOperation operation ) {
  }

  public void handleSetProperties( SetOperation operation ) {
  }

  public void handleCall( CallOperation operation ) {
  }

  public void handleActivate( ActivateOperation operation ) {
  }

  public void handleDestroy( DestroyOperation operation ) {
  }
}
