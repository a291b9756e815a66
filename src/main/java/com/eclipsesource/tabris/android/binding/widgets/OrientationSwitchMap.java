/*
 * Table indexed by Orientation ordinal, holding 1 for HORIZONTAL and 2 for VERTICAL. Each entry is
 * set in its own try, so a NoSuchFieldError for one constant leaves that slot at 0 without
 * skipping the other.
 */
package com.eclipsesource.tabris.android.binding.widgets;

import com.eclipsesource.tabris.android.internal.toolkit.view.GroupSeparatorView;

class OrientationSwitchMap {

  // maps orientation ordinals to switch case numbers
  static final int[] SWITCH_MAP = new int[ GroupSeparatorView.Orientation.values().length ];

  static {
    try {
      SWITCH_MAP[ GroupSeparatorView.Orientation.HORIZONTAL.ordinal() ] = 1;
    } catch( NoSuchFieldError e ) {
    }
    try {
      SWITCH_MAP[ GroupSeparatorView.Orientation.VERTICAL.ordinal() ] = 2;
    } catch( NoSuchFieldError e ) {
    }
  }
}
