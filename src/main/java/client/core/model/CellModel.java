/*
 * Reads one grid cell's type, binding, layout and styling from its protocol properties, converting
 * dip values to pixels through the host. Each edge key holds a two-number list: the percent
 * getters return element 0 as it is, while the offset getters round element 1 and convert it. An
 * absent edge yields a null offset but a percent of 0, so callers must treat the two kinds
 * differently. The drawable is the only state changed after construction.
 */
package client.core.model;

import android.graphics.drawable.BitmapDrawable;

import java.util.List;

import client.remote.protocol.base.core.data.Font;
import client.remote.protocol.base.core.data.Properties;
import lib.tabris.client.core.remote.ToolkitHost;

/**
 * One cell of a grid's row template. Its edges are [percent, offset in dip], read as the percent
 * and the offset in pixels; width and height are read in pixels.
 */
public class CellModel {

  private final ToolkitHost host;
  private final Properties properties;
  /**
   * Null until setImage is called; nothing in this class fills it.
   */
  private BitmapDrawable image;

  public CellModel( ToolkitHost host, Properties properties ) {
    this.host = host;
    this.properties = properties;
  }

  /**
   * The index of the item's value shown in this cell, or null.
   */
  public Integer getBindingIndex() {
    // Stays boxed so an absent key reads as null instead of 0.
    return properties.getInteger( "bindingIndex" );
  }

  /**
   * "text" or "image".
   */
  public String getType() {
    return properties.getString( "type" );
  }

  public Integer getLeft() {
    return getOffset( "left" );
  }

  public Integer getRight() {
    return getOffset( "right" );
  }

  public Integer getTop() {
    return getOffset( "top" );
  }

  public Integer getBottom() {
    return getOffset( "bottom" );
  }

  public float getLeftPercent() {
    return getPercent( "left" );
  }

  public float getRightPercent() {
    return getPercent( "right" );
  }

  public float getTopPercent() {
    return getPercent( "top" );
  }

  public float getBottomPercent() {
    return getPercent( "bottom" );
  }

  public Integer getWidth() {
    // Width and height are read as whole dips and converted without rounding; absent keys give
    // null.
    return toPixels( properties.getInteger( "width" ) );
  }

  public Integer getHeight() {
    return toPixels( properties.getInteger( "height" ) );
  }

  public List<Integer> getBackground() {
    return properties.getList( "background", Integer.class );
  }

  public List<Integer> getColor() {
    // Reads the "foreground" key.
    return properties.getList( "foreground", Integer.class );
  }

  public Font getFont() {
    return properties.getFont( "font" );
  }

  public String getText() {
    return properties.getString( "text" );
  }

  public boolean isSelectable() {
    return properties.isTrue( "selectable" );
  }

  public boolean isMultiLine() {
    return properties.isTrue( "wrap" );
  }

  public String getHorizontalAlignment() {
    return properties.getString( "horizontalAlignment" );
  }

  public String getVerticalAlignment() {
    return properties.getString( "verticalAlignment" );
  }

  public String getScaleMode() {
    return properties.getString( "scaleMode" );
  }

  /**
   * [path, width, height], or null.
   */
  public List<Object> getImages() {
    return properties.getList( "image", Object.class );
  }

  public BitmapDrawable getImage() {
    return image;
  }

  public void setImage( BitmapDrawable image ) {
    this.image = image;
  }

  private Integer getOffset( String edge ) {
    List<Float> position = properties.getList( edge, Float.class );
    // Example: [50, 10.6] gives Math.round(10.6) = 11 dip, then the host's pixel value for 11; a
    // list with fewer than two entries throws IndexOutOfBoundsException.
    return position == null ? null : Integer.valueOf( host.dipToPixels( Math.round( position.get( 1 ).floatValue() ) ) );
  }

  private float getPercent( String edge ) {
    List<Float> position = properties.getList( edge, Float.class );
    // Element 0 is returned unconverted, so [50, 10.6] gives 50.
    return position == null ? 0 : position.get( 0 ).floatValue();
  }

  private Integer toPixels( Integer dip ) {
    return dip == null ? null : Integer.valueOf( host.dipToPixels( dip.intValue() ) );
  }
}
