/*
 * Mutable holder for an element's kind, key, text and string attribute map. It has value equality
 * and hashing over all four fields.
 */
package com.eclipsesource.tabris.android.handler;

import java.util.Map;

public class ElementData {

  /**
   * setAttributes stores the caller's map reference directly. Later changes to that map show
   * through getAttributes and change the results of equals and hashCode.
   */
  private Map<String, String> attributes;
  private String kind;
  private String key;
  private String text;

  public Map<String, String> getAttributes() {
    return attributes;
  }

  public void setKind(String kind) {
    this.kind = kind;
  }

  public void setAttributes(Map<String, String> attributes) {
    this.attributes = attributes;
  }

  public String getKind() {
    return kind;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }

  public void setText(String text) {
    this.text = text;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Because the exact class is compared, an instance of a subclass never equals an ElementData.
    if (ElementData.class != obj.getClass())
      return false;
    ElementData other = (ElementData) obj;
    // Each field is compared null-safely: two nulls match, while null against non-null differs.
    if (attributes == null) {
      if (other.attributes != null)
        return false;
    } else if (!attributes.equals(other.attributes))
      return false;
    if (kind == null) {
      if (other.kind != null)
        return false;
    } else if (!kind.equals(other.kind))
      return false;
    if (key == null) {
      if (other.key != null)
        return false;
    } else if (!key.equals(other.key))
      return false;
    if (text == null) {
      if (other.text != null)
        return false;
    } else if (!text.equals(other.text))
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Combines the fields with multiplier 31, and a null field adds 0, consistent with equals.
    // Example: all four null gives ((31·31)·31)·31 = 923521.
    result = prime * result + ((attributes == null) ? 0 : attributes.hashCode());
    result = prime * result + ((kind == null) ? 0 : kind.hashCode());
    result = prime * result + ((key == null) ? 0 : key.hashCode());
    result = prime * result + ((text == null) ? 0 : text.hashCode());
    return result;
  }

}
