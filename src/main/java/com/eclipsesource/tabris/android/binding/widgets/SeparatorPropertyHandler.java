package com.eclipsesource.tabris.android.binding.widgets;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.GroupSeparatorView;

import java.util.ArrayList;
import java.util.List;

public class SeparatorPropertyHandler<T extends GroupSeparatorView> extends ViewBinder<T> {

  public SeparatorPropertyHandler( TabrisActivity activity ) {
    super( activity );
  }

  private List<Integer> verticalBounds( List<Integer> bounds ) {
    List<Integer> newBounds = new ArrayList<Integer>();
    int left = bounds.get( 0 ).intValue();
    int width = bounds.get( 2 ).intValue();
    // Example: left 10 and width 100 give floor(10 + 50 - 0.5) = 59. Width 101 gives floor(60) =
    // 60. Top and height are kept.
    newBounds.add( Integer.valueOf( ( int )Math.floor( left + ( width / 2.0f ) - 0.5f ) ) );
    newBounds.add( bounds.get( 1 ) );
    newBounds.add( Integer.valueOf( 1 ) );
    newBounds.add( bounds.get( 3 ) );
    return newBounds;
  }

  private List<Integer> horizontalBounds( List<Integer> bounds ) {
    Integer top = bounds.get( 1 );
    Integer height = bounds.get( 3 );
    List<Integer> newbounds = new ArrayList<Integer>();
    newbounds.add( bounds.get( 0 ) );
    // Example: top 0 and height 3 give floor(0 + 1.5 - 0.5) = 1, the middle row. Height 4 gives
    // floor(1.5) = 1.
    newbounds.add( Integer.valueOf( ( int )Math.floor( top.intValue() + ( height.intValue() / 2.0f ) - 0.5f ) ) );
    newbounds.add( bounds.get( 2 ) );
    newbounds.add( Integer.valueOf( 1 ) );
    return newbounds;
  }

  @Override
  protected List<Integer> transformBounds( T widget, List<Integer> bounds ) {
    GroupSeparatorView.Orientation orientation = widget.getOrientation();
    if( orientation != null ) {
      switch( orientation ) {
        case HORIZONTAL:
          return horizontalBounds( bounds );
        case VERTICAL:
          return verticalBounds( bounds );
      }
    }
    super.transformBounds( widget, bounds );
    return bounds;
  }
}
