/*
 * When a RadioButton becomes checked, this listener unchecks every other RadioButton that is a
 * direct child of the layout. Other child types are left alone.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * Makes the RadioButton children of one layout a group: checking one unchecks the others.
 */
public class RadioCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

  private final RadioLayout layout;

  public RadioCheckedChangeListener( RadioLayout layout ) {
    this.layout = layout;
  }

  @Override
  public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
    // Calls with false, such as those caused by the unchecking below, do nothing.
    if( isChecked ) {
      for( int i = 0; i < layout.getChildCount(); i++ ) {
        View child = layout.getChildAt( i );
        if( child != buttonView && child instanceof RadioButton ) {
          ( ( RadioButton )child ).setChecked( false );
        }
      }
    }
  }

}
