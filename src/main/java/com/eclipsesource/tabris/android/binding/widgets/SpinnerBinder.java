/*
 * Fills a Spinner from protocol properties. After the base ViewBinder steps, apply replaces the
 * adapter's items, moves the selection, and styles text through the StyledArrayAdapter the spinner
 * must already hold. Items are replaced before the index is applied, so the index points into the
 * new list. Selection is handled only here.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import client.remote.protocol.base.core.data.Font;
import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ColorUtil;
import com.eclipsesource.tabris.android.internal.toolkit.view.StyledArrayAdapter;

import java.util.List;

public class SpinnerBinder<T extends Spinner> extends ViewBinder<T> {

  public SpinnerBinder( TabrisActivity activity ) {
    super( activity );
  }

  /**
   * Removes the first item count times, which empties the adapter. The count is read once up front
   * because it shrinks with each removal.
   */
  private void clearAdapter( ArrayAdapter<String> adapter ) {
    int count = adapter.getCount();
    for( int i = 0; i < count; i++ ) {
      String item = adapter.getItem( 0 );
      adapter.remove( item );
    }
  }

  @Override
  @SuppressWarnings ( "unchecked" )
  public void apply( T view, Properties properties ) {
    super.apply( view, properties );
    applyItems( view, properties );
    applySelectionIndex( view, properties );
    applyForeground( view, properties );
    applyFont( view, properties );
  }

  private void applyFont( T view, Properties properties ) {
    Font font = properties.getFont( "font" );
    if( font != null ) {
      ( ( StyledArrayAdapter )view.getAdapter() ).setFont( font );
    }
  }

  private void applyForeground( T view, Properties properties ) {
    List<Integer> foreground = properties.getList( "foreground", Integer.class );
    if( foreground != null ) {
      int fgColor = ColorUtil.toColor( foreground );
      ( ( StyledArrayAdapter )view.getAdapter() ).setTextColor( fgColor );
    }
  }

  @SuppressWarnings ( "unchecked" )
  private void applyItems( T view, Properties properties ) {
    List<String> items = properties.getList( "items", String.class );
    if( items != null ) {
      ArrayAdapter<String> adapter = ( ( StyledArrayAdapter )view.getAdapter() );
      clearAdapter( adapter );
      // Items are appended in list order. An empty list leaves the spinner with no entries.
      for( int i = 0; i < items.size(); i++ ) {
        adapter.add( items.get( i ) );
      }
    }
  }

  private void applySelectionIndex( T view, Properties properties ) {
    Integer index = properties.getInteger( "selectionIndex" );
    if( index != null ) {
      // Negative indices are clamped to 0, so -1 selects the first item. Other values pass through
      // unchanged.
      int selection = ( index.intValue() < 0 )
                                             ? 0
                                             : index.intValue();
      view.setSelection( selection );
    }
  }

  @Override
  protected void applyBackground( T view, Properties properties ) {
    // Tints the spinner instead of setting a color. A present but null background is handed to
    // applyBackgroundTint as null; an absent key changes nothing.
    if( properties.has( "background" ) ) {
      List<Integer> color = properties.getList( "background", Integer.class );
      ColorUtil.applyBackgroundTint( view, color );
    }
  }

  @Override
  protected void applySelected( T view, Properties properties ) {
    // setSelection done in applySelectionIndex
  }
}
