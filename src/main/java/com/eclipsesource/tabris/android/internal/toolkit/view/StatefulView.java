/*
 * A seek bar that also holds a free-form state string. The string is only stored and returned, and
 * it is null until set.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import com.eclipsesource.tabris.android.TabrisActivity;

public class StatefulView extends OffsetSeekBar {
  
  private String state;

  public StatefulView(TabrisActivity activity, int defStyle) {
    super(activity, defStyle);
  }
  
  public String getState() {
    return state;
  }
  
  public void setState(String state) {
    this.state = state;
  }

}
