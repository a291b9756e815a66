package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.List;

/**
 * Drawer list adapter that renders each page in a platform simple_list_item_1 row.
 */
public class DrawerAdapter extends ArrayAdapter<ItemInfo>  {

  private final TabrisActivity activity;
  private Integer textColor;

  public DrawerAdapter( TabrisActivity activity ) {
    // A text view id of 0 makes the whole row layout the TextView, which the cast in getView
    // relies on.
    super( activity, android.R.layout.simple_list_item_1, 0 );
    this.activity = activity;
  }

  public void setTextColor( Integer rgb ) {
    textColor = rgb;
  }

  @Override
  public View getView( int position, View convertView, ViewGroup parent ) {
    TextView rowView = (TextView)super.getView( position, convertView, parent );
    // Runs on every bind because rows are recycled. A null color leaves the layout's default.
    applyTextColor( rowView );
    bindItemIcon( position, rowView );
    return rowView;
  }

  private void bindItemIcon( int position, TextView textView ) {
    ItemInfo item = getItem( position );
    List<Object> icon = item.getImage();
    // Pages with no image get no icon. Otherwise the icon is loaded and set when the loader calls
    // back. A recycled row drops the icon of its previous page first.
    textView.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null );
    if( icon != null ) {
      activity.getClient().getImageLoader().loadImage( icon, new DrawableCallback( this, textView ) );
    }
  }

  private void applyTextColor( TextView rowView ) {
    if( textColor != null ) {
      rowView.setTextColor( textColor.intValue() );
    }
  }

}
