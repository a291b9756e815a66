/*
 * Plain View subclass with no behaviour beyond the Context constructor.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.view.View;

public class PlaceholderView extends View {

  public PlaceholderView( Context context ) {
    super( context );
  }

}
