/*
 * Passes one checked-change callback on to every listener in the registry, in list order, with the
 * same button and checked state.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.widget.CompoundButton;

import java.util.ArrayList;

public class CheckedChangeDispatcher extends ListenerRegistry<CompoundButton.OnCheckedChangeListener> implements CompoundButton.OnCheckedChangeListener {

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    ArrayList<CompoundButton.OnCheckedChangeListener> listeners = getListeners();
    // An index loop over the list returned by getListeners.
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onCheckedChanged(buttonView, isChecked);
    }
  }
}
