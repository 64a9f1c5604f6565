package com.ixlalor.mms.basiccolorblack.overlay;

public final class R {

    public static final class integer {
        public static final int oneplus_theme_mode = 2130968576;

        public integer() {
        }
    }

    public static final class drawable {
        public static final int bg_rcs_suggestion = 2130903040;
        public static final int empty = 2130903041;
        public static final int empty_conversation_list_image_hint = 2130903042;
        public static final int empty_conversation_no_contact_image_hint = 2130903043;
        public static final int empty_list_image_hint = 2130903044;
        public static final int empty_share_conversation_list_image = 2130903045;
        public static final int ic_media_loading_theme_adaptive = 2130903046;
        public static final int menu_bag = 2130903047;
        public static final int scrollview_left_cover = 2130903048;
        public static final int scrollview_right_cover = 2130903049;
        public static final int shop_homepage_sub_menu = 2130903050;

        public drawable() {
        }
    }

    public static final class color {
        public static final int coupon_icon_color = 2130837504;
        public static final int ic_close = 2130837505;
        public static final int ic_close_color = 2130837506;
        public static final int line_divider_color1 = 2130837507;
        public static final int oos_accent_color = 2130837508;
        public static final int oos_active_button_color = 2130837509;
        public static final int oos_active_icon_color = 2130837510;
        public static final int oos_active_icon_color_compat = 2130837511;
        public static final int oos_active_icon_color_inverse = 2130837512;
        public static final int oos_active_progress_color = 2130837513;
        public static final int oos_audio_color = 2130837514;
        public static final int oos_avatar_stroke_color = 2130837515;
        public static final int oos_background_cardview = 2130837516;
        public static final int oos_background_cardview1 = 2130837517;
        public static final int oos_background_color = 2130837518;
        public static final int oos_background_color_alter = 2130837519;
        public static final int oos_background_color_attachment = 2130837520;
        public static final int oos_background_color_bottom = 2130837521;
        public static final int oos_background_color_chip = 2130837522;
        public static final int oos_background_color_compose = 2130837523;
        public static final int oos_background_color_line = 2130837524;
        public static final int oos_background_color_panel = 2130837525;
        public static final int oos_background_color_selected = 2130837526;
        public static final int oos_background_divider = 2130837527;
        public static final int oos_background_recyclerview1 = 2130837528;
        public static final int oos_bubble_color_blue = 2130837529;
        public static final int oos_bubble_color_grey = 2130837530;
        public static final int oos_bubble_color_teal = 2130837531;
        public static final int oos_category_background_color = 2130837532;
        public static final int oos_category_icon_color = 2130837533;
        public static final int oos_checked_background_color = 2130837534;
        public static final int oos_checked_marker_color = 2130837535;
        public static final int oos_contact_color = 2130837536;
        public static final int oos_conversation_item_bg_selected_color = 2130837537;
        public static final int oos_disabled_button_background_color = 2130837538;
        public static final int oos_editor_cursor = 2130837539;
        public static final int oos_folder_color = 2130837540;
        public static final int oos_gallery_image_bg_color = 2130837541;
        public static final int oos_highlight_warning_text = 2130837542;
        public static final int oos_hint_color = 2130837543;
        public static final int oos_hint_color_compat = 2130837544;
        public static final int oos_icon_active_color = 2130837545;
        public static final int oos_icon_background_color = 2130837546;
        public static final int oos_icon_color_1 = 2130837547;
        public static final int oos_icon_color_grey = 2130837548;
        public static final int oos_icon_color_light_grey = 2130837549;
        public static final int oos_image_content_color = 2130837550;
        public static final int oos_image_placeholder_bg_color = 2130837551;
        public static final int oos_image_placeholder_icon_color = 2130837552;
        public static final int oos_inactive_button_color = 2130837553;
        public static final int oos_inactive_button_color_send = 2130837554;
        public static final int oos_inactive_icon_color = 2130837555;
        public static final int oos_inactive_icon_color_compat = 2130837556;
        public static final int oos_inactive_icon_color_inverse = 2130837557;
        public static final int oos_list_background_color = 2130837558;
        public static final int oos_location_color = 2130837559;
        public static final int oos_matched_text_color = 2130837560;
        public static final int oos_message_bar_background_color = 2130837561;
        public static final int oos_message_bar_text_color = 2130837562;
        public static final int oos_message_search_bar_bg_color = 2130837563;
        public static final int oos_name_text_color = 2130837564;
        public static final int oos_navigation_color = 2130837565;
        public static final int oos_negative_flag_color = 2130837566;
        public static final int oos_pinned_color = 2130837567;
        public static final int oos_play_button_background_color = 2130837568;
        public static final int oos_play_button_foreground_color = 2130837569;
        public static final int oos_play_button_tint_color = 2130837570;
        public static final int oos_progress_background_color = 2130837571;
        public static final int oos_progress_color = 2130837572;
        public static final int oos_progress_color_grey = 2130837573;
        public static final int oos_progress_color_teal = 2130837574;
        public static final int oos_record_background_color = 2130837575;
        public static final int oos_record_color = 2130837576;
        public static final int oos_record_picker_color = 2130837577;
        public static final int oos_record_stroke_color = 2130837578;
        public static final int oos_ring_color_icon = 2130837579;
        public static final int oos_ring_divider_color = 2130837580;
        public static final int oos_search_buoy_color = 2130837581;
        public static final int oos_server_number_server_background_color = 2130837582;
        public static final int oos_tab_indicator = 2130837583;
        public static final int oos_ted_structure_text_content_color = 2130837584;
        public static final int oos_text_color_disabled = 2130837585;
        public static final int oos_text_primary_color = 2130837586;
        public static final int oos_text_primary_color_compat = 2130837587;
        public static final int oos_text_secondary_color = 2130837588;
        public static final int oos_text_secondary_color_compat = 2130837589;
        public static final int oos_theme_color = 2130837590;
        public static final int oos_thumb_color = 2130837591;
        public static final int oos_timestamp_text_failed = 2130837592;
        public static final int oos_tracker_color = 2130837593;
        public static final int oos_video_color = 2130837594;
        public static final int otp_bg_blue = 2130837595;
        public static final int promo_bg_red = 2130837596;
        public static final int sim_color = 2130837597;
        public static final int soip_window_bg = 2130837598;
        public static final int text_color_primary_light = 2130837599;
        public static final int text_color_secondary_light = 2130837600;
        public static final int title_color = 2130837601;
        public static final int trans_bg_red = 2130837602;

        public color() {
        }
    }

    public static final class bool {
        public static final int config_window_light_status_Bar = 2130771968;
        public static final int config_window_light_status_Bar_compact = 2130771969;

        public bool() {
        }
    }

    public R() {
    }
}
