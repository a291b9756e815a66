/*
 * Sends a seek bar's value to its remote widget only when the user releases the thumb, by setting
 * selection and firing one Selection event. Progress changes during the drag are not sent.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.widget.SeekBar;

import tabris.client.core.remote.api.Widget;
import client.core.remote.protocol.api.util.ArgumentChecks;

import com.eclipsesource.tabris.android.TabrisActivity;

public class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {

  private final TabrisActivity activity;

  public SeekBarChangeHandler(TabrisActivity activity) {
    ArgumentChecks.checkNotNull(activity, TabrisActivity.class);
    this.activity = activity;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // intentionally ignored
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // intentionally ignored
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // Plain SeekBars are ignored, since only OffsetSeekBar holds the offset to add back.
    if (seekBar instanceof OffsetSeekBar) {
      OffsetSeekBar offsetSeekBar = (OffsetSeekBar) seekBar;
      Widget widget = activity.findWidget(offsetSeekBar);
      // Adds the minimum back to the base progress, so base 15 with min 10 sends 25, the same
      // value getOriginalProgress returns.
      widget.set("selection", offsetSeekBar.getProgress() + offsetSeekBar.getOriginalMin());
      widget.fireEvent("Selection");
    }
  }

}
