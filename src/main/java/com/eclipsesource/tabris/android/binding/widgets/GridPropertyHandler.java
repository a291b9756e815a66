package com.eclipsesource.tabris.android.binding.widgets;

import android.graphics.drawable.Drawable;

import b.a.a.a.a.c.d;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;
import com.eclipsesource.tabris.android.internal.toolkit.view.AlternativeSelection;
import com.eclipsesource.tabris.android.internal.toolkit.view.CellGrid;

import java.util.List;

/**
 * Binds grid properties to a CellGrid. Each property is applied only when present, so an absent
 * key leaves the widget as it is.
 */
public class GridPropertyHandler<T extends CellGrid> extends ViewBinder<T> {

  private BackKeyHandler focusHandler;

  public GridPropertyHandler( TabrisActivity activity ) {
    super( activity );
  }

  /**
   * Only the values of ALL, LEAF and BRANCH are taken. Any other string returns early and keeps
   * the current mode.
   */
  private void applyAlternativeSelection( T widget, d properties ) {
    String altSelection = properties.h( "data" ).i( "altSelection" );
    AlternativeSelection newAltSelection;
    if( altSelection != null ) {
      if( altSelection.equals( AlternativeSelection.ALL.getValue() ) ) {
        newAltSelection = AlternativeSelection.ALL;
      } else if( altSelection.equals( AlternativeSelection.LEAF.getValue() ) ) {
        newAltSelection = AlternativeSelection.LEAF;
      } else if( altSelection.equals( AlternativeSelection.BRANCH.getValue() ) ) {
        newAltSelection = AlternativeSelection.BRANCH;
      } else {
        return;
      }
      widget.setAlternativeSelection( newAltSelection );
    }
  }

  /**
   * Created lazily and registered once. Without the null check, every call would add another
   * handler to the activity's key handlers.
   */
  private void ensureFocusHandler() {
    if( focusHandler == null ) {
      focusHandler = new BackKeyHandler( getActivity() );
      getActivity().getKeyHandlers().add( focusHandler );
    }
  }

  /**
   * True gives the back key focus to this grid. False drops it only if this grid holds it. The
   * handler is created even when the value is false.
   */
  private void applyBackFocus( T widget, d properties ) {
    d data = properties.h( "data" );
    Boolean backFocus = data.a( "backFocus" );
    if( backFocus != null ) {
      ensureFocusHandler();
      if( backFocus ) {
        focusHandler.setDisplay( widget );
      } else {
        releaseBackFocus( widget );
      }
    }
  }

  private void applyItemCount( T widget, d properties ) {
    Integer itemCount = properties.e( "itemCount" );
    if( itemCount != null ) {
      widget.getRootGridItem().setItemCount( itemCount.intValue() );
    }
  }

  private void applyItemHeight( T widget, d properties ) {
    Integer itemHeight = properties.e( "itemHeight" );
    if( itemHeight != null ) {
      // Converted with toPixels before use. The refresh redraws the rows at the new height.
      int value = getServices().toPixels( itemHeight.intValue() );
      widget.setItemHeight( value );
      widget.refresh();
    }
  }

  @Override
  protected void applySelected( T widget, d properties ) {
    List<String> selection = properties.a( "selection", String.class );
    if( selection != null ) {
      widget.getAdapter().setSelection( selection );
    }
  }

  private void applyLinesVisible( T widget, d properties ) {
    Boolean linesVisible = properties.a( "linesVisible" );
    if( linesVisible != null ) {
      // A null divider hides the lines. True uses the theme's listDivider drawable.
      Drawable divider = null;
      if( linesVisible.booleanValue() ) {
        int resourceId = ResourceHelper.getThemeResourceId( getActivity(), android.R.attr.listDivider );
        divider = getActivity().getResources().getDrawable( resourceId );
      }
      widget.setDivider( divider );
    }
  }
  
  public void releaseBackFocus( T widget ) {
    // Clears only when this widget is the current display, so releasing one grid cannot take the
    // focus from another.
    if( focusHandler != null && focusHandler.getDisplay() == widget ) {
      focusHandler.setDisplay( ( CellGrid )null );
    }
  }
  
  @Override
  public void apply( T widget, d properties ) {
    super.apply( widget, properties );
    applyItemCount( widget, properties );
    applyItemHeight( widget, properties );
    applyAlternativeSelection( widget, properties );
    applyBackFocus( widget, properties );
    applyLinesVisible( widget, properties );
  }

}
