/*
 * Adapter for an ItemListView that shows a list of strings. Each row has a text view, with HTML
 * markup applied when the list view is tagged for it, and an image button for alternative
 * selection that is visible only in ALL mode. Row views are recycled with an ItemViewHolder stored
 * in their tag. Each image view keeps its own IntSelectionListener in its tag, so rebinding a row
 * only updates that listener's index. addItem and clear do not notify observers, while
 * setSelectedIndex and setSelectionMode do.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import tabris.client.core.remote.api.Widget;

import com.eclipsesource.tabris.android.ColorResources;
import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.ResLayout;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.TextViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter extends BaseAdapter {

  /**
   * Cached in the row view's tag so that recycled rows skip findViewById.
   */
  static class ItemViewHolder {
    public TextView textView;
    public ImageView imageView;
  }

  private final TabrisActivity activity;
  private final List<String> items;
  private final LayoutInflater inflater;
  private final ItemListView listView;
  /**
   * -1 means no row is highlighted, since positions start at 0.
   */
  private int selectedIndex;
  private AlternativeSelectionMode selectionMode;

  public ItemListAdapter(TabrisActivity activity, ItemListView itemListView) {
    this.activity = activity;
    this.listView = itemListView;
    inflater = activity.getLayoutInflater();
    selectedIndex = -1;
    items = new ArrayList<String>();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    ItemViewHolder holder;
    if (view == null) {
      // There is no parent, so attachToRoot has no effect here and the inflated row is returned
      // unattached.
      view = inflater.inflate(ResLayout.list_item, null, true);
      holder = createViewHolder(view);
    } else {
      holder = (ItemViewHolder)view.getTag();
    }
    bindItem(holder, position);
    updateBackground(position, view);
    return view;
  }

  private ItemViewHolder createViewHolder(View view) {
    ItemViewHolder holder = new ItemViewHolder();
    holder.textView = (TextView)view.findViewById(ResId.list_item_text);
    holder.imageView = (ImageView)view.findViewById(ResId.list_item_alt_selection);
    // One IntSelectionListener is created per row view, and it stays with that view across
    // recycling.
    Widget widget = activity.findWidget(listView);
    IntSelectionListener altSelectionListener = new IntSelectionListener(widget);
    holder.imageView.setOnClickListener(altSelectionListener);
    holder.imageView.setTag(altSelectionListener);
    view.setTag(holder);
    return holder;
  }

  private void updateBackground(int position, View view) {
    if (isSelected(position)) {
      view.setBackgroundColor(activity.getResources().getColor(ColorResources.list_item_selected));
    } else {
      // Clears any highlight left on a recycled view from a previously selected position.
      view.setBackgroundDrawable(null);
    }
  }

  private void bindItem(ItemViewHolder holder, int position) {
    bindText(holder, position);
    // A null mode hides the image, the same as any mode other than ALL.
    if (selectionMode != null && selectionMode.equals(AlternativeSelectionMode.ALL)) {
      holder.imageView.setVisibility(View.VISIBLE);
      IntSelectionListener listener = (IntSelectionListener)holder.imageView.getTag();
      // A recycled row may now show a different position, so the listener is pointed at the
      // current one.
      listener.setSelectedIndex(position);
    } else {
      holder.imageView.setVisibility(View.GONE);
    }
  }

  private void bindText(ItemViewHolder holder, int position) {
    Boolean tag = (Boolean)listView.getTag(ResId.markup_enabled);
    // Markup defaults to off when the list view has no markup_enabled tag.
    boolean markupEnabled = tag != null ? tag.booleanValue() : false;
    TextViewHelper.setHtmlText(holder.textView, items.get(position), markupEnabled, false);
  }

  private boolean isSelected(int position) {
    return selectedIndex == position;
  }

  /**
   * Observers are not notified; a later setter or notifyDataSetChanged call refreshes the list.
   */
  public void clear() {
    items.clear();
  }

  public void setSelectedIndex(int index) {
    selectedIndex = index;
    notifyDataSetChanged();
  }

  public void setSelectionMode(AlternativeSelectionMode mode) {
    this.selectionMode = mode;
    notifyDataSetChanged();
  }

  /**
   * Observers are not notified; see clear.
   */
  public void addItem(String item) {
    items.add(item);
  }

}
