/*
 * Manages timers as DelayedAction objects registered under the operation's target id. Create and
 * set apply the optional "delay" and "repeat" properties. The "start" and "cancel" calls schedule
 * or cancel the timer. Destroy calls cancel on the timer before removing it from the registry.
 */
package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.DelayedAction;
import client.remote.protocol.base.core.data.Properties;
import remote.client.core.protocol.base.util.ValidationUtil;
import remote.protocol.client.core.api.operation.CallOperation;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;
import remote.protocol.client.core.api.operation.SetOperation;

public class TimerHandler extends AbstractHandler {

  public TimerHandler( TabrisActivity activity ) {
    super( activity );
  }

  @Override
  public String getType() {
    return "tabris.Timer";
  }

  @Override
  public void handleCall( CallOperation operation ) {
    ValidationUtil.validateOperation( operation );
    DelayedAction timer = getWidget( operation.getTarget(), DelayedAction.class );
    String method = operation.getMethod();
    // A switch on a String compares with equals, so a null method throws NullPointerException, and
    // any name other than "start" or "cancel" does nothing.
    switch( method ) {
      case "start":
        timer.schedule();
        break;
      case "cancel":
        timer.cancel();
        break;
    }
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    ValidationUtil.validateOperation( operation );
    DelayedAction timer = new DelayedAction( getTabrisActivity() );
    applyProperties( timer, operation.getProperties() );
    // The type is registered as the literal "tabris.Timer", the same value getType returns, and
    // not taken from the operation.
    getWidgetRegistry().register( operation.getTarget(), timer, "tabris.Timer" );
  }

  @Override
  public void handleDestroy( DestroyOperation operation ) {
    ValidationUtil.validateOperation( operation );
    DelayedAction timer = getWidget( operation.getTarget(), DelayedAction.class );
    timer.cancel();
    getWidgetRegistry().remove( operation.getTarget() );
  }

  @Override
  public void handleSetProperties( SetOperation operation ) {
    ValidationUtil.validateOperation( operation );
    DelayedAction timer = getWidget( operation.getTarget(), DelayedAction.class );
    applyProperties( timer, operation.getProperties() );
  }

  /**
   * Each property is applied only when present, so a set carrying just "repeat" keeps the earlier
   * delay.
   */
  private void applyProperties( DelayedAction timer, Properties properties ) {
    applyDelay( timer, properties );
    applyRepeat( timer, properties );
  }

  private void applyDelay( DelayedAction timer, Properties properties ) {
    Integer delay = properties.getInteger( "delay" );
    if( delay != null ) {
      timer.setDelay( delay.intValue() );
    }
  }

  private void applyRepeat( DelayedAction timer, Properties properties ) {
    Boolean repeating = properties.getBoolean( "repeat" );
    if( repeating != null ) {
      timer.setRepeating( repeating.booleanValue() );
    }
  }
}
