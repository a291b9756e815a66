/*
 * Wraps an existing RefreshLayout, named by the "parent" property, in a RefreshReporter registered
 * under the new object's id. A "done" call stops that layout's refresh animation. The parent must
 * already be registered as a RefreshLayout before the create arrives.
 */
package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.RefreshLayout;
import com.eclipsesource.tabris.android.internal.toolkit.view.RefreshReporter;
import com.eclipsesource.tabris.android.view.util.ParentValidator;
import remote.client.core.protocol.base.util.ValidationUtil;
import remote.protocol.client.core.api.operation.CallOperation;
import remote.protocol.client.core.api.operation.CreateOperation;

public class RefreshCompositeHandler extends AbstractHandler {

  public RefreshCompositeHandler( TabrisActivity host ) {
    super( host );
  }

  @Override
  public String getType() {
    return "tabris.widgets.RefreshComposite";
  }

  @Override
  public void handleCall( CallOperation operation ) {
    ValidationUtil.validateOperation( operation );
    // "done" ends the refresh animation; other methods are ignored.
    if( operation.getMethod().equals( "done" ) ) {
      // The target is the reporter registered in handleCreate, so "done" reaches the layout
      // through it.
      RefreshReporter refreshReporter = getWidget( operation.getTarget(), RefreshReporter.class );
      refreshReporter.getRefreshLayout().setRefreshing( false );
    }
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    ParentValidator.validate( getTabrisActivity(), operation );
    String parent = operation.getProperties().getString( "parent" );
    // No new view is added to the tree here; only the reporter wrapping this layout is registered.
    RefreshLayout refreshLayout = getWidget( parent, RefreshLayout.class );
    RefreshReporter reporter = new RefreshReporter( refreshLayout );
    getWidgetRegistry().register( operation.getTarget(), reporter, getType() );
  }

}
