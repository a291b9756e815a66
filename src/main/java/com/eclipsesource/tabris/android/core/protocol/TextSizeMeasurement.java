/*
 * Measures texts for the server the way a label would draw them. measure loops over a batch of
 * items and passes each one to measureItem. measureItem builds a new TextView styled for that
 * item, measures it with Android measure specs and converts the pixel size back to dip. The sizes
 * are keyed by item id and sent together in one event. Each item gets a fresh view, so the
 * activity is the only thing shared between items and calls.
 */
package com.eclipsesource.tabris.android.core.protocol;

import android.text.Html;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.TabrisHost;
import com.eclipsesource.tabris.android.view.util.TextViewHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Measures texts as a label shows them and sends the sizes in dip to the
 * "rwt.client.TextSizeMeasurement" object as "MeasurementResults" {results: {id: [width, height]}}.
 */
public class TextSizeMeasurement {

  private final TabrisActivity activity;

  public TextSizeMeasurement( TabrisActivity activity ) {
    this.activity = activity;
  }

  /**
   * Each item is [id, text, fontFamilies, fontSize, bold, italic, wrapWidth, markup]. A wrap width
   * above 0 wraps the text at that width.
   */
  @SuppressWarnings( "unchecked" )
  public void measure( List<Object> items ) {
    // Ids are turned into strings, so a numeric id and its string form share one key, and the
    // later item overwrites the earlier result.
    Map<String, Object> results = new HashMap<String, Object>();
    for( Object item : items ) {
      List<Object> values = ( List<Object> )item;
      results.put( String.valueOf( values.get( 0 ) ), measureItem( values ) );
    }
    Map<String, Object> properties = new HashMap<String, Object>();
    properties.put( "results", results );
    // All results leave in a single notify after the loop, so an empty item list still sends an
    // empty results map.
    activity.findWidgetByName( "rwt.client.TextSizeMeasurement" ).notifyEvent( "MeasurementResults", properties );
  }

  private List<Integer> measureItem( List<Object> values ) {
    TabrisHost host = activity.getClient();
    TextView textView = new TextView( activity );
    // Values 2 to 5 (families, size, bold, italic) are wrapped as one span, and the first parsed
    // style is applied to the view.
    TextViewHelper.applyTextStyle( textView, TextViewHelper.parseTextSpans( Arrays.asList( values.subList( 2, 6 ) ) ).get( 0 ) );
    String text = ( String )values.get( 1 );
    textView.setText( Boolean.TRUE.equals( values.get( 7 ) ) ? Html.fromHtml( text ) : text );
    int wrapWidth = ( ( Number )values.get( 6 ) ).intValue();
    // A wrap width of 0 or less leaves the width unbounded, so the text is measured on one line
    // unless it has line breaks. A width of 100 caps the measured width at the pixels of 100 dip.
    int widthSpec = wrapWidth > 0
                                 ? MeasureSpec.makeMeasureSpec( host.dipToPixels( wrapWidth ), MeasureSpec.AT_MOST )
                                 : MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED );
    textView.measure( widthSpec, MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED ) );
    // Sizes are rounded up, so a width of 100.2 dip reports 101 and never less than the text
    // needs.
    int width = ( int )Math.ceil( host.pixelsToDip( ( float )textView.getMeasuredWidth() ) );
    int height = ( int )Math.ceil( host.pixelsToDip( ( float )textView.getMeasuredHeight() ) );
    return Arrays.asList( width, height );
  }
}
