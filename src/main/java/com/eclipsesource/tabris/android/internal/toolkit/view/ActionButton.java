/*
 * A toolbar item rendered as a compact text button: one line of text, centered, at least 32 dip
 * wide, with the theme's selectable background for touch feedback. Its text size is chosen again
 * on each color refresh, from its custom data tag.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.Gravity;

import client.remote.protocol.base.core.data.Properties;

import com.eclipsesource.tabris.android.ResId;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.view.util.ResourceHelper;

@SuppressLint("ViewConstructor")
public class ActionButton extends ToolItem {

  public ActionButton( TabrisActivity activity ) {
    super( activity );
    setGravity( Gravity.CENTER_VERTICAL );
    setSingleLine(true);
    
    // This later call replaces the vertical-only gravity above, so the text ends up centered on
    // both axes.
    setGravity(Gravity.CENTER);
    
    // The minimum width is given in dip and converted to pixels for the current screen density.
    int minWidth = activity.getClient().dipToPixels(32);
    setMinWidth(minWidth);  
    
    int backgroundResource = ResourceHelper.getThemeResourceId(activity, android.R.attr.selectableItemBackground);
    setBackgroundResource(backgroundResource);
  }
  
  /**
   * Items whose custom data has a "title" entry get the platform's medium text appearance. All
   * others, including items with no custom data, get 16 dip text.
   */
  @SuppressWarnings("deprecation")
  @Override
  public void refreshTextColor() {
    Properties customData = (Properties)getTag(ResId.custom_data);
    if (customData != null && customData.has("title")) {
      setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
    } else {
      setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    }
    // setTextAppearance also applies the style's text color, so the inherited refresh runs after
    // it rather than before.
    super.refreshTextColor();
  }
}
