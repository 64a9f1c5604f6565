package com.ixlalor.mms.basiccolorwhite.overlay;

public final class R {

    public static final class color {

        public static final int coupon_icon_color = 0x7f020000;
        public static final int ic_close_color = 0x7f020001;
        public static final int line_divider_color1 = 0x7f020002;
        public static final int oos_accent_color = 0x7f020003;
        public static final int oos_active_button_color = 0x7f020004;
        public static final int oos_active_icon_color = 0x7f020005;
        public static final int oos_active_icon_color_compat = 0x7f020006;
        public static final int oos_active_icon_color_inverse = 0x7f020007;
        public static final int oos_active_progress_color = 0x7f020008;
        public static final int oos_audio_color = 0x7f020009;
        public static final int oos_avatar_stroke_color = 0x7f02000a;
        public static final int oos_background_cardview = 0x7f02000b;
        public static final int oos_background_cardview1 = 0x7f02000c;
        public static final int oos_background_color = 0x7f02000d;
        public static final int oos_background_color_alter = 0x7f02000e;
        public static final int oos_background_color_attachment = 0x7f02000f;
        public static final int oos_background_color_bottom = 0x7f020010;
        public static final int oos_background_color_chip = 0x7f020011;
        public static final int oos_background_color_compose = 0x7f020012;
        public static final int oos_background_color_line = 0x7f020013;
        public static final int oos_background_color_panel = 0x7f020014;
        public static final int oos_background_color_selected = 0x7f020015;
        public static final int oos_background_divider = 0x7f020016;
        public static final int oos_background_recyclerview1 = 0x7f020017;
        public static final int oos_bubble_color_blue = 0x7f020018;
        public static final int oos_bubble_color_grey = 0x7f020019;
        public static final int oos_bubble_color_teal = 0x7f02001a;
        public static final int oos_checked_background_color = 0x7f02001b;
        public static final int oos_checked_marker_color = 0x7f02001c;
        public static final int oos_contact_color = 0x7f02001d;
        public static final int oos_conversation_item_bg_selected_color = 0x7f02001e;
        public static final int oos_disabled_button_background_color = 0x7f02001f;
        public static final int oos_editor_cursor = 0x7f020020;
        public static final int oos_folder_color = 0x7f020021;
        public static final int oos_gallery_image_bg_color = 0x7f020022;
        public static final int oos_highlight_warning_text = 0x7f020023;
        public static final int oos_hint_color = 0x7f020024;
        public static final int oos_hint_color_compat = 0x7f020025;
        public static final int oos_icon_active_color = 0x7f020026;
        public static final int oos_icon_background_color = 0x7f020027;
        public static final int oos_icon_color_1 = 0x7f020028;
        public static final int oos_icon_color_grey = 0x7f020029;
        public static final int oos_icon_color_light_grey = 0x7f02002a;
        public static final int oos_image_content_color = 0x7f02002b;
        public static final int oos_image_placeholder_bg_color = 0x7f02002c;
        public static final int oos_image_placeholder_icon_color = 0x7f02002d;
        public static final int oos_inactive_button_color = 0x7f02002e;
        public static final int oos_inactive_button_color_send = 0x7f02002f;
        public static final int oos_inactive_icon_color = 0x7f020030;
        public static final int oos_inactive_icon_color_compat = 0x7f020031;
        public static final int oos_inactive_icon_color_inverse = 0x7f020032;
        public static final int oos_list_background_color = 0x7f020033;
        public static final int oos_location_color = 0x7f020034;
        public static final int oos_matched_text_color = 0x7f020035;
        public static final int oos_message_bar_background_color = 0x7f020036;
        public static final int oos_message_bar_text_color = 0x7f020037;
        public static final int oos_message_search_bar_bg_color = 0x7f020038;
        public static final int oos_name_text_color = 0x7f020039;
        public static final int oos_navigation_color = 0x7f02003a;
        public static final int oos_negative_flag_color = 0x7f02003b;
        public static final int oos_pinned_color = 0x7f02003c;
        public static final int oos_play_button_background_color = 0x7f02003d;
        public static final int oos_play_button_foreground_color = 0x7f02003e;
        public static final int oos_play_button_tint_color = 0x7f02003f;
        public static final int oos_progress_background_color = 0x7f020040;
        public static final int oos_progress_color = 0x7f020041;
        public static final int oos_progress_color_grey = 0x7f020042;
        public static final int oos_progress_color_teal = 0x7f020043;
        public static final int oos_record_background_color = 0x7f020044;
        public static final int oos_record_color = 0x7f020045;
        public static final int oos_record_picker_color = 0x7f020046;
        public static final int oos_record_stroke_color = 0x7f020047;
        public static final int oos_ring_color_icon = 0x7f020048;
        public static final int oos_ring_divider_color = 0x7f020049;
        public static final int oos_search_buoy_color = 0x7f02004a;
        public static final int oos_tab_indicator = 0x7f02004b;
        public static final int oos_text_color_disabled = 0x7f02004c;
        public static final int oos_text_primary_color = 0x7f02004d;
        public static final int oos_text_primary_color_compat = 0x7f02004e;
        public static final int oos_text_secondary_color = 0x7f02004f;
        public static final int oos_text_secondary_color_compat = 0x7f020050;
        public static final int oos_theme_color = 0x7f020051;
        public static final int oos_thumb_color = 0x7f020052;
        public static final int oos_timestamp_text_failed = 0x7f020053;
        public static final int oos_tracker_color = 0x7f020054;
        public static final int oos_video_color = 0x7f020055;
        public static final int server_number_server_background_color = 0x7f020056;
        public static final int sim_color = 0x7f020057;
        public static final int soip_window_bg = 0x7f020058;
        public static final int ted_structure_text_content_color = 0x7f020059;
        public static final int text_color_primary_light = 0x7f02005a;
        public static final int text_color_secondary_light = 0x7f02005b;
        public static final int title_color = 0x7f02005c;
    }

    public static final class bool {

        public static final int config_window_light_status_Bar = 0x7f010000;
        public static final int config_window_light_status_Bar_compact = 0x7f010001;
    }

    public static final class integer {

        public static final int oneplus_theme_mode = 0x7f030000;
    }

}
