/*
 * Pager adapter over a fixed number of indexed items, each holding a view that starts as an empty
 * placeholder and can be swapped for a widget looked up by id. An optional min/max index window
 * filters which items the pager sees, so pager positions and item indices differ once the window
 * is set. Changes that alter the visible items go through refresh, which re-sorts the items and
 * notifies the pager while the page listener is detached. The listener reports a Swipe event
 * carrying the item index when a page other than the last selected one becomes current.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LazyTabPagerAdapter extends PagerAdapter {

  static class Item implements Comparable<Item> {

    private final int index;
    private View view;

    public Item( int index, View view ) {
      this.index = index;
      this.view = view;
    }

    public int getIndex() {
      return index;
    }

    /**
     * Orders items by ascending index; refresh sorts the list with it so pager order follows item
     * index.
     */
    public int compareTo( Item other ) {
      if( index < other.index ) {
        return -1;
      }
      if( index > other.index ) {
        return 1;
      }
      return 0;
    }

    public void setView( View view ) {
      this.view = view;
    }

    public View getView() {
      return view;
    }
  }

  class PageChangeListener extends PageChangeAdapter {

    /**
     * Starts at 0, the last item index seen by onPageSelected.
     */
    private int lastIndex;

    @Override
    public void onPageSelected( int position ) {
      // Maps the pager position to an item index through the visible window; with minIndex 2 and
      // maxIndex 4, position 0 is item 2.
      int index = getVisibleItems().get( position ).getIndex();
      // setSelectedIndex stores the index before moving the pager, so a programmatic selection
      // matches selectedIndex here and raises no Swipe event.
      if( index != lastIndex && index != LazyTabPagerAdapter.this.selectedIndex ) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put( "item", index );
        activity.findWidget( LazyTabPagerAdapter.this ).notifyEvent( "Swipe", properties );
      }
      lastIndex = index;
      LazyTabPagerAdapter.this.selectedIndex = index;
    }
  }

  private final PageChangeListener pageListener;
  private final TabrisActivity activity;
  private final ManagedViewPager viewPager;
  private List<Item> items;
  /**
   * Item index last selected by the user or by setSelectedIndex, not a pager position.
   */
  private int selectedIndex;
  /**
   * -1 disables this bound; with both bounds at -1 every item is visible.
   */
  private int minIndex;
  private int maxIndex;

  public LazyTabPagerAdapter( TabrisActivity activity, ManagedViewPager viewPager ) {
    this.activity = activity;
    this.viewPager = viewPager;
    items = new ArrayList<Item>();
    pageListener = new PageChangeListener();
    minIndex = -1;
    maxIndex = -1;
    viewPager.setOnPageChangeListener( pageListener );
  }

  @Override
  public int getCount() {
    return getVisibleItems().size();
  }

  @Override
  public int getItemPosition( Object object ) {
    List<Item> visibleItems = getVisibleItems();
    for( int i = 0; i < visibleItems.size(); i++ ) {
      if( visibleItems.get( i ).getView() == object ) {
        return i;
      }
    }
    // Returning POSITION_NONE for a view no longer in the window, or replaced by setItemView,
    // makes the pager drop that page on the next notifyDataSetChanged.
    return POSITION_NONE;
  }

  @Override
  public Object instantiateItem( ViewGroup container, int position ) {
    View view = getVisibleItems().get( position ).getView();
    // Adds the view only when it is not already the child at this slot; a null view is never added
    // but is still returned as the page object.
    if( view != null && container.getChildAt( position ) != view ) {
      viewPager.addPageView( view );
    }
    return view;
  }

  /**
   * index is an item index, not a pager position; an index outside the item list makes List.get
   * throw.
   */
  public void setItemView( int index, String id ) {
    View view = activity.getWidgetOfType( id, View.class );
    items.get( index ).setView( view );
    refresh();
  }

  @Override
  public void destroyItem( ViewGroup container, int position, Object object ) {
    viewPager.removePageView( ( View )object );
  }

  /**
   * Each listed item index gets a fresh empty placeholder view, then a single refresh updates the
   * pager.
   */
  public void resetItems( List<Integer> indices ) {
    for( int i = 0; i < indices.size(); i++ ) {
      Item item = items.get( indices.get( i ).intValue() );
      item.setView( new View( activity ) );
    }
    refresh();
  }

  @Override
  public boolean isViewFromObject( View view, Object object ) {
    return view == object;
  }

  public void setMinIndex( int minIndex ) {
    this.minIndex = minIndex;
    refresh();
  }

  void refresh() {
    Collections.sort( items );
    // The listener is detached while the pager reacts to the data change, so page moves caused by
    // the update raise no Swipe event.
    viewPager.setOnPageChangeListener( null );
    notifyDataSetChanged();
    // Recomputed after every change because the count of visible items may have changed.
    viewPager.setOffscreenPageLimit( getOffscreenLimit() );
    viewPager.setOnPageChangeListener( pageListener );
  }

  public void setMaxIndex( int maxIndex ) {
    this.maxIndex = maxIndex;
    refresh();
  }

  public void setSelectedIndex( int index ) {
    this.selectedIndex = index;
    viewPager.setCurrentItem( getPositionForIndex( index ), true );
  }

  /**
   * Builds placeholders for every index, then keeps existing items for indices present in both
   * lists; growing from 3 to 5 keeps items 0 to 2 and adds 3 and 4, shrinking drops the tail. It
   * does not call refresh.
   */
  public void setItemCount( int itemCount ) {
    List<Item> newItems = new ArrayList<Item>();
    for( int i = 0; i < itemCount; i++ ) {
      newItems.add( new Item( i, new View( activity ) ) );
    }
    for( int i = 0; i < items.size(); i++ ) {
      if( i < newItems.size() ) {
        newItems.set( i, items.get( i ) );
      }
    }
    items = newItems;
  }

  private boolean isVisible( Item item ) {
    int index = item.getIndex();
    // minIndex -1 lets every index through because indices start at 0; maxIndex -1 means no upper
    // bound, so min 2 with max -1 shows items 2 and up.
    return index >= minIndex && ( index <= maxIndex || maxIndex == -1 );
  }

  private List<Item> getVisibleItems() {
    List<Item> result;
    // With no window the backing list itself is returned, otherwise a filtered copy.
    if( minIndex == -1 && maxIndex == -1 ) {
      result = items;
    } else {
      result = new ArrayList<Item>();
      for( int i = 0; i < items.size(); i++ ) {
        Item item = items.get( i );
        if( isVisible( item ) ) {
          result.add( item );
        }
      }
    }
    return result;
  }

  private int getOffscreenLimit() {
    int currentItem = viewPager.getCurrentItem();
    // Large enough to keep every visible page on either side of the current one; with 5 visible
    // pages and current page 1 this gives max(1, 3) = 3.
    return Math.max( currentItem, getVisibleItems().size() - currentItem - 1 );
  }

  /**
   * Linear search through the visible items; an index outside the window, or beyond the item
   * count, throws IllegalStateException.
   */
  private int getPositionForIndex( int index ) {
    int position = 0;
    List<Item> visibleItems = getVisibleItems();
    while( position < visibleItems.size() && visibleItems.get( position ).getIndex() != index ) {
      position++;
    }
    if( position == visibleItems.size() ) {
      throw new IllegalStateException( "Could not get position for index " + index );
    }
    return position;
  }

}
