/*
 * Grid adapter that draws each tree row from a two-line layout with an icon, a title, an optional
 * description and an alternative selection icon. A row view is inflated once and then reused
 * through a holder kept in its tag. Each bind styles the row for the current alternative selection
 * mode, colors background and texts through ItemStyler, fills title, description and icon, and
 * sets the row height to the grid's item height but at least 60 dip. The selection icon's click
 * listener is created with the holder and stored in its tag, so later binds only change which item
 * id it reports.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import tabris.client.core.remote.api.Widget;
import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.ColorResources;
import com.eclipsesource.tabris.android.DimensionResources;
import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.ResLayout;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;

import java.util.List;

public class TreeItemAdapter extends GridItemAdapter {

  private final LayoutInflater inflater;
  /**
   * Null until setSelectionMode is called; while null every row gets the plain style.
   */
  private AlternativeSelectionMode mode;
  private ItemStyler styler;

  public static class ItemStyler {

    private boolean hasColor( List<Integer> colors ) {
      // Only the first entry counts: a list whose first element is null has no color.
      return colors != null && colors.size() > 0 && colors.get( 0 ) != null;
    }

    private boolean hasColorAt( List<Integer> colors, int index ) {
      // Example: with colors [a, null], index 0 gives true, index 1 false because the entry is
      // null, and index 2 false because it is out of range.
      return colors != null && colors.size() > index && colors.get( index ) != null;
    }

    /**
     * The color for text column i uses the item's entry at index i if present. Otherwise it uses
     * getForeground, and if that is null, the theme color.
     */
    private void applyTextColor( GridModel itemData, int i, TextView textView, int defaultColorAttr ) {
      int color;
      List<Integer> cellForegrounds = itemData.getCellForegrounds();
      if( hasColorAt( cellForegrounds, i ) ) {
        color = cellForegrounds.get( i );
      } else if( itemData.getForeground() == null ) {
        // The theme attribute is resolved through the text view's context.
        color = ResourceHelper.getThemeColor( textView.getContext(), defaultColorAttr );
      } else {
        color = itemData.getForeground();
      }
      textView.setTextColor( color );
    }

    public void applySelectionBackground( TabrisActivity activity, TreeItemHolder holder, GridModel itemData, List<String> gridItems ) {
      List<Integer> cellBackgrounds = itemData.getCellBackgrounds();
      String itemId = activity.findWidget( itemData ).getId();
      // Selected items get the fixed selection color. Otherwise the first entry of
      // getCellBackgrounds is used, then getBackground, and if neither is set, no background.
      if( gridItems != null && gridItems.contains( itemId ) ) {
        // A selected row takes the fixed selection color no matter which item colors are set.
        int listSelectedBg = activity.getResources().getColor( ColorResources.list_item_selected );
        holder.row.setBackgroundColor( listSelectedBg );
      } else {
        if( hasColor( cellBackgrounds ) ) {
          holder.row.setBackgroundColor( cellBackgrounds.get( 0 ) );
        } else {
          if( itemData.getBackground() != null ) {
            holder.row.setBackgroundColor( itemData.getBackground() );
          } else {
            // Clearing the background matters because rows are reused; otherwise a recycled row
            // would keep the previous item's background.
            holder.row.setBackgroundDrawable( null );
          }
        }
      }
    }

    public void bindSecondaryText( TreeItemHolder holder, GridModel itemData ) {
      // Column 1 colors the description line, column 0 the title line.
      applyTextColor( itemData, 1, holder.descText, android.R.attr.textColorSecondary );
    }

    public void bindPrimaryText( TreeItemHolder holder, GridModel itemData ) {
      applyTextColor( itemData, 0, holder.titleText, android.R.attr.textColorPrimary );
    }

  }

  /**
   * Keeps a row's subviews so a reused row needs no new lookups; stored as the row's tag.
   */
  static class TreeItemHolder {
    public View row;
    public ImageView icon;
    public TextView titleText;
    public TextView descText;
    public ImageView selectionIcon;
  }

  public TreeItemAdapter( TabrisActivity context, CellGrid gridView ) {
    super( context, gridView );
    ArgumentChecks.checkNotNull( gridView, CellGrid.class );
    // The inflater comes from the activity, so rows use the activity's theme.
    inflater = getActivity().getLayoutInflater();
    styler = new ItemStyler();
  }

  @Override
  protected View createItemView( int position, View row ) {
    TreeItemHolder holder;
    // A null row means there is no view to reuse; otherwise the holder made with that row is read
    // back from its tag.
    if( row == null ) {
      row = createRowView();
      holder = createHolder( row );
    } else {
      holder = ( TreeItemHolder )row.getTag();
    }
    bindRow( position, holder );
    return row;
  }

  private View createRowView() {
    View row;
    // With a null parent the attach flag has no effect, so layout params are set by hand just
    // after; adjustItemHeight later overwrites their height.
    row = inflater.inflate( ResLayout.tree_item_two_line, null, true );
    LayoutParams params = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
    row.setLayoutParams( params );
    return row;
  }

  private TreeItemHolder createHolder( View row ) {
    TreeItemHolder holder;
    holder = new TreeItemHolder();
    bindHolderViews( row, holder );
    attachClickHandler( holder );
    row.setTag( holder );
    return holder;
  }

  private void bindHolderViews( View row, TreeItemHolder holder ) {
    holder.row = row.findViewById( ResId.tree_item );
    holder.titleText = ( TextView )row.findViewById( ResId.tree_item_title_text );
    holder.descText = ( TextView )row.findViewById( ResId.tree_item_desc_text );
    holder.icon = ( ImageView )row.findViewById( ResId.tree_item_image_item );
    holder.selectionIcon = ( ImageView )row.findViewById( ResId.tree_item_alt_selection );
  }

  private void bindRow( int position, TreeItemHolder holder ) {
    styleHolder( position, holder );
    // The position indexes the grid's current item list, the same list styleHolder reads.
    bindItemViews( holder, getGridView().getCurrentGridItems().get( position ) );
    adjustItemHeight( holder.row );
  }

  private void styleHolder( int position, TreeItemHolder holder ) {
    GridModel itemData = getGridView().getCurrentGridItems().get( position );
    // A null item gets the plain style as well.
    if( this.mode == null || itemData == null ) {
      resetItemStyle( holder );
    } else {
      // Example: in BRANCH mode a row with cells shows the selection icon and a row without cells
      // does not; in LEAF mode it is the other way round; in ALL mode every row shows it.
      if( needsStyling( itemData ) ) {
        applyBranchStyle( holder, itemData );
      } else {
        resetItemStyle( holder );
      }
    }
  }

  private void resetItemStyle( TreeItemHolder holder ) {
    // The plain style hides the selection icon and restores both side paddings; top and bottom
    // padding stay 0.
    holder.selectionIcon.setVisibility( View.GONE );
    Resources resources = getActivity().getResources();
    int leftPadding = resources.getDimensionPixelSize( DimensionResources.tree_item_padding_left );
    int rightPadding = resources.getDimensionPixelSize( DimensionResources.tree_item_padding_right );
    holder.row.setPadding( leftPadding, 0, rightPadding, 0 );
  }

  private void applyBranchStyle( TreeItemHolder holder, GridModel itemData ) {
    holder.selectionIcon.setVisibility( View.VISIBLE );
    ( ( StringSelectionListener )holder.selectionIcon.getTag() )
      .setSelectedItem( getActivity().findWidget( itemData ).getId() );
    int leftPadding = getActivity().getResources()
      .getDimensionPixelSize( DimensionResources.tree_item_padding_left );
    // Right padding is 0 while the selection icon is shown, unlike the plain style.
    holder.row.setPadding( leftPadding, 0, 0, 0 );
  }

  private void attachClickHandler( TreeItemHolder holder ) {
    // One listener is created per row view here; later binds only change its selected item.
    Widget widget = getActivity().findWidget( getGridView() );
    StringSelectionListener listener = new StringSelectionListener( widget );
    holder.selectionIcon.setOnClickListener( listener );
    holder.selectionIcon.setTag( listener );
  }

  private void bindItemViews( TreeItemHolder holder, GridModel itemData ) {
    // Colors come before content; getItems supplies the ids of the selected items.
    styler.applySelectionBackground( getActivity(), holder, itemData, getItems() );
    styler.bindPrimaryText( holder, itemData );
    styler.bindSecondaryText( holder, itemData );
    bindTitle( holder, itemData );
    bindDescription( holder, itemData );
    bindIcon( holder, itemData );
  }

  private void bindTitle( TreeItemHolder holder, GridModel itemData ) {
    List<String> names = itemData.getNames();
    if( names != null ) {
      // Only the first name is used as title; when names is null the title view is left as it was.
      String title = names.get( 0 );
      setMarkupText( holder.titleText, title );
    }
  }

  private void bindDescription( TreeItemHolder holder, GridModel itemData ) {
    List<String> names = itemData.getNames();
    // Example: names [A] or [A, ""] hide the description, while [A, B] shows B.
    if( names == null || names.size() <= 1 || names.get( 1 ).length() <= 0 ) {
      holder.descText.setVisibility( View.GONE );
    } else {
      String desc = names.get( 1 );
      setMarkupText( holder.descText, desc );
      holder.descText.setVisibility( View.VISIBLE );
    }
  }

  private void bindIcon( TreeItemHolder holder, GridModel itemData ) {
    // Only the drawable of column 0 is shown; without one the icon is removed from layout with
    // GONE.
    BitmapDrawable drawable = itemData.getDrawable( 0 );
    boolean hasDrawable = drawable != null;
    if( hasDrawable ) {
      holder.icon.setVisibility( View.VISIBLE );
      holder.icon.setImageDrawable( drawable );
    } else {
      holder.icon.setVisibility( View.GONE );
    }
  }

  private boolean needsStyling( GridModel itemData ) {
    // Called only when mode is not null, which isBranch, isLeaf and isAllMode rely on.
    return isBranch( itemData ) || isLeaf( itemData ) || isAllMode();
  }

  private boolean isBranch( GridModel itemData ) {
    return itemData.hasCells() && mode.equals( AlternativeSelectionMode.BRANCH );
  }

  private boolean isLeaf( GridModel itemData ) {
    return !itemData.hasCells() && mode.equals( AlternativeSelectionMode.LEAF );
  }

  private boolean isAllMode() {
    return mode.equals( AlternativeSelectionMode.ALL );
  }

  @Override
  protected void adjustItemHeight( View view ) {
    // Example: if 60 dip is 120 px and the grid item height is 90, the row is 120 px tall; with an
    // item height of 150 it is 150.
    int minHeight = getActivity().getClient().dipToPixels( 60 );
    view.getLayoutParams().height = Math.max( getGridView().getItemHeight(), minHeight );
  }

  @Override
  public void setSelectionMode( AlternativeSelectionMode mode ) {
    // The new mode affects rows only as they are bound again.
    this.mode = mode;
  }

}
