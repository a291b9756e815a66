/*
 * Pager adapter whose page objects are TabItems kept in an ordered list, with each item's
 * container as the page view. Positions are list indices, so adding or removing a tab shifts later
 * positions and callers must notify the adapter afterwards.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TabPagerAdapter extends PagerAdapter {

  private final List<TabItem> tabs = new ArrayList<TabItem>();

  @Override
  public int getCount() {
    return tabs.size();
  }

  @Override
  public int getItemPosition( Object object ) {
    // indexOf relies on equals, which TabItem does not override, so this is an identity match; a
    // removed tab yields POSITION_NONE and the pager discards its page.
    int index = tabs.indexOf( object );
    return index == -1 ? POSITION_NONE : index;
  }

  public TabItem findTabItem( String id ) {
    for( int i = 0; i < tabs.size(); i++ ) {
      TabItem tabItem = tabs.get( i );
      String tabId = tabItem.getControlId();
      // Tabs without a control id are skipped; the first match wins.
      if( tabId != null && tabId.equals( id ) ) {
        return tabItem;
      }
    }
    return null;
  }

  @Override
  public CharSequence getPageTitle( int position ) {
    TabItem item = tabs.get( position );
    String tabTitle = item.getTitle();
    // Titles appear uppercased in the default locale; a null title stays null.
    return tabTitle != null ? tabTitle.toUpperCase( Locale.getDefault() ) : null;
  }

  @Override
  public Object instantiateItem( ViewGroup container, int position ) {
    TabItem tabItem = tabs.get( position );
    TabItemContainer itemContainer = tabItem.getContainer();
    // Adds the container only when it is not already the child at this slot, so a retained page is
    // not added twice.
    if( container.getChildAt( position ) != itemContainer ) {
      container.addView( itemContainer );
    }
    return tabItem;
  }

  @Override
  public void destroyItem( ViewGroup container, int position, Object object ) {
    TabItem item = ( TabItem )object;
    container.removeView( item.getContainer() );
  }

  public void removeTab( TabItem tabItem ) {
    tabs.remove( tabItem );
  }

  public void addTab( TabItem item, int index ) {
    // Throws when index is greater than the current tab count.
    tabs.add( index, item );
  }

  @Override
  public boolean isViewFromObject( View view, Object object ) {
    TabItem item = ( TabItem )object;
    return item.getContainer() == view;
  }

  public TabItem getTab( int selectedPage ) {
    return tabs.get( selectedPage );
  }

  List<TabItem> getTabs() {
    return tabs;
  }

}
