/*
 * Wraps a Gson JsonObject and reads values by key, converting JSON primitives, arrays and objects
 * to Java types. Every getter goes through get, which folds absent and JSON-null values into null;
 * the Required variants throw IllegalArgumentException instead, naming the key and the whole
 * object. Lists, maps and nested objects are converted element by element through convert, which
 * falls back to toNatural for types it does not name. A value whose JSON shape does not fit the
 * requested kind, such as an object where a list is expected, makes Gson throw.
 */
package client.remote.protocol.base.core.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The properties of one protocol operation, read by key. An absent key and a JSON null both read
 * as null, unless a getter says otherwise.
 */
public class Properties {

  private final JsonObject object;

  public Properties() {
    this( null );
  }

  public Properties( JsonObject object ) {
    // A null object is replaced by an empty one, so every lookup below can use object directly.
    this.object = object == null ? new JsonObject() : object;
  }

  /**
   * True also for a key whose value is null.
   */
  public boolean has( String key ) {
    return object.has( key );
  }

  public Set<String> getKeys() {
    return object.keySet();
  }

  public String getString( String key ) {
    JsonElement value = get( key );
    return value == null ? null : value.getAsString();
  }

  public String getRequiredString( String key ) {
    // require returns the key unchanged after checking it, so the read goes on with the same key.
    return getString( require( key ) );
  }

  public Boolean getBoolean( String key ) {
    JsonElement value = get( key );
    return value == null ? null : Boolean.valueOf( value.getAsBoolean() );
  }

  public boolean isTrue( String key ) {
    return Boolean.TRUE.equals( getBoolean( key ) );
  }

  public Integer getInteger( String key ) {
    Number value = getNumber( key );
    // intValue truncates: 2.7 in JSON becomes Double 2.7 from toNatural, then Integer 2.
    return value == null ? null : Integer.valueOf( value.intValue() );
  }

  public Float getFloat( String key ) {
    Number value = getNumber( key );
    return value == null ? null : Float.valueOf( value.floatValue() );
  }

  public Number getNumber( String key ) {
    // Number.class is not a listed type, so convert falls to toNatural: 2.0 gives Integer 2, 2.5
    // gives Double 2.5, and a string gives a String that fails the cast with ClassCastException.
    return ( Number )convert( get( key ), Number.class );
  }

  /**
   * Elements become the given type: Integer, Float, Double, String, Boolean, Properties (for
   * objects), or with Object or List the natural value (a whole number is an Integer, another
   * number a Double, an array a List, an object Properties).
   */
  public <T> List<T> getList( String key, Class<T> type ) {
    JsonElement value = get( key );
    return value == null ? null : toList( value.getAsJsonArray(), type );
  }

  public <T> List<T> getRequiredList( String key, Class<T> type ) {
    return getList( require( key ), type );
  }

  public <T> List<T> getListOrEmpty( String key, Class<T> type ) {
    List<T> result = getList( key, type );
    // A new empty list is made on each call.
    return result == null ? new ArrayList<T>() : result;
  }

  public <T> List<List<T>> getListOfLists( String key, Class<T> type ) {
    JsonElement value = get( key );
    if( value == null ) {
      return null;
    }
    List<List<T>> result = new ArrayList<List<T>>();
    for( JsonElement element : value.getAsJsonArray() ) {
      // A null inner entry stays null in the result instead of becoming an empty list.
      result.add( element.isJsonNull() ? null : toList( element.getAsJsonArray(), type ) );
    }
    return result;
  }

  public <V> Map<String, V> getMap( String key, Class<V> type ) {
    JsonElement value = get( key );
    if( value == null ) {
      return null;
    }
    Map<String, V> result = new LinkedHashMap<String, V>();
    for( Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet() ) {
      // LinkedHashMap keeps the JSON object's key order; a JSON null value is stored as a null
      // entry.
      result.put( entry.getKey(), type.cast( convert( entry.getValue(), type ) ) );
    }
    return result;
  }

  public Properties getObject( String key ) {
    JsonElement value = get( key );
    return value == null ? null : new Properties( value.getAsJsonObject() );
  }

  /**
   * Never null: an absent or null object reads as empty properties.
   */
  public Properties getProperties( String key ) {
    Properties result = getObject( key );
    return result == null ? new Properties() : result;
  }

  /**
   * Reads [[families], size, bold, italic].
   */
  public Font getFont( String key ) {
    JsonElement value = get( key );
    if( value == null ) {
      return null;
    }
    JsonArray array = value.getAsJsonArray();
    Font font = new Font();
    // Positions are fixed: index 0 must be an array of strings, 1 a number truncated to int, 2 and
    // 3 booleans; a shorter array throws IndexOutOfBoundsException.
    font.setFamily( toList( array.get( 0 ).getAsJsonArray(), String.class ) );
    font.setSize( Integer.valueOf( array.get( 1 ).getAsNumber().intValue() ) );
    font.setBold( Boolean.valueOf( array.get( 2 ).getAsBoolean() ) );
    font.setItalic( Boolean.valueOf( array.get( 3 ).getAsBoolean() ) );
    return font;
  }

  @Override
  public String toString() {
    return object.toString();
  }

  private JsonElement get( String key ) {
    JsonElement value = object.get( key );
    // Central lookup: JSON null and a missing key both become null, which every getter relies on.
    return value == null || value.isJsonNull() ? null : value;
  }

  private String require( String key ) {
    if( get( key ) == null ) {
      throw new IllegalArgumentException( "Property '" + key + "' is missing in " + object );
    }
    return key;
  }

  private static <T> List<T> toList( JsonArray array, Class<T> type ) {
    List<T> result = new ArrayList<T>( array.size() );
    for( JsonElement element : array ) {
      // type.cast checks each converted element, so a mismatch such as Long.class receiving an
      // Integer fails here with ClassCastException.
      result.add( type.cast( convert( element, type ) ) );
    }
    return result;
  }

  private static Object convert( JsonElement value, Class<?> type ) {
    if( value == null || value.isJsonNull() ) {
      return null;
    } else if( type == Integer.class ) {
      return Integer.valueOf( value.getAsNumber().intValue() );
    } else if( type == Float.class ) {
      return Float.valueOf( value.getAsFloat() );
    } else if( type == Double.class ) {
      return Double.valueOf( value.getAsDouble() );
    } else if( type == String.class ) {
      return value.getAsString();
    } else if( type == Boolean.class ) {
      return Boolean.valueOf( value.getAsBoolean() );
    } else if( type == Properties.class ) {
      return new Properties( value.getAsJsonObject() );
    }
    // Any other type, including Object, Number and List, gets the natural value.
    return toNatural( value );
  }

  private static Object toNatural( JsonElement value ) {
    if( value.isJsonNull() ) {
      return null;
    } else if( value.isJsonArray() ) {
      return toList( value.getAsJsonArray(), Object.class );
    } else if( value.isJsonObject() ) {
      return new Properties( value.getAsJsonObject() );
    }
    JsonPrimitive primitive = value.getAsJsonPrimitive();
    if( primitive.isBoolean() ) {
      return Boolean.valueOf( primitive.getAsBoolean() );
    } else if( primitive.isString() ) {
      return primitive.getAsString();
    }
    double number = primitive.getAsDouble();
    // Whole numbers within int range become Integer: 3.0 gives 3, while 3.5 and 3e10 stay Double.
    if( number == Math.rint( number ) && Math.abs( number ) <= Integer.MAX_VALUE ) {
      return Integer.valueOf( ( int )number );
    }
    return Double.valueOf( number );
  }
}
