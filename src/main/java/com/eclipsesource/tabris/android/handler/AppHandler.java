package com.eclipsesource.tabris.android.handler;

import static client.remote.core.protocol.model.util.ArgumentChecks.checkType;
import static client.remote.core.protocol.model.util.NullChecks.checkNotNull;

import client.remote.core.protocol.model.ServiceRegistry;
import client.remote.core.protocol.model.properties.Properties;
import client.remote.core.protocol.model.operation.CallOperation;
import client.remote.core.protocol.model.operation.SetPropertiesOperation;
import client.remote.core.protocol.model.operation.TargetOperation;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.services.ActivityLifecycleHandler;

/**
 * The "tabris.App" service is created lazily by whichever of call, activate or set-properties
 * arrives first.
 */
public class AppHandler extends AbstractHandler {

  public AppHandler( TabrisActivity tabrisActivity ) {
    super( tabrisActivity );
  }

  @Override
  public void handleCall( CallOperation operation ) {
    checkNotNull( operation );
    // Must run before the lookup below, or getService can return null on the first call.
    ensureAppService();
    ActivityLifecycleHandler app = getServices().getService( "tabris.App", ActivityLifecycleHandler.class );
    if( operation.getMethod().equals( "startInactivityTimer" ) ) {
      Properties properties = operation.getProperties();
      checkType( properties, Properties.class );
      // Methods other than the two timer methods are ignored.
      app.startInactivityTimer( properties.getInteger( "inactivityTime" ) );
    } else if( operation.getMethod().equals( "stopInactivityTimer" ) ) {
      app.stopInactivityTimer();
    }
  }

  @Override
  public void handleActivate( TargetOperation operation ) {
    checkNotNull( operation );
    ensureAppService();
    super.handleActivate( operation );
  }

  @Override
  public void handleSetProperties( SetPropertiesOperation operation ) {
    checkNotNull( operation );
    ensureAppService();
    applyScreenProtection( operation );
  }

  @Override
  public String getType() {
    return "tabris.App";
  }

  private void applyScreenProtection( SetPropertiesOperation operation ) {
    Boolean screenProtection = operation.getProperties().getOptionalBoolean( "screenProtection" );
    // An absent property leaves the current screen-protection state unchanged.
    if( screenProtection != null ) {
      getServices().getService( "tabris.App", ActivityLifecycleHandler.class ).setListenerActive( screenProtection );
    }
  }

  /**
   * Registers at most once. The lifecycle and key handlers are added only together with the
   * registration, so repeated calls add no duplicates.
   */
  private void ensureAppService() {
    ServiceRegistry services = getServices();
    if( services.getService( "tabris.App", ActivityLifecycleHandler.class ) == null ) {
      ActivityLifecycleHandler appService = new ActivityLifecycleHandler( getTabrisActivity() );
      getRegistry().addLifecycleListener( appService );
      getRegistry().addKeyHandler( appService );
      services.registerService( "tabris.App", appService, "tabris.App" );
    }
  }
}
