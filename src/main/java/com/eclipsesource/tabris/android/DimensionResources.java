/*
 * Holds a fixed table of int identifiers for named dimensions, built the same way as the color
 * table but with high 16 bits 0x7f04. The 76 constants count up by one from 0x7f040000 to
 * 0x7f04004b in declaration order. Because the high halves differ, no value here equals any value
 * in the color table.
 */
package com.eclipsesource.tabris.android;

/**
 * Final and without instance fields; callers use the constants statically, for example
 * DimensionResources.default_gap, which yields 0x7f04000e.
 */
public final class DimensionResources {

    /**
     * Sequence starts at low half 0x0000; each following constant adds one, so app_icon_size at
     * the tenth position is 0x7f040009.
     */
    public static final int action_bar_default_height = 0x7f040000;
    public static final int action_bar_icon_vertical_padding = 0x7f040001;
    public static final int action_bar_subtitle_bottom_margin = 0x7f040002;
    public static final int action_bar_subtitle_text_size = 0x7f040003;
    public static final int action_bar_subtitle_top_margin = 0x7f040004;
    public static final int action_bar_title_text_size = 0x7f040005;
    public static final int activity_chooser_popup_min_width = 0x7f040006;
    public static final int alert_dialog_button_bar_height = 0x7f040007;
    public static final int alert_dialog_title_height = 0x7f040008;
    public static final int app_icon_size = 0x7f040009;
    public static final int default_app_widget_padding_bottom = 0x7f04000a;
    public static final int default_app_widget_padding_left = 0x7f04000b;
    public static final int default_app_widget_padding_right = 0x7f04000c;
    public static final int default_app_widget_padding_top = 0x7f04000d;
    public static final int default_gap = 0x7f04000e;
    public static final int dialog_min_width_major = 0x7f04000f;
    public static final int dialog_min_width_minor = 0x7f040010;
    public static final int dropdownitem_icon_width = 0x7f040011;
    public static final int dropdownitem_text_padding_left = 0x7f040012;
    public static final int dropdownitem_text_padding_right = 0x7f040013;
    public static final int fastscroll_overlay_size = 0x7f040014;
    public static final int fastscroll_thumb_height = 0x7f040015;
    public static final int fastscroll_thumb_width = 0x7f040016;
    public static final int keyguard_lockscreen_clock_font_size = 0x7f040017;
    public static final int keyguard_lockscreen_status_line_clockfont_top_margin = 0x7f040018;
    public static final int keyguard_lockscreen_status_line_font_right_margin = 0x7f040019;
    public static final int keyguard_lockscreen_status_line_font_size = 0x7f04001a;
    /**
     * The two camelCase names take 0x001b and 0x001c exactly as any other entry does, since the
     * numbers follow declaration order regardless of how a name is spelled.
     */
    public static final int listPreferredItemPaddingLeft = 0x7f04001b;
    public static final int listPreferredItemPaddingRight = 0x7f04001c;
    public static final int list_preferred_item_height_small = 0x7f04001d;
    public static final int min_xlarge_screen_width = 0x7f04001e;
    public static final int multiwaveview_hit_radius = 0x7f04001f;
    public static final int multiwaveview_snap_margin = 0x7f040020;
    public static final int multiwaveview_target_placement_radius = 0x7f040021;
    public static final int navigation_bar_height = 0x7f040022;
    public static final int navigation_bar_width = 0x7f040023;
    public static final int notification_large_icon_height = 0x7f040024;
    public static final int notification_large_icon_width = 0x7f040025;
    public static final int password_keyboard_horizontalGap = 0x7f040026;
    public static final int password_keyboard_key_height_alpha = 0x7f040027;
    public static final int password_keyboard_key_height_numeric = 0x7f040028;
    public static final int password_keyboard_spacebar_vertical_correction = 0x7f040029;
    public static final int password_keyboard_verticalGap = 0x7f04002a;
    /**
     * The preference_ names take 0x7f04002b through 0x7f040039, fifteen consecutive values
     * including preference_widget_width.
     */
    public static final int preference_breadcrumb_paddingLeft = 0x7f04002b;
    public static final int preference_breadcrumb_paddingRight = 0x7f04002c;
    public static final int preference_child_padding_side = 0x7f04002d;
    public static final int preference_fragment_padding_bottom = 0x7f04002e;
    public static final int preference_fragment_padding_side = 0x7f04002f;
    public static final int preference_icon_minWidth = 0x7f040030;
    public static final int preference_item_padding_inner = 0x7f040031;
    public static final int preference_item_padding_side = 0x7f040032;
    public static final int preference_screen_bottom_margin = 0x7f040033;
    public static final int preference_screen_header_padding_side = 0x7f040034;
    public static final int preference_screen_header_vertical_padding = 0x7f040035;
    public static final int preference_screen_side_margin = 0x7f040036;
    /**
     * Despite the _negative suffix, the value 0x7f040037 is a positive int like every other
     * constant here, because the sign bit of the 0x7f top byte is clear.
     */
    public static final int preference_screen_side_margin_negative = 0x7f040037;
    public static final int preference_screen_top_margin = 0x7f040038;
    public static final int preference_widget_width = 0x7f040039;
    public static final int search_view_preferred_width = 0x7f04003a;
    public static final int search_view_text_min_width = 0x7f04003b;
    public static final int status_bar_content_number_size = 0x7f04003c;
    public static final int status_bar_edge_ignore = 0x7f04003d;
    public static final int status_bar_height = 0x7f04003e;
    public static final int status_bar_icon_size = 0x7f04003f;
    public static final int system_bar_height = 0x7f040040;
    public static final int system_bar_icon_size = 0x7f040041;
    public static final int tab_folder_tab_height = 0x7f040042;
    public static final int textview_error_popup_default_width = 0x7f040043;
    public static final int thumbnail_height = 0x7f040044;
    public static final int thumbnail_width = 0x7f040045;
    public static final int toast_y_offset = 0x7f040046;
    /**
     * The tree_ names occupy 0x7f040047 through 0x7f04004a, four consecutive values.
     */
    public static final int tree_header_height = 0x7f040047;
    public static final int tree_item_height = 0x7f040048;
    public static final int tree_item_padding_left = 0x7f040049;
    public static final int tree_item_padding_right = 0x7f04004a;
    /**
     * Low half 0x004b is decimal 75, so the table holds 76 constants. The next value continuing
     * the sequence would be 0x7f04004c, and any new entry must not repeat an existing value.
     */
    public static final int volume_panel_top = 0x7f04004b;

}
