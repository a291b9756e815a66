/*
 * Starts the session on the first pre-draw pass of the display view. It detaches itself at once,
 * shows an expiration alert when the trial has expired or is close to expiring, and starts the
 * session only when not expired. Starting creates the request manager and the display, hands them
 * to the activity and then runs the session; any Throwable during these steps finishes the
 * activity with that error.
 */
package com.eclipsesource.tabris.android.bootstrap;

import android.app.AlertDialog;
import android.view.ViewTreeObserver;

import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.request.ExpirationDialog;
import com.eclipsesource.tabris.android.internal.request.TrialExpiry;

public class StartupListener implements ViewTreeObserver.OnPreDrawListener {

  private final TabrisActivity activity;
  private final AppSession session;
  private final TrialExpiry dialogState;

  public StartupListener( TabrisActivity activity, AppSession session ) {
    this( activity, session, new TrialExpiry() );
  }

  StartupListener( TabrisActivity activity, AppSession session, TrialExpiry dialogState ) {
    ArgumentChecks.checkNotNull( activity, TabrisActivity.class );
    ArgumentChecks.checkNotNull( session, AppSession.class );
    ArgumentChecks.checkNotNull( dialogState, TrialExpiry.class );
    this.activity = activity;
    this.session = session;
    this.dialogState = dialogState;
  }

  @Override
  public boolean onPreDraw() {
    // Removing itself first keeps later pre-draw passes from starting the session again.
    activity.findViewById( ResId.display ).getViewTreeObserver().removeOnPreDrawListener( this );
    showDialogIfNeeded( activity );
    // isExpired is asked again here, apart from the check inside showDialogIfNeeded.
    if( !dialogState.isExpired() ) {
      try {
        startApp();
      } catch( Throwable throwable ) {
        activity.finishWithError( throwable );
      }
    }
    // Returning true lets the current draw pass go ahead.
    return true;
  }

  private void startApp() {
    // run() needs both the executor and the display, so the two create calls must come first.
    activity.setExecutor( session.createRequestManager() );
    activity.setHandler( session.createDisplay() );
    session.run();
  }

  private void showDialogIfNeeded( TabrisActivity activity ) {
    boolean expired = dialogState.isExpired();
    if( expired || dialogState.isExpiringSoon() ) {
      showAlert( activity, expired, dialogState.daysRemaining() );
    }
  }

  void showAlert( TabrisActivity activity, boolean expired, int daysRemaining ) {
    AlertDialog.Builder builder = new AlertDialog.Builder( activity );
    new ExpirationDialog( activity, builder, expired, daysRemaining ).show();
  }

}
