/*
 * Copies a text field's selection range to its remote widget as the "selection" property, a
 * two-element list; for example, setSelection(2, 5) sends [2, 5].
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import static client.core.remote.protocol.api.util.ArgumentChecks.checkNotNull;

import android.widget.EditText;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.Arrays;

public class EditTextSelectionSync {

  private final TabrisActivity activity;
  private final EditText editText;

  public EditTextSelectionSync( TabrisActivity activity, EditText editText ) {
    checkNotNull( activity, TabrisActivity.class );
    checkNotNull( editText, EditText.class );
    this.activity = activity;
    this.editText = editText;
  }

  public void setSelection( int start, int end ) {
    activity.findWidget( editText ).set( "selection", Arrays.asList( start, end ));
  }

}
