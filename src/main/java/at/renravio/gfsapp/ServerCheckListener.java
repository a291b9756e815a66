/*
 * Receives the resolved endpoint, possibly on UrlResolver's background thread, and posts the
 * follow-up work to the activity's UI thread.
 */
package at.renravio.gfsapp;

import android.app.ProgressDialog;

class ServerCheckListener implements UrlResolver.ResolveCallback
{
  final LauncherActivity activity;
  final ProgressDialog dialog;

  ServerCheckListener(LauncherActivity activity, ProgressDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onResolved(String endPoint)
  {
    activity.runOnUiThread(new ShowEndPointRunnable(this, endPoint));
  }
}
