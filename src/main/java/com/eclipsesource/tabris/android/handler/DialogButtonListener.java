package com.eclipsesource.tabris.android.handler;

import android.content.DialogInterface;

import tabris.client.core.remote.api.Widget;

import java.util.HashMap;

/**
 * Reports a dialog button press as a Selection event. The dialog then dismisses itself, and its
 * dismiss listener sends ClientDialogClose.
 */
class DialogButtonListener implements DialogInterface.OnClickListener {
  final ClientDialogHandler dialogHandler;
  final String buttonType;
  
  DialogButtonListener( ClientDialogHandler dialogHandler, String buttonType ) {
    this.dialogHandler = dialogHandler;
    this.buttonType = buttonType;
  }

  @Override
  public void onClick( DialogInterface dialog, int which ) {
    Widget widget = dialogHandler.getTabrisActivity().findWidget( dialog );
    HashMap<String, Object> parameters = new HashMap<String, Object>();
    // buttonType is the property key, such as "buttonOk", not the button label.
    parameters.put( "buttonType", buttonType );
    widget.fireEvent( "Selection", parameters );
  }
}
