/*
 * Guards operations before they are handled. Each check requires one value to be non-null, and the
 * first check that fails ends the call.
 */
package remote.client.core.protocol.base.util;

import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.TabrisActivity;

import remote.protocol.client.core.api.operation.CallOperation;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.TargetOperation;

/**
 * Checks that an operation names its target, and a create its type and a call its method. Throws
 * an IllegalArgumentException otherwise.
 */
public class ValidationUtil {

  public static void validateOperation( TargetOperation operation ) {
    ArgumentChecks.checkNotNull( operation, TargetOperation.class );
    ArgumentChecks.checkNotNull( operation.getTarget(), "operation target" );
    // Only a create needs its type and only a call needs its method; set, listen and destroy
    // operations need just the target.
    if( operation instanceof CreateOperation ) {
      ArgumentChecks.checkNotNull( ( ( CreateOperation )operation ).getType(), "create type" );
    } else if( operation instanceof CallOperation ) {
      ArgumentChecks.checkNotNull( ( ( CallOperation )operation ).getMethod(), "call method" );
    }
  }

  public static void validateOperation( TabrisActivity activity, TargetOperation operation ) {
    // The activity is checked before the operation, so a null activity is reported before anything
    // about the operation.
    ArgumentChecks.checkNotNull( activity, TabrisActivity.class );
    validateOperation( operation );
  }
}
