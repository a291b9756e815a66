/*
 * Turns each item selection on an AdapterView into a call of the given item click listener with
 * the same parent, position and id, so one click handler also serves selection changes.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;

public class ItemSelectedForwarder implements OnItemSelectedListener {

  private final OnItemClickListener clickListener;

  public ItemSelectedForwarder( OnItemClickListener clickListener ) {
    this.clickListener = clickListener;
  }

  @Override
  public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
    // The selected view is passed as null, so the click listener must not depend on its view
    // argument.
    clickListener.onItemClick( parent, null, position, id );
  }

  @Override
  public void onNothingSelected( AdapterView<?> parent ) {
    // nothing to do
  }

}
