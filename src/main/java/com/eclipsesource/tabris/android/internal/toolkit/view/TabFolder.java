/*
 * Vertical layout that stacks a sliding tab strip and a pager whose swiping can be switched off,
 * backed by a TabPagerAdapter of TabItems. Child views passed to the one-argument addView are not
 * laid out here; their widget id is recorded and, if a tab item already carries that control id,
 * the view becomes that tab's content. Every tab change ends in updateTabs, which refreshes
 * adapter and strip, applies a selection requested before its tab existed, and posts a
 * ColorUpdater to reapply the foreground color on a later pass of the handler's thread.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.eclipsesource.tabris.android.DimensionResources;
import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint( "ViewConstructor" )
public class TabFolder extends LinearLayout {

  public enum TabPosition {
    TOP, BOTTOM
  }

  private PagerSlidingTabStrip tabStrip;
  private TogglePager pager;
  private TabPagerAdapter adapter;
  /**
   * Widget ids of children passed to addView, or the set given to setControlIds.
   */
  private Set<String> controlIds;
  private final TabrisActivity activity;
  private final Handler handler;
  /**
   * Null until setForegroundColor is called; until then the strip keeps its own colors.
   */
  private Integer foregroundColor;
  /**
   * Control id of a tab still waiting to be selected; cleared once it is applied.
   */
  private String selection;

  public TabFolder( TabrisActivity activity, TabPosition tabsPosition ) {
    super( activity );
    this.activity = activity;
    this.controlIds = new HashSet<String>();
    // A Handler built without a Looper binds to the constructing thread, so ColorUpdater runs on
    // that thread.
    this.handler = new Handler();
    setOrientation( LinearLayout.VERTICAL );
    initViews();
    // Must follow initViews, since layoutTabs adds the tab strip and pager that initViews creates.
    layoutTabs( tabsPosition );
  }

  private void bindTabItem( View view, TabItem tabItem, String controlId ) {
    tabItem.setContent( view );
    tabItem.setControlId( controlId );
    updateTabs();
  }

  private void layoutTabs( TabPosition tabPosition ) {
    // Uses the addView overloads with size or layout params, not the one-argument addView
    // overridden below, so strip and pager are laid out directly.
    int tabHeight = getResources().getDimensionPixelSize( DimensionResources.tab_folder_tab_height );
    switch( tabPosition ) {
      case TOP:
        addView( tabStrip, LayoutParams.MATCH_PARENT, tabHeight );
        // Zero height with weight 1 lets the pager take all height the strip leaves.
        addView( pager, new LayoutParams( LayoutParams.MATCH_PARENT, 0, 1f ) );
        break;
      case BOTTOM:
        addView( pager, new LayoutParams( LayoutParams.MATCH_PARENT, 0, 1f ) );
        addView( tabStrip, LayoutParams.MATCH_PARENT, tabHeight );
        break;
    }
  }

  private void initViews() {
    tabStrip = createTabStrip();
    adapter = createAdapter();
    tabStrip.setOnPageChangeListener( new PageSelectedListener( activity, adapter, this ) );
    pager = createPager();
    // Keeps every tab page attached rather than only the neighbours of the current one.
    pager.setOffscreenPageLimit( Integer.MAX_VALUE );
    pager.setAdapter( adapter );
  }

  final void applyForegroundColor() {
    if( foregroundColor != null ) {
      tabStrip.setTextColor( foregroundColor.intValue() );
      tabStrip.setIndicatorColor( foregroundColor.intValue() );
      tabStrip.setUnderlineColor( foregroundColor.intValue() );
    }
  }

  protected TabPagerAdapter createAdapter() {
    return new TabPagerAdapter();
  }

  public void addTabItem( TabItem item, int index ) {
    // The strip is bound to the pager once, while the adapter is still empty, before the first tab
    // goes in.
    if( adapter.getCount() == 0 ) {
      tabStrip.setViewPager( pager );
    }
    adapter.addTab( item, index );
    updateTabs();
  }

  public void removeTabItem( TabItem item ) {
    adapter.removeTab( item );
    updateTabs();
  }

  public void setControlIds( Set<String> controlIds ) {
    this.controlIds = controlIds;
    // Tabs whose control id is not in the new set lose both their content and their id.
    for( TabItem item : adapter.getTabs() ) {
      String controlId = item.getControlId();
      if( !controlIds.contains( controlId ) ) {
        item.setContent( null );
        item.setControlId( null );
      }
    }
  }

  @Override
  public void addView( View child ) {
    String controlId = activity.findWidget( child ).getId();
    controlIds.add( controlId );
    // When no tab claims the id yet, the view is only remembered by id and attached nowhere.
    TabItem tabItem = adapter.findTabItem( controlId );
    if( tabItem != null ) {
      bindTabItem( child, tabItem, controlId );
    }
  }

  protected TogglePager createPager() {
    return new TogglePager( getContext() );
  }

  protected PagerSlidingTabStrip createTabStrip() {
    return new PagerSlidingTabStrip( getContext() );
  }

  public void updateTabs() {
    adapter.notifyDataSetChanged();
    tabStrip.notifyDataSetChanged();
    selectPendingItem();
    handler.post( new ColorUpdater( this ) );
  }

  void selectPendingItem() {
    // The selection stays pending until tabs exist and the selected tab is in the adapter;
    // updateTabs retries it after each change.
    if( selection != null && adapter.getCount() > 0 ) {
      TabItem tabItem = activity.getWidgetOfType( selection, TabItem.class );
      int tabIndex = adapter.getItemPosition( tabItem );
      if( tabIndex != PagerAdapter.POSITION_NONE ) {
        pager.setCurrentItem( tabIndex );
        selection = null;
      }
    }
  }

  public Set<String> getControlIds() {
    return controlIds;
  }

  public Integer getForegroundColor() {
    return foregroundColor;
  }

  public String getSelection() {
    // With no tabs the current item is 0, so adapter.getTab throws.
    int selectedPage = pager.getCurrentItem();
    TabItem item = adapter.getTab( selectedPage );
    return item.getControlId();
  }

  public List<TabItem> getTabItems() {
    return adapter.getTabs();
  }

  public void setForegroundColor( int foreground ) {
    this.foregroundColor = Integer.valueOf( foreground );
    // Applied at once; updateTabs reapplies it after each tab change.
    applyForegroundColor();
  }

  public void setPagingEnabled( boolean enabled ) {
    pager.setPagingEnabled( enabled );
  }

  public void setSelection( String selection ) {
    this.selection = selection;
    selectPendingItem();
  }

}
