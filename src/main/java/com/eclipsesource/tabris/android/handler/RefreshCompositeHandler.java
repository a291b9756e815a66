package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.RefreshLayout;
import com.eclipsesource.tabris.android.internal.toolkit.view.RefreshReporter;
import com.eclipsesource.tabris.android.view.util.OperationValidator;
import com.eclipsesource.tabris.android.view.util.ParentValidator;
import client.protocol.operation.CreateOperation;
import client.protocol.operation.Operation;

/**
 * This handler does not own a view. It wraps the parent's RefreshLayout in a reporter registered
 * under this target.
 */
public class RefreshCompositeHandler extends AbstractHandler {

  public RefreshCompositeHandler( TabrisActivity host ) {
    super( host );
  }

  @Override
  public String getType() {
    return "tabris.widgets.RefreshComposite";
  }

  @Override
  public void handleOperation( Operation operation ) {
    OperationValidator.validate( operation );
    // "done" ends the refresh animation; other operation types are ignored.
    if( operation.getType().equals( "done" ) ) {
      RefreshReporter refreshReporter = getWidgetOfType( operation.getTarget(), RefreshReporter.class );
      refreshReporter.getRefreshLayout().setRefreshing( false );
    }
  }

  @Override
  public void create( CreateOperation operation ) {
    ParentValidator.validate( getTabrisActivity(), operation );
    String parent = operation.getProperties().getOptionalString( "parent" );
    // The parent named in "parent" must already be registered as a RefreshLayout.
    RefreshLayout refreshLayout = getWidgetOfType( parent, RefreshLayout.class );
    RefreshReporter reporter = new RefreshReporter( refreshLayout );
    getWidgetRegistry().register( operation.getTarget(), reporter, getType() );
  }

}
