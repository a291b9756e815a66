/*
 * Button placed in a ToolBar that takes its text color from its parent bar and its side padding
 * from the bar's spacing.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

public class ToolItem extends Button {

  private ToolBar toolBar;

  public ToolItem( Context context ) {
    super( context );
  }

  public LinearLayout.LayoutParams createLayoutParams() {
    return new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,
                                   LinearLayout.LayoutParams.MATCH_PARENT );
  }

  public void refreshTextColor() {
    // Requires setParentToolBar to have run first; a null bar color leaves the button's current
    // color.
    Integer textColor = toolBar.getTextColor();
    if( textColor != null ) {
      setTextColor( textColor.intValue() );
    }
  }

  public ToolBar getParentToolBar() {
    return toolBar;
  }

  public void setHorizontalSpacing( int spacing ) {
    // The spacing goes to both sides, so a spacing of 10 puts 20 pixels between the content of
    // neighboring items.
    setPadding( spacing, 0, spacing, 0 );
  }

  public void setParentToolBar( ToolBar toolBar ) {
    this.toolBar = toolBar;
  }
}
