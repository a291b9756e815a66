package rap.client.core.runtime.engine.operation;

import client.remote.protocol.base.core.data.Properties;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import java.util.LinkedHashMap;
import java.util.Map;

import remote.protocol.client.core.api.operation.TargetOperation;

/**
 * One operation the client sends: a "set" of values, a "notify" of an event or a "call" of a
 * method, named by the name. Without an action it is sent as nothing.
 */
public class OutgoingOperation extends TargetOperation {

  private static final Gson GSON = new GsonBuilder().serializeNulls().create();

  private final String action;
  private final String name;
  private final Map<String, Object> values = new LinkedHashMap<String, Object>();

  public OutgoingOperation() {
    this( null, null, null, null );
  }

  public OutgoingOperation( String action, String target, String name, Map<String, Object> properties ) {
    super( target, null );
    this.action = action;
    this.name = name;
    if( properties != null ) {
      values.putAll( properties );
    }
  }

  public String getAction() {
    return action;
  }

  public String getName() {
    return name;
  }

  /**
   * The values to send, in the order they were put; changes are sent too.
   */
  public Map<String, Object> getValues() {
    return values;
  }

  @Override
  public Properties getProperties() {
    return new Properties( GSON.toJsonTree( values ).getAsJsonObject() );
  }

  /**
   * [action, target, name, {values}] (no name for a "set"), or null without an action.
   */
  public JsonArray toJson() {
    if( action == null ) {
      return null;
    }
    JsonArray result = new JsonArray();
    result.add( action );
    result.add( getTarget() );
    if( name != null ) {
      result.add( name );
    }
    result.add( GSON.toJsonTree( values ) );
    return result;
  }

  @Override
  public String toString() {
    return action + " " + getTarget() + ( name == null ? "" : " " + name ) + " " + getProperties();
  }
}
