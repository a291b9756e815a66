/*
 * Turns protocol JSON into operations and back. parse reads a server message into a head and typed
 * operations for the handlers. The public constructor wraps a head map and the client's outgoing
 * operations, and toJson writes them. Only outgoing operations are written, so a parsed message
 * written again keeps its head but loses its operations. Both directions use one Gson that keeps
 * null values.
 */
package shared.client.core.remote.api.message;

import client.remote.protocol.base.core.data.Properties;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rap.client.core.runtime.engine.operation.OutgoingOperation;
import remote.protocol.client.core.api.operation.ActivateOperation;
import remote.protocol.client.core.api.operation.CallOperation;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;
import remote.protocol.client.core.api.operation.SetOperation;
import remote.protocol.client.core.api.operation.TargetOperation;

/**
 * A protocol message: {"head": {..}, "operations": [..]}. Each operation is an array that starts
 * with its kind and target id.
 */
public class Message {

  private static final Gson GSON = new GsonBuilder().serializeNulls().create();

  private final JsonObject head;
  private final List<TargetOperation> operations;

  public Message( Map<String, Object> head, List<OutgoingOperation> operations ) {
    // The head map becomes a JsonObject here, and the list is copied, so later changes to the
    // caller's list are not sent.
    this( GSON.toJsonTree( head ).getAsJsonObject(), new ArrayList<TargetOperation>( operations ) );
  }

  private Message( JsonObject head, List<TargetOperation> operations ) {
    this.head = head;
    this.operations = operations;
  }

  /**
   * Reads "create", "set", "call", "listen" and "destroy" operations; other kinds are skipped.
   */
  public static Message parse( String json ) {
    JsonObject message = JsonParser.parseString( json ).getAsJsonObject();
    // A message without a head gets an empty one.
    JsonObject head = message.has( "head" ) ? message.getAsJsonObject( "head" ) : new JsonObject();
    List<TargetOperation> operations = new ArrayList<TargetOperation>();
    if( message.has( "operations" ) ) {
      for( JsonElement element : message.getAsJsonArray( "operations" ) ) {
        // Every entry must be a JSON array; Gson throws on anything else.
        TargetOperation operation = parseOperation( element.getAsJsonArray() );
        if( operation != null ) {
          operations.add( operation );
        }
      }
    }
    return new Message( head, operations );
  }

  private static TargetOperation parseOperation( JsonArray array ) {
    // Positions are fixed: kind, then target, then the type or method for a create or call, then
    // the properties. For ['create','w3','rwt.widgets.Label',{'text':'Hello'}] this gives a
    // CreateOperation for w3 of that type, with text Hello.
    String kind = array.get( 0 ).getAsString();
    String target = array.get( 1 ).getAsString();
    if( "create".equals( kind ) ) {
      return new CreateOperation( target, array.get( 2 ).getAsString(), getProperties( array, 3 ) );
    } else if( "set".equals( kind ) ) {
      return new SetOperation( target, getProperties( array, 2 ) );
    } else if( "call".equals( kind ) ) {
      return new CallOperation( target, array.get( 2 ).getAsString(), getProperties( array, 3 ) );
    } else if( "listen".equals( kind ) ) {
      // The protocol's listen becomes an ActivateOperation, whose properties map event names to
      // Booleans.
      return new ActivateOperation( target, getProperties( array, 2 ) );
    } else if( "destroy".equals( kind ) ) {
      return new DestroyOperation( target );
    }
    // Unknown kinds yield null, which parse leaves out.
    return null;
  }

  private static Properties getProperties( JsonArray array, int index ) {
    // A missing or non-object entry gives empty properties, so ['set','w2'] is a set with nothing
    // in it.
    if( array.size() > index && array.get( index ).isJsonObject() ) {
      return new Properties( array.get( index ).getAsJsonObject() );
    }
    return new Properties();
  }

  public boolean has( String headKey ) {
    return head.has( headKey );
  }

  public Properties getHead() {
    return new Properties( head );
  }

  public List<TargetOperation> getOperations() {
    return operations;
  }

  /**
   * Writes the head and the outgoing operations.
   */
  public String toJson() {
    JsonArray operationsArray = new JsonArray();
    for( TargetOperation operation : operations ) {
      // Incoming operations, and outgoing ones without an action, give null and are left out of
      // the array.
      JsonArray operationArray = operation instanceof OutgoingOperation ? ( ( OutgoingOperation )operation ).toJson() : null;
      if( operationArray != null ) {
        operationsArray.add( operationArray );
      }
    }
    JsonObject message = new JsonObject();
    message.add( "head", head );
    message.add( "operations", operationsArray );
    return GSON.toJson( message );
  }

  @Override
  public String toString() {
    return "Message " + head + " " + operations;
  }
}
