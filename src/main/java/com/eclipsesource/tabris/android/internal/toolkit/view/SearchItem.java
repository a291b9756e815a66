/*
 * Menu entry that places a SearchView in the action bar and links it to its remote widget.
 * createMenuItem must run first: it builds the search view and its suggestion adapter and attaches
 * them to the menu item, and hideKeyboard, updateSuggestions, expandSearchView and the listener
 * callbacks rely on those fields. Typing two or more characters sends a Modify event, to which the
 * widget can answer with updateSuggestions; submitting text or clicking a suggestion stores the
 * query, hides the keyboard and sends Search. Losing focus collapses the item, and regaining it
 * restores the stored query.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.app.ActionBar;
import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.SearchView.OnSuggestionListener;

import client.core.remote.protocol.api.util.ArgumentChecks;
import client.core.protocol.remote.api.util.StringUtils;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchItem extends MenuEntry2
  implements OnQueryTextListener, OnSuggestionListener, OnFocusChangeListener {

  private SearchView searchView;
  final TabrisActivity activity;
  private SuggestionAdapter suggestionsAdapter;
  /**
   * Last query set by the widget or submitted; written back into the view each time it gains
   * focus.
   */
  private String query;
  private MenuItem searchMenuItem;
  /**
   * Explicit hint; while null the menu title serves as hint.
   */
  private String queryHint;

  public SearchItem( TabrisActivity activity, String parentId ) {
    super( parentId );
    ArgumentChecks.checkNotNull( activity, TabrisActivity.class );
    this.activity = activity;

  }

  private void sendModifyEvent( CharSequence query ) {
    Map<String, Object> parameter = new HashMap<String, Object>();
    parameter.put( "query", query );
    activity.findWidget( SearchItem.this ).fireEvent( "Modify", parameter );
  }

  private void sendSearchEvent( String query ) {
    Map<String, Object> parameter = new HashMap<String, Object>();
    parameter.put( "query", query );
    activity.findWidget( SearchItem.this ).fireEvent( "Search", parameter );
  }

  private void submitQuery( String query ) {
    // The query is stored before the event, so a later focus gain shows the submitted text.
    this.query = query;
    hideKeyboard();
    sendSearchEvent( query );
  }

  private void setUpSearchView() {
    searchView = createSearchView();
    ActionBar actionBar = activity.getActionBar();
    // The adapter inflates its rows with the action bar's themed context, matching the search view
    // it belongs to.
    Context searchViewContext = actionBar.getThemedContext();
    suggestionsAdapter = new SuggestionAdapter( searchViewContext, searchView );
    searchView.setSuggestionsAdapter( suggestionsAdapter );
    searchView.setOnQueryTextListener( this );
    searchView.setOnSuggestionListener( this );
    searchView.setOnQueryTextFocusChangeListener( this );
    // Applies a hint stored by setQueryHint before the view existed.
    searchView.setQueryHint( getQueryHint() );
  }

  private String getQueryHint() {
    String queryHint = this.queryHint;
    if( queryHint == null ) {
      queryHint = getTitle();
    }
    return queryHint;
  }

  private void hideKeyboard() {
    IBinder windowToken = searchView.getWindowToken();
    InputMethodManager inputMethodManager = getInputManager();
    inputMethodManager.hideSoftInputFromWindow( windowToken, 0 );
  }

  private InputMethodManager getInputManager() {
    return ( InputMethodManager )activity.getSystemService( Context.INPUT_METHOD_SERVICE );
  }

  private void setUpMenuItem() {
    // The item shows in the bar when there is room and its action view starts collapsed, expanding
    // into the search view when chosen.
    int showActionFlags = MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW;
    searchMenuItem.setShowAsActionFlags( showActionFlags );
    searchMenuItem.setActionView( searchView );
    searchMenuItem.setOnActionExpandListener( new SearchExpandListener( this ) );
  }

  @Override
  public MenuItem createMenuItem( Menu menu ) {
    // The menu item must exist before setUpMenuItem attaches the search view to it, and the view
    // must exist before that.
    searchMenuItem = super.createMenuItem( menu );
    setUpSearchView();
    setUpMenuItem();
    return searchMenuItem;
  }

  public void updateSuggestions( List<String> suggestions ) {
    // Each suggestion becomes a row of its index as id, its text and a null subtitle; for [ab,
    // abc] the rows are (0, ab, null) and (1, abc, null). An empty list gives an empty cursor,
    // which empties the dropdown, and changeCursor closes the previous cursor.
    MatrixCursor cursor = new MatrixCursor( SuggestionAdapter.suggestionColumns );
    for( int i = 0; i < suggestions.size(); i++ ) {
      cursor.addRow( new String[]{ String.valueOf( i ), suggestions.get( i ), null } );
    }
    suggestionsAdapter.changeCursor( cursor );
  }

  public void setQueryHint( String queryHint ) {
    this.queryHint = queryHint;
    // Before createMenuItem there is no view; the stored hint is applied when the view is set up.
    if( searchView != null ) {
      searchView.setQueryHint( queryHint );
    }
  }

  public void setQuery( String query ) {
    this.query = query;
    // Before the view exists only the field changes; it reaches the view on the next focus gain.
    if( searchView != null ) {
      searchView.setQuery( query, false );
    }
  }

  protected SearchView createSearchView() {
    ActionBar actionBar = activity.getActionBar();
    Context actionBarContext = actionBar.getThemedContext();
    return new SearchView( actionBarContext );
  }

  public void expandSearchView() {
    searchMenuItem.expandActionView();
  }

  @Override
  public void onFocusChange( View v, boolean hasFocus ) {
    if( hasFocus ) {
      // Re-applying the stored query and running the change handler refreshes the suggestions for
      // that text, or clears them when it is shorter than two characters.
      searchView.setQuery( query, false );
      onQueryTextChange( searchView.getQuery().toString() );
    } else {
      // Collapsing the action view leads SearchExpandListener to send deactivate.
      searchMenuItem.collapseActionView();
    }
  }

  @Override
  public boolean onQueryTextChange( String newText ) {
    // Example: a single character a clears the list, while ab sends Modify with query ab.
    if( StringUtils.isNotEmpty( newText ) && newText.length() >= 2 ) {
      sendModifyEvent( newText );
    } else {
      updateSuggestions( Collections.<String>emptyList() );
    }
    // Returning true tells the SearchView the change is handled, so it runs no default suggestion
    // action of its own.
    return true;
  }

  @Override
  public boolean onQueryTextSubmit( String query ) {
    // Suggestions are cleared before the Search event goes out; returning true keeps the
    // SearchView from its own default submit action.
    updateSuggestions( Collections.<String>emptyList() );
    submitQuery( query );
    return true;
  }

  @Override
  public boolean onSuggestionClick( int position ) {
    // getItem returns the cursor moved to that position, so the text column is read from the
    // clicked row.
    Cursor cursor = ( Cursor )suggestionsAdapter.getItem( position );
    String suggestion = cursor.getString( cursor.getColumnIndex( SearchManager.SUGGEST_COLUMN_TEXT_1 ) );
    // The view shows the chosen text without submitting it again; submitQuery alone sends the
    // Search event.
    searchView.setQuery( suggestion, false );
    submitQuery( suggestion );
    return true;
  }

  @Override
  public boolean onSuggestionSelect( int position ) {
    // Returning false leaves selection of a suggestion to the SearchView's default handling.
    return false;
  }

}
