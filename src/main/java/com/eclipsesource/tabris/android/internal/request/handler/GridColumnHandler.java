/*
 * Keeps grid column properties in the widget registry, since a column has no view. A create stores
 * its Properties under the target id. Each set rebuilds the stored Properties by merging the
 * changes over them as JSON and then replaces the registry entry.
 */
package com.eclipsesource.tabris.android.internal.request.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.handler.AbstractHandler;
import client.remote.protocol.base.core.data.Properties;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import remote.client.core.protocol.base.util.ValidationUtil;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;
import remote.protocol.client.core.api.operation.SetOperation;

import java.util.Map;

/**
 * Handles "rwt.widgets.GridColumn". A column has no view: its properties are kept under its id,
 * and each set merges into them.
 */
public class GridColumnHandler extends AbstractHandler {

  public GridColumnHandler( TabrisActivity activity ) {
    super( activity );
  }

  @Override
  public String getType() {
    return "rwt.widgets.GridColumn";
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    ValidationUtil.validateOperation( operation );
    // The Properties object itself is registered, so a later lookup by this id returns the
    // column's current state.
    getWidgetRegistry().register( operation.getTarget(), operation.getProperties(), getType() );
  }

  /**
   * Properties print as their JSON object, which is merged key by key.
   */
  @Override
  public void handleSetProperties( SetOperation operation ) {
    ValidationUtil.validateOperation( operation );
    String id = operation.getTarget();
    // Both sides are reparsed from their text, so the stored and the incoming properties must
    // print as JSON objects; getAsJsonObject fails otherwise.
    JsonObject column = JsonParser.parseString( String.valueOf( getWidget( id, Properties.class ) ) ).getAsJsonObject();
    JsonObject changes = JsonParser.parseString( operation.getProperties().toString() ).getAsJsonObject();
    for( Map.Entry<String, JsonElement> entry : changes.entrySet() ) {
      // Changed keys overwrite stored ones and absent keys are kept. For example, stored {width:
      // 50, text: A} with change {width: 80} becomes {width: 80, text: A}.
      column.add( entry.getKey(), entry.getValue() );
    }
    // The old entry is removed first, so the id is free again when the merged Properties are
    // registered.
    getWidgetRegistry().remove( id );
    getWidgetRegistry().register( id, new Properties( column ), getType() );
  }

  @Override
  public void handleDestroy( DestroyOperation operation ) {
    ValidationUtil.validateOperation( operation );
    getWidgetRegistry().remove( operation.getTarget() );
  }
}
