/*
 * Seek bar that allows a minimum other than zero by storing every value shifted down by minOffset.
 * The base bar always starts at 0, and the original values come back by adding the offset. With
 * min 10 and max 50 the base max is 40, and a progress of 25 is stored as 15.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.widget.SeekBar;

import com.eclipsesource.tabris.android.TabrisActivity;

public class OffsetSeekBar extends SeekBar {

  private int minOffset = 0;

  protected OffsetSeekBar(Context context, int defStyle) {
    super(context, null, defStyle);
    // Default range is 0 to 100 with an offset of 0.
    setMax(100);
  }

  public OffsetSeekBar(TabrisActivity context) {
    this(context, android.R.attr.seekBarStyle);
  }

  public int getOriginalMax() {
    return getMax() + minOffset;
  }
  
  public int getOriginalMin() {
    return minOffset;
  }

  public int getOriginalProgress() {
    return getProgress() + minOffset;
  }

  @Override
  public synchronized void setMax(int max) {
    super.setMax(max - minOffset);
  }
  
  @Override
  public void setMin(int min) {
    // The original max and progress are kept and shifted by the new offset.
    int originalMax = getOriginalMax();
    int originalProgress = getOriginalProgress();
    // The offset changes between reading and writing. For example, with max 100 and progress 30,
    // setMin(10) gives base max 90 and base progress 20.
    minOffset = min;
    setMax(originalMax);
    setProgress(originalProgress);
  }

  @Override
  public void setProgress(int progress) {
    super.setProgress(progress - minOffset);
  }
  
}
