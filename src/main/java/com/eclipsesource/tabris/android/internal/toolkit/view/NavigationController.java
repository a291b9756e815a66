/*
 * Coordinates the pages shown in the activity with the navigation drawer, the action bar and the
 * options menu. Pages arrive through addPage and are hidden at first. selectPage, or a pending
 * request matched in addPage, makes one page current. That swaps visibility (with an animation
 * after an addition), refreshes the title and hides the action bar for fullscreen pages. Drawer
 * clicks, the back key and the home button do not switch pages directly: besides opening or
 * closing the drawer, they fire ShowPage, ShowPreviousPage or Selection events on the matching
 * widgets. After each change, the count of top-level pages and the drawerEnabled flag decide
 * whether the drawer can open. Menu entries are rebuilt into MenuItems on each handleMenu call and
 * mapped back to their entries when an item is selected.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.app.ActionBar;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.eclipsesource.tabris.android.ResDrawable;
import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.KeyHandler;
import com.eclipsesource.tabris.android.internal.request.MenuHandler;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;

import tabris.client.core.remote.api.Widget;
import android.support.v4.app.ActionBarDrawerToggle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Switches pages, drives the navigation drawer and the action bar title and home button, and
 * builds the options menu. Only top-level pages appear in the drawer list.
 */
public class NavigationController implements MenuHandler, KeyHandler, OnItemClickListener
                                , PositionListener {

  private final TabrisActivity activity;
  /**
   * Read once in the constructor; every title, background and home-button call goes through it.
   */
  private final ActionBar actionBar;
  /**
   * Every added page, in insertion order; only the top-level pages also go into drawerAdapter.
   */
  private final List<ItemInfo> pages;
  private final String homePageId;
  private final List<MenuEntry2> menuEntries;
  private ItemInfo lastVisiblePage;
  /**
   * The page whose view is shown; null until the first page is selected.
   */
  private ItemInfo currentPage;
  private ListView drawerList;
  private DrawerLayout drawerLayout;
  private ActionBarDrawerToggle drawerToggle;
  private Integer textColor;
  private DrawerAdapter drawerAdapter;
  /**
   * Set by every addition and cleared only by an animated switch, so the first switch after an
   * addition animates when its target is not top-level.
   */
  private boolean pendingTransition;
  /**
   * Starts true. While it is false, the drawer stays locked closed and handleMenu disables every
   * item.
   */
  private boolean drawerEnabled;
  /**
   * The last id passed to selectPage, kept so that a page added later with that id is selected
   * when it arrives.
   */
  private String pageId;
  /**
   * Null until the first handleMenu call, and replaced on every call.
   */
  private Map<MenuItem, MenuEntry2> menuItems;

  public NavigationController( TabrisActivity activity, String homePageId ) {
    this.activity = activity;
    this.homePageId = homePageId;
    actionBar = activity.getActionBar();
    menuEntries = new ArrayList<MenuEntry2>();
    pages = new ArrayList<ItemInfo>();
    drawerEnabled = true;
    initDrawer();
  }

  public void setActionBarBackground( int backgroundColor ) {
    // Each of the three bars gets its own ColorDrawable of the same color.
    actionBar.setBackgroundDrawable( new ColorDrawable( backgroundColor ) );
    actionBar.setSplitBackgroundDrawable( new ColorDrawable( backgroundColor ) );
    actionBar.setStackedBackgroundDrawable( new ColorDrawable( backgroundColor ) );
  }

  @Override
  public void onSizeChanged( int width, int height ) {
    // Applies the stored drawer text color to the action bar title again on every size change; a
    // null color changes nothing.
    updateTitleColor( textColor );
  }

  public void addMenuEntry( MenuEntry2 menuEntry ) {
    menuEntries.add( menuEntry );
    invalidateMenu();
  }

  public void addPage( ItemInfo item ) {
    addPageInternal( item );
    // Focus is read after the page is registered and before its view is hidden, then requested
    // again afterwards, so that focus returns to the view that held it.
    View focusedViewBeforePage = activity.getCurrentFocus();
    item.getView().setVisibility( View.GONE );
    if( focusedViewBeforePage != null ) {
      focusedViewBeforePage.requestFocus();
    }
    // Example: selectPage("a") before page "a" exists finds nothing but stores the id, and adding
    // page "a" later makes it current here.
    selectIfRequested( item );
    // A new top-level page can change the count that unlocks the drawer.
    updateDrawerState();
  }

  public void setDrawerTextColor( Integer rgb ) {
    textColor = rgb;
    // The title and the drawer rows take the color at once, and onSizeChanged applies it to the
    // title again later.
    updateTitleColor( rgb );
    updateDrawerTextColor( rgb );
  }

  public void selectPage( String pageId ) {
    this.pageId = pageId;
    ItemInfo page = findPage( pageId );
    // Selecting the page that is already current skips the switch, but the drawer state is still
    // refreshed.
    if( page != null && page != currentPage ) {
      setCurrentPage( page );
    }
    updateDrawerState();
  }

  public void setDrawerEnabled( boolean drawerEnabled ) {
    // Only a real change rebuilds the menu, because handleMenu reads this flag to disable items.
    if( drawerEnabled != this.drawerEnabled ) {
      this.drawerEnabled = drawerEnabled;
      invalidateMenu();
      updateDrawerState();
    }
  }

  @Override
  public int getPriority() {
    return 5000;
  }

  @Override
  public boolean handleKey( KeyEvent event ) {
    // The back key first closes an open drawer, and goBack runs only when the drawer was already
    // closed. No other key is consumed.
    return event.getKeyCode() == KeyEvent.KEYCODE_BACK && ( closeDrawer() || goBack() );
  }

  @Override
  public boolean handleMenu( Menu menu ) {
    // Rebuilt on every menu creation, so handleEntryItem resolves only items of the current menu.
    // While the drawer is disabled, every item is disabled whatever its entry says. Returns false
    // when there are no entries.
    menuItems = new HashMap<MenuItem, MenuEntry2>();
    // Items are added to the menu in the order their entries were added.
    for( int i = 0; i < menuEntries.size(); i++ ) {
      MenuEntry2 menuEntry = menuEntries.get( i );
      MenuItem menuItem = menuEntry.createMenuItem( menu );
      if( !drawerEnabled ) {
        // This only ever sets false; with the drawer enabled, each item keeps the enabled state of
        // its entry.
        menuItem.setEnabled( drawerEnabled );
      }
      menuItems.put( menuItem, menuEntry );
    }
    return !menuItems.isEmpty();
  }

  @Override
  public boolean handleMenuItem( MenuItem item ) {
    // The drawer toggle gets the first chance, so with its indicator enabled the home button opens
    // or closes the drawer instead of going back. Next, the home id triggers goBack. Last, entry
    // items fire their Selection event.
    return drawerToggle.onOptionsItemSelected( item ) || handleHomeItem( item ) || handleEntryItem( item );
  }

  public void invalidateMenu() {
    // Asks the activity to rebuild its options menu.
    activity.invalidateOptionsMenu();
  }

  public void removeMenuEntry( MenuEntry2 menuEntry ) {
    menuEntries.remove( menuEntry );
    invalidateMenu();
  }

  public void removePage( ItemInfo item ) {
    // Only top-level pages were added to the adapter, so only they are removed from it.
    pages.remove( item );
    if( item.isTopLevel() ) {
      drawerAdapter.remove( item );
    }
    updateDrawerState();
  }

  public void refreshTitle() {
    // Rows are redrawn so that label changes show in the drawer as well as in the title.
    drawerAdapter.notifyDataSetChanged();
    if( currentPage != null ) {
      actionBar.setTitle( currentPage.getLabel() );
    }
  }

  /**
   * Closes the drawer if it is open. Returns true if the drawer was open and is now
   * closed. Returns false if the drawer was not open.
   */
  private boolean closeDrawer() {
    boolean closed;
    if( drawerLayout.isDrawerOpen( Gravity.START ) ) {
      drawerLayout.closeDrawer( Gravity.START );
      closed = true;
    } else {
      closed = false;
    }
    return closed;
  }

  /**
   * Requests the previous page when no drawer page is shown and the top view is the home page
   */
  private boolean goBack() {
    boolean consumed = false;
    // Fires only when the current page is set but not top-level, and the widget id of the top view
    // equals homePageId; otherwise the key is not consumed.
    if( !hasActivePage() && currentPageId().equals( homePageId ) ) {
      if( currentPage != null ) {
        Widget drawer = activity.findWidget( this );
        drawer.fireEvent( "ShowPreviousPage" );
        consumed = true;
      }
    }
    return consumed;
  }

  /**
   * Collapse action views
   */
  private void collapseActionViews() {
    // There is nothing to collapse before the first menu build.
    if( menuItems != null ) {
      for( MenuItem menuItem : menuItems.keySet() ) {
        if( menuItem.isActionViewExpanded() ) {
          menuItem.collapseActionView();
        }
      }
    }
  }

  private void selectIfRequested( ItemInfo item ) {
    Widget widget = activity.findWidget( item );
    String itemId = widget.getId();
    // If selectPage was never called, pageId is null and equals returns false, so nothing is
    // selected.
    if( itemId.equals( pageId ) ) {
      setCurrentPage( item );
    }
  }

  private ItemInfo findPage( String pageId ) {
    for( int i = 0; i < pages.size(); i++ ) {
      ItemInfo current = pages.get( i );
      Widget pageWidget = activity.findWidget( current );
      // Returns the first page whose widget id matches, or null if none does; selectPage then only
      // stores the id.
      if( pageWidget.getId().equals( pageId ) ) {
        return current;
      }
    }
    return null;
  }

  private boolean hasActivePage() {
    // True when the current page is one listed in the drawer; false when there is no page.
    return currentPage != null && currentPage.isTopLevel();
  }

  private void notifyPageShown( ItemInfo item ) {
    Widget widget = activity.findWidget( item );
    Map<String, Object> parameters = new HashMap<String, Object>();
    // The event carries the page's widget id under "pageId" and is sent from this controller's own
    // widget.
    parameters.put( "pageId", widget.getId() );
    Widget drawer = activity.findWidget( this );
    drawer.fireEvent( "ShowPage", parameters );
  }

  private String currentPageId() {
    // This is the id of the widget behind the activity's top view, not of currentPage.
    return activity.findWidget( activity.getTopView() ).getId();
  }

  private boolean handleEntryItem( MenuItem item ) {
    boolean consumed = false;
    // Items from an older menu build are no longer in the map, so they are not consumed.
    MenuEntry2 menuEntry = menuItems.get( item );
    if( menuEntry != null ) {
      Widget entryWidget = activity.findWidget( menuEntry );
      entryWidget.fireEvent( "Selection" );
      consumed = true;
    }
    return consumed;
  }

  private boolean handleHomeItem( MenuItem item ) {
    boolean consumed = false;
    int itemId = item.getItemId();
    // Only the action bar home item is handled here.
    if( itemId == android.R.id.home ) {
      consumed = goBack();
    }
    return consumed;
  }

  //////////////////////////////
  // Methods to update the UI

  private void setCurrentPage( ItemInfo page ) {
    // The old page is captured before the field changes, so that it can be hidden.
    ItemInfo previousPage = currentPage;
    currentPage = page;
    // Must follow the assignment, because it reads the new currentPage.
    rememberPreviousPage();
    collapseActionViews();
    switchPage( currentPage, previousPage );
    refreshTitle();
    // Fullscreen pages hide the action bar, and every other page shows it again.
    updateFullscreen( currentPage );
  }

  private void rememberPreviousPage() {
    if( currentPage.isTopLevel() ) {
      // Only top-level pages are remembered; a child page leaves the last value unchanged.
      lastVisiblePage = currentPage;
    }
  }

  private void switchPage( ItemInfo currentPage, ItemInfo lastPage ) {
    // Animates only when a page was added since the last transition and the new page is not a
    // top-level drawer page. Otherwise visibility flips at once.
    if( pendingTransition && !hasActivePage() ) {
      transitionPages( currentPage, lastPage );
    } else {
      updatePageVisibility( currentPage, lastPage );
    }
  }

  private void transitionPages( ItemInfo currentPage, ItemInfo lastPage ) {
    // The new view becomes visible before its enter animation starts.
    revealPage( currentPage, android.R.attr.activityOpenEnterAnimation );
    if( lastPage != null ) {
      animatePageOut( lastPage, android.R.attr.activityOpenExitAnimation );
    }
    // Cleared so that later switches stay unanimated until another page is added.
    pendingTransition = false;
  }

  private void updatePageVisibility( ItemInfo item, ItemInfo lastPage ) {
    // The new view is shown before the old one is hidden, with no animation.
    item.getView().setVisibility( View.VISIBLE );
    if( lastPage != null ) {
      lastPage.getView().setVisibility( View.GONE );
    }
  }

  private void animatePageOut( ItemInfo page, int transitionId ) {
    int animationStyleId = resolveAnimationStyle( transitionId );
    if( animationStyleId != 0 ) {
      Animation animatorOut = AnimationUtils.loadAnimation( activity, animationStyleId );
      animatorOut.setAnimationListener( new HideOnAnimationEnd( this, page ) );
      page.getView().startAnimation( animatorOut );
    } else {
      // Without an animation nothing would hide the page.
      page.getView().setVisibility( View.GONE );
    }
  }

  private void revealPage(ItemInfo page, int transitionId) {
    View pageView = page.getView();
    pageView.setVisibility(View.VISIBLE);
    int animationStyleId = resolveAnimationStyle( transitionId );
    if( animationStyleId != 0 ) {
      Animation animatorIn = AnimationUtils.loadAnimation( activity, animationStyleId );
      pageView.startAnimation( animatorIn );
    }
  }

  private int resolveAnimationStyle( int transitionId ) {
    // Looks up the transition attribute inside the theme's window animation style; callers treat 0
    // as no animation.
    return ResourceHelper.getStyledResourceId( activity,
                                               android.R.attr.windowAnimationStyle,
                                               transitionId );
  }

  private void updateFullscreen( ItemInfo item ) {
    // The tag is checked again on every page switch.
    if( item.hasTag( "FULLSCREEN" ) ) {
      actionBar.hide();
    } else {
      actionBar.show();
    }
  }

  private void updateDrawerState() {
    // With two or more top-level pages and the drawer enabled, the drawer can be opened, and the
    // indicator shows only on a top-level drawer page. Otherwise the drawer is locked closed and
    // the home button is enabled only when no top-level page is current.
    if( countVisiblePages() > 1 && drawerEnabled ) {
      // Example: with two top-level pages and a child page current, the drawer unlocks and the
      // indicator is off, so the home button shows up navigation.
      drawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_UNLOCKED );
      drawerToggle.setDrawerIndicatorEnabled( hasActivePage() );
      actionBar.setDisplayHomeAsUpEnabled( true );
      actionBar.setHomeButtonEnabled( true );
    } else {
      drawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_LOCKED_CLOSED );
      drawerToggle.setDrawerIndicatorEnabled( false );
      // Example: with a single top-level page that is current, the drawer is locked closed and
      // home is neither shown as up nor enabled.
      actionBar.setDisplayHomeAsUpEnabled( !hasActivePage() );
      actionBar.setHomeButtonEnabled( !hasActivePage() );
    }
  }

  private int countVisiblePages() {
    int count = 0;
    // Counts the pages whose isTopLevel is true, whatever their view visibility.
    for( int i = 0; i < pages.size(); i++ ) {
      ItemInfo page = pages.get( i );
      if( page.isTopLevel() ) {
        count++;
      }
    }
    return count;
  }

  private void updateDrawerTextColor( Integer rgb ) {
    drawerAdapter.setTextColor( rgb );
    // Setting the color alone does not redraw rows already on screen.
    drawerAdapter.notifyDataSetChanged();
  }

  private void updateTitleColor( Integer textColor ) {
    // The title view is looked up by its platform id name. getIdentifier returns 0 when no such id
    // exists, and then nothing is changed.
    int resId = Resources.getSystem().getIdentifier( "action_bar_title", "id", "android" );
    if( resId > 0 ) {
      TextView titleView = (TextView)activity.findViewById( resId );
      // If the title view is absent or the color is null, the current color stays as it is.
      if( titleView != null && textColor != null ) {
        titleView.setTextColor( textColor.intValue() );
      }
    }
  }

  ////////////////////
  // Drawer UI stuff

  private void initDrawer() {
    drawerAdapter = new DrawerAdapter( activity );
    // drawerLayout must be set before the toggle is built, because the DrawerToggle constructor
    // reads that field.
    drawerLayout = (DrawerLayout)activity.findViewById( ResId.drawer_layout );
    drawerToggle = new DrawerToggle( activity );
    // Matches the indicator to the drawer's current open state.
    drawerToggle.syncState();
    // Open and close events reach the toggle, which switches the title between the activity label
    // and the page label.
    drawerLayout.setDrawerListener( drawerToggle );
    drawerLayout.setDrawerShadow( ResDrawable.drawer_shadow, Gravity.START );
    drawerList = (ListView)activity.findViewById( ResId.drawer );
    drawerList.setAdapter( drawerAdapter );
    drawerList.setOnItemClickListener( this );
    drawerList.setVisibility( View.VISIBLE );
  }

  private void addPageInternal( ItemInfo item ) {
    // The page goes into the page list, then into the drawer adapter if it is top-level, and the
    // flag makes the next switch animated.
    pages.add( item );
    if( item.isTopLevel() ) {
      drawerAdapter.add( item );
    }
    pendingTransition = true;
  }

  /////////////////////////////
  // AdapterView.OnItemClickListener stuff

  @Override
  public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
    // The click closes the drawer and only sends a notification; currentPage does not change here.
    drawerLayout.closeDrawer( drawerList );
    ItemInfo item = drawerAdapter.getItem( position );
    notifyPageShown( item );
  }

  ////////////////
  // Inner classes

  private class DrawerToggle extends ActionBarDrawerToggle {

    public DrawerToggle( TabrisActivity activity ) {
      super( activity, drawerLayout, ResDrawable.ic_drawer, 0, 0 );
    }

    @Override
    public void onDrawerOpened( View drawerView ) {
      super.onDrawerOpened( drawerView );
      // While the drawer is open, the title shows the activity label if the activity has one.
      int activityLabelRes = ResourceHelper.getActivityLabelRes( activity );
      if( activityLabelRes > 0 ) {
        actionBar.setTitle( activityLabelRes );
      }
    }

    @Override
    public void onDrawerClosed( View drawerView ) {
      super.onDrawerClosed( drawerView );
      // Restores the current page's title once the drawer closes.
      refreshTitle();
    }
  }

}
