/*
 * Static helpers that read and write a TextView's text, font, span and color state.
 */
package com.eclipsesource.tabris.android.view.util;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.TextView;

import client.core.remote.protocol.api.util.ArgumentChecks;
import client.remote.protocol.base.core.data.Font;
import lib.tabris.client.core.remote.ToolkitHost;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.internal.toolkit.view.TextChangeWatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextViewHelper {
  public static List<Object> getTextState( ToolkitHost host, TextView view ) {
    Typeface typeface = view.getTypeface();
    int fontSize = Math.round( host.pixelsToDip( view.getTextSize() ) );
    // The font family is always reported as a list holding one empty string. The size is converted
    // back to dip and rounded; for example, a 42 px text size at density 3 gives 14.
    return Arrays.asList( Arrays.asList( "" ),
                          fontSize,
                          typeface.isBold(),
                          typeface.isItalic() );
  }

  public static List<Font> parseTextSpans( List<?> spansData ) {
    final List<Font> spans = new ArrayList<Font>( spansData.size() );
    for( int i = 0; i < spansData.size(); i++ ) {
      Object spanData = spansData.get( i );
      // Each span entry must be [family list, size, bold, italic]. A non-list entry adds null, so
      // the spans keep the positions of the input. Size may be any Number and is truncated, so
      // 12.7 becomes 12; wrong element types throw ClassCastException.
      if( spanData instanceof List<?> ) {
        @SuppressWarnings( "unchecked" )
        List<Object> spanDataList = ( List<Object> )spanData;
        Font span = new Font();
        span.setFamily( ( List<String> )spanDataList.get( 0 ) );
        span.setSize( Integer.valueOf( ( ( Number )spanDataList.get( 1 ) ).intValue() ) );
        span.setBold( ( Boolean )spanDataList.get( 2 ) );
        span.setItalic( ( Boolean )spanDataList.get( 3 ) );
        spans.add( span );
      } else {
        spans.add( null );
      }
    }
    return spans;
  }

  private static void enableLinks( TextView textView ) {
    // An existing movement method is kept, so one that is already set is not replaced by link
    // handling.
    if( textView.getMovementMethod() == null ) {
      textView.setMovementMethod( LinkMovementMethod.getInstance() );
    }
  }
  
  public static void setTextColorOverride( TextView textView, int colorOverride ) {
    ColorStateList textColors = textView.getTextColors();
    if( textColors != null ) {
      int defaultColor = textColors.getDefaultColor();
      int[] disabledState = new int[]{ -android.R.attr.state_enabled };
      int disabledColor = textColors.getColorForState( disabledState, defaultColor );
      // Keeps the disabled color and uses the override for every other state. The empty state set
      // matches all states, and ColorStateList picks the first match, so the empty set must stay
      // last.
      textColors = new ColorStateList( new int[][]{ disabledState, new int[]{} },
                                       new int[]{ disabledColor, colorOverride } );
    } else {
      textColors = ColorStateList.valueOf( colorOverride );
    }
    textView.setTextColor( textColors );
  }

  public static void applyTextStyle( TextView textView, Font fontProperty ) {
    int style = Typeface.NORMAL;
    if( fontProperty.isBold() ) {
      style |= Typeface.BOLD;
    }
    if( fontProperty.isItalic() ) {
      style |= Typeface.ITALIC;
    }
    // Only the first family name is used. A null or empty family passes null, so setTypeface(null,
    // style) applies bold and italic to the default typeface.
    textView.setTypeface( fontProperty.getFamily() == null || fontProperty.getFamily().size() <= 0
                                                                                   ? null
                                                                                   : Typeface.create( fontProperty.getFamily()
                                                                                                                 .get( 0 ),
                                                                                                      style ),
                          style );
    if( fontProperty.getSize() != null ) {
      // Size is interpreted in dip, the same unit that getTextState reports.
      textView.setTextSize( TypedValue.COMPLEX_UNIT_DIP, fontProperty.getSize().intValue() );
    }
  }

  public static void setHtmlText( TextView textView, String text, boolean markup, boolean changeEvent ) {
    ArgumentChecks.checkNotNull( textView, "textView" );
    CharSequence charSequence = text;
    // Links are enabled only when markup and changeEvent are both true; plain text is set as
    // given.
    if( markup ) {
      if( changeEvent ) {
        enableLinks( textView );
      }
      charSequence = Html.fromHtml( text );
    }
    Object textChangeListener = textView.getTag( ResId.text_change_listener );
    boolean hasListener = textChangeListener instanceof TextChangeWatcher;
    // The watcher stored under the text_change_listener tag is removed while setText runs and
    // added back afterwards, so setting text here does not fire it.
    if( hasListener ) {
      textView.removeTextChangedListener( ( TextChangeWatcher )textChangeListener );
    }
    textView.setText( charSequence );
    if( hasListener ) {
      textView.addTextChangedListener( ( TextChangeWatcher )textChangeListener );
    }
  }
}
