package com.eclipsesource.tabris.android.handler;

import static client.remote.core.protocol.model.util.NullChecks.checkNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;

import client.remote.core.protocol.model.Widget;
import client.remote.core.protocol.model.properties.Properties;
import client.remote.core.protocol.model.operation.CallOperation;
import client.remote.core.protocol.model.operation.CreateOperation;
import client.remote.core.protocol.model.operation.SetPropertiesOperation;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.platform.core.validation.OperationValidator;

public class ClientDialogHandler extends AbstractHandler {

  public ClientDialogHandler( TabrisActivity tabrisActivity ) {
    super( tabrisActivity );
  }

  @Override
  public void handleCall( CallOperation operation ) {
    OperationValidator.validate( operation );
    AlertDialog dialog = getWidget( operation.getTarget(), AlertDialog.class );
    // Methods other than open and close are ignored.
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
    // Any dismissal, by button or otherwise, fires ClientDialogClose through this listener.
    alertDialog.setOnDismissListener( new DismissListener( getTabrisActivity() ) );
    applyProperties( operation.getProperties(), alertDialog );
    getServices().registerService( operation.getTarget(), alertDialog, "tabris.ClientDialog" );
    // Runs after registerService, so the dialog is registered when findWidget looks it up.
    declareDialogEvents( alertDialog );
  }

  @Override
  public void handleSetProperties( SetPropertiesOperation operation ) {
    checkNotNull( operation );
    AlertDialog dialog = getWidget( operation.getTarget(), AlertDialog.class );
    // Only properties present in the operation change; absent ones keep their earlier values.
    applyProperties( operation.getProperties(), dialog );
  }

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

  private void applyButtons( AlertDialog alertDialog, Properties properties ) {
    // Each property key maps to a fixed dialog button slot: ok to positive, cancel to negative,
    // neutral to neutral.
    applyButton( alertDialog, properties, "buttonOk", AlertDialog.BUTTON_POSITIVE );
    applyButton( alertDialog, properties, "buttonCancel", AlertDialog.BUTTON_NEGATIVE );
    applyButton( alertDialog, properties, "buttonNeutral", AlertDialog.BUTTON_NEUTRAL );
  }

  private void applyButton( AlertDialog alertDialog, Properties properties, String key, int value ) {
    String buttonName = properties.optString( key );
    // A button is added only when a label is given. A later label for the same slot replaces the
    // earlier one.
    if( buttonName != null ) {
      alertDialog.setButton( value, buttonName, new DialogButtonListener( this, key ) );
    }
  }

  private void applyProperties( Properties properties, AlertDialog alertDialog ) {
    applyTitle( alertDialog, properties );
    applyMessage( alertDialog, properties );
    applySeverity( alertDialog, properties );
    applyButtons( alertDialog, properties );
  }

  private void applyMessage( AlertDialog alertDialog, Properties properties ) {
    String message = properties.optString( "message" );
    if( message != null ) {
      alertDialog.setMessage( message );
    }
  }

  private void applySeverity( AlertDialog alertDialog, Properties properties ) {
    if( properties.hasProperty( "severity" ) ) {
      String severity = properties.optString( "severity" );
      // WARNING and ERROR show the theme alert icon. Any other severity sets 0, which removes the
      // icon.
      boolean warningOrError = severity.equals( "WARNING" ) || severity.equals( "ERROR" );
      alertDialog.setIconAttribute( warningOrError ? android.R.attr.alertDialogIcon : 0 );
    }
  }

  private void applyTitle( AlertDialog alertDialog, Properties properties ) {
    String title = properties.optString( "title" );
    if( title != null ) {
      alertDialog.setTitle( title );
    }
  }
}
