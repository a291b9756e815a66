/*
 * Manages Canvas widgets backed by DrawingView, with one drawing applier shared by every property
 * set. Create validates the parent and registers a new view. Destroy recycles the view's bitmap
 * before the base class removes the widget.
 */
package com.eclipsesource.tabris.android.handler;

import static client.core.remote.protocol.api.util.ArgumentChecks.checkNotNull;

import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.DestroyOperation;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.DrawingView;
import com.eclipsesource.tabris.android.binding.widgets.PropertyApplier;
import com.eclipsesource.tabris.android.view.util.ParentValidator;

public class CanvasHandler extends AbstractWidgetHandler {

  private final PropertyApplier propertyHandler;

  public CanvasHandler( TabrisActivity tabrisActivity ) {
    super( tabrisActivity );
    // The fully qualified name is required because the binding class has the same simple name as
    // this handler.
    propertyHandler = new com.eclipsesource.tabris.android.binding.widgets.CanvasHandler<DrawingView>( tabrisActivity );
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    ParentValidator.validate( getTabrisActivity(), operation );
    DrawingView view = new DrawingView( getTabrisActivity() );
    addWidget( operation, view );
  }

  @Override
  public void handleDestroy( DestroyOperation operation ) {
    checkNotNull( operation );
    DrawingView view = getWidget( operation.getTarget(), DrawingView.class );
    // Recycling happens before super.handleDestroy, while the view can still be found by its id.
    view.recycleBitmap();
    super.handleDestroy( operation );
  }

  @Override
  protected PropertyApplier getPropertyHandler( Object target ) {
    return propertyHandler;
  }

  @Override
  public String getType() {
    return "rwt.widgets.Canvas";
  }
}
