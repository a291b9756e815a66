package com.eclipsesource.tabris.android.internal.toolkit.view.canvas;

import android.graphics.Paint;
import android.graphics.Typeface;

import client.remote.protocol.base.core.data.Font;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.view.GraphicalContext;

import java.util.List;

/**
 * Applies the font in [font] to the paint of a graphical context. The size is given in dip.
 */
public class FontOperation {

  private final TabrisActivity activity;

  public FontOperation( TabrisActivity activity ) {
    this.activity = activity;
  }

  public void execute( GraphicalContext gc, List<Object> properties ) {
    Font font = ( Font )properties.get( 0 );
    int style = Typeface.NORMAL;
    if( font.isBold() ) {
      style |= Typeface.BOLD;
    }
    if( font.isItalic() ) {
      style |= Typeface.ITALIC;
    }
    List<String> family = font.getFamily();
    Paint paint = gc.getPaint();
    // Without a family the default one is used in the given style.
    paint.setTypeface( Typeface.create( family == null || family.isEmpty() ? null : family.get( 0 ), style ) );
    if( font.getSize() != null ) {
      paint.setTextSize( activity.getClient().dipToPixels( font.getSize().intValue() ) );
    }
  }

}
