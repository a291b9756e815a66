/*
 * An ordered, mutable list of key-to-value text replacements, which SuggestionAdapter2's filter
 * reads from the service registry. Duplicate pairs are kept. getEntries returns the live list, so
 * later add or clear calls are visible to its readers.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import client.core.remote.protocol.api.util.ArgumentChecks;

import java.util.ArrayList;
import java.util.List;

public class TextReplacements {

  /**
   * An immutable pair that rejects a null key or value. Two pairs are equal only when both the key
   * and the value are equal.
   */
  public static class TextReplacement {

    private final String key;
    private final String value;

    public TextReplacement(String key, String value) {
      ArgumentChecks.checkNotNull(key, "entry key");
      ArgumentChecks.checkNotNull(value, "entry value");
      this.key = key;
      this.value = value;
    }

    public String getKey() {
      return key;
    }

    public String getValue() {
      return value;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (obj == null) {
        return false;
      }
      // An exact class comparison, so instances of a subclass are never equal to this class.
      if (TextReplacement.class != obj.getClass()) {
        return false;
      }
      TextReplacement other = (TextReplacement)obj;
      if (!key.equals(other.key)) {
        return false;
      }
      if (!value.equals(other.value)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Combines the key and value hashes, so that equal pairs always have equal hashes.
      final int prime = 31;
      int result = 1;
      result = prime * result + key.hashCode();
      return prime * result + value.hashCode();
    }
  }

  private final List<TextReplacement> entries;

  public TextReplacements() {
    entries = new ArrayList<TextReplacement>();
  }

  public void clear() {
    entries.clear();
  }

  public void add(String key, String value) {
    entries.add(new TextReplacement(key, value));
  }

  /**
   * Returns the internal list itself, not a copy.
   */
  public List<TextReplacement> getEntries() {
    return entries;
  }

}
