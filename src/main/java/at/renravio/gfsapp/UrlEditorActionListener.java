/*
 * Lets the keyboard's Done action start the same connect flow as the button. It returns true to
 * consume that action and false for every other action, so default handling still applies.
 */
package at.renravio.gfsapp;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class UrlEditorActionListener implements TextView.OnEditorActionListener
{
  final LauncherActivity activity;

  UrlEditorActionListener(LauncherActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    boolean handled = false;
    if(actionId == EditorInfo.IME_ACTION_DONE)
    {
      activity.connect();
      handled = true;
    }
    return handled;
  }
}
