package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.core.protocol.TextSizeMeasurement;
import remote.client.core.protocol.base.ObjectRegistry;
import remote.client.core.protocol.base.operation.CallOperation;
import remote.client.core.protocol.base.operation.DestroyOperation;
import remote.client.core.protocol.base.properties.Properties;

import java.util.List;

/**
 * Serves "measureItems" calls with a single measurement object kept under the fixed id.
 */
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
    // Other method names are ignored without error.
    if( operation.getMethod().equals( "measureItems" ) ) {
      Properties parameters = operation.getProperties();
      TextSizeMeasurement measurement = getTextSizeMeasurement();
      List<Object> items = parameters.getArray( "items", Object.class );
      measurement.measure( items );
    }
  }

  @Override
  public void destroy( DestroyOperation operation ) {
    // Drops the shared instance; the next call creates a new one.
    getObjectRegistry().remove( MEASUREMENT_ID );
  }

  private TextSizeMeasurement getTextSizeMeasurement() {
    ObjectRegistry registry = getObjectRegistry();
    TextSizeMeasurement measurement = registry.getObject( MEASUREMENT_ID, TextSizeMeasurement.class );
    // The instance is created on first use, so no create operation is needed. Later calls reuse
    // the registered one.
    if( measurement == null ) {
      measurement = new TextSizeMeasurement( getTabrisActivity() );
      registry.register( MEASUREMENT_ID, measurement, MEASUREMENT_ID );
    }
    return measurement;
  }
}
