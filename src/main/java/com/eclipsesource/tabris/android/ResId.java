/*
 * Declares 44 int compile-time constants with values rising in file order from 2131099648 to
 * 2131099700; nine numbers in that span are unassigned. Like the other holders, callers get these
 * values inlined when they compile, and no value here repeats one from ResDrawable, ResLayout or
 * ResString.
 */
package com.eclipsesource.tabris.android;

public final class ResId {
  public static final int adjust_height = 2131099648;
  public static final int adjust_width = 2131099649;
  public static final int alertTitle = 2131099650;
  public static final int bounds = 2131099651;
  public static final int button1 = 2131099652;
  public static final int button2 = 2131099653;
  public static final int button3 = 2131099654;
  public static final int buttonPanel = 2131099655;
  /**
   * Jumps from 2131099655 to 2131099658, and 2131099656 and 2131099657 belong to no constant here.
   * Position in this list therefore does not map to a value offset: contentPanel is the ninth
   * entry but sits 10 above adjust_height.
   */
  public static final int contentPanel = 2131099658;
  public static final int content_root = 2131099659;
  public static final int custom = 2131099660;
  public static final int customPanel = 2131099661;
  public static final int custom_data = 2131099662;
  public static final int display = 2131099664;
  public static final int drawer = 2131099665;
  public static final int drawer_layout = 2131099666;
  public static final int edit_query = 2131099667;
  public static final int error_dialog_button_container = 2131099669;
  public static final int icon = 2131099671;
  public static final int list_item_alt_selection = 2131099672;
  public static final int list_item_text = 2131099673;
  public static final int markup_enabled = 2131099674;
  public static final int menu_id = 2131099675;
  public static final int message = 2131099676;
  public static final int none = 2131099677;
  public static final int original_text = 2131099678;
  public static final int parentPanel = 2131099679;
  public static final int progressBar1 = 2131099680;
  public static final int requestIndicator = 2131099682;
  public static final int requestIndicatorMessage = 2131099683;
  public static final int scrollView = 2131099684;
  /**
   * Two more unassigned numbers, 2131099685 and 2131099686, lie just before this value.
   */
  public static final int text_change_listener = 2131099687;
  public static final int text_layout = 2131099688;
  public static final int titleDivider = 2131099690;
  public static final int titleDividerTop = 2131099691;
  public static final int title_template = 2131099692;
  public static final int topPanel = 2131099693;
  public static final int topPanel_ref = 2131099694;
  public static final int tree_item = 2131099695;
  public static final int tree_item_alt_selection = 2131099696;
  public static final int tree_item_desc_text = 2131099697;
  public static final int tree_item_image_item = 2131099698;
  public static final int tree_item_title_text = 2131099699;
  public static final int video_view = 2131099700;

}
