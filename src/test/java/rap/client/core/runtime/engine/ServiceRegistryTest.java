/*
 * Checks ServiceRegistry through its public calls: listeners hear an add and then a remove
 * carrying the same id, object and type, and registering one object under a second id keeps the
 * first id for the reverse lookup.
 */
package rap.client.core.runtime.engine;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ServiceRegistryTest {

  @Test
  public void tellsItsListenersOfAddsAndRemoves() {
    ServiceRegistry registry = new ServiceRegistry( null );
    final List<String> events = new ArrayList<String>();
    registry.addListener( new ServiceRegistry.Listener() {

      @Override
      public void onObjectAdded( String id, Object object, String type ) {
        events.add( "added " + id + " " + object + " " + type );
      }

      @Override
      public void onObjectRemoved( String id, Object object, String type ) {
        events.add( "removed " + id + " " + object + " " + type );
      }
    } );

    registry.register( "w1", "button", "rwt.widgets.Button" );
    registry.remove( "w1" );

    // The list order shows the add was reported before the remove, each with id, object and type
    // joined by spaces.
    assertEquals( "[added w1 button rwt.widgets.Button, removed w1 button rwt.widgets.Button]", events.toString() );
  }

  @Test
  public void keepsTheIdAnObjectWasFirstRegisteredUnder() {
    ServiceRegistry registry = new ServiceRegistry( null );
    Object menu = new Object();

    registry.register( "w5", menu, "rwt.widgets.Menu" );
    registry.register( "THE_OPEN_MENU", menu, "rwt.widgets.Menu" );

    // The second register does not replace the object's id, yet getObject by the later id still
    // finds the same object.
    assertEquals( "w5", registry.getId( menu ) );
    assertEquals( menu, registry.getObject( "THE_OPEN_MENU", Object.class ) );
  }
}
