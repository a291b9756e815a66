package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.CellGrid;
import com.eclipsesource.tabris.android.internal.toolkit.view.RefreshController;
import com.eclipsesource.tabris.android.view.util.OperationValidator;
import client.protocol.operation.CreateOperation;
import client.protocol.operation.Operation;
import client.protocol.operation.SetOperation;

/**
 * Registers a RefreshController per target. The view it drives is attached later through a set
 * operation.
 */
public class RefreshHandler extends AbstractHandler {

  public RefreshHandler( TabrisActivity tabrisActivity ) {
    super( tabrisActivity );
  }

  @Override
  public String getType() {
    return "tabris.RefreshHandler";
  }

  @Override
  public void handleOperation( Operation operation ) {
    OperationValidator.validate( operation );
    // "done" stops the refreshing state; other operation types are ignored.
    if( operation.getType().equals( "done" ) ) {
      RefreshController refreshHandler = getWidgetOfType( operation.getTarget(), RefreshController.class );
      refreshHandler.setRefreshing( false );
    }
  }

  @Override
  public void create( CreateOperation operation ) {
    OperationValidator.validate( operation );
    RefreshController controller = new RefreshController( getTabrisActivity() );
    getWidgetRegistry().register( operation.getTarget(), controller, operation.getType() );
    // This runs after registration so the lookup can resolve the new controller, which then
    // reports "Refresh" events.
    getTabrisActivity().findWidget( controller ).listen( "Refresh" );
  }

  @Override
  public void handleSetProperties( SetOperation operation ) {
    OperationValidator.validate( operation );
    // "widget" names the CellGrid that the controller attaches to. That grid must already be
    // registered.
    String widgetId = operation.getProperties().getOptionalString( "widget" );
    RefreshController refreshController
      = getWidgetOfType( operation.getTarget(), RefreshController.class );
    CellGrid refreshView = getWidgetOfType( widgetId, CellGrid.class );
    refreshController.attachRefreshView( refreshView );
  }
}
