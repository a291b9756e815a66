/*
 * Frame layout with no behaviour of its own, used as each tab item's page view.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.widget.FrameLayout;

public class TabItemContainer extends FrameLayout {

  public TabItemContainer( Context context ) {
    super( context );
  }

}
