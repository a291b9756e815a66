/*
 * Maps protocol properties onto a TabFolder view. Both apply overloads cast the view and run
 * applyWidget, which runs the shared ViewBinder steps and then sets the child control ids and the
 * foreground color. The overridden applyData and applySelected hooks are called from inside the
 * base apply, so paging and the string selection are set during that same pass.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import android.view.View;

import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ColorUtil;
import com.eclipsesource.tabris.android.internal.toolkit.view.TabFolder;

import java.util.HashSet;
import java.util.List;

public class ListViewBinder<T extends TabFolder> extends ViewBinder {

  public ListViewBinder( TabrisActivity activity ) {
    super( activity );
  }

  @Override
  @SuppressWarnings ( "unchecked" )
  public void apply( View view, Properties properties ) {
    applyWidget( ( T )view, properties );
  }

  public void applyWidget( T view, Properties properties ) {
    super.apply( view, properties );
    applyChildren( view, properties );
    applyForeground( view, properties );
  }

  @Override
  @SuppressWarnings ( "unchecked" )
  public void apply( Object view, Properties properties ) {
    applyWidget( ( T )view, properties );
  }

  @Override
  @SuppressWarnings ( "unchecked" )
  protected void applyData( View view, Properties properties ) {
    applyPaging( ( T )view, properties );
  }

  @Override
  @SuppressWarnings ( "unchecked" )
  protected void applySelected( View view, Properties properties ) {
    applySelection( ( T )view, properties );
  }

  /**
   * super.applyData first stores the "data" object as custom data, and only then is the "paging"
   * flag read from it. A missing flag leaves paging as it was.
   */
  protected void applyPaging( T view, Properties properties ) {
    super.applyData( view, properties );
    Properties data = properties.getProperties( "data" );
    Boolean paging = data.getBoolean( "paging" );
    if( paging != null ) {
      view.setPagingEnabled( paging );
    }
  }

  protected void applyForeground( T view, Properties properties ) {
    List<Integer> color = properties.getList( "foreground", Integer.class );
    if( color != null ) {
      view.setForegroundColor( ColorUtil.toColor( color ) );
    }
  }

  /**
   * The selection arrives as a string id here, whereas the base step reads a boolean "selection".
   */
  protected void applySelection( T view, Properties properties ) {
    String selection = properties.getString( "selection" );
    if( selection != null ) {
      view.setSelection( selection );
    }
  }

  @SuppressWarnings ( "unchecked" )
  private void applyChildren( T view, Properties properties ) {
    List<String> children = properties.getList( "children", String.class );
    if( children != null ) {
      // Copying into a HashSet drops duplicates and order, so ["a", "b", "a"] becomes the set {a,
      // b}.
      view.setControlIds( new HashSet<String>( children ) );
    }
  }
}
