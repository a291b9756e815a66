/*
 * A mutable value object filled field by field through setters, with no validation. Only hasTag
 * adds logic.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;

import java.util.List;

/**
 * Plain holder for an item's view, image, tags, label, key and top-level flag.
 */
public class ItemInfo {
  
  private View view;
  private List<Object> image;
  private List<String> tags;
  private boolean topLevel;
  private String label;
  private String key;

  public List<Object> getImage() {
    return image;
  }

  public void setView(View view) {
    this.view = view;
  }

  public void setImage(List<Object> image) {
    this.image = image;
  }

  public void setTopLevel(boolean topLevel) {
    this.topLevel = topLevel;
  }

  /**
   * A tag list that was never set counts as empty, so the answer is false rather than an
   * exception.
   */
  public boolean hasTag(String tag) {
    return tags != null && tags.contains(tag);
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setTags(List<String> tags) {
    this.tags = tags;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public View getView() {
    return view;
  }

  public boolean isTopLevel() {
    return topLevel;
  }
  
  /**
   * The label is the item's text form, and it is null until setLabel is called.
   */
  @Override
  public String toString() {
    return label;
  }

}
