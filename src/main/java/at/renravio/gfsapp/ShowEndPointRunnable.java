/*
 * Step on the UI thread after resolution: dismisses the progress dialog, shows the resolved URL in
 * the field, then starts the target activity with any push extras from the activity's current
 * intent.
 */
package at.renravio.gfsapp;

class ShowEndPointRunnable implements Runnable
{
  final ServerCheckListener serverCheck;
  final String endPoint;

  ShowEndPointRunnable(ServerCheckListener serverCheck, String endPoint)
  {
    this.serverCheck = serverCheck;
    this.endPoint = endPoint;
  }

  @Override
  public void run()
  {
    UrlResolver.dismissProgress(serverCheck.dialog);
    serverCheck.activity.urlField.setText(endPoint);
    serverCheck.activity.startTabris(endPoint, serverCheck.activity.getPushExtras(serverCheck.activity.getIntent()));
  }
}
