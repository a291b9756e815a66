/*
 * Declares 54 int constants with literal values rising in file order from 2131361795 to
 * 2131361852, with four numbers in that span unassigned. As compile-time constants, they are
 * copied into each class that reads them, so an edited number here only takes effect once those
 * classes are rebuilt. No value repeats one from the other three holders.
 */
package com.eclipsesource.tabris.android;

/**
 * Final and method-free, so it only groups the constants, which callers reach statically as
 * ResString.dialog_error_title and the like.
 */
public final class ResString {
  /**
   * The lowest value here is 2131361795. Entries are spaced one apart from here until the gap
   * after commono_google_play_services_api_unavailable_text.
   */
  public static final int candidates_style = 2131361795;
  public static final int capital_off = 2131361796;
  public static final int capital_on = 2131361797;
  /**
   * The 31 entries from here through commono_google_play_services_api_unavailable_text take the
   * unbroken run 2131361798 to 2131361828.
   */
  public static final int common_android_wear_notification_needs_update_text = 2131361798;
  public static final int common_android_wear_update_text = 2131361799;
  public static final int common_android_wear_update_title = 2131361800;
  public static final int common_google_play_services_enable_button = 2131361801;
  public static final int common_google_play_services_enable_text = 2131361802;
  public static final int common_google_play_services_enable_title = 2131361803;
  public static final int common_google_play_services_error_notification_requested_by_msg = 2131361804;
  public static final int common_google_play_services_install_button = 2131361805;
  public static final int common_google_play_services_install_text_phone = 2131361806;
  public static final int common_google_play_services_install_text_tablet = 2131361807;
  public static final int common_google_play_services_install_title = 2131361808;
  public static final int common_google_play_services_invalid_account_text = 2131361809;
  public static final int common_google_play_services_invalid_account_title = 2131361810;
  public static final int common_google_play_services_needs_enabling_title = 2131361811;
  public static final int common_google_play_services_network_error_text = 2131361812;
  public static final int common_google_play_services_network_error_title = 2131361813;
  public static final int common_google_play_services_notification_needs_installation_title = 2131361814;
  public static final int common_google_play_services_notification_needs_update_title = 2131361815;
  public static final int common_google_play_services_notification_ticker = 2131361816;
  public static final int common_google_play_services_sign_in_failed_text = 2131361817;
  public static final int common_google_play_services_sign_in_failed_title = 2131361818;
  public static final int common_google_play_services_unknown_issue = 2131361819;
  public static final int common_google_play_services_unsupported_text = 2131361820;
  public static final int common_google_play_services_unsupported_title = 2131361821;
  public static final int common_google_play_services_update_button = 2131361822;
  public static final int common_google_play_services_update_text = 2131361823;
  public static final int common_google_play_services_update_title = 2131361824;
  public static final int common_open_on_phone = 2131361825;
  public static final int common_signin_button_text = 2131361826;
  public static final int common_signin_button_text_long = 2131361827;
  public static final int commono_google_play_services_api_unavailable_text = 2131361828;
  /**
   * Resumes at 2131361831 after skipping 2131361829 and 2131361830. The sixteen dialog_ entries
   * from here fill 2131361831 through 2131361846 with no gap.
   */
  public static final int dialog_error_button_close = 2131361831;
  public static final int dialog_error_button_retry = 2131361832;
  public static final int dialog_error_message_server_unreachable = 2131361833;
  public static final int dialog_error_required_server_id_invalid = 2131361834;
  public static final int dialog_error_title = 2131361835;
  public static final int dialog_expiration_message = 2131361836;
  public static final int dialog_expiration_title = 2131361837;
  public static final int dialog_expiration_warning_message = 2131361838;
  public static final int dialog_interrupted_progress_button_close = 2131361839;
  public static final int dialog_interrupted_progress_button_wait = 2131361840;
  public static final int dialog_interrupted_progress_message = 2131361841;
  public static final int dialog_progress_message = 2131361842;
  public static final int dialog_restart_button_restart = 2131361843;
  public static final int dialog_restart_button_retry = 2131361844;
  public static final int dialog_restart_message = 2131361845;
  public static final int dialog_unexpected_error_occured = 2131361846;
  public static final int library_name = 2131361847;
  public static final int no_xcallback_target_found = 2131361848;
  public static final int progress_indicator_retry_text = 2131361849;
  /**
   * Last value, three above progress_indicator_retry_text because 2131361850 and 2131361851 are
   * skipped, so the 54 constants span 58 numbers.
   */
  public static final int request_indicator_text = 2131361852;

}
