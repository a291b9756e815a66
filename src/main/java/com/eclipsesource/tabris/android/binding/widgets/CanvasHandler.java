/*
 * Adds handling for a clientCanvas flag inside the data object of drawing views. True makes the
 * widget listen for Drawing events and gives the view a new DrawingView2; false removes the
 * listener; either way the flag reaches the view.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.DrawingView;
import com.eclipsesource.tabris.android.internal.toolkit.view.DrawingView2;

public class CanvasHandler<T extends DrawingView> extends ViewBinder<T> {
  public CanvasHandler( TabrisActivity activity ) {
    super( activity );
  }

  @Override
  protected void applyData( T target, Properties properties ) {
    super.applyData( target, properties );
    Properties data = properties.getObject( "data" );
    if( data != null ) {
      Boolean clientDrawing = data.getBoolean( "clientCanvas" );
      // A missing flag leaves the listener and drawing mode unchanged.
      if( clientDrawing != null ) {
        if( clientDrawing ) {
          getActivity().findWidget( target ).listen( "Drawing" );
          target.setGc( new DrawingView2( getActivity(), target ) );
        } else {
          getActivity().findWidget( target ).unlisten( "Drawing" );
        }
        target.setClientDrawingEnabled( clientDrawing );
      }
    }
  }
}
