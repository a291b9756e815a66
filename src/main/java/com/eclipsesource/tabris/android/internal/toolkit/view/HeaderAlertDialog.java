/*
 * AlertDialog themed by the activity's alert dialog theme attribute, whose title area is replaced
 * by the inflated header layout. Every setTitle and setIcon overload writes into that layout's
 * title text and icon image instead of the standard title. Once the dialog is created, the message
 * text gets the theme's default text appearance.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eclipsesource.tabris.android.AttrIds;
import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.ResLayout;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;

/**
 * <p>
 * {@link AlertDialog} with a custom header view holding title and icon.
 * </p>
 */
public class HeaderAlertDialog extends AlertDialog {

  private final TextView titleView;
  private final ImageView iconView;

  public HeaderAlertDialog( final TabrisActivity activity ) {
    // The theme id has to be resolved inside the super call, since the dialog theme can only be
    // passed to the AlertDialog constructor.
    super( activity, ResourceHelper.getThemeResourceId( activity, AttrIds.alertDialogTheme ) );

    LayoutInflater inflater = ( LayoutInflater )this.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    View customView = inflater.inflate( ResLayout.dialog_header_holo, null );
    titleView = ( TextView )customView.findViewById( ResId.alertTitle );
    iconView = ( ImageView )customView.findViewById( ResId.icon );
    // The views are found before the header is installed, so the overridden setters have targets
    // from here on.
    setCustomTitle( customView );
  }

  @Override
  public void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    makeBigger();
  }

  @Override
  public void setIcon( int resId ) {
    // The guard makes the call a no-op when the header layout has no icon view.
    if( iconView != null ) {
      iconView.setImageResource( resId );
    }
  }

  @Override
  public void setIcon( Drawable icon ) {
    if( iconView != null ) {
      iconView.setImageDrawable( icon );
    }
  }

  @Override
  public void setTitle( int titleId ) {
    if( titleView != null ) {
      titleView.setText( titleId );
    }
  }

  @Override
  public void setTitle( CharSequence title ) {
    if( titleView != null ) {
      titleView.setText( title );
    }
  }

  private void makeBigger() {
    // The message view exists only after super.onCreate has built the dialog content, which is why
    // this runs after it; a dialog without a message finds null and is left unchanged.
    TextView message = ( TextView )findViewById( ResId.message );
    if( message != null ) {
      int textAppearance = ResourceHelper.getThemeResourceId( getContext(), android.R.attr.textAppearance );
      message.setTextAppearance( getContext(), textAppearance );
    }
  }
}
