/*
 * Horizontal bar that splits its ToolItems into a title group on the left and an action group that
 * fills the rest and aligns right. addView sorts each item by its custom data, links it back to
 * this bar, and applies the bar's text color and spacing. setTextColor later reapplies the color
 * to every item in both groups.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import lib.tabris.client.core.remote.ToolkitHost;
import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.AttrIds;
import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;

public class ToolBar extends LinearLayout {

  private LinearLayout titleGroup;
  private LinearLayout actionGroup;
  private Integer textColor;
  private final int spacing;

  public ToolBar( TabrisActivity activity ) {
    super( activity );
    setGravity( Gravity.CENTER_VERTICAL );
    setBackgroundResource( ResourceHelper.getThemeResourceId( activity, AttrIds.toolbarBackground ) );
    initGroups();
    ToolkitHost toolkit = activity.getClient();
    // Side padding and item spacing both use 5 converted through dipToPixels.
    int padding = toolkit.dipToPixels( 5 );
    setPadding( padding, 0, padding, 0 );
    spacing = toolkit.dipToPixels( 5 );
  }

  private void initGroups() {
    titleGroup = new LinearLayout( getContext() );
    titleGroup.setGravity( Gravity.CENTER_VERTICAL );
    LayoutParams leftLayoutParams = new LayoutParams( LayoutParams.WRAP_CONTENT,
                                                      LayoutParams.MATCH_PARENT );
    // super.addView is used because this class's addView accepts only ToolItems.
    super.addView( titleGroup, leftLayoutParams );
    actionGroup = new LinearLayout( getContext() );
    actionGroup.setGravity( Gravity.CENTER_VERTICAL | Gravity.RIGHT );
    // Full width lets this group take the space left by the title group, and its right gravity
    // pushes its items to the far end.
    LayoutParams rightLayoutParams = new LayoutParams( LayoutParams.MATCH_PARENT,
                                                       LayoutParams.MATCH_PARENT );
    super.addView( actionGroup, rightLayoutParams );
  }

  private void applyTextColor( LinearLayout linearLayout ) {
    for( int i = 0; i < linearLayout.getChildCount(); i++ ) {
      // The cast holds because the groups receive children only from addView, which admits only
      // ToolItems.
      ToolItem toolItem = ( ToolItem )linearLayout.getChildAt( i );
      toolItem.refreshTextColor();
    }
  }

  @Override
  public void addView( View view ) {
    if( !( view instanceof ToolItem ) ) {
      throw new IllegalArgumentException( "Can only add ToolItems to a ToolBar. Adding: "
                                          + view );
    }
    ToolItem toolItem = ( ToolItem )view;
    Properties customData = ( Properties )toolItem.getTag( ResId.custom_data );
    LayoutParams layoutParams = toolItem.createLayoutParams();
    // Items whose custom data has a "title" key go left; items with no custom data, or without
    // that key, go to the actions.
    if( customData != null && customData.has( "title" ) ) {
      titleGroup.addView( toolItem, layoutParams );
    } else {
      actionGroup.addView( toolItem, layoutParams );
    }
    // The parent must be set before refreshTextColor, which reads the color from it.
    toolItem.setParentToolBar( this );
    toolItem.refreshTextColor();
    toolItem.setHorizontalSpacing( spacing );
  }

  public Integer getTextColor() {
    return textColor;
  }

  public void setTextColor( Integer textColor ) {
    this.textColor = textColor;
    applyTextColor( titleGroup );
    applyTextColor( actionGroup );
  }
}
