/*
 * Creates "rwt.widgets.Separator" widgets as GroupSeparatorView views and applies their properties
 * through one shared SeparatorPropertyHandler.
 */
package com.eclipsesource.tabris.android.handler;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.binding.widgets.SeparatorPropertyHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.GroupSeparatorView;
import com.eclipsesource.tabris.android.internal.toolkit.view.GroupSeparatorView.Orientation;
import com.eclipsesource.tabris.android.view.util.ParentValidator;
import remote.protocol.client.core.api.operation.CreateOperation;

import java.util.List;

public class SeparatorHandler extends AbstractWidgetHandler {
  private final PropertyApplier<GroupSeparatorView> propertyHandler;
  
  public SeparatorHandler( TabrisActivity activity ) {
    super( activity );
    propertyHandler = new SeparatorPropertyHandler<GroupSeparatorView>( activity );
  }
  
  @Override
  public void handleCreate( CreateOperation operation ) {
    ParentValidator.validate( getTabrisActivity(), operation );
    // Vertical is the default; only a "HORIZONTAL" entry in the style list changes it, and a
    // missing style keeps vertical.
    Orientation orientation = Orientation.VERTICAL;
    GroupSeparatorView view = new GroupSeparatorView( getTabrisActivity() );
    List<String> style = operation.getProperties().getList( "style", String.class );
    if( style != null && style.contains( "HORIZONTAL" ) ) {
      orientation = Orientation.HORIZONTAL;
    }
    // Orientation is set before addWidget, so the view is fully configured when it is registered.
    view.setOrientation( orientation );
    addWidget( operation, view );
  }
  
  @Override
  public String getType() {
    return "rwt.widgets.Separator";
  }

  @Override
  protected PropertyApplier<GroupSeparatorView> getPropertyHandler( Object target ) {
    return propertyHandler;
  }

}
