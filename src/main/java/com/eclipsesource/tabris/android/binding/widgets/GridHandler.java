/*
 * Applies protocol properties to one grid item and calls refresh on the hosting CellGrid after
 * each text, color, font or image change. apply rejects null arguments, then handles texts, row
 * colors, cell colors, images, expansion, cell count and cell fonts in a fixed order. Absent or
 * empty cell lists are ignored, while background and foreground treat an explicit null as a clear.
 * Images go through the client's image loader, and each callback stores its drawable at its cell
 * index and refreshes the grid.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import android.graphics.drawable.BitmapDrawable;

import client.core.remote.protocol.api.util.ArgumentChecks;
import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.ImageLoader;
import com.eclipsesource.tabris.android.view.util.ColorUtil;
import com.eclipsesource.tabris.android.view.util.TextViewHelper;
import com.eclipsesource.tabris.android.internal.toolkit.view.CellGrid;
import com.eclipsesource.tabris.android.internal.toolkit.view.GridModel;

import java.util.ArrayList;
import java.util.List;

public class GridHandler<T extends GridModel> implements PropertyApplier<T> {
  private final TabrisActivity activity;

  public GridHandler( TabrisActivity activity ) {
    ArgumentChecks.checkNotNull( activity, TabrisActivity.class );
    this.activity = activity;
  }

  /**
   * Converts each RGB list to a color int and keeps nulls in place, so list positions still match
   * cell indexes: [[255,0,0], null] becomes [toColor([255,0,0]), null].
   */
  private List<Integer> toColorList( List<List<Integer>> list ) {
    List<Integer> intList = new ArrayList<Integer>( list.size() );
    for( List<Integer> color : list ) {
      intList.add( color == null ? null : ColorUtil.toColor( color ) );
    }
    return intList;
  }

  /**
   * A non-null entry is handed to the image loader with a callback that remembers index i; a null
   * entry clears that cell at once and refreshes. For [imgA, null, imgB], cell 1 clears
   * immediately while cells 0 and 2 change when their callbacks run.
   */
  private void setImages( GridModel item, List<List<Object>> images ) {
    for( int i = 0; i < images.size(); i++ ) {
      List<Object> image = images.get( i );
      if( image != null ) {
        activity.getClient().getImageLoader()
          .loadImage( image, new ImageLoadCallback( item, i ) );
      } else {
        item.setDrawable( i, null );
        item.getHost().refresh();
      }
    }
  }

  /**
   * A present key set to null clears the stored value through setBackground. An absent key
   * leaves it unchanged.
   */
  private void applyBackground( GridModel item, Properties propertyObject ) {
    if( propertyObject.has( "background" ) ) {
      List<Integer> background = propertyObject.getList( "background", Integer.class );
      item.setBackground( background == null ? null : ColorUtil.toColor( background ) );
      item.getHost().refresh();
    }
  }

  /**
   * An empty list is ignored like a missing key, so earlier cell backgrounds stay in place.
   */
  private void applyCellBackgrounds( GridModel item, Properties propertyObject ) {
    List<List<Integer>> cellBackgrounds = propertyObject.getListOfLists( "cellBackgrounds", Integer.class );
    if( cellBackgrounds != null && cellBackgrounds.size() > 0 ) {
      item.setCellBackgrounds( toColorList( cellBackgrounds ) );
      item.getHost().refresh();
    }
  }

  /**
   * The raw list goes to TextViewHelper.parseTextSpans; missing or empty lists leave the fonts
   * unchanged.
   */
  private void applyCellFonts( GridModel item, Properties propertyObject ) {
    List textSpans = propertyObject.getList( "cellFonts", List.class );
    if( textSpans != null && textSpans.size() > 0 ) {
      item.setFonts( TextViewHelper.parseTextSpans( textSpans ) );
      item.getHost().refresh();
    }
  }

  /**
   * Same rule as cell backgrounds: nulls inside the list stay at their positions, and an empty
   * list changes nothing.
   */
  private void applyCellForegrounds( GridModel item, Properties propertyObject ) {
    List<List<Integer>> cellForegrounds = propertyObject.getListOfLists( "cellForegrounds", Integer.class );
    if( cellForegrounds != null && cellForegrounds.size() > 0 ) {
      item.setCellForegrounds( toColorList( cellForegrounds ) );
      item.getHost().refresh();
    }
  }

  /**
   * Only an explicit value acts; expand and collapse go straight to the host grid, and no refresh
   * is called here.
   */
  private void applyExpanded( GridModel item, Properties propertyObject ) {
    Boolean expanded = propertyObject.getBoolean( "expanded" );
    if( expanded != null ) {
      CellGrid cellGrid = item.getHost();
      if( expanded ) {
        cellGrid.expand( item );
      } else {
        cellGrid.collapse( item );
      }
    }
  }

  /**
   * A present key set to null clears the value through setForeground. An absent key leaves
   * it unchanged.
   */
  private void applyForeground( GridModel item, Properties propertyObject ) {
    if( propertyObject.has( "foreground" ) ) {
      List<Integer> foreground = propertyObject.getList( "foreground", Integer.class );
      item.setForeground( foreground == null ? null : ColorUtil.toColor( foreground ) );
      item.getHost().refresh();
    }
  }

  /**
   * Unlike cell colors, an empty images list still reaches setImages, where the loop simply does
   * nothing.
   */
  private void applyImages( GridModel item, Properties propertyObject ) {
    List<List<Object>> images = propertyObject.getListOfLists( "images", Object.class );
    if( images != null ) {
      setImages( item, images );
    }
  }

  /**
   * Sets the count without calling refresh on the host.
   */
  private void applyItemCount( GridModel item, Properties propertyObject ) {
    Integer cellCount = propertyObject.getInteger( "itemCount" );
    if( cellCount != null ) {
      item.setCellCount( cellCount );
    }
  }

  private void applyTexts( GridModel item, Properties propertyObject ) {
    List<String> texts = propertyObject.getList( "texts", String.class );
    if( texts != null && texts.size() > 0 ) {
      item.setNames( texts );
      item.getHost().refresh();
    }
  }

  /**
   * Throws through ArgumentChecks if either argument is null, before any property is applied.
   */
  @Override
  public void apply( T item, Properties propertyObject ) {
    ArgumentChecks.checkNotNull( item, GridModel.class );
    ArgumentChecks.checkNotNull( propertyObject, Properties.class );
    applyTexts( item, propertyObject );
    applyForeground( item, propertyObject );
    applyBackground( item, propertyObject );
    applyCellForegrounds( item, propertyObject );
    applyCellBackgrounds( item, propertyObject );
    applyImages( item, propertyObject );
    applyExpanded( item, propertyObject );
    applyItemCount( item, propertyObject );
    applyCellFonts( item, propertyObject );
  }

  /**
   * Static, so it holds only the item and cell index and no handler; the stored index decides
   * which cell gets the drawable, whatever order the loads finish in.
   */
  private static class ImageLoadCallback implements ImageLoader.ImageCallback {
    private final GridModel item;
    private final int cellIndex;

    private ImageLoadCallback( GridModel item, int cellIndex ) {
      this.item = item;
      this.cellIndex = cellIndex;
    }

    @Override
    public void onLoaded( BitmapDrawable drawable ) {
      item.setDrawable( cellIndex, drawable );
      item.getHost().refresh();
    }
  }
}
