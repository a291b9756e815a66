/*
 * Value object for one key combination: either an integer key code or a text, plus an optional set
 * of CTRL, ALT and SHIFT modifiers. Two instances are equal when key code, text and modifier set
 * all match, and hashCode is built from the same three fields. A static table maps Android
 * KeyEvent key codes to a second set of integer codes.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.util.SparseIntArray;
import android.view.KeyEvent;

import com.google.common.base.Objects;

import java.util.HashSet;
import java.util.Set;

public class KeyCombination {

  public enum Modifier {
    CTRL,
    ALT,
    SHIFT
  }

  /**
   * Public, mutable and shared by all users. SparseIntArray.get returns 0 for a key missing from
   * the table unless a default is passed. NUMPAD_DOT and NUMPAD_COMMA map to the same value, so
   * the table cannot be reversed one-to-one.
   */
  public static SparseIntArray keyCodeMap = new SparseIntArray();

  static {
    // Entries are not in value order (PAGE_DOWN comes after the arrow keys), which does not matter
    // for a keyed table.
    keyCodeMap.put( KeyEvent.KEYCODE_DEL, 8 );
    keyCodeMap.put( KeyEvent.KEYCODE_TAB, 9 );
    keyCodeMap.put( KeyEvent.KEYCODE_ENTER, 13 );
    keyCodeMap.put( KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 19 );
    keyCodeMap.put( KeyEvent.KEYCODE_CAPS_LOCK, 20 );
    keyCodeMap.put( KeyEvent.KEYCODE_ESCAPE, 27 );
    keyCodeMap.put( KeyEvent.KEYCODE_SPACE, 32 );
    keyCodeMap.put( KeyEvent.KEYCODE_PAGE_UP, 33 );
    keyCodeMap.put( KeyEvent.KEYCODE_MOVE_END, 35 );
    keyCodeMap.put( KeyEvent.KEYCODE_MOVE_HOME, 36 );
    keyCodeMap.put( KeyEvent.KEYCODE_DPAD_LEFT, 37 );
    keyCodeMap.put( KeyEvent.KEYCODE_DPAD_UP, 38 );
    keyCodeMap.put( KeyEvent.KEYCODE_DPAD_RIGHT, 39 );
    keyCodeMap.put( KeyEvent.KEYCODE_DPAD_DOWN, 40 );
    keyCodeMap.put( KeyEvent.KEYCODE_PAGE_DOWN, 34 );
    keyCodeMap.put( KeyEvent.KEYCODE_INSERT, 45 );
    keyCodeMap.put( KeyEvent.KEYCODE_FORWARD_DEL, 46 );
    keyCodeMap.put( KeyEvent.KEYCODE_F1, 112 );
    keyCodeMap.put( KeyEvent.KEYCODE_F2, 113 );
    keyCodeMap.put( KeyEvent.KEYCODE_F3, 114 );
    keyCodeMap.put( KeyEvent.KEYCODE_F4, 115 );
    keyCodeMap.put( KeyEvent.KEYCODE_F5, 116 );
    keyCodeMap.put( KeyEvent.KEYCODE_F6, 117 );
    keyCodeMap.put( KeyEvent.KEYCODE_F7, 118 );
    keyCodeMap.put( KeyEvent.KEYCODE_F8, 119 );
    keyCodeMap.put( KeyEvent.KEYCODE_F9, 120 );
    keyCodeMap.put( KeyEvent.KEYCODE_F10, 121 );
    keyCodeMap.put( KeyEvent.KEYCODE_F11, 122 );
    keyCodeMap.put( KeyEvent.KEYCODE_F12, 123 );
    keyCodeMap.put( KeyEvent.KEYCODE_NUMPAD_0, 96 );
    keyCodeMap.put( KeyEvent.KEYCODE_NUMPAD_1, 97 );
    keyCodeMap.put( KeyEvent.KEYCODE_NUMPAD_2, 98 );
    keyCodeMap.put( KeyEvent.KEYCODE_NUMPAD_3, 99 );
    keyCodeMap.put( KeyEvent.KEYCODE_NUMPAD_4, 100 );
    keyCodeMap.put( KeyEvent.KEYCODE_NUMPAD_5, 101 );
    keyCodeMap.put( KeyEvent.KEYCODE_NUMPAD_6, 102 );
    keyCodeMap.put( KeyEvent.KEYCODE_NUMPAD_7, 103 );
    keyCodeMap.put( KeyEvent.KEYCODE_NUMPAD_8, 104 );
    keyCodeMap.put( KeyEvent.KEYCODE_NUMPAD_9, 105 );
    keyCodeMap.put( KeyEvent.KEYCODE_NUMPAD_MULTIPLY, 106 );
    keyCodeMap.put( KeyEvent.KEYCODE_NUMPAD_ADD, 107 );
    keyCodeMap.put( KeyEvent.KEYCODE_NUMPAD_SUBTRACT, 109 );
    keyCodeMap.put( KeyEvent.KEYCODE_NUMPAD_DIVIDE, 111 );
    keyCodeMap.put( KeyEvent.KEYCODE_NUMPAD_DOT, 110 );
    keyCodeMap.put( KeyEvent.KEYCODE_NUMPAD_COMMA, 110 );
    keyCodeMap.put( KeyEvent.KEYCODE_NUM_LOCK, 144 );
    keyCodeMap.put( KeyEvent.KEYCODE_SCROLL_LOCK, 145 );
  }

  /**
   * Stays 0 for a combination built from text, and text stays null for one built from a key code.
   */
  private int keyCode;
  /**
   * Created only when the first non-null modifier is added. A combination without modifiers
   * therefore always holds null here, so equals never compares null with an empty set.
   */
  private Set<Modifier> modifiers;
  private String text;

  public KeyCombination( int keyCode ) {
    this.keyCode = keyCode;
  }

  public KeyCombination( String text ) {
    this.text = text;
  }

  public int getKeyCode() {
    return keyCode;
  }

  public boolean hasModifier( Modifier modifier ) {
    return modifiers != null && modifiers.contains( modifier );
  }

  public String getText() {
    return text;
  }

  public void addModifier( Modifier modifier ) {
    // A null modifier is ignored, and adding the same modifier twice changes nothing.
    if( modifier != null ) {
      if( modifiers == null ) {
        modifiers = new HashSet<>();
      }
      modifiers.add( modifier );
    }
  }

  @Override
  public boolean equals( Object obj ) {
    if( this == obj )
      return true;
    // Requires an exact class match, so an instance of a subclass never equals a KeyCombination.
    if( obj == null || KeyCombination.class != obj.getClass() )
      return false;
    KeyCombination other = ( KeyCombination )obj;
    return keyCode == other.keyCode
               && Objects.equal( this.text, other.text )
               && Objects.equal( this.modifiers, other.modifiers );
  }

  @Override
  public int hashCode() {
    return Objects.hashCode( text, keyCode, modifiers );
  }

}
