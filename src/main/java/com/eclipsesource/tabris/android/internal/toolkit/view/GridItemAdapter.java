/*
 * Base adapter for the item views of a CellGrid. The count comes from the parent grid item's cell
 * count and items are read from the grid's current grid items. getView chooses, for each position,
 * between a "..." placeholder TextView and a view built by the subclass. A null entry in a virtual
 * grid counts as not yet loaded and gets the placeholder, and the two view types keep recycled
 * placeholders apart from item views. Any error while building a view goes to the client, and null
 * is returned.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.TextViewHelper;

import java.util.List;

abstract public class GridItemAdapter extends BaseAdapter {

	private final CellGrid gridView;
	private List<String> items;
	private final TabrisActivity activity;

	public GridItemAdapter(TabrisActivity activity, CellGrid gridView) {
		ArgumentChecks.checkNotNull(gridView, CellGrid.class);
		ArgumentChecks.checkNotNull(activity, TabrisActivity.class);
		this.activity = activity;
		this.gridView = gridView;
	}
	
	protected abstract View createItemView(int position, View convertView);

	protected TabrisActivity getActivity() {
		return activity;
	}

	private boolean isPlaceholderItem(int position) {
		// Null alone is not enough: a non-virtual grid passes null entries on to createItemView.
		return getGridView().getCurrentGridItems().get(position) == null && getGridView().isVirtual();
	}

	protected void adjustItemHeight(View view) {
		// The view must already have layout params; the placeholder sets its own just before
		// calling this.
		view.getLayoutParams().height = getGridView().getItemHeight();
	}

	private View createPlaceholderView() {
		TextView textView = new TextView(activity);
		textView.setText("...");
		textView.setPadding(15, 0, 0, 0);
		textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		textView.setGravity(Gravity.CENTER_VERTICAL);
		adjustItemHeight(textView);
		return textView;
	}
	

	public void setMarkupText(TextView textView, String text) {
		// Markup stays off unless the grid view holds a Boolean true under the markup_enabled tag
		// key.
		Boolean tag = ((Boolean) gridView.getTag(ResId.markup_enabled));
		boolean enabled = tag == null ? false : tag.booleanValue();
		TextViewHelper.setHtmlText(textView, text, enabled, false);
	}
	
	public void setSelectionMode(AlternativeSelectionMode mode) {
		// no op for default behavior
	}

	public void setItems(List<String> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	protected CellGrid getGridView() {
		return gridView;
	}

	public List<String> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return gridView.getParentGridItem().getCellCount();
	}

	@Override
	public Object getItem(int position) {
		return gridView.getCurrentGridItems().get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the placeholder and type 1 an item view, which fits the count of 2 from
		// getViewTypeCount.
		return isPlaceholderItem(position) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		try {
			// Any recycled TextView is returned unchanged, whatever the position now holds.
			if (convertView instanceof TextView) {
				return convertView;
			}
			if (isPlaceholderItem(position)) {
				return createPlaceholderView();
			} else {
				return createItemView(position, convertView);
			}
		} catch (Throwable throwable) {
			// The error goes to the client handler with a null second argument, and no view is
			// returned.
			activity.getClient().handleError(throwable, null);
			return null;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

}
