package remote.protocol.client.core.api.operation;

import client.remote.protocol.base.core.data.Properties;

/**
 * Turns events of the target object on or off: each property is an event name with a Boolean.
 */
public class ActivateOperation extends TargetOperation {

  public ActivateOperation( String target, Properties properties ) {
    super( target, properties );
  }
}
