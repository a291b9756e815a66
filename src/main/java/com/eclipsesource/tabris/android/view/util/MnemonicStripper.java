/*
 * Removes mnemonic markers from a label text.
 */
package com.eclipsesource.tabris.android.view.util;

public class MnemonicStripper {

  public String stripMnemonics( String text ) {
    if( text == null ) return null;
    StringBuilder textData = new StringBuilder( text );
    boolean mnemonicFound = false;
    // drops the first single '&' and turns each "&&" into '&'
    for( int index = 0; index < textData.length(); index++ ) {
      if( textData.charAt( index ) == '&' ) {
        // A trailing '&' has no next character and is kept. Example: "Save && &Exit" becomes "Save
        // & Exit": the pair collapses to one '&', and the first single '&' is dropped.
        if( !mnemonicFound && index + 1 < textData.length() && textData.charAt( index + 1 ) != '&' ) {
          textData.deleteCharAt( index );
          // Steps back so that the loop checks the character that moved into this slot.
          index--;
          mnemonicFound = true;
        } else {
          if( index + 1 < textData.length() && textData.charAt( index + 1 ) == '&' ) {
            // After one '&' of a pair is removed, the loop moves past the remaining one, so it
            // stays as a literal '&'.
            textData.deleteCharAt( index );
          }
        }
      }
    }
    return textData.toString();
  }
}
