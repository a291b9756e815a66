package com.eclipsesource.tabris.android.internal.toolkit.view.canvas;

import com.eclipsesource.tabris.android.internal.toolkit.view.GraphicalContext;

import java.util.List;

/**
 * Sets the fill colour of a graphical context from ["fillStyle", [r, g, b, a]].
 */
public class FillStyleOperation {

  public void execute( GraphicalContext gc, List<Object> properties ) {
    gc.setFillColor( StrokeStyleOperation.toColor( properties.get( 1 ) ) );
  }

}
