/*
 * Feeds one parsed server message through ClientContext: a create and a listen operation for the
 * same widget. It checks that each operation reaches the handler registered for the widget's type,
 * in message order, and that the listen flags decide which of the widget's events become outgoing
 * notify operations. The activity's executor is swapped for one that records outgoing operations
 * as strings, and ClientContext is set as the activity's handler before the message is processed.
 */
package com.eclipsesource.tabris.android.internal.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.eclipsesource.tabris.android.TabrisActivity;

import client.remote.ui.core.engine.TaskExecutor;
import client.remote.ui.core.engine.transport.Transport;
import rap.client.core.runtime.engine.operation.OutgoingOperation;
import remote.protocol.client.core.api.BaseHandler;
import remote.protocol.client.core.api.operation.ActivateOperation;
import remote.protocol.client.core.api.operation.CreateOperation;
import shared.client.core.remote.api.message.Message;
import tabris.client.core.remote.api.Widget;

@RunWith( RobolectricTestRunner.class )
@Config( sdk = 35 )
public class ClientContextTest {

  @Test
  public void dispatchesAServerMessageToTheHandlerOfEachTypeAndSetsTheListenFlags() {
    TabrisActivity activity = Robolectric.buildActivity( TabrisActivity.class ).get();
    final List<String> queued = new ArrayList<String>();
    // Overriding add sends every outgoing operation into queued instead of through the transport,
    // so the test can compare what would have been sent.
    activity.setExecutor( new TaskExecutor( null, new Transport( activity ) ) {

      @Override
      public void add( OutgoingOperation operation ) {
        queued.add( operation.toString() );
      }
    } );
    // The host is built on the message queue of the current test thread's looper.
    ClientContext host = new ClientContext( activity, Looper.myQueue() );
    activity.setHandler( host );
    final List<String> handled = new ArrayList<String>();
    // Registering under this type string is what routes the create operation, whose third element
    // names the same type, to this handler.
    host.getUiBridge().registerHandler( "rwt.widgets.Button", new BaseHandler<TabrisActivity>( activity ) {

      @Override
      public String getType() {
        return "rwt.widgets.Button";
      }

      @Override
      public void handleCreate( CreateOperation operation ) {
        handled.add( "create " + operation.getTarget() );
        // Registers an object for the target under the handler's type, so the client has an entry
        // for w2 when the listen operation and the widget lookup below run.
        getActivity().getClient().getServiceRegistry().register( operation.getTarget(), new Object(), getType() );
      }

      @Override
      public void handleActivate( ActivateOperation operation ) {
        handled.add( "listen " + operation.getTarget() );
      }
    } );

    // One message carries a create of w2 with parent w1, then a listen on w2 with Selection on and
    // Resize off.
    host.processResponse( Message.parse( "{\"head\":{},\"operations\":["
                                         + "[\"create\",\"w2\",\"rwt.widgets.Button\",{\"parent\":\"w1\"}],"
                                         + "[\"listen\",\"w2\",{\"Selection\":true,\"Resize\":false}]]}" ), null );
    // Idling the main looper runs whatever processResponse queued there, so the handlers have run
    // before the checks.
    shadowOf( Looper.getMainLooper() ).idle();

    // The order in handled shows create was handled before listen, the same order as in the
    // message.
    assertEquals( "[create w2, listen w2]", handled.toString() );
    Widget widget = activity.findWidgetByName( "w2" );
    assertTrue( widget.hasListener( "Selection" ) );
    // Resize was listened with false, so firing it returns false and queues nothing; Selection
    // returns true and queues one notify with empty properties, which is the only entry in queued.
    assertFalse( widget.fireEvent( "Resize" ) );
    assertTrue( widget.fireEvent( "Selection" ) );
    assertEquals( "[notify w2 Selection {}]", queued.toString() );
  }
}
