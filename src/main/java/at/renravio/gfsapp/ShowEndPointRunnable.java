package at.renravio.gfsapp;

class ShowEndPointRunnable implements Runnable
{
  final ServerCheckListener holder;
  final String endPoint;

  ShowEndPointRunnable(ServerCheckListener holder, String endPoint)
  {
    this.holder = holder;
    this.endPoint = endPoint;
  }

  /**
   * This touches views, so it must run on the UI thread. The dialog is dismissed before starting.
   */
  @Override
  public void run()
  {
    UrlResolver.dismissProgress(holder.dialog);
    holder.activity.urlField.setText(endPoint);
    holder.activity.startTabris(endPoint, holder.activity.getPushExtras(holder.activity.getIntent()));
  }
}
