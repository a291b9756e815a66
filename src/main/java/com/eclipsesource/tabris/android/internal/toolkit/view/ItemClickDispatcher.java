/*
 * Passes one item-click callback on to every registered listener, in list order, with the same
 * adapter view, view, position and id.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public class ItemClickDispatcher extends ListenerRegistry<AdapterView.OnItemClickListener> implements AdapterView.OnItemClickListener {

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    ArrayList<AdapterView.OnItemClickListener> listeners = getListeners();
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onItemClick(parent, view, position, id);
    }
  }
}
