package com.eclipsesource.tabris.android.binding.widgets;

import b.a.a.a.a.c.b_2;
import b.a.a.a.a.c.d;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ColorUtil;
import com.eclipsesource.tabris.android.internal.toolkit.view.ActionBarView;

import java.util.List;

/**
 * Adds title text, title and separator colour, and font to the composite properties. Absent keys
 * are skipped.
 */
public class ActionBarPropertyHandler<T extends ActionBarView> extends CompositeHandler<T> {

  public ActionBarPropertyHandler( TabrisActivity activity ) {
    super( activity );
  }

  private void applyText( T widget, d properties ) {
    String title = properties.i( "text" );
    if( title != null ) {
      widget.setTitle( title ); 
    }
  }

  private void applyForeground( T widget, d properties ) {
    List<Integer> color = properties.a( "foreground", Integer.class );
    if( color != null ) {
      // The foreground colour applies to both the title and the separator.
      widget.setTitleAndSeparatorColor( ColorUtil.toColor( color ) );
    }
  }
  
  private void applyFont( T widget, d properties ) {
    b_2 font = properties.d( "font" );
    if( font != null ) {
      widget.setFont( font );
    }
  }
  
  @Override
  public void apply( T widget, d properties ) {
    super.apply( widget, properties );
    applyText( widget, properties );
    applyForeground( widget, properties );
    applyFont( widget, properties );
  }

}
