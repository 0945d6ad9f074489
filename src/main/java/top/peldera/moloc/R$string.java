package top.peldera.moloc;

/**
 * Each field is a string-resource ID. Every value here has the form 0x7f11XXXX: the upper 16 bits,
 * 0x7f11, are shared by the whole class. The low 16 bits are an entry index that rises by one per
 * field, in alphabetical order of the names. The numbers must match the resource table packaged
 * with the app. If one is changed by hand, lookups through it return a different string or fail as
 * a missing resource.
 */
public final class R$string {
  /**
   * Entry index 0x0000 opens the run. Because the fields are compile-time constants, Java inlines
   * them into every class that reads them. Any renumbering therefore needs all users rebuilt, or
   * they keep the old numbers.
   */
  public static final int abc_action_bar_home_description = 0x7f110000;

  public static final int abc_action_bar_up_description = 0x7f110001;

  public static final int abc_action_menu_overflow_description = 0x7f110002;

  public static final int abc_action_mode_done = 0x7f110003;

  public static final int abc_activity_chooser_view_see_all = 0x7f110004;

  public static final int abc_activitychooserview_choose_application = 0x7f110005;

  public static final int abc_capital_off = 0x7f110006;

  public static final int abc_capital_on = 0x7f110007;

  public static final int abc_map_name = 0x7f110008;

  public static final int abc_menu_alt_shortcut_label = 0x7f110009;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f11000a;

  public static final int abc_menu_delete_shortcut_label = 0x7f11000b;

  public static final int abc_menu_enter_shortcut_label = 0x7f11000c;

  public static final int abc_menu_function_shortcut_label = 0x7f11000d;

  public static final int abc_menu_meta_shortcut_label = 0x7f11000e;

  public static final int abc_menu_shift_shortcut_label = 0x7f11000f;

  public static final int abc_menu_space_shortcut_label = 0x7f110010;

  public static final int abc_menu_sym_shortcut_label = 0x7f110011;

  public static final int abc_prepend_shortcut_label = 0x7f110012;

  public static final int abc_search_hint = 0x7f110013;

  public static final int abc_searchview_description_clear = 0x7f110014;

  public static final int abc_searchview_description_query = 0x7f110015;

  public static final int abc_searchview_description_search = 0x7f110016;

  public static final int abc_searchview_description_submit = 0x7f110017;

  public static final int abc_searchview_description_voice = 0x7f110018;

  public static final int abc_shareactionprovider_share_with = 0x7f110019;

  public static final int abc_shareactionprovider_share_with_application = 0x7f11001a;

  public static final int abc_toolbar_collapse_description = 0x7f11001b;

  /**
   * Worked example of the index rule: 0x7f11001c has entry 0x1c = 28, so this is the 29th string
   * in alphabetical order. Inserting a name before it shifts this value and every later one by
   * one.
   */
  public static final int about = 0x7f11001c;

  public static final int about_url = 0x7f11001d;

  public static final int action_search = 0x7f11001e;

  public static final int ad_in_app = 0x7f11001f;

  public static final int ad_in_mini_app = 0x7f110020;

  public static final int ad_in_other = 0x7f110021;

  public static final int amap_map_name = 0x7f110022;

  public static final int app_name = 0x7f110023;

  public static final int appbar_scrolling_view_behavior = 0x7f110024;

  public static final int baidu_map_name = 0x7f110025;

  public static final int bar_map_name = 0x7f110026;

  public static final int bottom_sheet_behavior = 0x7f110027;

  public static final int character_counter_content_description = 0x7f110028;

  public static final int character_counter_overflowed_content_description = 0x7f110029;

  public static final int character_counter_pattern = 0x7f11002a;

  public static final int check_new_ver = 0x7f11002b;

  public static final int check_new_ver_hint = 0x7f11002c;

  public static final int check_now_ver_hint = 0x7f11002d;

  public static final int check_ver_error = 0x7f11002e;

  public static final int check_ver_has_new_content = 0x7f11002f;

  public static final int check_ver_has_new_title = 0x7f110030;

  public static final int check_ver_newest = 0x7f110031;

  public static final int chip_text = 0x7f110032;

  public static final int clear_text_end_icon_content_description = 0x7f110033;

  public static final int click_to_skip = 0x7f110034;

  public static final int common_google_play_services_enable_button = 0x7f110035;

  public static final int common_google_play_services_enable_text = 0x7f110036;

  public static final int common_google_play_services_enable_title = 0x7f110037;

  public static final int common_google_play_services_install_button = 0x7f110038;

  public static final int common_google_play_services_install_text = 0x7f110039;

  public static final int common_google_play_services_install_title = 0x7f11003a;

  public static final int common_google_play_services_notification_channel_name = 0x7f11003b;

  public static final int common_google_play_services_notification_ticker = 0x7f11003c;

  public static final int common_google_play_services_unknown_issue = 0x7f11003d;

  public static final int common_google_play_services_unsupported_text = 0x7f11003e;

  public static final int common_google_play_services_update_button = 0x7f11003f;

  public static final int common_google_play_services_update_text = 0x7f110040;

  public static final int common_google_play_services_update_title = 0x7f110041;

  public static final int common_google_play_services_updating_text = 0x7f110042;

  public static final int common_google_play_services_wear_update_text = 0x7f110043;

  public static final int common_open_on_phone = 0x7f110044;

  public static final int common_signin_button_text = 0x7f110045;

  public static final int common_signin_button_text_long = 0x7f110046;

  public static final int copy = 0x7f110047;

  public static final int daemon_service_label = 0x7f110048;

  public static final int dev_dialog_app_content_low_m = 0x7f110049;

  public static final int dev_dialog_app_content_up_m = 0x7f11004a;

  public static final int dev_dialog_app_title = 0x7f11004b;

  public static final int dev_dialog_btn_cancel = 0x7f11004c;

  public static final int dev_dialog_btn_open = 0x7f11004d;

  public static final int dev_dialog_btn_select = 0x7f11004e;

  public static final int dev_dialog_open_content_low_m = 0x7f11004f;

  public static final int dev_dialog_open_content_other = 0x7f110050;

  public static final int dev_dialog_open_content_up_m = 0x7f110051;

  public static final int dev_dialog_open_title = 0x7f110052;

  public static final int dev_tip_error_device = 0x7f110053;

  public static final int error_icon_content_description = 0x7f110054;

  public static final int expand_button_title = 0x7f110055;

  public static final int exposed_dropdown_menu_content_description = 0x7f110056;

  public static final int fab_transformation_scrim_behavior = 0x7f110057;

  public static final int fab_transformation_sheet_behavior = 0x7f110058;

  public static final int foreground_notify_channel_description = 0x7f110059;

  public static final int foreground_notify_channel_title = 0x7f11005a;

  public static final int foreground_notify_content = 0x7f11005b;

  public static final int foreground_notify_title = 0x7f11005c;

  public static final int google_map_name = 0x7f11005d;

  /**
   * This is only the ID of a string resource. The key text itself lives in the resource table, not
   * in this class.
   */
  public static final int google_maps_key = 0x7f11005e;

  public static final int gps_close_dialog_btn_neg = 0x7f11005f;

  public static final int gps_close_dialog_btn_pos_page = 0x7f110060;

  public static final int gps_close_dialog_content = 0x7f110061;

  public static final int gps_close_dialog_title = 0x7f110062;

  public static final int gps_status_label = 0x7f110063;

  public static final int h5_menu_browser = 0x7f110064;

  public static final int h5_menu_reload = 0x7f110065;

  public static final int h5_state_error_network = 0x7f110066;

  public static final int h5_state_no_network = 0x7f110067;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f110068;

  public static final int icon_content_description = 0x7f110069;

  /**
   * The name is used exactly as it appears in the resource table. Renaming the field here without
   * renaming the resource breaks the link between them.
   */
  public static final int jdeferred = 0x7f11006a;

  public static final int left_menu_base_category_label = 0x7f11006b;

  public static final int left_menu_feedback = 0x7f11006c;

  public static final int left_menu_head_label = 0x7f11006d;

  public static final int left_menu_help = 0x7f11006e;

  public static final int left_menu_help_url = 0x7f11006f;

  public static final int left_menu_normal_category_label = 0x7f110070;

  public static final int left_menu_rate = 0x7f110071;

  public static final int left_menu_reward = 0x7f110072;

  public static final int left_menu_reward_summary = 0x7f110073;

  /**
   * The library_* entries share one prefix and differ only in suffix. Sorting keeps them
   * contiguous, at indices 0x74 to 0x7c.
   */
  public static final int library_android_database_sqlcipher_author = 0x7f110074;

  public static final int library_android_database_sqlcipher_authorWebsite = 0x7f110075;

  public static final int library_android_database_sqlcipher_isOpenSource = 0x7f110076;

  public static final int library_android_database_sqlcipher_libraryDescription = 0x7f110077;

  public static final int library_android_database_sqlcipher_libraryName = 0x7f110078;

  public static final int library_android_database_sqlcipher_libraryVersion = 0x7f110079;

  public static final int library_android_database_sqlcipher_libraryWebsite = 0x7f11007a;

  public static final int library_android_database_sqlcipher_licenseLink = 0x7f11007b;

  public static final int library_android_database_sqlcipher_repositoryLink = 0x7f11007c;

  public static final int licence_copyright_btn_cancel = 0x7f11007d;

  public static final int licence_copyright_btn_confirm = 0x7f11007e;

  public static final int licence_copyright_btn_neg = 0x7f11007f;

  public static final int licence_copyright_btn_pos = 0x7f110080;

  public static final int licence_copyright_content = 0x7f110081;

  public static final int licence_copyright_content2 = 0x7f110082;

  public static final int licence_copyright_title = 0x7f110083;

  public static final int location_network_error_tip = 0x7f110084;

  public static final int location_pending_tip = 0x7f110085;

  public static final int location_server_error_tip = 0x7f110086;

  public static final int map_name_default = 0x7f110087;

  public static final int menu_delete = 0x7f110088;

  public static final int menu_setting = 0x7f110089;

  public static final int menu_share = 0x7f11008a;

  public static final int mock_close_tip = 0x7f11008b;

  public static final int mock_open_tip = 0x7f11008c;

  public static final int mock_poi_auto_shake_label = 0x7f11008d;

  public static final int mock_poi_auto_shake_summary = 0x7f11008e;

  public static final int mock_poi_header_content_title = 0x7f11008f;

  public static final int mock_poi_header_title_mock = 0x7f110090;

  public static final int mock_poi_header_title_normal = 0x7f110091;

  public static final int mock_poi_report_interval_label = 0x7f110092;

  public static final int mock_poi_report_interval_summary = 0x7f110093;

  /**
   * The prefixed groups (abc_, common_, mtrl_, places_, x_recycler_) sit where alphabetical order
   * places them, not grouped by origin. Adding a string anywhere can renumber entries in any later
   * group.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f110094;

  public static final int mtrl_chip_close_icon_content_description = 0x7f110095;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f110096;

  public static final int mtrl_picker_a11y_next_month = 0x7f110097;

  public static final int mtrl_picker_a11y_prev_month = 0x7f110098;

  public static final int mtrl_picker_announce_current_selection = 0x7f110099;

  public static final int mtrl_picker_cancel = 0x7f11009a;

  public static final int mtrl_picker_confirm = 0x7f11009b;

  public static final int mtrl_picker_date_header_selected = 0x7f11009c;

  public static final int mtrl_picker_date_header_title = 0x7f11009d;

  public static final int mtrl_picker_date_header_unselected = 0x7f11009e;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f11009f;

  public static final int mtrl_picker_invalid_format = 0x7f1100a0;

  public static final int mtrl_picker_invalid_format_example = 0x7f1100a1;

  public static final int mtrl_picker_invalid_format_use = 0x7f1100a2;

  public static final int mtrl_picker_invalid_range = 0x7f1100a3;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f1100a4;

  public static final int mtrl_picker_out_of_range = 0x7f1100a5;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f1100a6;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f1100a7;

  public static final int mtrl_picker_range_header_selected = 0x7f1100a8;

  public static final int mtrl_picker_range_header_title = 0x7f1100a9;

  public static final int mtrl_picker_range_header_unselected = 0x7f1100aa;

  public static final int mtrl_picker_save = 0x7f1100ab;

  public static final int mtrl_picker_text_input_date_hint = 0x7f1100ac;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1100ad;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1100ae;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f1100af;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f1100b0;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f1100b1;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1100b2;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f1100b3;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1100b4;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f1100b5;

  public static final int nav_app_bar_navigate_up_description = 0x7f1100b6;

  public static final int nav_app_bar_open_drawer_description = 0x7f1100b7;

  public static final int not_set = 0x7f1100b8;

  public static final int notification_close_dialog_btn_neg = 0x7f1100b9;

  public static final int notification_close_dialog_btn_pos_page = 0x7f1100ba;

  public static final int notification_close_dialog_content = 0x7f1100bb;

  public static final int notification_close_dialog_title = 0x7f1100bc;

  public static final int password_toggle_content_description = 0x7f1100bd;

  public static final int path_password_eye = 0x7f1100be;

  public static final int path_password_eye_mask_strike_through = 0x7f1100bf;

  public static final int path_password_eye_mask_visible = 0x7f1100c0;

  public static final int path_password_strike_through = 0x7f1100c1;

  public static final int perm_privacy = 0x7f1100c2;

  public static final int permanently_dialog_btn_neg = 0x7f1100c3;

  public static final int permanently_dialog_btn_pos = 0x7f1100c4;

  public static final int permanently_dialog_content = 0x7f1100c5;

  public static final int permanently_dialog_title = 0x7f1100c6;

  public static final int places_autocomplete_clear_button = 0x7f1100c7;

  public static final int places_autocomplete_label = 0x7f1100c8;

  public static final int places_autocomplete_no_results_for_query = 0x7f1100c9;

  public static final int places_autocomplete_search_hint = 0x7f1100ca;

  public static final int places_cancel = 0x7f1100cb;

  public static final int places_powered_by_google = 0x7f1100cc;

  public static final int places_search_error = 0x7f1100cd;

  public static final int places_try_again = 0x7f1100ce;

  public static final int poi_coordinate_description = 0x7f1100cf;

  public static final int popup_authority_btn_cancel = 0x7f1100d0;

  public static final int popup_authority_btn_ok = 0x7f1100d1;

  public static final int popup_authority_info = 0x7f1100d2;

  public static final int popup_authority_request = 0x7f1100d3;

  public static final int position_from_label = 0x7f1100d4;

  public static final int position_info_geo_address = 0x7f1100d5;

  public static final int position_info_geo_failed_empty_title = 0x7f1100d6;

  public static final int position_info_geo_failed_network_title = 0x7f1100d7;

  public static final int position_info_geo_failed_other_title = 0x7f1100d8;

  public static final int position_info_request = 0x7f1100d9;

  public static final int position_info_request_failed = 0x7f1100da;

  public static final int position_info_request_failed_network = 0x7f1100db;

  public static final int position_info_request_failed_sub = 0x7f1100dc;

  public static final int position_info_request_sub = 0x7f1100dd;

  public static final int pre_load_ad = 0x7f1100de;

  public static final int pref_map_name_label = 0x7f1100df;

  public static final int preference_copied = 0x7f1100e0;

  public static final int rate_dialog_cancel = 0x7f1100e1;

  public static final int rate_dialog_content = 0x7f1100e2;

  public static final int rate_dialog_ok = 0x7f1100e3;

  public static final int rate_dialog_title = 0x7f1100e4;

  public static final int rationale_ask = 0x7f1100e5;

  public static final int rationale_ask_again = 0x7f1100e6;

  public static final int rationale_main_context = 0x7f1100e7;

  public static final int rationale_map_context = 0x7f1100e8;

  public static final int rationale_no = 0x7f1100e9;

  public static final int rationale_reward_context = 0x7f1100ea;

  public static final int rationale_title = 0x7f1100eb;

  public static final int rationale_yes = 0x7f1100ec;

  public static final int reward_ali_app_open_error_tip = 0x7f1100ed;

  public static final int reward_ali_app_open_success_tip = 0x7f1100ee;

  public static final int reward_ali_name = 0x7f1100ef;

  public static final int reward_ali_qrcode_url = 0x7f1100f0;

  public static final int reward_ali_tip = 0x7f1100f1;

  public static final int reward_dialog_title = 0x7f1100f2;

  public static final int reward_ww_app_open_error_tip = 0x7f1100f3;

  public static final int reward_ww_app_open_success_main_tip = 0x7f1100f4;

  public static final int reward_ww_app_open_success_tip = 0x7f1100f5;

  public static final int reward_ww_name = 0x7f1100f6;

  public static final int reward_ww_qrcode_url = 0x7f1100f7;

  public static final int reward_ww_tip = 0x7f1100f8;

  public static final int search_btn_text = 0x7f1100f9;

  public static final int search_coordinate_label = 0x7f1100fa;

  public static final int search_menu_title = 0x7f1100fb;

  public static final int search_region_china = 0x7f1100fc;

  public static final int search_text_hint_label = 0x7f1100fd;

  public static final int search_unknow_address = 0x7f1100fe;

  public static final int setting_base_category_label = 0x7f1100ff;

  public static final int setting_label = 0x7f110100;

  public static final int setting_mock_category_label = 0x7f110101;

  public static final int setting_other_category_label = 0x7f110102;

  public static final int share_app_image_url = 0x7f110103;

  public static final int share_app_label = 0x7f110104;

  public static final int share_app_title = 0x7f110105;

  public static final int share_poi_image_content = 0x7f110106;

  public static final int share_poi_image_title = 0x7f110107;

  public static final int share_poi_label = 0x7f110108;

  public static final int share_poi_qrcode_url = 0x7f110109;

  public static final int share_poi_title = 0x7f11010a;

  public static final int show_popup = 0x7f11010b;

  public static final int show_popup_neg_btn = 0x7f11010c;

  public static final int show_popup_pos_btn = 0x7f11010d;

  public static final int soso_map_name = 0x7f11010e;

  public static final int space_scrolling_view_behavior = 0x7f11010f;

  public static final int star_empty = 0x7f110110;

  public static final int status_bar_notification_info_overflow = 0x7f110111;

  public static final int summary_collapsed_preference_list = 0x7f110112;

  public static final int title_settings_dialog = 0x7f110113;

  public static final int v7_preference_off = 0x7f110114;

  public static final int v7_preference_on = 0x7f110115;

  public static final int vector_path_close = 0x7f110116;

  public static final int vector_path_line = 0x7f110117;

  public static final int vector_path_menu = 0x7f110118;

  public static final int version_check_no_err = 0x7f110119;

  public static final int version_check_no_net = 0x7f11011a;

  public static final int version_check_no_new = 0x7f11011b;

  public static final int version_checking_content = 0x7f11011c;

  public static final int version_download_content_4g = 0x7f11011d;

  public static final int version_download_content_wifi = 0x7f11011e;

  public static final int version_download_nav_btn_label = 0x7f11011f;

  public static final int version_download_neg_btn_label = 0x7f110120;

  public static final int version_download_title = 0x7f110121;

  public static final int version_downloading_content = 0x7f110122;

  public static final int version_upgrade_content = 0x7f110123;

  public static final int version_upgrade_nav_btn_label = 0x7f110124;

  public static final int version_upgrade_neg_btn_label = 0x7f110125;

  public static final int version_upgrade_title = 0x7f110126;

  public static final int x_recycler_click_load_more = 0x7f110127;

  public static final int x_recycler_data_empty = 0x7f110128;

  public static final int x_recycler_load_error = 0x7f110129;

  public static final int x_recycler_load_more_message = 0x7f11012a;

  /**
   * This is the last entry, at index 0x012b = 299, so the class holds 300 IDs in the gapless range
   * 0x7f110000 to 0x7f11012b. A gap or duplicate in that range would mean the numbers no longer
   * follow the alphabetical sequence.
   */
  public static final int x_recycler_more_not = 0x7f11012b;

  /**
   * The class is a holder of constants only. The private constructor keeps it from being
   * instantiated, and final keeps it from being subclassed.
   */
  private R$string() {
  }
}
