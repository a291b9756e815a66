/*
 * Button listener for a web page's JavaScript dialog that confirms the pending result, whichever
 * button it is attached to, so the page's script can continue.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmClickListener implements DialogInterface.OnClickListener {

  final JsDialogChromeClient owner;
  final JsResult result;

  ConfirmClickListener( JsDialogChromeClient owner, JsResult result ) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public void onClick( DialogInterface dialog, int which ) {
    result.confirm();
  }
}
