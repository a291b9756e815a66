/*
 * Builds and restyles the child views of a cell grid from CellModel templates. createView runs in
 * a fixed order: the subclass creates the bare view, then layout params are derived from the
 * cell's edge and size values, and selectable cells get a CellClickListener as both click handler
 * and view tag; initView runs last. updateView runs for each item after that: it hands the current
 * cell and GridModel to the tagged listener, picks a background colour, and lets the subclass fill
 * in content through styleView. Each axis takes exactly two of its three values, and setting all
 * three throws IllegalArgumentException.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import client.core.model.CellModel;
import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ColorUtil;
import com.eclipsesource.tabris.android.internal.toolkit.view.PercentRelativeLayout.PercentLayoutParams;

import java.util.List;

public abstract class AbstractCellViewFactory<T extends View> implements ViewFactory<T>
{

  /**
   * Shared by createView, the click listeners it creates and subclasses through getActivity.
   */
  private final TabrisActivity activity;

  public AbstractCellViewFactory( TabrisActivity activity ) {
    this.activity = activity;
  }

  /**
   * Colour priority: the grid item's cellBackgrounds entry at the cell's binding index comes
   * first, then the cell's own background string converted by ColorUtil, then the grid item's
   * background. When none is set, the drawable is cleared so that a view coloured in an earlier
   * update does not keep that colour. The deprecation warning comes from setBackgroundDrawable.
   */
  @SuppressWarnings( "deprecation" )
  private void applyBackground( T view, CellModel cell, GridModel gridItem ) {
    int color;
    if( containsIndex( gridItem.getCellBackgrounds(), cell.getBindingIndex() ) ) {
      // Example: binding index 2 with a non-null entry at position 2 uses that entry. A null entry
      // there, or a list of only two entries, falls through to the next cases.
      color = gridItem.getCellBackgrounds().get( cell.getBindingIndex().intValue() ).intValue();
    } else if( cell.getBackground() != null ) {
      color = ColorUtil.toColor( cell.getBackground() );
    } else if( gridItem.getBackground() != null ) {
      color = gridItem.getBackground().intValue();
    } else {
      view.setBackgroundDrawable( null );
      return;
    }
    view.setBackgroundColor( color );
  }

  /**
   * Bottom edge plus height. The bottom inset goes into the bottom* fields, which
   * PercentRelativeLayout turns into bottomMargin.
   */
  private static void applyBottomAlignedHeight( PercentLayoutParams layoutParam, CellModel cell ) {
    layoutParam.bottomOffset = requireBounds( cell.getBottom() );
    layoutParam.bottomPercent = cell.getBottomPercent();
    // Height can still be null here, because only bottom and top were checked; requireBounds is
    // then reached with null instead of keeping WRAP_CONTENT.
    layoutParam.height = requireBounds( cell.getHeight() );
    layoutParam.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
  }

  /**
   * Picks the anchoring from which values are null. No right means left edge plus width, no left
   * means right edge plus width, and no width means both edges. When both left and right are null,
   * the first branch runs and requireBounds gets a null left.
   */
  private static void applyHorizontalRules( PercentLayoutParams layoutParam, CellModel cell ) {
    if( cell.getRight() == null ) {
      applyLeftAlignedWidth( layoutParam, cell );
    } else if( cell.getLeft() == null ) {
      applyRightAlignedWidth( layoutParam, cell );
    } else if( cell.getWidth() == null ) {
      applyLeftRightAligned( layoutParam, cell );
    } else {
      // Three values would over-constrain one axis, so the template is rejected.
      throw new IllegalArgumentException( "The rowTemplate has left, right and width set. Only 2 dimensions allowed." );
    }
  }

  /**
   * The left inset is stored in left*, which PercentRelativeLayout turns into leftMargin.
   */
  private static void applyLeftAlignedWidth( PercentLayoutParams layoutParam, CellModel cell ) {
    layoutParam.leftOffset = requireBounds( cell.getLeft() );
    layoutParam.leftPercent = cell.getLeftPercent();
    layoutParam.width = requireBounds( cell.getWidth() );
    layoutParam.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
  }

  /**
   * Pinned to both parent edges so the width follows from the two insets.
   */
  private static void applyLeftRightAligned( PercentLayoutParams layoutParam, CellModel cell ) {
    layoutParam.rightOffset = requireBounds( cell.getRight() );
    layoutParam.rightPercent = cell.getRightPercent();
    layoutParam.leftOffset = requireBounds( cell.getLeft() );
    layoutParam.leftPercent = cell.getLeftPercent();
    layoutParam.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
    layoutParam.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
  }

  /**
   * The right inset is stored in right*, which PercentRelativeLayout turns into rightMargin.
   */
  private static void applyRightAlignedWidth( PercentLayoutParams layoutParam, CellModel cell ) {
    layoutParam.rightOffset = requireBounds( cell.getRight() );
    layoutParam.rightPercent = cell.getRightPercent();
    layoutParam.width = requireBounds( cell.getWidth() );
    layoutParam.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
  }

  /**
   * The top inset is stored in top*, which PercentRelativeLayout turns into topMargin.
   */
  private static void applyTopAlignedHeight( PercentLayoutParams layoutParam, CellModel cell ) {
    layoutParam.topOffset = requireBounds( cell.getTop() );
    layoutParam.topPercent = cell.getTopPercent();
    layoutParam.height = requireBounds( cell.getHeight() );
    layoutParam.addRule( RelativeLayout.ALIGN_PARENT_TOP );
  }

  /**
   * Vertical counterpart of applyLeftRightAligned: height keeps the WRAP_CONTENT given in
   * buildLayoutParams, and the view is pinned to the top and bottom with both insets.
   */
  private static void applyTopBottomAligned( PercentLayoutParams layoutParam, CellModel cell ) {
    layoutParam.topOffset = requireBounds( cell.getTop() );
    layoutParam.topPercent = cell.getTopPercent();
    layoutParam.bottomOffset = requireBounds( cell.getBottom() );
    layoutParam.bottomPercent = cell.getBottomPercent();
    layoutParam.addRule( RelativeLayout.ALIGN_PARENT_TOP );
    layoutParam.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
  }

  /**
   * The listener update has to happen on every updateView. The tagged CellClickListener is created
   * once per view in createView, so without it the listener would still hold the cell and grid
   * item of an earlier update.
   */
  private void applyStyle( T view, CellModel cell, GridModel gridItem ) {
    notifyTagListener( view, cell, gridItem );
    applyBackground( view, cell, gridItem );
  }

  /**
   * Same choice as applyHorizontalRules, using top, bottom and height. Example: top 0, height 40
   * and bottom null anchor the view to the parent top and make it 40 px high.
   */
  private static void applyVerticalRules( PercentLayoutParams layoutParam, CellModel cell ) {
    if( cell.getBottom() == null ) {
      applyTopAlignedHeight( layoutParam, cell );
    } else if( cell.getTop() == null ) {
      applyBottomAlignedHeight( layoutParam, cell );
    } else if( cell.getHeight() == null ) {
      applyTopBottomAligned( layoutParam, cell );
    } else {
      throw new IllegalArgumentException( "The rowTemplate has top, bottom and height set. Only 2 dimensions allowed." );
    }
  }

  /**
   * True only when both the list and the index are non-null and the list holds a non-null entry at
   * that index; an index past its end has none.
   */
  private boolean containsIndex( List<Integer> list, Integer index ) {
    return list != null && index != null && index.intValue() < list.size()
           && list.get( index.intValue() ) != null;
  }

  /**
   * ORs one horizontal and one vertical Gravity constant; an unknown or null string keeps the
   * default for its axis. Example: "RIGHT" and null with the defaults CENTER_HORIZONTAL and
   * CENTER_VERTICAL give RIGHT | CENTER_VERTICAL.
   */
  protected static int combineGravity( String horizontal, String vertical, int gravityHorizontal, int gravityVertical ) {
    int result = 0;
    result |= parseHorizontalGravity( horizontal, gravityHorizontal );
    result |= parseVerticalGravity( vertical, gravityVertical );
    return result;
  }

  @Override
  public final T createView( CellGrid gridView, CellModel cell ) {
    T view = createView( this.activity );
    populateView( this.activity, gridView, view, cell );
    initView( view, cell );
    return view;
  }

  /**
   * Subclass hook that returns an unconfigured view; the activity serves as its Context.
   */
  protected abstract T createView( TabrisActivity activity );

  /**
   * The listener is also stored as the view's tag so that notifyTagListener can find it on each
   * update. Non-selectable cells get neither a listener nor a tag from here.
   */
  private void attachClickListener( TabrisActivity activity, CellModel cell, CellGrid gridView, T view ) {
    if( cell.isSelectable() ) {
      CellClickListener clickListener = new CellClickListener( activity, gridView );
      view.setOnClickListener( clickListener );
      view.setTag( clickListener );
    }
  }

  private void buildLayoutParams( T view, CellModel cell ) {
    // WRAP_CONTENT is only a starting value; the rule helpers replace width or height wherever the
    // template gives one.
    PercentLayoutParams layoutParam = new PercentLayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
    applyHorizontalRules( layoutParam, cell );
    applyVerticalRules( layoutParam, cell );
    view.setLayoutParams( layoutParam );
  }

  /**
   * Switching on a String matches case-sensitively, so "left", an unknown name or null all leave
   * dft; the vertical parser works the same way.
   */
  private static int parseHorizontalGravity( String gravity, int dft ) {
    int result = dft;
    if( gravity != null ) {
      switch( gravity ) {
        case "LEFT":
            result = Gravity.LEFT;
          break;
        case "RIGHT":
          result = Gravity.RIGHT;
          break;
        case "CENTER":
          result = Gravity.CENTER_HORIZONTAL;
          break;
      }
    }
    return result;
  }

  private static int parseVerticalGravity( String gravity, int dft ) {
    int result = dft;
    if( gravity != null ) {
      switch( gravity ) {
        case "TOP":
          result = Gravity.TOP;
          break;
        case "BOTTOM":
          result = Gravity.BOTTOM;
          break;
        case "CENTER":
          result = Gravity.CENTER_VERTICAL;
          break;
      }
    }
    return result;
  }

  /**
   * Called once per created view, after layout params and the click listener are in place.
   */
  protected abstract void initView( T view, CellModel cell );

  /**
   * The null check runs before intValue(), which would otherwise throw a NullPointerException on a
   * missing template value.
   */
  private static int requireBounds( Integer bounds ) {
    ArgumentChecks.checkNotNull( bounds, "bounds value" );
    return bounds.intValue();
  }

  private void populateView( TabrisActivity activity, CellGrid gridView, T view, CellModel cell ) {
    buildLayoutParams( view, cell );
    attachClickListener( activity, cell, gridView, view );
  }

  @Override
  public void updateView( T view, CellModel cell, GridModel gridItem ) {
    applyStyle( view, cell, gridItem );
    styleView( view, cell, gridItem );
  }

  /**
   * Acts only when the tag is a CellClickListener; views of non-selectable cells pass through
   * unchanged.
   */
  private void notifyTagListener( View view, CellModel cell, GridModel gridItem ) {
    Object clickListener = view.getTag();
    if( clickListener instanceof CellClickListener ) {
      CellClickListener cellClickListener = ( CellClickListener )clickListener;
      cellClickListener.setCell( cell );
      cellClickListener.setGridItem( gridItem );
    }
  }

  /**
   * Subclass hook for per-item content, called on every updateView.
   */
  protected abstract void styleView( T view, CellModel cell, GridModel gridItem );

  protected TabrisActivity getActivity() {
    return this.activity;
  }
}
