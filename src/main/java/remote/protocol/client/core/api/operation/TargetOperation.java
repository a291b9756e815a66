/*
 * Base of the operations in both directions: a target id, which setTarget may change later, and
 * properties fixed at construction.
 */
package remote.protocol.client.core.api.operation;

import client.remote.protocol.base.core.data.Properties;

/**
 * One protocol operation on the object with the target id.
 */
public abstract class TargetOperation {

  private String target;
  private final Properties properties;

  protected TargetOperation( String target, Properties properties ) {
    this.target = target;
    // Null is replaced by empty Properties, so callers need no null check.
    this.properties = properties == null ? new Properties() : properties;
  }

  public String getTarget() {
    return target;
  }

  public void setTarget( String target ) {
    this.target = target;
  }

  /**
   * Never null.
   */
  public Properties getProperties() {
    return properties;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "[" + target + "] " + getProperties();
  }
}
