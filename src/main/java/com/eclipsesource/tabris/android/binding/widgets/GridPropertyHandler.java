/*
 * Binds remote properties to a cell grid. After the inherited view binding, apply sets the cell
 * count, item height, alternative selection mode, back-key focus and row dividers, in that order.
 * Back focus goes through a single BackKeyHandler per handler instance. It is created and
 * registered with the client the first time a backFocus value arrives, and it holds one grid at a
 * time via setGrid. Selection arrives as a list of strings passed to the grid's adapter.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import android.graphics.drawable.Drawable;

import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;
import com.eclipsesource.tabris.android.internal.toolkit.view.AlternativeSelectionMode;
import com.eclipsesource.tabris.android.internal.toolkit.view.CellGrid;

import java.util.List;

public class GridPropertyHandler<T extends CellGrid> extends ViewBinder<T> {

  /**
   * Null until the first backFocus value arrives; after that the same instance serves every grid
   * this handler binds.
   */
  private BackKeyHandler focusHandler;

  public GridPropertyHandler( TabrisActivity activity ) {
    super( activity );
  }

  /**
   * The string is compared against each mode's getValue. An unrecognised value returns early and
   * leaves the current mode unchanged.
   */
  private void applyAlternativeSelection( T widget, Properties properties ) {
    String altSelection = properties.getProperties( "data" ).getString( "altSelection" );
    AlternativeSelectionMode newAltSelection;
    if( altSelection != null ) {
      if( altSelection.equals( AlternativeSelectionMode.ALL.getValue() ) ) {
        newAltSelection = AlternativeSelectionMode.ALL;
      } else if( altSelection.equals( AlternativeSelectionMode.LEAF.getValue() ) ) {
        newAltSelection = AlternativeSelectionMode.LEAF;
      } else if( altSelection.equals( AlternativeSelectionMode.BRANCH.getValue() ) ) {
        newAltSelection = AlternativeSelectionMode.BRANCH;
      } else {
        return;
      }
      widget.setAlternativeSelection( newAltSelection );
    }
  }

  private void ensureFocusHandler() {
    if( focusHandler == null ) {
      focusHandler = new BackKeyHandler( getActivity() );
      // Registration happens only at creation, so repeated backFocus updates do not add more key
      // handlers to the client.
      getActivity().getClient().addKeyHandler( focusHandler );
    }
  }

  private void applyBackFocus( T widget, Properties properties ) {
    Properties data = properties.getProperties( "data" );
    Boolean backFocus = data.getBoolean( "backFocus" );
    if( backFocus != null ) {
      ensureFocusHandler();
      // true points the shared handler at this grid. false releases it only if this grid is the
      // one held.
      if( backFocus ) {
        focusHandler.setGrid( widget );
      } else {
        releaseBackFocus( widget );
      }
    }
  }

  private void applyItemCount( T widget, Properties properties ) {
    Integer itemCount = properties.getInteger( "itemCount" );
    if( itemCount != null ) {
      // The count is set on the grid's root item rather than on the widget itself.
      widget.getRootGridItem().setCellCount( itemCount.intValue() );
    }
  }

  private void applyItemHeight( T widget, Properties properties ) {
    Integer itemHeight = properties.getInteger( "itemHeight" );
    if( itemHeight != null ) {
      // Converted with dipToPixels before use. The refresh redraws the rows at the new height.
      int value = getServices().dipToPixels( itemHeight.intValue() );
      widget.setItemHeight( value );
      widget.refresh();
    }
  }

  @Override
  protected void applySelected( T widget, Properties properties ) {
    List<String> selection = properties.getList( "selection", String.class );
    if( selection != null ) {
      // The selected entries are passed as strings to the adapter's setItems.
      widget.getAdapter().setItems( selection );
    }
  }

  private void applyLinesVisible( T widget, Properties properties ) {
    Boolean linesVisible = properties.getBoolean( "linesVisible" );
    if( linesVisible != null ) {
      // false passes a null divider. true resolves the theme's listDivider attribute to a resource
      // id and loads that drawable.
      Drawable divider = null;
      if( linesVisible.booleanValue() ) {
        int resourceId = ResourceHelper.getThemeResourceId( getActivity(), android.R.attr.listDivider );
        divider = getActivity().getResources().getDrawable( resourceId );
      }
      widget.setDivider( divider );
    }
  }
  
  public void releaseBackFocus( T widget ) {
    // Clears only when this widget is the current grid, so releasing one grid cannot take the
    // focus from another.
    if( focusHandler != null && focusHandler.getGrid() == widget ) {
      focusHandler.setGrid( null );
    }
  }
  
  @Override
  public void apply( T widget, Properties properties ) {
    super.apply( widget, properties );
    applyItemCount( widget, properties );
    applyItemHeight( widget, properties );
    applyAlternativeSelection( widget, properties );
    applyBackFocus( widget, properties );
    applyLinesVisible( widget, properties );
  }

}
