/*
 * Holds a protocol font as plain fields, filled by Properties.getFont; family and size stay null
 * until set.
 */
package client.remote.protocol.base.core.data;

import java.util.List;

/**
 * A font as the protocol sends it: font families, size in dip, bold and italic.
 */
public class Font {

  private List<String> family;
  /**
   * Size in dip; boxed so an unset size reads as null.
   */
  private Integer size;
  private boolean bold;
  private boolean italic;

  public void setFamily( List<String> family ) {
    this.family = family;
  }

  public List<String> getFamily() {
    return family;
  }

  public void setSize( Integer size ) {
    this.size = size;
  }

  public Integer getSize() {
    return size;
  }

  public void setBold( Boolean bold ) {
    // A null Boolean is stored as false, as is Boolean.FALSE.
    this.bold = Boolean.TRUE.equals( bold );
  }

  public boolean isBold() {
    return bold;
  }

  public void setItalic( Boolean italic ) {
    this.italic = Boolean.TRUE.equals( italic );
  }

  public boolean isItalic() {
    return italic;
  }
}
