/*
 * Carries only a target id; its properties are always empty Properties.
 */
package remote.protocol.client.core.api.operation;

/**
 * Destroys the target object.
 */
public class DestroyOperation extends TargetOperation {

  public DestroyOperation() {
    this( null );
  }

  public DestroyOperation( String target ) {
    super( target, null );
  }
}
