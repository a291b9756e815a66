/*
 * Creates tool bar widgets once the parent is validated and adds them through the base widget
 * handler. All tool bars from this handler share one TextColorBinder, which getPropertyHandler
 * returns whatever widget it is given.
 */
package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.binding.widgets.TextColorBinder;
import com.eclipsesource.tabris.android.view.util.ParentValidator;
import com.eclipsesource.tabris.android.internal.toolkit.view.ToolBar;
import remote.protocol.client.core.api.operation.CreateOperation;

public class ToolBarHandler extends AbstractWidgetHandler {

  private final PropertyApplier propertyHandler;

  public ToolBarHandler( TabrisActivity activity ) {
    super( activity );
    propertyHandler = new TextColorBinder<ToolBar>( activity );
  }

  @Override
  public String getType() {
    return "rwt.widgets.ToolBar";
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    ParentValidator.validate( getTabrisActivity(), operation );
    ToolBar toolBar = new ToolBar( getTabrisActivity() );
    addWidget( operation, toolBar );
  }

  @Override
  protected PropertyApplier getPropertyHandler( Object widget ) {
    return propertyHandler;
  }
}
