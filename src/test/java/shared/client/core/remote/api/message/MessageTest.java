/*
 * Pins down the JSON wire format of Message in both directions. Parse reads a head object and an
 * array of operation arrays, each starting with an action name and a target, into typed operation
 * classes. toJson writes outgoing operations back the same way. The tests fix which action maps to
 * which class, which operations are dropped on the way in or out, and how head keys are read.
 */
package shared.client.core.remote.api.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import rap.client.core.runtime.engine.operation.OutgoingOperation;
import remote.protocol.client.core.api.operation.ActivateOperation;
import remote.protocol.client.core.api.operation.CallOperation;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;
import remote.protocol.client.core.api.operation.SetOperation;
import remote.protocol.client.core.api.operation.TargetOperation;

public class MessageTest {

  @Test
  public void parsesEachKindOfOperationAndSkipsUnknownOnes() {
    // Six arrays go in; "teleport" is not a known action and is skipped, so five operations come
    // out and "call" lands at index 2.
    Message message = Message.parse( "{\"head\":{\"requestCounter\":3},\"operations\":["
                                     + "[\"create\",\"w2\",\"rwt.widgets.Button\",{\"parent\":\"w1\"}],"
                                     + "[\"set\",\"w2\",{\"text\":\"OK\"}],"
                                     + "[\"teleport\",\"w2\",{}],"
                                     + "[\"call\",\"w2\",\"open\",{\"modal\":true}],"
                                     + "[\"listen\",\"w2\",{\"Selection\":true}],"
                                     + "[\"destroy\",\"w2\"]]}" );

    List<TargetOperation> operations = message.getOperations();
    assertEquals( 5, operations.size() );
    CreateOperation create = ( CreateOperation )operations.get( 0 );
    assertEquals( "w2", create.getTarget() );
    assertEquals( "rwt.widgets.Button", create.getType() );
    assertEquals( "w1", create.getProperties().getString( "parent" ) );
    assertEquals( "OK", ( ( SetOperation )operations.get( 1 ) ).getProperties().getString( "text" ) );
    CallOperation call = ( CallOperation )operations.get( 2 );
    assertEquals( "open", call.getMethod() );
    assertTrue( call.getProperties().isTrue( "modal" ) );
    // A "listen" array comes back as an ActivateOperation whose properties hold the event names,
    // here Selection set to true.
    assertTrue( ( ( ActivateOperation )operations.get( 3 ) ).getProperties().isTrue( "Selection" ) );
    assertEquals( "w2", ( ( DestroyOperation )operations.get( 4 ) ).getTarget() );
    // The head is read apart from the operations; requestCounter 3 comes back as an Integer.
    assertEquals( Integer.valueOf( 3 ), message.getHead().getInteger( "requestCounter" ) );
  }

  @Test
  public void tellsWhetherTheHeadHasAKey() {
    Message message = Message.parse( "{\"head\":{\"error\":\"session timeout\"},\"operations\":[]}" );

    // has looks at the head's keys, so "error" is found and the absent requestCounter is not.
    assertTrue( message.has( "error" ) );
    assertTrue( !message.has( "requestCounter" ) );
  }

  @Test
  public void writesSetNotifyAndCallOperationsAndDropsOnesWithoutAction() {
    Map<String, Object> head = new LinkedHashMap<String, Object>();
    head.put( "requestCounter", Integer.valueOf( 4 ) );
    // The int array is written as a JSON array of numbers, as the expected string shows.
    Map<String, Object> bounds = Collections.<String, Object>singletonMap( "bounds", new int[]{ 0, 0, 320, 480 } );
    Map<String, Object> values = new LinkedHashMap<String, Object>();
    values.put( "items", Arrays.asList( "a", "b" ) );
    // A key with a null value is kept and written as JSON null rather than left out.
    values.put( "selection", null );
    // refresh has a target but no action, so toJson leaves it out of the operations entirely.
    OutgoingOperation refresh = new OutgoingOperation();
    refresh.setTarget( "w3" );
    List<OutgoingOperation> operations = Arrays.asList( new OutgoingOperation( "set", "w1", null, bounds ),
                                                         refresh,
                                                         new OutgoingOperation( "notify", "w2", "Selection", values ),
                                                         new OutgoingOperation( "call", "w4", "open", null ) );

    String json = new Message( head, operations ).toJson();

    // The set has no name slot, so its array is action, target, properties; notify and call put
    // their name between target and properties.
    assertEquals( "{\"head\":{\"requestCounter\":4},\"operations\":["
                  + "[\"set\",\"w1\",{\"bounds\":[0,0,320,480]}],"
                  + "[\"notify\",\"w2\",\"Selection\",{\"items\":[\"a\",\"b\"],\"selection\":null}],"
                  + "[\"call\",\"w4\",\"open\",{}]]}", json );
  }
}
