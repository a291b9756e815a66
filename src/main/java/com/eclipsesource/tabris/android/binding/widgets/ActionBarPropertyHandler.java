/*
 * Applies remote property updates to an action-bar group view. It first runs the composite
 * handler's own handling, then sets the title text, the foreground colour and the font, in that
 * order. Each of these three is set only when its key is present in the update.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import client.remote.protocol.base.core.data.Font;
import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ColorUtil;
import com.eclipsesource.tabris.android.internal.toolkit.view.GroupView;

import java.util.List;

public class ActionBarPropertyHandler<T extends GroupView> extends CompositeHandler<T> {

  public ActionBarPropertyHandler( TabrisActivity activity ) {
    super( activity );
  }

  private void applyText( T widget, Properties properties ) {
    String title = properties.getString( "text" );
    if( title != null ) {
      widget.setTitle( title ); 
    }
  }

  private void applyForeground( T widget, Properties properties ) {
    List<Integer> color = properties.getList( "foreground", Integer.class );
    if( color != null ) {
      // The colour arrives as a list of integers and is converted once by ColorUtil.toColor, then
      // used for both the title and the separator.
      widget.setTitleAndSeparatorColor( ColorUtil.toColor( color ) );
    }
  }
  
  private void applyFont( T widget, Properties properties ) {
    Font font = properties.getFont( "font" );
    if( font != null ) {
      widget.setFont( font );
    }
  }
  
  @Override
  public void apply( T widget, Properties properties ) {
    super.apply( widget, properties );
    // Each step skips its key when absent, so a partial update leaves the other attributes as they
    // were.
    applyText( widget, properties );
    applyForeground( widget, properties );
    applyFont( widget, properties );
  }

}
