/*
 * Sets a ToolBar's text color after the base ViewBinder steps, falling back to the theme's primary
 * text color when the foreground is sent as null.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ColorUtil;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;
import com.eclipsesource.tabris.android.internal.toolkit.view.ToolBar;

import java.util.List;

public class TextColorBinder<T extends ToolBar> extends ViewBinder<T> {

  public TextColorBinder( TabrisActivity activity ) {
    super( activity );
  }

  private void applyForeground( T view, Properties properties ) {
    // There are three cases. An absent key keeps the current color, a present null restores the
    // theme's textColorPrimary, and a color list is converted by ColorUtil.
    if( properties.has( "foreground" ) ) {
      List<Integer> foreground = properties.getList( "foreground", Integer.class );
      int color = ( foreground == null ) ? ResourceHelper.getThemeColor( getActivity(),
                                                                         android.R.attr.textColorPrimary )
                                        : ColorUtil.toColor( foreground );
      view.setTextColor( color );
    }
  }

  @Override
  public void apply( T view, Properties properties ) {
    super.apply( view, properties );
    applyForeground( view, properties );
  }
}
