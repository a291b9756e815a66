package lib.tabris.client.core.remote.lifecycle;

import java.util.Collections;
import java.util.Map;

import rap.client.core.runtime.engine.operation.OutgoingOperation;
import rap.client.core.runtime.engine.request.Request;
import shared.client.core.remote.api.message.Message;

/**
 * The first request of a session: it asks the server to initialize and sends no operations.
 */
public class StartupPhase extends Request {

  public StartupPhase() {
    Map<String, Object> head = Collections.<String, Object>singletonMap( "rwt_initialize", Boolean.TRUE );
    setBody( new Message( head, Collections.<OutgoingOperation>emptyList() ).toJson() );
  }
}
