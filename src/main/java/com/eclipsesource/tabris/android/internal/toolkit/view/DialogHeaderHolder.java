/*
 * Inflates the holo dialog header layout once and keeps its title text and icon image, so a caller
 * can place the header view in a dialog and fill it later. The setters write straight into the
 * views found in the constructor; the activity argument is not read.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.ResLayout;
import com.eclipsesource.tabris.android.TabrisActivity;

public class DialogHeaderHolder {

  private final TextView titleView;
  private final View headerView;
  private final ImageView iconView;

  public DialogHeaderHolder( ContextThemeWrapper contextWrapper, TabrisActivity activity ) {
    LayoutInflater inflater = ( LayoutInflater )contextWrapper.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    headerView = inflater.inflate( ResLayout.dialog_header_holo, null );
    titleView = ( TextView )headerView.findViewById( ResId.alertTitle );
    iconView = ( ImageView )headerView.findViewById( ResId.icon );
  }

  public View getView() {
    return headerView;
  }

  public void setIcon( Drawable drawable ) {
    // The icon is made visible on each call, whatever drawable is passed, so it shows from the
    // first icon set onward.
    iconView.setImageDrawable( drawable );
    iconView.setVisibility( View.VISIBLE );
  }

  public void setTitle( String text ) {
    titleView.setText( text );
  }

  public ImageView getIconView() {
    return iconView;
  }


}
