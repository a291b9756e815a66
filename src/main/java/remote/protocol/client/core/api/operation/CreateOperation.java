package remote.protocol.client.core.api.operation;

import client.remote.protocol.base.core.data.Properties;

/**
 * Creates the target object of a protocol type such as "rwt.widgets.Button".
 */
public class CreateOperation extends TargetOperation {

  private final String type;

  public CreateOperation( String target, String type, Properties properties ) {
    super( target, properties );
    this.type = type;
  }

  public String getType() {
    return type;
  }

  @Override
  public String toString() {
    return super.toString() + " " + type;
  }
}
