package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.MenuEntry2;
import com.eclipsesource.tabris.android.internal.toolkit.view.SearchItem;
import client.protocol.Widget;
import client.protocol.json.JsonObject;
import client.protocol.operation.CreateOperation;
import client.protocol.operation.Operation;
import client.protocol.util.OperationChecks;

import java.util.List;

/**
 * Extends the generic action with search proposals, a hint message and a query, plus "Search" and
 * "Modify" events.
 */
public class SearchActionHandler extends ActionHandler {

  public SearchActionHandler( TabrisActivity host ) {
    super( host );
  }

  @Override
  public String getType() {
    return "tabris.SearchAction";
  }

  @Override
  public void handleOperation( Operation operation ) {
    OperationChecks.checkOperation( operation );
    if( operation.getType().equals( "open" ) ) {
      SearchItem action = getWidgetOfType( operation.getTarget(), SearchItem.class );
      action.getTitleOrDefault();
    }
  }

  @Override
  protected MenuEntry2 createActionItem( JsonObject properties ) {
    // The "parent" property is required here; getString is used, not the optional lookup.
    return new SearchItem( getTabrisActivity(), properties.getString( "parent" ) );
  }

  @Override
  protected void registerItem( CreateOperation operation, MenuEntry2 item ) {
    // The super call registers the item first, so the widget lookup below can find it.
    super.registerItem( operation, item );
    Widget widget = getWidgetRegistry().getWidget( item );
    widget.listen( "Search" );
    widget.listen( "Modify" );
  }

  @Override
  protected void applyProperties( MenuEntry2 actionItem, JsonObject properties ) {
    super.applyProperties( actionItem, properties );
    SearchItem searchItem = ( SearchItem )actionItem;
    applyProposals( searchItem, properties );
    applyMessage( searchItem, properties );
    applyQuery( searchItem, properties );
  }

  private void applyProposals( SearchItem searchItem, JsonObject properties ) {
    List<String> list = properties.getList( "proposals", String.class );
    if( list != null ) {
      searchItem.updateSuggestions( list );
    }
  }

  private void applyMessage( SearchItem searchItem, JsonObject properties ) {
    String optionalString = properties.getOptionalString( "message" );
    if( optionalString != null ) {
      searchItem.setQueryHint( optionalString );
    }
  }

  private void applyQuery( SearchItem searchItem, JsonObject properties ) {
    String optionalString = properties.getOptionalString( "query" );
    if( optionalString != null ) {
      searchItem.setQuery( optionalString );
    }
  }
}
