package remote.protocol.client.core.api.operation;

import client.remote.protocol.base.core.data.Properties;

/**
 * Sets properties of the target object.
 */
public class SetOperation extends TargetOperation {

  public SetOperation( String target, Properties properties ) {
    super( target, properties );
  }
}
