package com.eclipsesource.tabris.android.internal.toolkit.view.canvas;

import com.eclipsesource.tabris.android.internal.toolkit.view.GraphicalContext;
import com.eclipsesource.tabris.android.view.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the stroke colour of a graphical context from ["strokeStyle", [r, g, b, a]].
 */
public class StrokeStyleOperation {

  public void execute( GraphicalContext gc, List<Object> properties ) {
    gc.setStrokeColor( toColor( properties.get( 1 ) ) );
  }

  /**
   * The channels may arrive as any kind of number.
   */
  static int toColor( Object value ) {
    List<Integer> channels = new ArrayList<Integer>();
    for( Object channel : ( List<?> )value ) {
      channels.add( Integer.valueOf( ( ( Number )channel ).intValue() ) );
    }
    return ColorUtil.toColor( channels );
  }

}
