/*
 * Binds a vertical scroll view. After the inherited view binding, an origin property scrolls the
 * view to that position, converted from dip to pixels. Updates without an origin only get the
 * inherited handling.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.VerticalScrollView;

import java.util.List;

public class ScrollViewPropertyHandler<T extends VerticalScrollView> extends ViewBinder<T> {

  public ScrollViewPropertyHandler( TabrisActivity activity ) {
    super( activity );
  }

  /**
   * Needs at least two values. Extra entries are ignored and fewer throw. Both coordinates go
   * through dipToPixels before scrolling.
   */
  private void applyOrigin( T widget, Properties properties ) {
    List<Integer> origin = properties.getList( "origin", Integer.class );
    if( origin != null ) {
      if( origin.size() >= 2 ) {
        int x = getServices().dipToPixels( origin.get( 0 ).intValue() );
        int y = getServices().dipToPixels( origin.get( 1 ).intValue() );
        widget.scrollToPosition( x, y );
      } else {
        throw new IllegalArgumentException( "The origin property for scrolling has to have two params (x "
                                            + "and y coords)" );
      }
    }
  }

  @Override
  public void apply( T widget, Properties properties ) {
    super.apply( widget, properties );
    // Runs after super.apply, so the scroll happens once the inherited properties of the same
    // update are in place.
    applyOrigin( widget, properties );
  }
}
