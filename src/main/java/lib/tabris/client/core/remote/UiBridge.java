package lib.tabris.client.core.remote;

import java.util.HashMap;
import java.util.Map;

import remote.protocol.client.core.api.BaseHandler;

/**
 * The handlers of the protocol types, such as "rwt.widgets.Button", by type.
 */
public class UiBridge {

  private final Map<String, BaseHandler<?>> handlers = new HashMap<String, BaseHandler<?>>();

  /**
   * A handler registered later for the same type replaces the earlier one.
   */
  public void registerHandler( String type, BaseHandler<?> handler ) {
    handlers.put( type, handler );
  }

  /**
   * Null for a type without a handler.
   */
  public BaseHandler<?> getHandler( String type ) {
    return handlers.get( type );
  }
}
