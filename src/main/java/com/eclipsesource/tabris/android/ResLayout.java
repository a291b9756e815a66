/*
 * Declares 11 int constants from 2131296256 to 2131296268, rising in file order with 2131296257
 * and 2131296261 unassigned; like the other holders, they are inlined into callers at compile
 * time.
 */
package com.eclipsesource.tabris.android;

public final class ResLayout {
  public static final int alert_dialog_holo = 2131296256;
  public static final int dialog_header_holo = 2131296258;
  public static final int error_dialog = 2131296259;
  public static final int list_item = 2131296260;
  public static final int progress_indicator = 2131296262;
  public static final int request_indicator_fullscreen = 2131296263;
  public static final int request_indicator_top_bar = 2131296264;
  public static final int search_dropdown_item_icons_2line = 2131296265;
  public static final int tabris = 2131296266;
  public static final int tree_item_two_line = 2131296267;
  public static final int video_holder = 2131296268;

}
