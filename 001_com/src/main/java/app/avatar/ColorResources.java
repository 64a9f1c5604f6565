/*
 * Gathers named int constants whose names point to colors for avatar tiles, a quick index bar and
 * themed controls, so other code can pass one number instead of a literal. There are no methods
 * and no mutable state. Every member is public static final, so each value is fixed when the code
 * is compiled and no call order applies. Within a related run the numbers mostly step by one and
 * rise in the alphabetical order of the field names, not in the order the fields are declared.
 */
package app.avatar;

/**
 * Declared final so it cannot be subclassed. With no constructor written, Java still supplies a
 * public no-argument one, but no instance is needed to read any field because every field is
 * static.
 */
public final class ColorResources {
    /**
     * Each value is a constant expression, so javac copies the number into every class that reads
     * it. After changing a value here, recompile every reader or it keeps the old number. Reading
     * these fields also does not trigger initialization of this class.
     */
    public static final int design_fab_shadow_end_color = 1879441589;

    /**
     * The seven design_fab_ fields take 1879441589 through 1879441595 with no gaps. The shadow_
     * trio comes first as end, mid, start, then the four stroke_ fields, matching the alphabetical
     * order of their names.
     */
    public static final int design_fab_shadow_mid_color = 1879441590;

    public static final int design_fab_shadow_start_color = 1879441591;

    public static final int design_fab_stroke_end_inner_color = 1879441592;

    public static final int design_fab_stroke_end_outer_color = 1879441593;

    public static final int design_fab_stroke_top_inner_color = 1879441594;

    public static final int design_fab_stroke_top_outer_color = 1879441595;

    /**
     * The avatar_bg_ run spans 1879441447 to 1879441458 in name order. avatar_bg is 1879441447,
     * avatar_bg_blue is 1879441448 and avatar_bg_blue_violet is 1879441449, and so on up to
     * avatar_bg_yellow_green at 1879441457. avatar_texture_letter closes the run at 1879441458.
     */
    public static final int avatar_bg = 1879441447;
    public static final int avatar_bg_blue = 1879441448;
    /**
     * Declared between the blue and red fields but numbered last in its run, so where a field is
     * declared says nothing about its value. Check the number itself when matching it against
     * another table.
     */
    public static final int avatar_texture_letter = 1879441458;
    public static final int avatar_bg_red = 1879441454;
    public static final int avatar_bg_green = 1879441451;
    public static final int avatar_bg_magenta = 1879441453;
    public static final int avatar_bg_gray = 1879441450;
    public static final int avatar_bg_green_blue = 1879441452;
    public static final int avatar_bg_sky_blue = 1879441455;
    public static final int avatar_bg_yellow = 1879441456;
    /**
     * avatar_bg_blue_violet sorts right after avatar_bg_blue, which is why it holds 1879441449
     * even though it is declared near the end of the run.
     */
    public static final int avatar_bg_blue_violet = 1879441449;
    public static final int avatar_bg_yellow_green = 1879441457;
    /**
     * contacts_default_avatar_bg_color at 1879441515 starts a three-member run. The two
     * contacts_default_avatar_texture_ fields below finish it at 1879441516 and 1879441517.
     */
    public static final int contacts_default_avatar_bg_color = 1879441515;
    /**
     * The five quick_index_bar_ colors take 1879443243 to 1879443247 in name order: bg,
     * preview_bg, preview_text, select, text. The declared order differs, so the text color,
     * declared second, holds the highest value, 1879443247.
     */
    public static final int quick_index_bar_bg_color = 1879443243;
    public static final int quick_index_bar_text_color = 1879443247;
    public static final int quick_index_bar_select_color = 1879443246;
    public static final int quick_index_bar_preview_bg_color = 1879443244;

    /**
     * preview_text_color is 1879443245, one above preview_bg_color, because preview_bg sorts
     * before preview_text.
     */
    public static final int quick_index_bar_preview_text_color = 1879443245;
    public static final int contacts_default_avatar_texture_dark = 1879441516;
    public static final int contacts_default_avatar_texture_default = 1879441517;
    /**
     * The op_ic_icon_ fields fill 1879442811 to 1879442820 without gaps. The six default_contact_
     * colors come first in name order, from bule at 1879442811 through teal at 1879442816. They
     * are followed by emergency_photo 1879442817, marks_photo 1879442818, photo_bg 1879442819 and
     * stranger_photo_bg 1879442820.
     */
    public static final int op_ic_icon_stranger_photo_bg = 1879442820;
    public static final int op_ic_icon_default_contact_teal_photo_bg = 1879442816;
    public static final int op_ic_icon_default_contact_cyan_photo_bg = 1879442812;
    public static final int op_ic_icon_default_contact_pink_photo_bg = 1879442815;
    public static final int op_ic_icon_default_contact_deep_purple_photo_bg = 1879442813;
    public static final int op_ic_icon_default_contact_bule_photo_bg = 1879442811;
    public static final int op_ic_icon_default_contact_green_photo_bg = 1879442814;
    public static final int op_ic_icon_marks_photo = 1879442818;
    public static final int op_ic_icon_photo_bg = 1879442819;
    public static final int op_ic_icon_emergency_photo = 1879442817;

    /**
     * The plain palette names from here on do not form one run. blue_50 to bluegrey_400 hold
     * 1879441464 to 1879441469, and deeporange_500 to deeppurple_600 hold 1879441553 to
     * 1879441556. green_200 sits at 1879441627, and default_letter_theme_color, at 1879441559, is
     * declared after it.
     */
    public static final int blue_50 = 1879441464;
    public static final int blue_500 = 1879441465;
    public static final int blue_600 = 1879441466;
    public static final int bluegrey_200 = 1879441467;
    public static final int bluegrey_300 = 1879441468;
    public static final int bluegrey_400 = 1879441469;
    public static final int deeporange_500 = 1879441553;
    public static final int deeppurple_300 = 1879441554;
    public static final int deeppurple_500 = 1879441555;
    public static final int deeppurple_600 = 1879441556;
    public static final int green_200 = 1879441627;
    public static final int default_letter_theme_color = 1879441559;
    public static final int lightblue_200 = 1879441638;
    /**
     * The next eight fields share one name prefix and hold 1879442251 to 1879442260 in name order.
     * The values 1879442255 and 1879442256 fall inside that span, but no field here uses them.
     */
    public static final int oneplus_accent_button_text_color = 1879442251;
    public static final int oneplus_accent_color = 1879442252;
    public static final int oneplus_accent_text_color = 1879442253;
    public static final int oneplus_accent_theme_2 = 1879442254;
    public static final int oneplus_red_color = 1879442257;
    public static final int oneplus_sub_accent_color = 1879442258;
    public static final int oneplus_tab_layout_stroke_color_default = 1879442259;
    public static final int oneplus_white_color = 1879442260;
    /**
     * op_alert_progress_dialog_background_color at 1879442623 and op_bg_color_cyan at 1879442626
     * stand apart from the op_control_ block that follows.
     */
    public static final int op_alert_progress_dialog_background_color = 1879442623;
    public static final int op_bg_color_cyan = 1879442626;
    /**
     * From here to op_control_text_color_teal_light, nearly every color is a _dark, _default,
     * _light triple on three consecutive numbers in that order; the amber accent, for example, is
     * 1879442654, 1879442655 and 1879442656. The twelve accent hues run amber, blue, cyan,
     * deeppurple, gin, green, indigo, orange, pink, purple, red and teal, ending at 1879442689.
     */
    public static final int op_control_accent_color_amber_dark = 1879442654;
    public static final int op_control_accent_color_amber_default = 1879442655;
    public static final int op_control_accent_color_amber_light = 1879442656;
    public static final int op_control_accent_color_blue_dark = 1879442657;
    public static final int op_control_accent_color_blue_default = 1879442658;
    public static final int op_control_accent_color_blue_light = 1879442659;
    public static final int op_control_accent_color_cyan_dark = 1879442660;
    public static final int op_control_accent_color_cyan_default = 1879442661;
    public static final int op_control_accent_color_cyan_light = 1879442662;
    public static final int op_control_accent_color_deeppurple_dark = 1879442663;
    public static final int op_control_accent_color_deeppurple_default = 1879442664;
    public static final int op_control_accent_color_deeppurple_light = 1879442665;
    public static final int op_control_accent_color_gin_dark = 1879442666;
    public static final int op_control_accent_color_gin_default = 1879442667;
    public static final int op_control_accent_color_gin_light = 1879442668;
    public static final int op_control_accent_color_green_dark = 1879442669;
    public static final int op_control_accent_color_green_default = 1879442670;
    public static final int op_control_accent_color_green_light = 1879442671;
    public static final int op_control_accent_color_indigo_dark = 1879442672;
    public static final int op_control_accent_color_indigo_default = 1879442673;
    public static final int op_control_accent_color_indigo_light = 1879442674;
    public static final int op_control_accent_color_orange_dark = 1879442675;
    public static final int op_control_accent_color_orange_default = 1879442676;
    public static final int op_control_accent_color_orange_light = 1879442677;
    public static final int op_control_accent_color_pink_dark = 1879442678;
    public static final int op_control_accent_color_pink_default = 1879442679;
    public static final int op_control_accent_color_pink_light = 1879442680;
    public static final int op_control_accent_color_purple_dark = 1879442681;
    public static final int op_control_accent_color_purple_default = 1879442682;
    public static final int op_control_accent_color_purple_light = 1879442683;
    public static final int op_control_accent_color_red_dark = 1879442684;
    public static final int op_control_accent_color_red_default = 1879442685;
    public static final int op_control_accent_color_red_light = 1879442686;
    public static final int op_control_accent_color_teal_dark = 1879442687;
    public static final int op_control_accent_color_teal_default = 1879442688;
    public static final int op_control_accent_color_teal_light = 1879442689;
    /**
     * The bg_color_ triples run card, then control, then the plain dark/default/light set at
     * 1879442696 to 1879442698, because card and control sort before dark. mask_light follows
     * alone at 1879442699.
     */
    public static final int op_control_bg_color_card_dark = 1879442690;
    public static final int op_control_bg_color_card_default = 1879442691;
    public static final int op_control_bg_color_card_light = 1879442692;
    public static final int op_control_bg_color_control_dark = 1879442693;
    public static final int op_control_bg_color_control_default = 1879442694;
    public static final int op_control_bg_color_control_light = 1879442695;
    public static final int op_control_bg_color_dark = 1879442696;
    public static final int op_control_bg_color_default = 1879442697;
    public static final int op_control_bg_color_light = 1879442698;
    /**
     * Unlike its neighbours, mask has only a _light member. Its value 1879442699 is followed
     * directly by the override triple starting at 1879442700.
     */
    public static final int op_control_bg_color_mask_light = 1879442699;
    public static final int op_control_bg_color_override_dark = 1879442700;
    public static final int op_control_bg_color_override_default = 1879442701;
    public static final int op_control_bg_color_override_light = 1879442702;
    public static final int op_control_bg_color_popup_dark = 1879442703;
    public static final int op_control_bg_color_popup_default = 1879442704;
    public static final int op_control_bg_color_popup_light = 1879442705;
    public static final int op_control_bg_color_selected_dark = 1879442706;
    public static final int op_control_bg_color_selected_default = 1879442707;
    public static final int op_control_bg_color_selected_light = 1879442708;
    public static final int op_control_bg_color_statusbar_dark = 1879442709;
    public static final int op_control_bg_color_statusbar_default = 1879442710;
    public static final int op_control_bg_color_statusbar_light = 1879442711;
    public static final int op_control_bg_color_toast_dark = 1879442712;
    public static final int op_control_bg_color_toast_default = 1879442713;
    public static final int op_control_bg_color_toast_light = 1879442714;
    public static final int op_control_bg_color_weaken_dark = 1879442715;
    public static final int op_control_bg_color_weaken_default = 1879442716;
    public static final int op_control_bg_color_weaken_light = 1879442717;
    public static final int op_control_card_color_border_dark = 1879442718;
    public static final int op_control_card_color_border_default = 1879442719;
    public static final int op_control_card_color_border_light = 1879442720;
    /**
     * No field here uses 1879442721 or 1879442722, which fall between the card border and divider
     * triples. The same holds for 1879442726, 1879442727 and 1879442731 to 1879442734.
     */
    public static final int op_control_divider_color_dark = 1879442723;
    public static final int op_control_divider_color_default = 1879442724;
    public static final int op_control_divider_color_light = 1879442725;
    public static final int op_control_gesture_bg_color_dark = 1879442728;
    public static final int op_control_gesture_bg_color_default = 1879442729;
    public static final int op_control_gesture_bg_color_light = 1879442730;
    public static final int op_control_icon_color_active_dark = 1879442735;
    public static final int op_control_icon_color_active_default = 1879442736;
    public static final int op_control_icon_color_active_light = 1879442737;
    public static final int op_control_icon_color_disable_dark = 1879442738;
    public static final int op_control_icon_color_disable_default = 1879442739;
    public static final int op_control_icon_color_disable_light = 1879442740;
    public static final int op_control_icon_color_inactive_dark = 1879442741;
    public static final int op_control_icon_color_inactive_default = 1879442742;
    public static final int op_control_icon_color_inactive_light = 1879442743;
    public static final int op_control_navigation_bg_color_dark = 1879442744;
    public static final int op_control_navigation_bg_color_default = 1879442745;
    public static final int op_control_navigation_bg_color_light = 1879442746;
    public static final int op_control_state_color_error_dark = 1879442747;
    public static final int op_control_state_color_error_default = 1879442748;
    public static final int op_control_state_color_error_light = 1879442749;
    public static final int op_control_system_color_tips_dark = 1879442750;
    public static final int op_control_system_color_tips_default = 1879442751;
    public static final int op_control_system_color_tips_light = 1879442752;
    /**
     * The op_control_text_color_ triples fill 1879442753 to 1879442800 without a gap. They cover
     * the twelve accent hues plus disable, hint, primary and secondary, all sixteen in name order.
     */
    public static final int op_control_text_color_amber_dark = 1879442753;
    public static final int op_control_text_color_amber_default = 1879442754;
    public static final int op_control_text_color_amber_light = 1879442755;
    public static final int op_control_text_color_blue_dark = 1879442756;
    public static final int op_control_text_color_blue_default = 1879442757;
    public static final int op_control_text_color_blue_light = 1879442758;
    public static final int op_control_text_color_cyan_dark = 1879442759;
    public static final int op_control_text_color_cyan_default = 1879442760;
    public static final int op_control_text_color_cyan_light = 1879442761;
    public static final int op_control_text_color_deeppurple_dark = 1879442762;
    public static final int op_control_text_color_deeppurple_default = 1879442763;
    public static final int op_control_text_color_deeppurple_light = 1879442764;
    /**
     * disable sorts after deeppurple, which is why its triple, 1879442765 to 1879442767, sits
     * inside the hue list rather than after it.
     */
    public static final int op_control_text_color_disable_dark = 1879442765;
    public static final int op_control_text_color_disable_default = 1879442766;
    public static final int op_control_text_color_disable_light = 1879442767;
    public static final int op_control_text_color_gin_dark = 1879442768;
    public static final int op_control_text_color_gin_default = 1879442769;
    public static final int op_control_text_color_gin_light = 1879442770;
    public static final int op_control_text_color_green_dark = 1879442771;
    public static final int op_control_text_color_green_default = 1879442772;
    public static final int op_control_text_color_green_light = 1879442773;
    public static final int op_control_text_color_hint_dark = 1879442774;
    public static final int op_control_text_color_hint_default = 1879442775;
    public static final int op_control_text_color_hint_light = 1879442776;
    public static final int op_control_text_color_indigo_dark = 1879442777;
    public static final int op_control_text_color_indigo_default = 1879442778;
    public static final int op_control_text_color_indigo_light = 1879442779;
    public static final int op_control_text_color_orange_dark = 1879442780;
    public static final int op_control_text_color_orange_default = 1879442781;
    public static final int op_control_text_color_orange_light = 1879442782;
    public static final int op_control_text_color_pink_dark = 1879442783;
    public static final int op_control_text_color_pink_default = 1879442784;
    public static final int op_control_text_color_pink_light = 1879442785;
    public static final int op_control_text_color_primary_dark = 1879442786;
    public static final int op_control_text_color_primary_default = 1879442787;
    public static final int op_control_text_color_primary_light = 1879442788;
    public static final int op_control_text_color_purple_dark = 1879442789;
    public static final int op_control_text_color_purple_default = 1879442790;
    public static final int op_control_text_color_purple_light = 1879442791;
    public static final int op_control_text_color_red_dark = 1879442792;
    public static final int op_control_text_color_red_default = 1879442793;
    public static final int op_control_text_color_red_light = 1879442794;
    public static final int op_control_text_color_secondary_dark = 1879442795;
    public static final int op_control_text_color_secondary_default = 1879442796;
    public static final int op_control_text_color_secondary_light = 1879442797;
    public static final int op_control_text_color_teal_dark = 1879442798;
    public static final int op_control_text_color_teal_default = 1879442799;
    public static final int op_control_text_color_teal_light = 1879442800;
    /**
     * From here the triples give way to pairs. op_drop_down_item_selected_color_ has only _dark
     * and _light, at 1879442801 and 1879442802, and op_menu_background_ does the same at
     * 1879442822 and 1879442823.
     */
    public static final int op_drop_down_item_selected_color_dark = 1879442801;
    public static final int op_drop_down_item_selected_color_light = 1879442802;
    public static final int op_fg_color_cyan = 1879442807;
    public static final int op_grid_item_background_dark = 1879442808;
    public static final int op_grid_item_background_default = 1879442809;
    public static final int op_grid_item_background_light = 1879442810;
    public static final int op_menu_background_dark = 1879442822;
    public static final int op_menu_background_light = 1879442823;
    /**
     * The number picker fields cover 1879442825 to 1879442828: the divider pair first, then the
     * minute text pair, with dark before light in each.
     */
    public static final int op_number_picker_divider_color_dark = 1879442825;
    public static final int op_number_picker_divider_color_light = 1879442826;
    public static final int op_number_picker_minute_text_color_dark = 1879442827;
    public static final int op_number_picker_minute_text_color_light = 1879442828;
    /**
     * The two preference text colors are 1879442829 and 1879442830; subtitle takes the lower
     * number because it sorts before title.
     */
    public static final int op_preference_subtitle_text_color = 1879442829;

    public static final int op_preference_title_text_color = 1879442830;
    /**
     * The seek bar pairs run disabled, then normal, from 1879442837 to 1879442840, with dark
     * before light in each.
     */
    public static final int op_seek_bar_disabled_color_dark = 1879442837;
    public static final int op_seek_bar_disabled_color_light = 1879442838;
    public static final int op_seek_bar_normal_color_dark = 1879442839;
    public static final int op_seek_bar_normal_color_light = 1879442840;
    /**
     * The time picker fields skip 1879442852. The am_pm label pair sits at 1879442850 and
     * 1879442851, and the numbers pairs run from 1879442853 to 1879442856.
     */
    public static final int op_time_picker_am_pm_label_text_color_dark = 1879442850;
    public static final int op_time_picker_am_pm_label_text_color_light = 1879442851;
    public static final int op_time_picker_numbers_background_color_dark = 1879442853;
    public static final int op_time_picker_numbers_background_color_light = 1879442854;
    public static final int op_time_picker_numbers_text_color_dark = 1879442855;
    public static final int op_time_picker_numbers_text_color_light = 1879442856;
    /**
     * The two opcardview fields, light_background_light and light_background_mask_light, hold
     * 1879442859 and 1879442860.
     */
    public static final int opcardview_light_background_light = 1879442859;
    public static final int opcardview_light_background_mask_light = 1879442860;
    /**
     * orange_400 at 1879442861 and purple_200 at 1879442899 lie far apart, though they are
     * declared next to each other.
     */
    public static final int orange_400 = 1879442861;
    public static final int purple_200 = 1879442899;
    /**
     * The names from selection_control_on_dark to teal_800 all fall between 1879443272 and
     * 1879443301, above every op_ field. The three system_ fields hold 1879443293 to 1879443295,
     * and the three teal_ fields hold 1879443299 to 1879443301.
     */
    public static final int selection_control_on_dark = 1879443272;
    public static final int selection_control_on_light = 1879443273;
    public static final int switch_track_activated_color_dark = 1879443287;
    public static final int switch_track_activated_color_light = 1879443288;
    public static final int system_blue_purple_500 = 1879443293;
    public static final int system_focus_dark = 1879443294;
    public static final int system_warning_dark = 1879443295;
    public static final int teal_500 = 1879443299;
    public static final int teal_700 = 1879443300;
    public static final int teal_800 = 1879443301;
    /**
     * The control_ text pairs drop back to 1879441523 through 1879441530, skipping 1879441525 and
     * 1879441526 between the disable and primary pairs.
     */
    public static final int control_disable_text_color_dark = 1879441523;
    public static final int control_disable_text_color_light = 1879441524;
    public static final int control_primary_text_color_dark = 1879441527;
    public static final int control_primary_text_color_light = 1879441528;
    public static final int control_secondary_text_color_dark = 1879441529;
    public static final int control_secondary_text_color_light = 1879441530;
    /**
     * yellow_200 at 1879443341 and yellow_600 at 1879443342 close the class and hold its two
     * highest values.
     */
    public static final int yellow_200 = 1879443341;
    public static final int yellow_600 = 1879443342;
}
