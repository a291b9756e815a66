/*
 * Cursor adapter that renders the search suggestion rows of a search view. Each row shows the
 * text_1 column as title, shows text_2 only when it is not empty, and wires an edit button that
 * copies the title into the search view. Rows are inflated from the two-line dropdown layout and
 * filled from cursors built with the column set defined here, as SearchItem.updateSuggestions
 * does.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.SearchView;
import android.widget.TextView;

import client.core.remote.protocol.api.util.ArgumentChecks;
import client.core.protocol.remote.api.util.StringUtils;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.ResLayout;

public class SuggestionAdapter extends CursorAdapter {

  /**
   * Any cursor given to this adapter needs these columns; the _ID column is required by
   * CursorAdapter.
   */
  final static String[] suggestionColumns = new String[]{
    BaseColumns._ID,
    SearchManager.SUGGEST_COLUMN_TEXT_1,
    SearchManager.SUGGEST_COLUMN_TEXT_2
  };
  final SearchView searchView;

  public SuggestionAdapter( Context context, SearchView searchView ) {
    // Starts without a cursor and without automatic requery; rows appear once a cursor is swapped
    // in.
    super( context, null, false );
    ArgumentChecks.checkNotNull( searchView, SearchView.class );
    this.searchView = searchView;
  }

  @Override
  public void bindView( View view, Context context, Cursor cursor ) {
    String title = cursor.getString( cursor.getColumnIndex( SearchManager.SUGGEST_COLUMN_TEXT_1 ) );
    bindTitle( view, title );
    bindSubtitle( view, cursor );
    bindEditQuery( view, title );
  }

  private void bindTitle( View view, String title ) {
    TextView titleView = ( TextView )view.findViewById( android.R.id.text1 );
    titleView.setText( title );
  }

  private void bindSubtitle( View view, Cursor cursor ) {
    TextView subtitleView = ( TextView )view.findViewById( android.R.id.text2 );
    String subTitle = cursor.getString( cursor.getColumnIndex( SearchManager.SUGGEST_COLUMN_TEXT_2 ) );
    if( StringUtils.isNotEmpty( subTitle ) ) {
      subtitleView.setVisibility( View.VISIBLE );
      subtitleView.setText( subTitle );
    } else {
      // Rows are reused, so the subtitle has to be hidden explicitly or a recycled row would keep
      // an earlier subtitle.
      subtitleView.setVisibility( View.GONE );
    }
  }

  private void bindEditQuery( View view, String title ) {
    View editQuery = view.findViewById( ResId.edit_query );
    editQuery.setVisibility( View.VISIBLE );
    // A new listener on each bind ties the button to this row's current title, replacing the one
    // from the row's earlier use.
    editQuery.setOnClickListener( new EditQueryClickListener( this, title ) );
  }

  @Override
  public View newView( Context context, Cursor cursor, ViewGroup parent ) {
    LayoutInflater inflater = LayoutInflater.from( context );
    // attachToRoot false leaves adding the row to the list, while the parent still supplies layout
    // parameters.
    return inflater.inflate( ResLayout.search_dropdown_item_icons_2line, parent, false );
  }

}
