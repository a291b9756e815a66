/*
 * Drives a paged swipe view from server operations. A create wraps the pager named by parent in a
 * new LazyTabPagerAdapter, registers the adapter under the target id, sets it on the pager and
 * applies the initial properties. Later sets and calls look the adapter up again by that id, so
 * the registry is the only state shared between operations. Creates and sets both go through
 * applyProperties. A destroy only drops the registry entry.
 */
package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.LazyTabPagerAdapter;
import com.eclipsesource.tabris.android.internal.toolkit.view.ManagedViewPager;
import client.core.remote.protocol.api.util.ArgumentChecks;
import client.remote.protocol.base.core.data.Properties;
import remote.client.core.protocol.base.util.ValidationUtil;
import remote.protocol.client.core.api.operation.CallOperation;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;
import remote.protocol.client.core.api.operation.SetOperation;

/**
 * Handles "tabris.Swipe": a LazyTabPagerAdapter on the ManagedViewPager of the swipe Composite
 * named by "parent". Properties "itemCount", "minIndex", "maxIndex" and "selectedIndex"; calls
 * "add" {index, control} shows a control as the item's page, "remove" {items} empties items. A
 * user swipe sends "Swipe" {item}.
 */
public class SwipeHandler extends AbstractHandler {

  public SwipeHandler( TabrisActivity activity ) {
    super( activity );
  }

  @Override
  public String getType() {
    return "tabris.Swipe";
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    ValidationUtil.validateOperation( operation );
    Properties properties = operation.getProperties();
    // parent is required, and the pager found under it is checked for null before the adapter is
    // built on it.
    ManagedViewPager pager = getWidget( properties.getRequiredString( "parent" ), ManagedViewPager.class );
    ArgumentChecks.checkNotNull( pager, ManagedViewPager.class );
    LazyTabPagerAdapter adapter = new LazyTabPagerAdapter( getTabrisActivity(), pager );
    // The adapter is registered before it is set on the pager and before any property is applied,
    // so from here on it can be found by its id.
    getWidgetRegistry().register( operation.getTarget(), adapter, getType() );
    pager.setAdapter( adapter );
    applyProperties( adapter, properties );
  }

  @Override
  public void handleSetProperties( SetOperation operation ) {
    ValidationUtil.validateOperation( operation );
    applyProperties( getWidget( operation.getTarget(), LazyTabPagerAdapter.class ), operation.getProperties() );
  }

  @Override
  public void handleCall( CallOperation operation ) {
    ValidationUtil.validateOperation( operation );
    LazyTabPagerAdapter adapter = getWidget( operation.getTarget(), LazyTabPagerAdapter.class );
    Properties properties = operation.getProperties();
    if( "add".equals( operation.getMethod() ) ) {
      // index is unboxed with intValue, so an add without an index fails on this line instead of
      // handing null to the adapter.
      adapter.setItemView( properties.getInteger( "index" ).intValue(), properties.getRequiredString( "control" ) );
    } else if( "remove".equals( operation.getMethod() ) ) {
      // items is required, and each entry is an item index that is handed to resetItems.
      adapter.resetItems( properties.getRequiredList( "items", Integer.class ) );
    }
  }

  @Override
  public void handleDestroy( DestroyOperation operation ) {
    // Only the registry entry is removed; this code does not take the adapter off the pager.
    ValidationUtil.validateOperation( operation );
    getWidgetRegistry().remove( operation.getTarget() );
  }

  /**
   * The count comes first and the selection last, so the selected item is already a page.
   */
  private void applyProperties( LazyTabPagerAdapter adapter, Properties properties ) {
    // Each key is optional, and a missing key leaves that setting as it was. For example, a set
    // that carries only selectedIndex changes just the selection.
    Integer itemCount = properties.getInteger( "itemCount" );
    if( itemCount != null ) {
      adapter.setItemCount( itemCount.intValue() );
      // The adapter is told its data changed only when the count changes; the min, max and
      // selection settings below trigger no notify here.
      adapter.notifyDataSetChanged();
    }
    Integer minIndex = properties.getInteger( "minIndex" );
    if( minIndex != null ) {
      adapter.setMinIndex( minIndex.intValue() );
    }
    Integer maxIndex = properties.getInteger( "maxIndex" );
    if( maxIndex != null ) {
      adapter.setMaxIndex( maxIndex.intValue() );
    }
    Integer selectedIndex = properties.getInteger( "selectedIndex" );
    if( selectedIndex != null ) {
      adapter.setSelectedIndex( selectedIndex.intValue() );
    }
  }
}
