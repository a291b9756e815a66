package com.eclipsesource.tabris.android.binding.widgets;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.DrawingView;
import com.remote.client.protocol.core.model.PropertyObject;

/**
 * Binds the "clientCanvas" flag in "data" to client drawing on a DrawingView.
 */
public class CanvasHandler<T extends DrawingView> extends ViewBinder<T> {
  public CanvasHandler( TabrisActivity activity ) {
    super( activity );
  }

  @Override
  protected void applyData( T target, PropertyObject properties ) {
    super.applyData( target, properties );
    PropertyObject data = properties.getObject( "data" );
    if( data != null ) {
      Boolean clientDrawing = data.getBoolean( "clientCanvas" );
      // Only an explicit flag changes state. Missing "data" or a missing key leaves the listener
      // and drawing mode as they are.
      if( clientDrawing != null ) {
        if( clientDrawing ) {
          // The listener must be registered for "Drawing" events to be sent for this widget.
          getActivity().findWidget( target ).addListener( "Drawing" );
        } else {
          getActivity().findWidget( target ).removeListener( "Drawing" );
        }
        target.setClientDrawingEnabled( clientDrawing );
      }
    }
  }
}
