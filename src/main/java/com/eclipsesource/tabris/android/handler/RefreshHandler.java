/*
 * Manages RefreshController objects for "tabris.RefreshHandler". Create registers a controller and
 * subscribes its remote object to "Refresh" events. A later set operation links it to a CellGrid
 * named by the "widget" property, and a "done" call clears the refreshing state. Set and call
 * operations look the controller up by target id, so they must come after the create.
 */
package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.CellGrid;
import com.eclipsesource.tabris.android.internal.toolkit.view.RefreshController;
import remote.client.core.protocol.base.util.ValidationUtil;
import remote.protocol.client.core.api.operation.CallOperation;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.SetOperation;

public class RefreshHandler extends AbstractHandler {

  public RefreshHandler( TabrisActivity tabrisActivity ) {
    super( tabrisActivity );
  }

  @Override
  public String getType() {
    return "tabris.RefreshHandler";
  }

  @Override
  public void handleCall( CallOperation operation ) {
    ValidationUtil.validateOperation( operation );
    // "done" stops the refreshing state; other methods are ignored.
    if( operation.getMethod().equals( "done" ) ) {
      RefreshController refreshController = getWidget( operation.getTarget(), RefreshController.class );
      refreshController.setRefreshing( false );
    }
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    ValidationUtil.validateOperation( operation );
    RefreshController controller = new RefreshController( getTabrisActivity() );
    getWidgetRegistry().register( operation.getTarget(), controller, operation.getType() );
    // Runs after registration, because the remote widget is looked up from the controller object.
    getTabrisActivity().findWidget( controller ).listen( "Refresh" );
  }

  @Override
  public void handleSetProperties( SetOperation operation ) {
    ValidationUtil.validateOperation( operation );
    String widgetId = operation.getProperties().getString( "widget" );
    RefreshController refreshController
      = getWidget( operation.getTarget(), RefreshController.class );
    // The "widget" id must name an already registered CellGrid.
    CellGrid refreshView = getWidget( widgetId, CellGrid.class );
    refreshController.attachRefreshView( refreshView );
  }
}
