/*
 * Builds a single alert dialog in the constructor, with a title, a theme icon, a Close button and
 * a Retry button. Close finishes the activity with the reported error, and Retry resends through
 * the executor. showError fills in the message and throwable and adjusts buttons for the request
 * phase, then posts this Runnable to the host, whose run() shows the dialog. While the dialog is
 * showing, further errors are dropped, so the first message stays visible.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;

import lib.tabris.client.core.remote.lifecycle.StartupPhase;
import rap.client.core.runtime.engine.request.Request;

import com.eclipsesource.tabris.android.AttrIds;
import com.eclipsesource.tabris.android.ResString;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;
import com.eclipsesource.tabris.android.internal.toolkit.view.HeaderAlertDialog;

public class ErrorDialog implements Runnable {

  protected static class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick( DialogInterface dialog, int which ) {
      dialog.cancel();
    }
  }

  protected static class RetryClickListener implements DialogInterface.OnClickListener {

    private final TabrisActivity activity;

    public RetryClickListener( TabrisActivity activity ) {
      this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
      activity.getExecutor().send();
    }
  }

  protected static class RestartClickListener implements DialogInterface.OnClickListener {

    private final TabrisActivity activity;

    public RestartClickListener( TabrisActivity activity ) {
      this.activity = activity;
    }

    /**
     * Restart is logged only for debuggable builds, then the client is restarted.
     */
    @Override
    public void onClick( DialogInterface dialog, int which ) {
      if( activity.isDebuggable() ) {
        Log.i( "Tabris", RestartClickListener.class.getSimpleName() + " triggers restart" );
      }
      activity.getClient().restart();
    }
  }

  protected static class ExceptionReportListener implements DialogInterface.OnClickListener {
    private final TabrisActivity activity;
    /**
     * Null until setThrowable is called. showError sets it before posting, so Close reports that
     * call's error.
     */
    private Throwable throwable;

    public ExceptionReportListener( TabrisActivity activity ) {
      this.activity = activity;
    }

    public void setThrowable( Throwable throwable ) {
      this.throwable = throwable;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
      activity.finishWithError( throwable );
    }
  }

  private final TabrisActivity activity;
  protected final TabrisHost host;
  /**
   * Reused for every error; buttons set on it remain on it for later showError calls.
   */
  protected HeaderAlertDialog dialog;
  private ExceptionReportListener exceptionListener;

  public ErrorDialog( TabrisActivity activity, TabrisHost host ) {
    this.activity = activity;
    this.host = host;
    setUp( activity );
  }

  /**
   * A message-less exception falls back to the localized prefix followed directly by the class's
   * simple name. For example, an empty NullPointerException gives the prefix plus
   * "NullPointerException".
   */
  private String messageFor( Throwable cause ) {
    String message = cause.getMessage();
    if( message == null ) {
      message = activity.getString( ResString.dialog_unexpected_error_occured )
                + cause.getClass().getSimpleName();
    }
    return message;
  }

  private void updateTitle() {
    int activityLabelRes = ResourceHelper.getActivityLabelRes( activity );
    // A label resource of 0 means the activity has none, so the library name is used as the title.
    if( activityLabelRes == 0 ) {
      dialog.setTitle( ResString.library_name );
    } else {
      dialog.setTitle( activityLabelRes );
    }
  }

  private void addButtons( Request phase ) {
    // A null phase, meaning no request is known, or a startup phase puts Restart in the positive
    // slot.
    if( phase == null || phase instanceof StartupPhase ) {
      dialog.setButton( DialogInterface.BUTTON_POSITIVE,
                        activity.getString( ResString.dialog_restart_button_restart ),
                        new RestartClickListener( activity ) );
    }
    if( phase instanceof StartupPhase ) {
      // During startup the neutral Retry slot is set with no text and no listener. The cast
      // selects the listener overload of setButton for the null argument.
      dialog.setButton( DialogInterface.BUTTON_NEUTRAL, null, ( DialogInterface.OnClickListener )null );
    }
  }

  /**
   * Order matters: the dialog must exist before the title, icon and buttons are set. The exception
   * listener must exist before addErrorButtons hands it to the Close button. createDialog and
   * addErrorButtons run from the constructor, so overrides in subclasses run before the subclass's
   * own fields are initialized.
   */
  private void setUp( TabrisActivity activity ) {
    dialog = createDialog( activity );
    updateTitle();
    dialog.setIcon( ResourceHelper.getThemeResourceId( activity, AttrIds.alertDialogIcon ) );
    exceptionListener = new ExceptionReportListener( activity );
    addErrorButtons( activity );
  }

  protected void addErrorButtons( TabrisActivity activity ) {
    // If the close string is missing, the exception skips the retry button too, and neither button
    // is set.
    try {
      dialog.setButton( DialogInterface.BUTTON_NEGATIVE,
                        activity.getString( ResString.dialog_error_button_close ),
                        exceptionListener );
      dialog.setButton( DialogInterface.BUTTON_NEUTRAL,
                        activity.getString( ResString.dialog_error_button_retry ),
                        new RetryClickListener( activity ) );
    } catch( Resources.NotFoundException error ) {
      activity.logError( "Tabris", error.getMessage() );
    }
  }

  public void showError( final Throwable throwable, final Request phase ) {
    // The whole call, including the message update, is skipped while the dialog is already
    // visible.
    if( !dialog.isShowing() ) {
      addButtons( phase );
      dialog.setMessage( messageFor( throwable ) );
      exceptionListener.setThrowable( throwable );
      // Showing is deferred to run() through the host rather than done inside this call.
      host.post( this );
    }
  }

  protected HeaderAlertDialog createDialog( TabrisActivity activity ) {
    return new HeaderAlertDialog( activity );
  }

  @Override
  public void run() {
    dialog.show();
  }
}
