/*
 * Handles a web view's JavaScript alert and confirm calls with native dialogs and turns console
 * errors into a remote "evaluationFailed" event. Both dialogs are built by createAlert, which
 * titles the dialog with the page address and adds an OK button that confirms the result. A
 * confirm dialog then also gets a Cancel button.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.eclipsesource.tabris.android.TabrisActivity;

public class JsDialogChromeClient extends WebChromeClient {

  private final TabrisActivity activity;
  private final BrowserWebView webView;

  public JsDialogChromeClient( TabrisActivity activity, BrowserWebView webView ) {
    this.activity = activity;
    this.webView = webView;
  }

  private HeaderAlertDialog createAlert( String url, String message, JsResult result ) {
    HeaderAlertDialog alertDialog = newAlert();
    String alertHeader = stripProtocolPrefix( url );
    alertDialog.setTitle( alertHeader );
    alertDialog.setMessage( message );
    Resources resources = activity.getResources();
    String label = resources.getString( android.R.string.ok );
    // The neutral OK button confirms the JsResult so the page's script can continue.
    alertDialog.setButton( AlertDialog.BUTTON_NEUTRAL, label, new ConfirmClickListener( this, result ) );
    return alertDialog;
  }

  private String stripProtocolPrefix( String url ) {
    String result = url;
    if( url.startsWith( "http://" ) ) {
      result = url.substring( 7, url.length() );
    }
    return result;
  }

  HeaderAlertDialog newAlert() {
    return new HeaderAlertDialog( activity );
  }

  @Override
  public boolean onConsoleMessage( ConsoleMessage message ) {
    if( message.messageLevel() == ConsoleMessage.MessageLevel.ERROR ) {
      activity.findWidget( webView ).fireEvent( "evaluationFailed" );
    }
    // Returns true for every message, marking all console output as handled here.
    return true;
  }

  @Override
  public boolean onJsAlert( WebView view, String url, String message, JsResult result ) {
    AlertDialog alertDialog = createAlert( url, message, result );
    alertDialog.show();
    // Returning true tells the web view that this client shows the dialog and will settle the
    // result.
    return true;
  }

  @Override
  public boolean onJsConfirm( WebView view, String url, String message, JsResult result ) {
    AlertDialog alertDialog = createAlert( url, message, result );
    Resources resources = activity.getResources();
    String label = resources.getString( android.R.string.cancel );
    // Confirm dialogs get a second, negative button, while OK still confirms.
    alertDialog.setButton( AlertDialog.BUTTON_NEGATIVE, label, new CancelClickListener( this, result ) );
    alertDialog.show();
    return true;
  }
}
