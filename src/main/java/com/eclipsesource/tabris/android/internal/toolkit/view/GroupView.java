/*
 * Draws its own title and separator line and reserves space for them through the top padding. The
 * paints take theme colours at construction, with 14 dip title text and a 2 dip separator.
 * setTitle and setFont recompute the padding from the current font metrics. onDraw draws the title
 * and the separator inside that padding.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import client.remote.protocol.base.core.data.Font;

import com.eclipsesource.tabris.android.AttrIds;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;

import java.util.List;

/**
 * Container with a title and a separator line above its children. The children are laid out
 * below the separator.
 */
public class GroupView extends RadioLayout {

  /**
   * Paint for the title text; its typeface and size also set the title height.
   */
  private final Paint titlePaint;
  private final Paint separatorPaint;
  /**
   * Separator thickness in pixels, fixed at construction.
   */
  private final int separatorHeight;
  /**
   * A null title turns off both drawing and the reserved space.
   */
  private String title;

  public GroupView( TabrisActivity activity ) {
    super( activity );
    // Layouts skip onDraw by default.
    setWillNotDraw( false );
    // Anti-aliasing smooths the title glyphs.
    titlePaint = new Paint( Paint.ANTI_ALIAS_FLAG );
    titlePaint.setColor( ResourceHelper.getThemeColor( activity, android.R.attr.textColorPrimary ) );
    // The 14 dip default is converted to pixels once; setFont can replace it.
    titlePaint.setTextSize( activity.getClient().dipToPixels( 14 ) );
    separatorPaint = new Paint();
    separatorPaint.setColor( ResourceHelper.getThemeColor( activity, AttrIds.groupSeparatorColor ) );
    separatorHeight = activity.getClient().dipToPixels( 2 );
  }

  private int getTitleHeight() {
    Paint.FontMetricsInt metrics = titlePaint.getFontMetricsInt();
    // The ascent is negative, so descent minus ascent is the full line height. Example: ascent -30
    // and descent 8 give 38.
    return metrics.descent - metrics.ascent;
  }

  /**
   * Without a title nothing is drawn and the children start at the top.
   */
  private void updateTitleSpace() {
    // Example: a title height of 38 and a separator of 4 give a top padding of 42. The other three
    // paddings are kept.
    int top = title == null ? 0 : getTitleHeight() + separatorHeight;
    setPadding( getPaddingLeft(), top, getPaddingRight(), getPaddingBottom() );
    // Redraws so that a title that was added or removed shows at once.
    invalidate();
  }

  @Override
  protected void onDraw( Canvas canvas ) {
    super.onDraw( canvas );
    if( title != null ) {
      int titleHeight = getTitleHeight();
      // Drawing the baseline at -ascent puts the top of the glyphs at y 0. Example: ascent -30
      // puts the baseline at 30.
      canvas.drawText( title, 0, -titlePaint.getFontMetricsInt().ascent, titlePaint );
      // The separator spans the full width directly under the title and ends where the top padding
      // ends.
      canvas.drawRect( 0, titleHeight, getWidth(), titleHeight + separatorHeight, separatorPaint );
    }
  }

  public void setTitle( String title ) {
    this.title = title;
    updateTitleSpace();
  }

  public void setTitleAndSeparatorColor( int color ) {
    // One colour serves both the title and the separator; invalidate repaints them.
    titlePaint.setColor( color );
    separatorPaint.setColor( color );
    invalidate();
  }

  /**
   * The size is given in dip. Without a family the default one is used.
   */
  public void setFont( Font font ) {
    // Bold and italic combine into BOLD_ITALIC.
    int style = Typeface.NORMAL;
    if( font.isBold() ) {
      style |= Typeface.BOLD;
    }
    if( font.isItalic() ) {
      style |= Typeface.ITALIC;
    }
    List<String> family = font.getFamily();
    // Only the first family name is used.
    titlePaint.setTypeface( Typeface.create( family == null || family.isEmpty() ? null : family.get( 0 ), style ) );
    // Without a size, the current text size is kept.
    if( font.getSize() != null ) {
      titlePaint.setTextSize( getActivity().getClient().dipToPixels( font.getSize().intValue() ) );
    }
    // A new typeface or size changes the title height, so the padding is recomputed.
    updateTitleSpace();
  }

}
