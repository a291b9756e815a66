package remote.protocol.client.core.api.operation;

import client.remote.protocol.base.core.data.Properties;

/**
 * Calls a method of the target object with the properties as parameters.
 */
public class CallOperation extends TargetOperation {

  private final String method;

  public CallOperation( String target, String method, Properties properties ) {
    super( target, properties );
    this.method = method;
  }

  public String getMethod() {
    return method;
  }

  @Override
  public String toString() {
    return super.toString() + " " + method;
  }
}
