/*
 * Supplies suggestions to an AutoCompleteTextView. Its filter reads the TextReplacements
 * registered under textReplacementId and keeps each entry whose key matches the end of the text
 * before the caret, ignoring case. performFiltering builds the matching list, and publishResults
 * then loads it into this adapter, whose rows show each entry's replacement value.
 * AutoCompleteEditText uses the chosen item's key and value to rewrite the text.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.TextView;

import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.TextReplacements.TextReplacement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SuggestionAdapter2 extends ArrayAdapter<TextReplacement> {

  class SuggestionFilter extends Filter {

    /**
     * Returns an empty list when no TextReplacements is registered under the id.
     */
    private List<TextReplacement> loadSuggestions() {
      TextReplacements textReplacements = activity.getClient()
          .getServiceRegistry()
          .getObject(textReplacementId, TextReplacements.class);
      if (textReplacements != null) {
        return textReplacements.getEntries();
      }
      return Collections.emptyList();
    }

    List<TextReplacement> filterSuggestions(CharSequence constraint) {
      List<TextReplacement> newValues = new ArrayList<TextReplacement>();
      // Only the text up to the caret is checked, capped at the constraint length. Example: "Hello
      // WRLD more" with the caret at 10 gives "hello wrld", which matches key "wrld". A key of ""
      // matches every text, because endsWith("") is true.
      CharSequence textBeforeSelection = constraint.subSequence(0,
          Math.min(constraint.length(), autoCompleteView.getSelectionEnd()));
      String selectionText = textBeforeSelection.toString().toLowerCase(Locale.getDefault());
      List<TextReplacement> suggestions = loadSuggestions();
      for (TextReplacement entry : suggestions) {
        String key = entry.getKey().toLowerCase(Locale.getDefault());
        if (selectionText.endsWith(key)) {
          newValues.add(entry);
        }
      }
      return newValues;
    }

    /**
     * Entries are replaced only when there are matches. A count of 0 just signals invalidation and
     * leaves the previous entries in the adapter.
     */
    void updateAdapter(int count, List<TextReplacement> entries) {
      if (count > 0) {
        clear();
        for (TextReplacement entry : entries) {
          add(entry);
        }
        notifyDataSetChanged();
      } else {
        notifyDataSetInvalidated();
      }
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
      FilterResults newResults = new FilterResults();
      List<TextReplacement> newValues = filterSuggestions(constraint);
      newResults.count = newValues.size();
      newResults.values = newValues;
      return newResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
      // Holds the list built by performFiltering.
      @SuppressWarnings("unchecked")
      List<TextReplacement> entries = (List<TextReplacement>)results.values;
      updateAdapter(results.count, entries);
    }
  }

  private final TabrisActivity activity;
  private final AutoCompleteTextView autoCompleteView;
  private final String textReplacementId;
  private final SuggestionFilter filter;

  public SuggestionAdapter2(TabrisActivity activity,
                            AutoCompleteTextView autoCompleteTextView,
                            String textReplacementId) {
    // The resource id 0 is not used, because getView inflates its own layout.
    super(activity, 0);
    ArgumentChecks.checkNotNull(activity, TabrisActivity.class);
    ArgumentChecks.checkNotNull(autoCompleteTextView, AutoCompleteTextView.class);
    ArgumentChecks.checkNotNull(textReplacementId, "textReplacementId");
    this.activity = activity;
    this.autoCompleteView = autoCompleteTextView;
    this.textReplacementId = textReplacementId;
    filter = new SuggestionFilter();
  }

  @Override
  public Filter getFilter() {
    return filter;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled view is reused and only its text is updated.
    TextView view = (TextView) convertView;
    if (view == null) {
      view = (TextView)LayoutInflater.from(activity)
          .inflate(android.R.layout.simple_expandable_list_item_1, null);
    }
    view.setText(getItem(position).getValue());
    return view;
  }

}
