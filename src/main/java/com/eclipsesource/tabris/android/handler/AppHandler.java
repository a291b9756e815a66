/*
 * Handles protocol operations for the "tabris.App" object by delegating to one
 * ActivityLifecycleHandler that is kept in the widget registry under the id "tabris.App". Every
 * entry point (call, activate, set) first runs ensureAppService. That method creates the handler
 * on first use, hooks it into the registry's lifecycle and key dispatch, and registers it, so
 * later lookups by that id find it. Calls start or stop an inactivity timer, and set operations
 * only toggle screen protection.
 */
package com.eclipsesource.tabris.android.handler;

import static client.core.remote.protocol.api.util.ArgumentChecks.checkNotNull;

import rap.client.core.runtime.engine.ServiceRegistry;
import client.remote.protocol.base.core.data.Properties;
import remote.protocol.client.core.api.operation.ActivateOperation;
import remote.protocol.client.core.api.operation.CallOperation;
import remote.protocol.client.core.api.operation.SetOperation;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.services.ActivityLifecycleHandler;

public class AppHandler extends AbstractHandler {

  public AppHandler( TabrisActivity tabrisActivity ) {
    super( tabrisActivity );
  }

  @Override
  public void handleCall( CallOperation operation ) {
    checkNotNull( operation );
    // Must run before the lookup below, or getObject can return null on the first call.
    ensureAppService();
    ActivityLifecycleHandler app = getWidgetRegistry().getObject( "tabris.App", ActivityLifecycleHandler.class );
    // Method names other than the two timer methods are ignored without error.
    if( operation.getMethod().equals( "startInactivityTimer" ) ) {
      Properties properties = operation.getProperties();
      // Only startInactivityTimer needs properties, so checkNotNull rejects such a call before the
      // timer value is read.
      checkNotNull( properties, Properties.class );
      app.startInactivityTimer( properties.getInteger( "inactivityTime" ) );
    } else if( operation.getMethod().equals( "stopInactivityTimer" ) ) {
      app.stopInactivityTimer();
    }
  }

  @Override
  public void handleActivate( ActivateOperation operation ) {
    checkNotNull( operation );
    ensureAppService();
    // Activation goes on to the base class handling only once the service is known to exist.
    super.handleActivate( operation );
  }

  @Override
  public void handleSetProperties( SetOperation operation ) {
    checkNotNull( operation );
    ensureAppService();
    applyScreenProtection( operation );
  }

  @Override
  public String getType() {
    return "tabris.App";
  }

  /**
   * Only "screenProtection" is read. When it is absent (null), the listener state is left
   * unchanged, and any other properties of the set operation are ignored.
   */
  private void applyScreenProtection( SetOperation operation ) {
    Boolean screenProtection = operation.getProperties().getBoolean( "screenProtection" );
    if( screenProtection != null ) {
      getWidgetRegistry().getObject( "tabris.App", ActivityLifecycleHandler.class ).setListenerActive( screenProtection );
    }
  }

  /**
   * Creates and registers the shared handler once. Later calls find it under "tabris.App" and do
   * nothing, so its listeners are not added twice.
   */
  private void ensureAppService() {
    ServiceRegistry services = getWidgetRegistry();
    if( services.getObject( "tabris.App", ActivityLifecycleHandler.class ) == null ) {
      ActivityLifecycleHandler appService = new ActivityLifecycleHandler( getTabrisActivity() );
      // Registering it as both a lifecycle listener and a key handler lets the same object receive
      // activity lifecycle events and key presses.
      getRegistry().addLifecycleListener( appService );
      getRegistry().addKeyHandler( appService );
      services.register( "tabris.App", appService, "tabris.App" );
    }
  }
}
