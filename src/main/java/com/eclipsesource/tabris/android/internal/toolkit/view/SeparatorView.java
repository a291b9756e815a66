/*
 * A toolbar item drawn as a 1 dp wide, full-height line, with the theme's separator background and
 * 1 dp margins above and below.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.widget.LinearLayout;

import com.eclipsesource.tabris.android.AttrIds;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;

public class SeparatorView extends ToolItem {

  private final int separatorSize;

  public SeparatorView( TabrisActivity activity ) {
    super( activity );
    setBackgroundResource( ResourceHelper.getThemeResourceId( activity, AttrIds.toolbarSeparatorGradient ) );
    separatorSize = activity.getClient().dipToPixels( 1 );
  }

  @Override
  public LinearLayout.LayoutParams createLayoutParams() {
    LinearLayout.LayoutParams result = new LinearLayout.LayoutParams( separatorSize, LinearLayout.LayoutParams.MATCH_PARENT );
    result.bottomMargin = separatorSize;
    result.topMargin = separatorSize;
    return result;
  }

  @Override
  public void setHorizontalSpacing( int size ) {
    // Needs LinearLayout.LayoutParams already set on the view. Each side gets twice the spacing,
    // so a size of 4 pixels gives 8 on the left and 8 on the right.
    LinearLayout.LayoutParams params = ( LinearLayout.LayoutParams )getLayoutParams();
    params.leftMargin = 2 * size;
    params.rightMargin = 2 * size;
  }
}
