/*
 * Holds a fixed table of int identifiers for named colors, one public static final constant per
 * name, with no methods and no instance state. Every value shares the high 16 bits 0x7f03. The low
 * 16 bits count up by one from 0x0000 in declaration order, so each name maps to a distinct int
 * and the whole table covers 0x7f030000 to 0x7f030090. Each initializer is a compile-time
 * constant, so the Java compiler copies the number into any class that reads it. Those callers
 * keep the old number until they are recompiled if a value here changes.
 */
package com.eclipsesource.tabris.android;

/**
 * Declared final so it cannot be subclassed; it has no instance fields, so callers read the static
 * constants directly, for example ColorResources.black, which yields 0x7f030004.
 */
public final class ColorResources {

    /**
     * The first entry takes low half 0x0000, and each later constant is the previous value plus
     * one; for example background_light is 0x7f030000 + 3 = 0x7f030003.
     */
    public static final int background_dark = 0x7f030000;
    public static final int background_holo_dark = 0x7f030001;
    public static final int background_holo_light = 0x7f030002;
    public static final int background_light = 0x7f030003;
    /**
     * Because the top byte of every value is 0x7f, the int sign bit is clear, so each constant
     * here is a positive int when compared or sorted as a signed number.
     */
    public static final int black = 0x7f030004;
    public static final int bright_foreground_dark = 0x7f030005;
    public static final int bright_foreground_dark_disabled = 0x7f030006;
    public static final int bright_foreground_dark_inverse = 0x7f030007;
    public static final int bright_foreground_disabled_holo_dark = 0x7f030008;
    public static final int bright_foreground_disabled_holo_light = 0x7f030009;
    public static final int bright_foreground_holo_dark = 0x7f03000a;
    public static final int bright_foreground_holo_light = 0x7f03000b;
    public static final int bright_foreground_inverse_holo_dark = 0x7f03000c;
    public static final int bright_foreground_inverse_holo_light = 0x7f03000d;
    public static final int bright_foreground_light = 0x7f03000e;
    public static final int bright_foreground_light_disabled = 0x7f03000f;
    public static final int bright_foreground_light_inverse = 0x7f030010;
    public static final int common_action_bar_splitter = 0x7f030011;
    /**
     * The common_signin_btn_ names occupy 0x7f030012 through 0x7f03001c, eleven consecutive values
     * with no gaps between them.
     */
    public static final int common_signin_btn_dark_text_default = 0x7f030012;
    public static final int common_signin_btn_dark_text_disabled = 0x7f030013;
    public static final int common_signin_btn_dark_text_focused = 0x7f030014;
    public static final int common_signin_btn_dark_text_pressed = 0x7f030015;
    public static final int common_signin_btn_default_background = 0x7f030016;
    public static final int common_signin_btn_light_text_default = 0x7f030017;
    public static final int common_signin_btn_light_text_disabled = 0x7f030018;
    public static final int common_signin_btn_light_text_focused = 0x7f030019;
    public static final int common_signin_btn_light_text_pressed = 0x7f03001a;
    public static final int common_signin_btn_text_dark = 0x7f03001b;
    public static final int common_signin_btn_text_light = 0x7f03001c;
    /**
     * Low half 0x001d is decimal 29, so exactly 29 constants precede darker_gray in the sequence.
     */
    public static final int darker_gray = 0x7f03001d;
    public static final int dim_background = 0x7f03001e;
    public static final int dim_foreground_dark = 0x7f03001f;
    public static final int dim_foreground_dark_disabled = 0x7f030020;
    public static final int dim_foreground_dark_inverse = 0x7f030021;
    public static final int dim_foreground_dark_inverse_disabled = 0x7f030022;
    public static final int dim_foreground_disabled_holo_dark = 0x7f030023;
    public static final int dim_foreground_disabled_holo_light = 0x7f030024;
    public static final int dim_foreground_holo_dark = 0x7f030025;
    public static final int dim_foreground_holo_light = 0x7f030026;
    public static final int dim_foreground_inverse_disabled_holo_dark = 0x7f030027;
    public static final int dim_foreground_inverse_disabled_holo_light = 0x7f030028;
    public static final int dim_foreground_inverse_holo_dark = 0x7f030029;
    public static final int dim_foreground_inverse_holo_light = 0x7f03002a;
    public static final int dim_foreground_light = 0x7f03002b;
    public static final int dim_foreground_light_disabled = 0x7f03002c;
    public static final int dim_foreground_light_inverse = 0x7f03002d;
    public static final int dim_foreground_light_inverse_disabled = 0x7f03002e;
    /**
     * Low half 0x002f is decimal 47; counting from background_dark at 0, this is the 48th
     * constant.
     */
    public static final int facelock_color_background = 0x7f03002f;
    public static final int group_button_dialog_focused_holo_dark = 0x7f030030;
    public static final int group_button_dialog_focused_holo_light = 0x7f030031;
    public static final int group_button_dialog_pressed_holo_dark = 0x7f030032;
    public static final int group_button_dialog_pressed_holo_light = 0x7f030033;
    public static final int group_separator_color_dark = 0x7f030034;
    public static final int group_separator_color_light = 0x7f030035;
    public static final int group_title_text_color_dark = 0x7f030036;
    public static final int group_title_text_color_light = 0x7f030037;
    public static final int highlighted_text_dark = 0x7f030038;
    public static final int highlighted_text_holo_dark = 0x7f030039;
    public static final int highlighted_text_holo_light = 0x7f03003a;
    public static final int highlighted_text_light = 0x7f03003b;
    public static final int hint_foreground_dark = 0x7f03003c;
    public static final int hint_foreground_holo_dark = 0x7f03003d;
    public static final int hint_foreground_holo_light = 0x7f03003e;
    public static final int hint_foreground_light = 0x7f03003f;
    /**
     * The holo_ color names run from 0x7f030040 to 0x7f030049, ten consecutive values, so a range
     * check of 0x40 to 0x49 on the low half selects exactly this block.
     */
    public static final int holo_blue_bright = 0x7f030040;
    public static final int holo_blue_dark = 0x7f030041;
    public static final int holo_blue_light = 0x7f030042;
    public static final int holo_green_dark = 0x7f030043;
    public static final int holo_green_light = 0x7f030044;
    public static final int holo_orange_dark = 0x7f030045;
    public static final int holo_orange_light = 0x7f030046;
    public static final int holo_purple = 0x7f030047;
    public static final int holo_red_dark = 0x7f030048;
    public static final int holo_red_light = 0x7f030049;
    /**
     * All initializers are compile-time constants with distinct values, so any of these names can
     * serve as a case label in a switch over an int, and two labels from this class never clash as
     * duplicates.
     */
    public static final int keyguard_text_color_decline = 0x7f03004a;
    public static final int keyguard_text_color_normal = 0x7f03004b;
    public static final int keyguard_text_color_soundoff = 0x7f03004c;
    public static final int keyguard_text_color_soundon = 0x7f03004d;
    public static final int keyguard_text_color_unlock = 0x7f03004e;
    public static final int legacy_long_pressed_highlight = 0x7f03004f;
    public static final int legacy_pressed_highlight = 0x7f030050;
    public static final int legacy_selected_highlight = 0x7f030051;
    public static final int lighter_gray = 0x7f030052;
    public static final int link_text_dark = 0x7f030053;
    public static final int link_text_holo_dark = 0x7f030054;
    public static final int link_text_holo_light = 0x7f030055;
    public static final int link_text_light = 0x7f030056;
    public static final int list_item_selected = 0x7f030057;
    public static final int lockscreen_clock_am_pm = 0x7f030058;
    public static final int lockscreen_clock_background = 0x7f030059;
    public static final int lockscreen_clock_foreground = 0x7f03005a;
    public static final int lockscreen_owner_info = 0x7f03005b;
    public static final int perms_dangerous_grp_color = 0x7f03005c;
    public static final int perms_dangerous_perm_color = 0x7f03005d;
    /**
     * The primary_text_ names take 0x7f03005e through 0x7f03006b, fourteen consecutive values,
     * ending just before the refresh_progress_ pair.
     */
    public static final int primary_text_dark = 0x7f03005e;
    public static final int primary_text_dark_disable_only = 0x7f03005f;
    public static final int primary_text_dark_focused = 0x7f030060;
    public static final int primary_text_dark_nodisable = 0x7f030061;
    public static final int primary_text_disable_only_holo_dark = 0x7f030062;
    public static final int primary_text_disable_only_holo_light = 0x7f030063;
    public static final int primary_text_focused_holo_dark = 0x7f030064;
    public static final int primary_text_holo_dark = 0x7f030065;
    public static final int primary_text_holo_light = 0x7f030066;
    public static final int primary_text_light = 0x7f030067;
    public static final int primary_text_light_disable_only = 0x7f030068;
    public static final int primary_text_light_nodisable = 0x7f030069;
    public static final int primary_text_nodisable_holo_dark = 0x7f03006a;
    public static final int primary_text_nodisable_holo_light = 0x7f03006b;
    public static final int refresh_progress_dark = 0x7f03006c;
    public static final int refresh_progress_medium = 0x7f03006d;
    /**
     * Low half 0x006e is decimal 110; the value depends only on how many constants are declared
     * before it, not on the name.
     */
    public static final int safe_mode_text = 0x7f03006e;
    public static final int screen_background_dark = 0x7f03006f;
    public static final int screen_background_dark_transparent = 0x7f030070;
    public static final int screen_background_light = 0x7f030071;
    public static final int screen_background_light_transparent = 0x7f030072;
    public static final int search_url_text = 0x7f030073;
    public static final int search_url_text_holo = 0x7f030074;
    public static final int search_url_text_normal = 0x7f030075;
    public static final int search_url_text_pressed = 0x7f030076;
    public static final int search_url_text_selected = 0x7f030077;
    public static final int search_widget_corpus_item_background = 0x7f030078;
    /**
     * The secondary_text_ names take 0x7f030079 through 0x7f030081, nine consecutive values; the
     * low half crosses from 0x7f to 0x80 inside this block without any change to the high half.
     */
    public static final int secondary_text_dark = 0x7f030079;
    public static final int secondary_text_dark_nodisable = 0x7f03007a;
    public static final int secondary_text_holo_dark = 0x7f03007b;
    public static final int secondary_text_holo_light = 0x7f03007c;
    public static final int secondary_text_light = 0x7f03007d;
    public static final int secondary_text_light_nodisable = 0x7f03007e;
    public static final int secondary_text_nodisable_holo_dark = 0x7f03007f;
    public static final int secondary_text_nodisable_holo_light = 0x7f030080;
    public static final int secondary_text_nofocus = 0x7f030081;
    public static final int shadow = 0x7f030082;
    public static final int sliding_tab_text_color_active = 0x7f030083;
    public static final int sliding_tab_text_color_shadow = 0x7f030084;
    public static final int suggestion_highlight_text = 0x7f030085;
    public static final int tab_indicator_text_holo_dark = 0x7f030086;
    public static final int tab_indicator_text_holo_light = 0x7f030087;
    public static final int tertiary_text_dark = 0x7f030088;
    public static final int tertiary_text_holo_dark = 0x7f030089;
    public static final int tertiary_text_holo_light = 0x7f03008a;
    public static final int tertiary_text_light = 0x7f03008b;
    public static final int toolbar_separator_solid_dark = 0x7f03008c;
    public static final int toolbar_separator_solid_light = 0x7f03008d;
    /**
     * The value 0x7f03008e is an identifier in the same sequence as the other entries, numbered
     * 142 in decimal.
     */
    public static final int transparent = 0x7f03008e;
    public static final int white = 0x7f03008f;
    /**
     * Low half 0x0090 is decimal 144, so the table holds 145 constants in total. The next value
     * continuing the sequence would be 0x7f030091. An added constant needs a value that no other
     * constant here uses, or two names would yield the same int.
     */
    public static final int widget_edittext_dark = 0x7f030090;

}
