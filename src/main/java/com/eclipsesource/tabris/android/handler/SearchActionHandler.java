/*
 * Specializes the generic action handling for "tabris.SearchAction". The action item is a
 * SearchItem, and its remote object listens for "Search" and "Modify" events once registered.
 * Proposals, message and query are applied on top of the inherited action properties, and an
 * "open" call expands the item's search view.
 */
package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.MenuEntry2;
import com.eclipsesource.tabris.android.internal.toolkit.view.SearchItem;
import client.remote.protocol.base.core.data.Properties;
import remote.client.core.protocol.base.util.ValidationUtil;
import remote.protocol.client.core.api.operation.CallOperation;
import remote.protocol.client.core.api.operation.CreateOperation;
import tabris.client.core.remote.api.Widget;

import java.util.List;

public class SearchActionHandler extends ActionHandler {

  public SearchActionHandler( TabrisActivity host ) {
    super( host );
  }

  @Override
  public String getType() {
    return "tabris.SearchAction";
  }

  @Override
  public void handleCall( CallOperation operation ) {
    ValidationUtil.validateOperation( operation );
    if( operation.getMethod().equals( "open" ) ) {
      // The target must already be registered as a SearchItem, or the lookup cannot return one.
      SearchItem action = getWidget( operation.getTarget(), SearchItem.class );
      action.expandSearchView();
    }
  }

  @Override
  protected MenuEntry2 createActionItem( Properties properties ) {
    return new SearchItem( getTabrisActivity(), properties.getString( "parent" ) );
  }

  @Override
  protected void registerItem( CreateOperation operation, MenuEntry2 item ) {
    // The item is registered first, because findRemoteObject looks the remote object up by the
    // item itself.
    super.registerItem( operation, item );
    Widget widget = getWidgetRegistry().findRemoteObject( item );
    widget.listen( "Search" );
    widget.listen( "Modify" );
  }

  @Override
  protected void applyProperties( MenuEntry2 actionItem, Properties properties ) {
    super.applyProperties( actionItem, properties );
    // The cast holds for items built by createActionItem above, which returns a SearchItem.
    SearchItem searchItem = ( SearchItem )actionItem;
    applyProposals( searchItem, properties );
    // Each of these three steps does nothing when its property is absent, so a partial update
    // keeps the other values.
    applyMessage( searchItem, properties );
    applyQuery( searchItem, properties );
  }

  private void applyProposals( SearchItem searchItem, Properties properties ) {
    List<String> proposals = properties.getList( "proposals", String.class );
    // A null list leaves the current suggestions as they are, while an empty list is passed on.
    if( proposals != null ) {
      searchItem.updateSuggestions( proposals );
    }
  }

  private void applyMessage( SearchItem searchItem, Properties properties ) {
    String message = properties.getString( "message" );
    if( message != null ) {
      searchItem.setQueryHint( message );
    }
  }

  private void applyQuery( SearchItem searchItem, Properties properties ) {
    String query = properties.getString( "query" );
    if( query != null ) {
      searchItem.setQuery( query );
    }
  }
}
