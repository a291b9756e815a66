/*
 * Configures the supplied AlertDialog.Builder at construction with a title, a day-count message
 * and one OK button. The title is the activity label, or the library name when there is none. An
 * expired license gets the expiry message and a button that finishes the activity with an error;
 * otherwise it gets the warning message and a button that only cancels the dialog. show() then
 * asks the builder to create and display the dialog.
 */
package com.eclipsesource.tabris.android.internal.request;

import android.app.AlertDialog;
import android.content.DialogInterface;

import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.ResString;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;

public class ExpirationDialog {

  private final AlertDialog.Builder builder;

  public ExpirationDialog( TabrisActivity activity, AlertDialog.Builder builder, boolean expired, int daysUntilExpiration ) {
    ArgumentChecks.checkNotNull( activity, TabrisActivity.class );
    ArgumentChecks.checkNotNull( builder, AlertDialog.Builder.class );
    this.builder = builder;
    configure( activity, expired, daysUntilExpiration, builder );
  }

  private int getTitleId( TabrisActivity activity ) {
    int titleId = ResourceHelper.getActivityLabelRes( activity );
    // A label resource of 0 means the activity has none, so the library name is used instead.
    return titleId == 0 ? ResString.library_name : titleId;
  }

  private String getMessageFor( TabrisActivity activity, boolean expired ) {
    int message = expired ? ResString.dialog_expiration_message : ResString.dialog_expiration_warning_message;
    return activity.getString( message );
  }

  private void configure( TabrisActivity activity,
                          boolean expired,
                          int daysUntilExpiration,
                          AlertDialog.Builder builder )
  {
    builder.setTitle( getTitleId( activity ) );
    // The chosen string acts as a format pattern with daysUntilExpiration as its sole argument.
    // For example, a pattern containing %d with 3 produces that text with 3 substituted.
    builder.setMessage( String.format( getMessageFor( activity, expired ), daysUntilExpiration ) );
    builder.setNeutralButton( android.R.string.ok, createButtonListener( activity, expired ) );
  }

  private DialogInterface.OnClickListener createButtonListener( TabrisActivity activity, boolean expired ) {
    DialogInterface.OnClickListener listener;
    if( expired ) {
      // setThrowable is never called on this listener, so finishWithError receives null.
      listener = new ErrorDialog.ExceptionReportListener( activity );
    } else {
      listener = new ErrorDialog.CancelClickListener();
    }
    return listener;
  }

  public void show() {
    builder.show();
  }
}
