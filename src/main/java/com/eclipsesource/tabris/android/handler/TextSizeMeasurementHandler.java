/*
 * Answers "measureItems" calls by passing the "items" list to a TextSizeMeasurement kept in the
 * registry under a fixed id. The measurement is created and registered on the first call. Destroy
 * removes that fixed id whatever the operation's target is.
 */
package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.core.protocol.TextSizeMeasurement;
import client.remote.protocol.base.core.data.Properties;
import rap.client.core.runtime.engine.ServiceRegistry;
import remote.protocol.client.core.api.operation.CallOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;

import java.util.List;

public class TextSizeMeasurementHandler extends AbstractHandler {

  private static final String MEASUREMENT_ID = "rwt.client.TextSizeMeasurement";

  public TextSizeMeasurementHandler( TabrisActivity activity ) {
    super( activity );
  }

  @Override
  public String getType() {
    return MEASUREMENT_ID;
  }

  @Override
  public void handleCall( CallOperation operation ) {
    // Calls with any other method name are ignored.
    if( operation.getMethod().equals( "measureItems" ) ) {
      Properties parameters = operation.getProperties();
      TextSizeMeasurement measurement = getTextSizeMeasurement();
      List<Object> items = parameters.getList( "items", Object.class );
      measurement.measure( items );
    }
  }

  @Override
  public void handleDestroy( DestroyOperation operation ) {
    getWidgetRegistry().remove( MEASUREMENT_ID );
  }

  private TextSizeMeasurement getTextSizeMeasurement() {
    ServiceRegistry registry = getWidgetRegistry();
    // The fixed id serves as both registry key and type, and a new measurement is made only when
    // none is found. This code therefore registers at most one, and later calls reuse it until
    // destroy removes it.
    TextSizeMeasurement measurement = registry.getObject( MEASUREMENT_ID, TextSizeMeasurement.class );
    if( measurement == null ) {
      measurement = new TextSizeMeasurement( getTabrisActivity() );
      registry.register( MEASUREMENT_ID, measurement, MEASUREMENT_ID );
    }
    return measurement;
  }
}
