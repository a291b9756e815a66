/*
 * Stores string key-value pairs for the "tabris.ClientStore" object in a private SharedPreferences
 * file named "TabrisClientStore". Calls are dispatched by method name: "add" writes one pair,
 * "remove" deletes a list of keys, and "clear" empties the file. Any other method throws
 * IllegalArgumentException. The preferences are opened on first use and cached in a field.
 */
package com.eclipsesource.tabris.android.handler;

import static client.core.remote.protocol.api.util.ArgumentChecks.checkNotNull;

import android.content.Context;
import android.content.SharedPreferences;

import client.remote.protocol.base.core.data.Properties;
import remote.protocol.client.core.api.operation.CallOperation;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.List;

public class ClientStoreHandler extends AbstractHandler {

  private SharedPreferences preferences;

  public ClientStoreHandler( TabrisActivity tabrisActivity ) {
    super( tabrisActivity );
  }

  @Override
  public void handleCall( CallOperation operation ) {
    checkNotNull( operation );
    dispatchOperation( operation );
  }

  @Override
  public String getType() {
    return "tabris.ClientStore";
  }

  private void dispatchOperation( CallOperation operation ) {
    if( isOperation( operation, "add" ) ) {
      // "add" and "remove" require properties, while "clear" needs none.
      requireProperties( operation );
      putValue( operation.getProperties() );
    } else if( isOperation( operation, "remove" ) ) {
      requireProperties( operation );
      removeKeys( operation.getProperties() );
    } else if( isOperation( operation, "clear" ) ) {
      clearAll();
    } else {
      String msg = "Unknown method '" + operation.getMethod() + "' in CallOperation";
      throw new IllegalArgumentException( msg );
    }
  }

  private void requireProperties( CallOperation operation ) {
    if( operation.getProperties() == null ) {
      throw new IllegalArgumentException( "CallOperation does not contain properties" );
    }
  }

  private boolean isOperation( CallOperation operation, String opName ) {
    return operation.getMethod().equals( opName );
  }

  private void clearAll() {
    // commit writes the change synchronously before returning.
    getPreferences().edit().clear().commit();
  }

  private void removeKeys( Properties properties ) {
    List<String> keys = properties.getList( "keys", String.class );
    // Each key gets its own edit and commit, so the removals are written one at a time rather than
    // as one batch.
    for( String key : keys ) {
      getPreferences().edit().remove( key ).commit();
    }
  }

  private void putValue( Properties properties ) {
    // Both key and value are read as strings, so every stored entry is a string preference.
    String key = properties.getString( "key" );
    String value = properties.getString( "value" );
    getPreferences().edit().putString( key, value ).commit();
  }

  private SharedPreferences getPreferences() {
    // The preferences are opened once and then reused by every later add, remove and clear.
    if( preferences == null ) {
      preferences = getTabrisActivity().getSharedPreferences( "TabrisClientStore", Context.MODE_PRIVATE );
    }
    return preferences;
  }
}
