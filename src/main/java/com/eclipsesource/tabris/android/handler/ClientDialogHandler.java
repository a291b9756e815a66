/*
 * Maps "tabris.ClientDialog" objects onto Android AlertDialogs. Create builds a dialog, applies
 * title, message, severity icon and buttons from the properties, registers it, and declares the
 * Selection and ClientDialogClose events. Set operations apply the same properties again to the
 * registered dialog, and the calls "open" and "close" show or dismiss it. Button presses are
 * reported through DialogButtonListener, and a dismissal fires ClientDialogClose through
 * DismissListener.
 */
package com.eclipsesource.tabris.android.handler;

import static client.core.remote.protocol.api.util.ArgumentChecks.checkNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;

import tabris.client.core.remote.api.Widget;
import client.remote.protocol.base.core.data.Properties;
import remote.client.core.protocol.base.util.ValidationUtil;
import remote.protocol.client.core.api.operation.CallOperation;
import remote.protocol.client.core.api.operation.CreateOperation;
import remote.protocol.client.core.api.operation.SetOperation;

import com.eclipsesource.tabris.android.TabrisActivity;

public class ClientDialogHandler extends AbstractHandler {

  public ClientDialogHandler( TabrisActivity tabrisActivity ) {
    super( tabrisActivity );
  }

  @Override
  public void handleCall( CallOperation operation ) {
    ValidationUtil.validateOperation( operation );
    // The dialog is looked up before the method is checked. Methods other than "open" and "close"
    // fall through the switch with no effect.
    AlertDialog dialog = getWidget( operation.getTarget(), AlertDialog.class );
    switch( operation.getMethod() ) {
      case "open":
        dialog.show();
        break;
      case "close":
        dialog.dismiss();
        break;
    }
  }

  @Override
  public void handleCreate( CreateOperation operation ) {
    checkNotNull( operation );
    AlertDialog alertDialog = new AlertDialog.Builder( getTabrisActivity() ).create();
    // The dismiss listener is installed at creation, so both a "close" call and a button press
    // that dismisses the dialog report ClientDialogClose.
    alertDialog.setOnDismissListener( new DismissListener( getTabrisActivity() ) );
    applyProperties( operation.getProperties(), alertDialog );
    getWidgetRegistry().register( operation.getTarget(), alertDialog, "tabris.ClientDialog" );
    // Runs after register, so the dialog is registered when findWidget looks it up.
    declareDialogEvents( alertDialog );
  }

  @Override
  public void handleSetProperties( SetOperation operation ) {
    checkNotNull( operation );
    AlertDialog dialog = getWidget( operation.getTarget(), AlertDialog.class );
    applyProperties( operation.getProperties(), dialog );
  }

  /**
   * Holds only the activity and looks up the remote widget when the dismissal happens, rather than
   * keeping a widget reference.
   */
  static class DismissListener implements DialogInterface.OnDismissListener {

    private final TabrisActivity activity;

    DismissListener( TabrisActivity activity ) {
      this.activity = activity;
    }

    @Override
    public void onDismiss( DialogInterface dialog ) {
      Widget widget = activity.findWidget( dialog );
      widget.fireEvent( "ClientDialogClose" );
    }
  }

  @Override
  public String getType() {
    return "tabris.ClientDialog";
  }

  private void declareDialogEvents( AlertDialog dialog ) {
    Widget widget = getTabrisActivity().findWidget( dialog );
    widget.listen( "Selection" );
    widget.listen( "ClientDialogClose" );
  }

  /**
   * Each key fills one Android button slot: buttonOk the positive, buttonCancel the negative and
   * buttonNeutral the neutral button.
   */
  private void applyButtons( AlertDialog alertDialog, Properties properties ) {
    applyButton( alertDialog, properties, "buttonOk", AlertDialog.BUTTON_POSITIVE );
    applyButton( alertDialog, properties, "buttonCancel", AlertDialog.BUTTON_NEGATIVE );
    applyButton( alertDialog, properties, "buttonNeutral", AlertDialog.BUTTON_NEUTRAL );
  }

  private void applyButton( AlertDialog alertDialog, Properties properties, String key, int whichButton ) {
    String buttonName = properties.getString( key );
    // A missing key leaves that slot untouched, so a set operation without it keeps the button set
    // earlier.
    if( buttonName != null ) {
      // The listener keeps the protocol key, so Selection reports for example "buttonOk" rather
      // than Android's button constant.
      alertDialog.setButton( whichButton, buttonName, new DialogButtonListener( this, key ) );
    }
  }

  /**
   * Each step skips absent keys. This lets the same method serve create with all properties and
   * set with only the changed ones.
   */
  private void applyProperties( Properties properties, AlertDialog alertDialog ) {
    applyTitle( alertDialog, properties );
    applyMessage( alertDialog, properties );
    applySeverity( alertDialog, properties );
    applyButtons( alertDialog, properties );
  }

  private void applyMessage( AlertDialog alertDialog, Properties properties ) {
    String message = properties.getString( "message" );
    if( message != null ) {
      alertDialog.setMessage( message );
    }
  }

  private void applySeverity( AlertDialog alertDialog, Properties properties ) {
    if( properties.has( "severity" ) ) {
      String severity = properties.getString( "severity" );
      // "WARNING" and "ERROR" select the platform alert icon attribute, and any other severity
      // passes 0 instead.
      boolean warningOrError = severity.equals( "WARNING" ) || severity.equals( "ERROR" );
      alertDialog.setIconAttribute( warningOrError ? android.R.attr.alertDialogIcon : 0 );
    }
  }

  private void applyTitle( AlertDialog alertDialog, Properties properties ) {
    String title = properties.getString( "title" );
    if( title != null ) {
      alertDialog.setTitle( title );
    }
  }
}
