/*
 * Holds int ids for string resources in the nested Strings class. PermissionHelper passes two of
 * them, the camera and storage rationale ids, to Snackbar.make, which looks them up in the app's
 * packaged resources. Most fields are compile-time constants. The two rationale ids are blank
 * finals set in a static initializer, and Java treats those differently when other classes read
 * them.
 */
package com.zomato.resources;

/**
 * String resource ids used by this module.
 */
public final class ResourceIds {
    /**
     * Nothing checks these ints against the packaged resources, so an id with no matching string
     * fails only when something looks it up, for instance inside Snackbar.make.
     */
    public static final class Strings {
        /**
         * Fields set from literals are constant variables: javac copies their values into every
         * class that reads them, so after a value changes here those classes must be recompiled,
         * or they keep the old number.
         */
        public static final int abc_action_bar_home_description = 0x7F0F002A;
        public static final int abc_action_bar_up_description = 0x7F0F002B;
        public static final int abc_action_menu_overflow_description = 0x7F0F002C;
        public static final int abc_action_mode_done = 0x7F0F002D;
        public static final int abc_activity_chooser_view_see_all = 0x7F0F002E;
        public static final int abc_activitychooserview_choose_application = 0x7F0F002F;
        public static final int abc_capital_off = 0x7F0F0030;
        public static final int abc_capital_on = 0x7F0F0031;
        public static final int abc_menu_alt_shortcut_label = 0x7F0F0032;
        public static final int abc_menu_ctrl_shortcut_label = 0x7F0F0033;
        public static final int abc_menu_delete_shortcut_label = 0x7F0F0034;
        public static final int abc_menu_enter_shortcut_label = 0x7F0F0035;
        public static final int abc_menu_function_shortcut_label = 0x7F0F0036;
        public static final int abc_menu_meta_shortcut_label = 0x7F0F0037;
        public static final int abc_menu_shift_shortcut_label = 0x7F0F0038;
        public static final int abc_menu_space_shortcut_label = 0x7F0F0039;
        public static final int abc_menu_sym_shortcut_label = 0x7F0F003A;
        public static final int abc_prepend_shortcut_label = 0x7F0F003B;
        public static final int abc_search_hint = 0x7F0F003C;
        public static final int abc_searchview_description_clear = 0x7F0F003D;
        public static final int abc_searchview_description_query = 0x7F0F003E;
        public static final int abc_searchview_description_search = 0x7F0F003F;
        public static final int abc_searchview_description_submit = 0x7F0F0040;
        public static final int abc_searchview_description_voice = 0x7F0F0041;
        public static final int abc_shareactionprovider_share_with = 0x7F0F0042;
        public static final int abc_shareactionprovider_share_with_application = 0x7F0F0043;
        public static final int abc_toolbar_collapse_description = 0x7F0F0044;
        /**
         * Fields are kept in alphabetical order, and their values rise in that same order with
         * gaps between groups; a new entry should keep both orders.
         */
        public static final int app_name = 0x7F0F0077;
        public static final int appbar_scrolling_view_behavior = 0x7F0F0078;
        public static final int bottom_sheet_behavior = 0x7F0F00A9;
        public static final int character_counter_content_description = 0x7F0F00D0;
        public static final int character_counter_overflowed_content_description = 0x7F0F00D1;
        public static final int character_counter_pattern = 0x7F0F00D2;
        public static final int chip_text = 0x7F0F00D5;
        public static final int clear_text_end_icon_content_description = 0x7F0F00DD;
        public static final int common_google_play_services_enable_button = 0x7F0F0144;
        public static final int common_google_play_services_enable_text = 0x7F0F0145;
        public static final int common_google_play_services_enable_title = 0x7F0F0146;
        public static final int common_google_play_services_install_button = 0x7F0F0147;
        public static final int common_google_play_services_install_text = 0x7F0F0148;
        public static final int common_google_play_services_install_title = 0x7F0F0149;
        public static final int common_google_play_services_notification_channel_name = 0x7F0F014A;
        public static final int common_google_play_services_notification_ticker = 0x7F0F014B;
        public static final int common_google_play_services_unknown_issue = 0x7F0F014C;
        public static final int common_google_play_services_unsupported_text = 0x7F0F014D;
        public static final int common_google_play_services_update_button = 0x7F0F014E;
        public static final int common_google_play_services_update_text = 0x7F0F014F;
        public static final int common_google_play_services_update_title = 0x7F0F0150;
        public static final int common_google_play_services_updating_text = 0x7F0F0151;
        public static final int common_google_play_services_wear_update_text = 0x7F0F0152;
        public static final int common_open_on_phone = 0x7F0F0153;
        public static final int common_signin_button_text = 0x7F0F0154;
        public static final int common_signin_button_text_long = 0x7F0F0155;
        public static final int error_icon_content_description = 0x7F0F01C4;
        public static final int exposed_dropdown_menu_content_description = 0x7F0F01D6;
        public static final int fab_transformation_scrim_behavior = 0x7F0F01D7;
        public static final int fab_transformation_sheet_behavior = 0x7F0F01D8;
        public static final int hide_bottom_view_on_scroll_behavior = 0x7F0F0214;
        public static final int icon_content_description = 0x7F0F021A;
        public static final int item_view_role_description = 0x7F0F02A6;
        public static final int material_slider_range_end = 0x7F0F02FC;
        public static final int material_slider_range_start = 0x7F0F02FD;
        public static final int mtrl_badge_numberless_content_description = 0x7F0F0315;
        public static final int mtrl_chip_close_icon_content_description = 0x7F0F0316;
        public static final int mtrl_exceed_max_badge_number_content_description = 0x7F0F0317;
        public static final int mtrl_exceed_max_badge_number_suffix = 0x7F0F0318;
        public static final int mtrl_picker_a11y_next_month = 0x7F0F0319;
        public static final int mtrl_picker_a11y_prev_month = 0x7F0F031A;
        public static final int mtrl_picker_announce_current_selection = 0x7F0F031B;
        public static final int mtrl_picker_cancel = 0x7F0F031C;
        public static final int mtrl_picker_confirm = 0x7F0F031D;
        public static final int mtrl_picker_date_header_selected = 0x7F0F031E;
        public static final int mtrl_picker_date_header_title = 0x7F0F031F;
        public static final int mtrl_picker_date_header_unselected = 0x7F0F0320;
        public static final int mtrl_picker_day_of_week_column_header = 0x7F0F0321;
        public static final int mtrl_picker_invalid_format = 0x7F0F0322;
        public static final int mtrl_picker_invalid_format_example = 0x7F0F0323;
        public static final int mtrl_picker_invalid_format_use = 0x7F0F0324;
        public static final int mtrl_picker_invalid_range = 0x7F0F0325;
        public static final int mtrl_picker_navigate_to_year_description = 0x7F0F0326;
        public static final int mtrl_picker_out_of_range = 0x7F0F0327;
        public static final int mtrl_picker_range_header_only_end_selected = 0x7F0F0328;
        public static final int mtrl_picker_range_header_only_start_selected = 0x7F0F0329;
        public static final int mtrl_picker_range_header_selected = 0x7F0F032A;
        public static final int mtrl_picker_range_header_title = 0x7F0F032B;
        public static final int mtrl_picker_range_header_unselected = 0x7F0F032C;
        public static final int mtrl_picker_save = 0x7F0F032D;
        public static final int mtrl_picker_text_input_date_hint = 0x7F0F032E;
        public static final int mtrl_picker_text_input_date_range_end_hint = 0x7F0F032F;
        public static final int mtrl_picker_text_input_date_range_start_hint = 0x7F0F0330;
        public static final int mtrl_picker_text_input_day_abbr = 0x7F0F0331;
        public static final int mtrl_picker_text_input_month_abbr = 0x7F0F0332;
        public static final int mtrl_picker_text_input_year_abbr = 0x7F0F0333;
        public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7F0F0334;
        public static final int mtrl_picker_toggle_to_day_selection = 0x7F0F0335;
        public static final int mtrl_picker_toggle_to_text_input_mode = 0x7F0F0336;
        public static final int mtrl_picker_toggle_to_year_selection = 0x7F0F0337;
        public static final int password_toggle_content_description = 0x7F0F03C5;
        public static final int path_password_eye = 0x7F0F03C6;
        public static final int path_password_eye_mask_strike_through = 0x7F0F03C7;
        public static final int path_password_eye_mask_visible = 0x7F0F03C8;
        public static final int path_password_strike_through = 0x7F0F03C9;
        /**
         * The permission_* entries pair a message, rationale and title per permission, plus a few
         * dialog strings.
         */
        public static final int permission_available_contacts = 0x7F0F03D0;
        public static final int permission_camera_message = 0x7F0F03D1;
        /**
         * No initializer makes this a blank final, so the static block must assign it exactly once
         * or the class won't compile; since it isn't a constant variable, it is read at run time
         * instead of inlined, and it can't be a switch case label.
         */
        public static final int permission_camera_rationale;
        public static final int permission_camera_title = 0x7F0F03D3;
        public static final int permission_contacts_message = 0x7F0F03D4;
        public static final int permission_contacts_rationale = 0x7F0F03D5;
        public static final int permission_contacts_title = 0x7F0F03D6;
        public static final int permission_dialog_gotosettings = 0x7F0F03D7;
        public static final int permission_dialog_negative = 0x7F0F03D8;
        public static final int permission_dialog_neveragain_message = 0x7F0F03D9;
        public static final int permission_dialog_positive = 0x7F0F03DA;
        public static final int permission_location_message = 0x7F0F03DB;
        public static final int permission_location_message_order = 0x7F0F03DC;
        public static final int permission_location_rationale = 0x7F0F03DD;
        public static final int permission_location_title = 0x7F0F03DE;
        public static final int permission_phone_message = 0x7F0F03DF;
        public static final int permission_phone_rationale = 0x7F0F03E0;
        public static final int permission_phone_title = 0x7F0F03E1;
        public static final int permission_sms_message = 0x7F0F03E2;
        public static final int permission_sms_rationale = 0x7F0F03E3;
        public static final int permission_sms_title = 0x7F0F03E4;
        public static final int permission_storage_message = 0x7F0F03E5;
        /**
         * Same blank-final arrangement as permission_camera_rationale; PermissionHelper passes it
         * to Snackbar.make as the storage rationale.
         */
        public static final int permission_storage_rationale;
        public static final int permission_storage_title = 0x7F0F03E7;
        public static final int search_menu_title = 0x7F0F045A;
        public static final int status_bar_notification_info_overflow = 0x7F0F04A7;

        static {
            // Runs once, when Strings is first initialized, which a read of either blank final
            // triggers; each value falls between its neighbours' values (03D1 < 03D2 < 03D3, 03E5
            // < 03E6 < 03E7), so the ascending order holds.
            permission_camera_rationale = 0x7F0F03D2;
            permission_storage_rationale = 0x7F0F03E6;
        }
    }
}
