/*
 * Click handler that starts the launcher's connect flow, reading the URL field's current text each
 * time it fires.
 */
package at.renravio.gfsapp;

import android.view.View;

class ConnectClickListener implements View.OnClickListener
{
  final LauncherActivity activity;

  ConnectClickListener(LauncherActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    activity.connect();
  }
}
