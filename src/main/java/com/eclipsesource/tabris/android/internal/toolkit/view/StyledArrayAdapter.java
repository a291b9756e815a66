/*
 * An ArrayAdapter of strings that applies an optional text color and font to each row's TextView.
 * Setting either one redraws the list through notifyDataSetChanged.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import client.remote.protocol.base.core.data.Font;

import com.eclipsesource.tabris.android.view.util.TextViewHelper;

public class StyledArrayAdapter extends ArrayAdapter<String> {

  private Integer textColor;
  private Font font;

  public StyledArrayAdapter( Context context, int resource ) {
    super( context, resource );
  }

  public void setFont( Font font ) {
    this.font = font;
    notifyDataSetChanged();
  }

  public void setTextColor( Integer textColor ) {
    this.textColor = textColor;
    notifyDataSetChanged();
  }

  @Override
  public View getView( int position, View convertView, ViewGroup parent ) {
    // The row must be a TextView. Styles are applied on every call, recycled rows included, and a
    // null color or font leaves the row as the base adapter built it.
    TextView view = ( TextView )super.getView( position, convertView, parent );
    if( view != null ) {
      if( textColor != null ) {
        TextViewHelper.setTextColorOverride( view, textColor );
      }
      if( font != null ) {
        TextViewHelper.applyTextStyle( view, font );
      }
    }
    return view;
  }
}
