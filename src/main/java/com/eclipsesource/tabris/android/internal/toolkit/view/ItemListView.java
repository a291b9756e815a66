/*
 * ListView that installs its own ItemListAdapter and acts as a TreeNode that only collects
 * children in a list. setItems and setAlternativeSelection both cast getAdapter() to
 * ItemListAdapter, so they depend on the adapter set in the constructor staying in place.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.widget.ListView;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class ItemListView extends ListView implements TreeNode {

	private final ArrayList<Object> children = new ArrayList<Object>();

	public ItemListView(TabrisActivity activity) {
		super(activity, null);
		setVerticalFadingEdgeEnabled(false);
		setAdapter(new ItemListAdapter(activity, this));
	}

	@Override
	public void add(Object object) {
		children.add(object);
	}

	@Override
	public List<Object> getChildren() {
		return children;
	}

	public void setAlternativeSelection(AlternativeSelectionMode selectionMode) {
		ItemListAdapter adapter = (ItemListAdapter) getAdapter();
		adapter.setSelectionMode(selectionMode);
	}

	public void setItems(List<String> items) {
		// A null list is ignored and the items already shown stay; an empty list clears them.
		if (items == null) {
			return;
		}
		ItemListAdapter itemAdapter = (ItemListAdapter) getAdapter();
		itemAdapter.clear();
		for (String item : items) {
			itemAdapter.addItem(item);
		}
		itemAdapter.notifyDataSetChanged();
	}

}
