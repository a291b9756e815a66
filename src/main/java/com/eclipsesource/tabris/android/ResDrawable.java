/*
 * Declares a holder of named int constants with literal values, one per line. The values rise by
 * one from 2131034112 to 2131034336, except at three skipped numbers. Each field is a compile-time
 * constant, so any class that reads one gets the number copied into its own bytecode. A changed
 * value here only reaches that class after it is recompiled. No value repeats one from ResId,
 * ResLayout or ResString, so constants from all four holders can share one switch without
 * duplicate case labels.
 */
package com.eclipsesource.tabris.android;

/**
 * Final and without methods, so it only groups static fields that callers reach by name, such as
 * ResDrawable.btn_default_holo_dark as a case label or an int argument.
 */
public final class ResDrawable {
  /**
   * First and lowest value. Each following line is one higher than the line before it, except
   * where a gap is noted, so 2131034112 here is followed by 2131034113 on the next line.
   */
  public static final int action_bar_divider_dark = 2131034112;
  public static final int action_bar_divider_light = 2131034113;
  /**
   * Dark and light variants are not always one apart. Here alert_light_frame is alert_dark_frame +
   * 1, but further down common_signin_btn_icon_light is 2131034213 against 2131034206 for
   * common_signin_btn_icon_dark, seven higher. One variant's value therefore cannot be computed
   * from the other's by adding one.
   */
  public static final int alert_dark_frame = 2131034114;
  public static final int alert_light_frame = 2131034115;
  public static final int background_cache_hint_selector_holo_dark = 2131034116;
  public static final int background_cache_hint_selector_holo_light = 2131034117;
  /**
   * The btn_check entries starting here take 25 consecutive values, 2131034118 through 2131034142.
   * Wherever a btn_check name has both a holo_dark and a holo_light form, the dark one comes first
   * and the light one is exactly one higher.
   */
  public static final int btn_check_buttonless_off = 2131034118;
  public static final int btn_check_buttonless_on = 2131034119;
  public static final int btn_check_holo_dark = 2131034120;
  public static final int btn_check_holo_light = 2131034121;
  public static final int btn_check_label_background = 2131034122;
  public static final int btn_check_off_disabled_focused_holo_dark = 2131034123;
  public static final int btn_check_off_disabled_focused_holo_light = 2131034124;
  public static final int btn_check_off_disabled_holo_dark = 2131034125;
  public static final int btn_check_off_disabled_holo_light = 2131034126;
  public static final int btn_check_off_focused_holo_dark = 2131034127;
  public static final int btn_check_off_focused_holo_light = 2131034128;
  public static final int btn_check_off_holo_dark = 2131034129;
  public static final int btn_check_off_holo_light = 2131034130;
  public static final int btn_check_off_pressed_holo_dark = 2131034131;
  public static final int btn_check_off_pressed_holo_light = 2131034132;
  public static final int btn_check_on_disabled_focused_holo_dark = 2131034133;
  public static final int btn_check_on_disabled_focused_holo_light = 2131034134;
  public static final int btn_check_on_disabled_holo_dark = 2131034135;
  public static final int btn_check_on_disabled_holo_light = 2131034136;
  public static final int btn_check_on_focused_holo_dark = 2131034137;
  public static final int btn_check_on_focused_holo_light = 2131034138;
  public static final int btn_check_on_holo_dark = 2131034139;
  public static final int btn_check_on_holo_light = 2131034140;
  public static final int btn_check_on_pressed_holo_dark = 2131034141;
  public static final int btn_check_on_pressed_holo_light = 2131034142;
  public static final int btn_default_disabled_focused_holo_dark = 2131034143;
  public static final int btn_default_disabled_focused_holo_light = 2131034144;
  public static final int btn_default_disabled_holo_dark = 2131034145;
  public static final int btn_default_disabled_holo_light = 2131034146;
  public static final int btn_default_focused_holo_dark = 2131034147;
  public static final int btn_default_focused_holo_light = 2131034148;
  public static final int btn_default_holo_dark = 2131034149;
  public static final int btn_default_holo_light = 2131034150;
  public static final int btn_default_normal_holo_dark = 2131034151;
  public static final int btn_default_normal_holo_light = 2131034152;
  public static final int btn_default_pressed_holo_dark = 2131034153;
  public static final int btn_default_pressed_holo_light = 2131034154;
  public static final int btn_erase_default = 2131034155;
  public static final int btn_erase_pressed = 2131034156;
  public static final int btn_erase_selected = 2131034157;
  /**
   * The btn_radio entries use the same layout as btn_check: 23 consecutive values, 2131034158
   * through 2131034180, with each holo_dark directly followed by its holo_light.
   */
  public static final int btn_radio_holo_dark = 2131034158;
  public static final int btn_radio_holo_light = 2131034159;
  public static final int btn_radio_label_background = 2131034160;
  public static final int btn_radio_off_disabled_focused_holo_dark = 2131034161;
  public static final int btn_radio_off_disabled_focused_holo_light = 2131034162;
  public static final int btn_radio_off_disabled_holo_dark = 2131034163;
  public static final int btn_radio_off_disabled_holo_light = 2131034164;
  public static final int btn_radio_off_focused_holo_dark = 2131034165;
  public static final int btn_radio_off_focused_holo_light = 2131034166;
  public static final int btn_radio_off_holo_dark = 2131034167;
  public static final int btn_radio_off_holo_light = 2131034168;
  public static final int btn_radio_off_pressed_holo_dark = 2131034169;
  public static final int btn_radio_off_pressed_holo_light = 2131034170;
  public static final int btn_radio_on_disabled_focused_holo_dark = 2131034171;
  public static final int btn_radio_on_disabled_focused_holo_light = 2131034172;
  public static final int btn_radio_on_disabled_holo_dark = 2131034173;
  public static final int btn_radio_on_disabled_holo_light = 2131034174;
  public static final int btn_radio_on_focused_holo_dark = 2131034175;
  public static final int btn_radio_on_focused_holo_light = 2131034176;
  public static final int btn_radio_on_holo_dark = 2131034177;
  public static final int btn_radio_on_holo_light = 2131034178;
  public static final int btn_radio_on_pressed_holo_dark = 2131034179;
  public static final int btn_radio_on_pressed_holo_light = 2131034180;
  /**
   * The btn_toggle entries fill 2131034181 through 2131034202, 22 values, again with dark then
   * light for each state.
   */
  public static final int btn_toggle_holo_dark = 2131034181;
  public static final int btn_toggle_holo_light = 2131034182;
  public static final int btn_toggle_off_disabled_focused_holo_dark = 2131034183;
  public static final int btn_toggle_off_disabled_focused_holo_light = 2131034184;
  public static final int btn_toggle_off_disabled_holo_dark = 2131034185;
  public static final int btn_toggle_off_disabled_holo_light = 2131034186;
  public static final int btn_toggle_off_focused_holo_dark = 2131034187;
  public static final int btn_toggle_off_focused_holo_light = 2131034188;
  public static final int btn_toggle_off_normal_holo_dark = 2131034189;
  public static final int btn_toggle_off_normal_holo_light = 2131034190;
  public static final int btn_toggle_off_pressed_holo_dark = 2131034191;
  public static final int btn_toggle_off_pressed_holo_light = 2131034192;
  public static final int btn_toggle_on_disabled_focused_holo_dark = 2131034193;
  public static final int btn_toggle_on_disabled_focused_holo_light = 2131034194;
  public static final int btn_toggle_on_disabled_holo_dark = 2131034195;
  public static final int btn_toggle_on_disabled_holo_light = 2131034196;
  public static final int btn_toggle_on_focused_holo_dark = 2131034197;
  public static final int btn_toggle_on_focused_holo_light = 2131034198;
  public static final int btn_toggle_on_normal_holo_dark = 2131034199;
  public static final int btn_toggle_on_normal_holo_light = 2131034200;
  public static final int btn_toggle_on_pressed_holo_dark = 2131034201;
  public static final int btn_toggle_on_pressed_holo_light = 2131034202;
  public static final int button_inset = 2131034203;
  public static final int common_full_open_on_phone = 2131034204;
  public static final int common_ic_googleplayservices = 2131034205;
  /**
   * The 24 common_signin_btn entries run unbroken from 2131034206 to 2131034229: twelve icon
   * entries, then twelve text entries. In both halves the plain dark and light forms sit seven
   * apart, because the disabled and focus variants are listed between them. For example, text_dark
   * is 2131034218 and text_light is 2131034225.
   */
  public static final int common_signin_btn_icon_dark = 2131034206;
  public static final int common_signin_btn_icon_disabled_dark = 2131034207;
  public static final int common_signin_btn_icon_disabled_focus_dark = 2131034208;
  public static final int common_signin_btn_icon_disabled_focus_light = 2131034209;
  public static final int common_signin_btn_icon_disabled_light = 2131034210;
  public static final int common_signin_btn_icon_focus_dark = 2131034211;
  public static final int common_signin_btn_icon_focus_light = 2131034212;
  public static final int common_signin_btn_icon_light = 2131034213;
  public static final int common_signin_btn_icon_normal_dark = 2131034214;
  public static final int common_signin_btn_icon_normal_light = 2131034215;
  public static final int common_signin_btn_icon_pressed_dark = 2131034216;
  public static final int common_signin_btn_icon_pressed_light = 2131034217;
  public static final int common_signin_btn_text_dark = 2131034218;
  public static final int common_signin_btn_text_disabled_dark = 2131034219;
  public static final int common_signin_btn_text_disabled_focus_dark = 2131034220;
  public static final int common_signin_btn_text_disabled_focus_light = 2131034221;
  public static final int common_signin_btn_text_disabled_light = 2131034222;
  public static final int common_signin_btn_text_focus_dark = 2131034223;
  public static final int common_signin_btn_text_focus_light = 2131034224;
  public static final int common_signin_btn_text_light = 2131034225;
  public static final int common_signin_btn_text_normal_dark = 2131034226;
  public static final int common_signin_btn_text_normal_light = 2131034227;
  public static final int common_signin_btn_text_pressed_dark = 2131034228;
  public static final int common_signin_btn_text_pressed_light = 2131034229;
  public static final int dark_header = 2131034230;
  public static final int dark_header_dither = 2131034231;
  public static final int dialog_bottom_holo_dark = 2131034232;
  public static final int dialog_bottom_holo_light = 2131034233;
  public static final int dialog_frame = 2131034234;
  public static final int dialog_full_holo_dark = 2131034235;
  public static final int dialog_full_holo_light = 2131034236;
  public static final int dialog_holo_dark_frame = 2131034237;
  public static final int dialog_holo_light_frame = 2131034238;
  public static final int dialog_middle_holo_dark = 2131034239;
  public static final int dialog_middle_holo_light = 2131034240;
  public static final int dialog_top_holo_dark = 2131034241;
  public static final int dialog_top_holo_light = 2131034242;
  public static final int divider_horizontal_dark_opaque = 2131034243;
  public static final int divider_vertical_dark = 2131034244;
  public static final int drawer_shadow = 2131034245;
  public static final int edit_text_holo_dark = 2131034246;
  public static final int edit_text_holo_light = 2131034247;
  public static final int editbox_dropdown_background = 2131034248;
  public static final int editbox_dropdown_background_dark = 2131034249;
  public static final int editbox_dropdown_dark_frame = 2131034250;
  public static final int editbox_dropdown_light_frame = 2131034251;
  /**
   * 2131034252, the number after editbox_dropdown_light_frame, is assigned to no constant, so this
   * value is two above the previous line. Walking the range by adding one from the first constant
   * would reach numbers that no name here holds.
   */
  public static final int ic_commit_search_api_holo_dark = 2131034253;
  public static final int ic_commit_search_api_holo_light = 2131034254;
  public static final int ic_dialog_alert_holo_dark = 2131034255;
  public static final int ic_dialog_alert_holo_light = 2131034256;
  public static final int ic_drawer = 2131034257;
  /**
   * 2131034258 is skipped here as well, so this entry is two above ic_drawer.
   */
  public static final int ic_plusone_medium_off_client = 2131034259;
  public static final int ic_plusone_small_off_client = 2131034260;
  public static final int ic_plusone_standard_off_client = 2131034261;
  public static final int ic_plusone_tall_off_client = 2131034262;
  public static final int indicator_check_mark_dark = 2131034263;
  public static final int indicator_check_mark_light = 2131034264;
  public static final int input_method_fullscreen_background = 2131034265;
  public static final int input_method_fullscreen_background_holo = 2131034266;
  public static final int list_item_menu_indicator_bg = 2131034267;
  /**
   * The third and last skipped number, 2131034268, lies between list_item_menu_indicator_bg and
   * this entry.
   */
  public static final int menu_background = 2131034269;
  public static final int menu_background_fill_parent_width = 2131034270;
  public static final int menu_dropdown_panel_holo_dark = 2131034271;
  public static final int menu_dropdown_panel_holo_light = 2131034272;
  public static final int menu_frame = 2131034273;
  public static final int menu_full_frame = 2131034274;
  public static final int menu_indicator = 2131034275;
  public static final int menu_indicator_focused = 2131034276;
  public static final int menu_indicator_pressed = 2131034277;
  public static final int minitab_lt = 2131034278;
  public static final int minitab_lt_press = 2131034279;
  public static final int minitab_lt_selected = 2131034280;
  public static final int minitab_lt_unselected = 2131034281;
  public static final int minitab_lt_unselected_press = 2131034282;
  public static final int panel_background = 2131034283;
  public static final int popup_full_bright = 2131034284;
  public static final int popup_full_dark = 2131034285;
  public static final int radio_checked = 2131034286;
  public static final int radio_unchecked = 2131034287;
  public static final int radiobutton = 2131034288;
  public static final int safe_mode_background = 2131034289;
  public static final int screen_background_holo_dark = 2131034290;
  public static final int screen_background_holo_light = 2131034291;
  public static final int scrollbar_handle_vertical = 2131034292;
  /**
   * The eleven scrubber entries take 2131034293 through 2131034303 without a gap. Where a
   * holo_dark and a holo_light form both exist, they sit next to each other.
   */
  public static final int scrubber_control_disabled_holo = 2131034293;
  public static final int scrubber_control_focused_holo = 2131034294;
  public static final int scrubber_control_normal_holo = 2131034295;
  public static final int scrubber_control_pressed_holo = 2131034296;
  public static final int scrubber_control_selector_holo = 2131034297;
  public static final int scrubber_primary_holo = 2131034298;
  public static final int scrubber_progress_horizontal_holo_dark = 2131034299;
  public static final int scrubber_progress_horizontal_holo_light = 2131034300;
  public static final int scrubber_secondary_holo = 2131034301;
  public static final int scrubber_track_holo_dark = 2131034302;
  public static final int scrubber_track_holo_light = 2131034303;
  public static final int search_bar_default_color = 2131034304;
  public static final int selected_day_background = 2131034305;
  public static final int stat_notify_sync_anim0 = 2131034306;
  public static final int stat_notify_sync_noanim = 2131034307;
  public static final int stat_sys_download_anim0 = 2131034308;
  public static final int stat_sys_download_done = 2131034309;
  public static final int stat_sys_download_done_static = 2131034310;
  public static final int stat_sys_upload_anim0 = 2131034311;
  public static final int stat_sys_upload_done = 2131034312;
  public static final int status_bar_closed_default_background = 2131034313;
  public static final int status_bar_opened_default_background = 2131034314;
  /**
   * The 20 textfield entries fill 2131034315 through 2131034334. Both the single-line and
   * multiline halves list the same five states in the same dark-then-light order, so each
   * multiline value is exactly ten above its single-line counterpart. For example,
   * textfield_activated_holo_dark is 2131034315 and textfield_multiline_activated_holo_dark is
   * 2131034325.
   */
  public static final int textfield_activated_holo_dark = 2131034315;
  public static final int textfield_activated_holo_light = 2131034316;
  public static final int textfield_default_holo_dark = 2131034317;
  public static final int textfield_default_holo_light = 2131034318;
  public static final int textfield_disabled_focused_holo_dark = 2131034319;
  public static final int textfield_disabled_focused_holo_light = 2131034320;
  public static final int textfield_disabled_holo_dark = 2131034321;
  public static final int textfield_disabled_holo_light = 2131034322;
  public static final int textfield_focused_holo_dark = 2131034323;
  public static final int textfield_focused_holo_light = 2131034324;
  public static final int textfield_multiline_activated_holo_dark = 2131034325;
  public static final int textfield_multiline_activated_holo_light = 2131034326;
  public static final int textfield_multiline_default_holo_dark = 2131034327;
  public static final int textfield_multiline_default_holo_light = 2131034328;
  public static final int textfield_multiline_disabled_focused_holo_dark = 2131034329;
  public static final int textfield_multiline_disabled_focused_holo_light = 2131034330;
  public static final int textfield_multiline_disabled_holo_dark = 2131034331;
  public static final int textfield_multiline_disabled_holo_light = 2131034332;
  public static final int textfield_multiline_focused_holo_dark = 2131034333;
  public static final int textfield_multiline_focused_holo_light = 2131034334;
  public static final int toolbar_background_dark = 2131034335;
  /**
   * Last and highest value. The 222 constants span 225 numbers because of the three skipped ones.
   */
  public static final int toolbar_background_light = 2131034336;

}
