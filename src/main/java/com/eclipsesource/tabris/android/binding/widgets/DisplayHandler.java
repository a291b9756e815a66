/*
 * Applies display-wide properties: focus moves to a control looked up by id, and the activeKeys
 * list becomes a set of key combinations on the display. apply does not call the inherited apply,
 * so only these two properties are handled. Each combination string is split on '+', its last part
 * is the key, a leading '#' marks a numeric key code, and CTRL, ALT and SHIFT parts add modifiers.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.AutoCompleteEditText;
import com.eclipsesource.tabris.android.internal.toolkit.view.Display;
import com.eclipsesource.tabris.android.internal.toolkit.view.KeyCombination;
import com.google.common.base.Splitter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DisplayHandler<T extends Display> extends ViewBinder<T> {
  public DisplayHandler( TabrisActivity activity ) {
    super( activity );
  }

  /**
   * Returns the number after a leading '#', or 0 when there is no '#' or nothing follows it; "#65"
   * gives 65. Non-numeric text after '#' makes Integer.valueOf throw NumberFormatException.
   */
  private int parseKeyNumber( String keyNumber ) {
    if( keyNumber.startsWith( "#" ) && keyNumber.length() > 1 ) {
      return Integer.valueOf( keyNumber.substring( 1, keyNumber.length() ) );
    }

    return 0;
  }

  /**
   * The results go into a HashSet, so KeyCombination equality decides whether repeated entries are
   * kept once.
   */
  private Set<KeyCombination> parseKeyCombos( List<String> combos ) {
    Set<KeyCombination> keyCombos = new HashSet<KeyCombination>();
    for( int i = 0; i < combos.size(); i++ ) {
      keyCombos.add( parseKeyCombo( combos.get( i ) ) );
    }
    return keyCombos;
  }

  /**
   * Example: "CTRL+SHIFT+#65" splits into [CTRL, SHIFT, #65], so the combination uses code 65 with
   * CTRL and SHIFT, and null is passed for ALT. "CTRL+A" keeps "A" as a string key, and "#0"
   * parses to 0 and also falls back to the string constructor.
   */
  private KeyCombination parseKeyCombo( String combo ) {
    List<String> data = Splitter.on( '+' ).splitToList( combo );
    String key = data.get( data.size() - 1 );
    KeyCombination keyCombo;
    int number = parseKeyNumber( key );
    if( number != 0 ) {
      keyCombo = new KeyCombination( number );
    } else {
      keyCombo = new KeyCombination( key );
    }
    keyCombo.addModifier( data.contains( "CTRL" )
                              ? KeyCombination.Modifier.CTRL
                              : null );
    keyCombo.addModifier( data.contains( "ALT" )
                              ? KeyCombination.Modifier.ALT
                              : null );
    keyCombo.addModifier( data.contains( "SHIFT" )
                              ? KeyCombination.Modifier.SHIFT
                              : null );
    return keyCombo;
  }

  /**
   * A present key holding null passes null to the display; an absent key keeps the current
   * combinations.
   */
  private void applyActiveKeys( T target, Properties properties ) {
    if( properties.has( "activeKeys" ) ) {
      List<String> keyCombos = properties.getList( "activeKeys", String.class );
      target.setKeyCombos( keyCombos != null
                               ? parseKeyCombos( keyCombos )
                               : null );
    }
  }

  /**
   * Only AutoCompleteEditText controls raise the soft keyboard; other controls just take focus.
   */
  private void showKeyboard( View focusControl ) {
    if( focusControl instanceof AutoCompleteEditText ) {
      InputMethodManager mgr = ( InputMethodManager )getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
      mgr.showSoftInput( focusControl, 0 );
    }
  }

  protected void applyFocus( Properties properties ) {
    String focusControlId = properties.getString( "focusControl" );
    if( focusControlId != null ) {
      // A null lookup result is skipped, leaving focus where it was.
      View focusControl = getServices().getServiceRegistry().getObject( focusControlId, View.class );
      if( focusControl != null ) {
        focusControl.requestFocus();
        showKeyboard( focusControl );
      }
    }
  }

  @Override
  public void apply( T target, Properties properties ) {
    applyFocus( properties );
    applyActiveKeys( target, properties );
  }
}
