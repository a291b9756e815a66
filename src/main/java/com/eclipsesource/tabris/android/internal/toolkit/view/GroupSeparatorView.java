/*
 * A plain view filled with the theme's group separator color, used as a divider line. The
 * orientation is only stored and returned here; nothing in this class reads it to change drawing
 * or size.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;

import com.eclipsesource.tabris.android.AttrIds;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;

public class GroupSeparatorView extends View {
  public enum Orientation {
    HORIZONTAL, VERTICAL
  }
  private Orientation orientation;

  public GroupSeparatorView( TabrisActivity activity ) {
    super( activity );
    // The color is read from the activity theme once, at construction.
    int themeColor = ResourceHelper.getThemeColor( activity, AttrIds.groupSeparatorColor );
    setBackgroundColor( themeColor );
  }

  public Orientation getOrientation() {
    return orientation;
  }

  public void setOrientation( Orientation orientation ) {
    this.orientation = orientation;
  }

}
