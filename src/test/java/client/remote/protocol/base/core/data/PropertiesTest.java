/*
 * Tests how Properties reads values out of a Gson JsonObject. It covers missing and JSON-null
 * keys, nested Properties, typed lists, lists of lists, maps, fonts, and required values that
 * throw.
 */
package client.remote.protocol.base.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.google.gson.JsonParser;

public class PropertiesTest {

  /**
   * Parses a JSON text and wraps its root object.
   */
  private static Properties parse( String json ) {
    return new Properties( JsonParser.parseString( json ).getAsJsonObject() );
  }

  @Test
  public void readsAMissingKeyAsNull() {
    // For an empty object, every typed getter returns null for a missing key, and isTrue treats
    // absence as false.
    Properties properties = parse( "{}" );

    assertFalse( properties.has( "text" ) );
    assertNull( properties.getString( "text" ) );
    assertNull( properties.getBoolean( "visible" ) );
    assertNull( properties.getInteger( "selection" ) );
    assertNull( properties.getList( "items", String.class ) );
    assertNull( properties.getObject( "data" ) );
    assertNull( properties.getFont( "font" ) );
    assertFalse( properties.isTrue( "visible" ) );
  }

  @Test
  public void hasAJsonNullKeyThatReadsAsNull() {
    // A key holding JSON null counts as present for has, yet its typed getters return null just as
    // for a missing key.
    Properties properties = parse( "{\"background\":null}" );

    assertTrue( properties.has( "background" ) );
    assertNull( properties.getList( "background", Integer.class ) );
    assertNull( properties.getString( "background" ) );
  }

  @Test
  public void neverReturnsNullForNestedProperties() {
    // getProperties returns an empty Properties for a missing key, so calls on its result can be
    // chained.
    Properties properties = parse( "{\"data\":{\"spinning\":true}}" );

    assertTrue( properties.getProperties( "data" ).isTrue( "spinning" ) );
    assertFalse( properties.getProperties( "missing" ).has( "spinning" ) );
  }

  @Test
  public void convertsListElementsToTheGivenType() {
    // Numbers convert to the requested type: 128.0 becomes the Integer 128, 1.5 the Float 1.5f,
    // and object elements become Properties.
    Properties properties = parse( "{\"color\":[255,128.0,0,255],\"size\":[1.5],\"rows\":[{\"a\":1},{\"a\":2}]}" );

    assertEquals( Arrays.asList( 255, 128, 0, 255 ), properties.getList( "color", Integer.class ) );
    assertEquals( Arrays.asList( 1.5f ), properties.getList( "size", Float.class ) );
    List<Properties> rows = properties.getList( "rows", Properties.class );
    assertEquals( Integer.valueOf( 2 ), rows.get( 1 ).getInteger( "a" ) );
  }

  @Test
  public void convertsObjectListsToNaturalValues() {
    // With Object as the type, each element takes its natural Java value. A whole number is an
    // Integer, a fraction a Double, a nested array a List, an object a Properties, and JSON null
    // stays null.
    Properties properties = parse( "{\"image\":[\"a.png\",16,1.5,true,[\"x\"],{\"k\":\"v\"},null]}" );

    List<Object> image = properties.getList( "image", Object.class );

    assertEquals( "a.png", image.get( 0 ) );
    assertEquals( Integer.valueOf( 16 ), image.get( 1 ) );
    assertEquals( Double.valueOf( 1.5 ), image.get( 2 ) );
    assertEquals( Boolean.TRUE, image.get( 3 ) );
    assertEquals( Arrays.asList( "x" ), image.get( 4 ) );
    assertEquals( "v", ( ( Properties )image.get( 5 ) ).getString( "k" ) );
    assertNull( image.get( 6 ) );
  }

  @Test
  public void readsListsOfListsAndMaps() {
    // A null inner list stays null within the outer list, and getListOrEmpty gives an empty list
    // for the missing style key.
    Properties properties = parse( "{\"cells\":[[1,2],null],\"texts\":{\"a\":\"A\"}}" );

    assertEquals( Arrays.asList( Arrays.asList( 1, 2 ), null ), properties.getListOfLists( "cells", Integer.class ) );
    assertEquals( Collections.singletonMap( "a", "A" ), properties.getMap( "texts", String.class ) );
    assertEquals( Collections.emptyList(), properties.getListOrEmpty( "style", String.class ) );
  }

  @Test
  public void readsAFontFromFamiliesSizeBoldAndItalic() {
    // A font is an array of families, size, bold and italic, in that order.
    Font font = parse( "{\"font\":[[\"Arial\",\"Sans\"],14,true,false]}" ).getFont( "font" );

    assertEquals( Arrays.asList( "Arial", "Sans" ), font.getFamily() );
    assertEquals( Integer.valueOf( 14 ), font.getSize() );
    assertTrue( font.isBold() );
    assertFalse( font.isItalic() );
  }

  /**
   * Required getters throw IllegalArgumentException instead of returning null, both for a missing
   * key and for a JSON null.
   */
  @Test( expected = IllegalArgumentException.class )
  public void requiredStringThrowsWhenMissing() {
    parse( "{}" ).getRequiredString( "parent" );
  }

  @Test( expected = IllegalArgumentException.class )
  public void requiredListThrowsWhenNull() {
    parse( "{\"style\":null}" ).getRequiredList( "style", String.class );
  }
}
