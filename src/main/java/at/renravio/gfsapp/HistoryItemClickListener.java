/*
 * Handles a pick in the history dialog by copying the chosen entry into the activity's URL field
 * without connecting. items must be the same array the dialog was built from, because which is an
 * index into it.
 */
package at.renravio.gfsapp;

import android.content.DialogInterface;
import android.widget.TextView;

class HistoryItemClickListener implements DialogInterface.OnClickListener
{
  final LauncherActivity.HistoryClickListener historyClick;
  final String[] items;

  HistoryItemClickListener(LauncherActivity.HistoryClickListener historyClick, String[] items)
  {
    this.historyClick = historyClick;
    this.items = items;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    historyClick.activity.urlField = (TextView) historyClick.activity.findViewById(R.id.text_url);
    historyClick.activity.urlField.setText(items[which]);
  }
}
