/*
 * Adds checked-state handling for checkable buttons: a present selection value sets the checked
 * state after the inherited selection handling runs.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import android.widget.CompoundButton;

import com.eclipsesource.tabris.android.TabrisActivity;
import client.remote.protocol.base.core.data.Properties;

public class CompoundButtonHandler<T extends CompoundButton> extends ButtonHandler<T> {
  public CompoundButtonHandler( TabrisActivity activity ) {
    super( activity );
  }

  @Override
  protected void applySelected( T target, Properties properties ) {
    super.applySelected( target, properties );
    Boolean currentSelection = properties.getBoolean( "selection" );
    if( currentSelection != null ) {
      // A missing selection leaves the checked state as it is.
      target.setChecked( currentSelection );
    }
  }
}
