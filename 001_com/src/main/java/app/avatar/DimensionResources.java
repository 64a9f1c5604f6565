/*
 * Gathers named int constants whose names point to sizes, paddings, text sizes, alpha levels and
 * zoom ratios for avatar letters, the quick index bar and themed controls. As in the color table,
 * every field is public static final int, so nothing is computed or shared at run time and no call
 * order applies. Readers get each number inlined when they are compiled.
 */
package app.avatar;

public final class DimensionResources {
    /**
     * The three letter_to_tile_ratio_ fields hold 1879507372, 1879507373 and 1879507374 in name
     * order: one, two_english_letter, two_han_zi. two_han_zi is declared further down but still
     * takes the top value.
     */
    public static final int letter_to_tile_ratio_one = 1879507372;

    public static final int letter_to_tile_ratio_two_english_letter = 1879507373;

    /**
     * default_avatar_to_tile_ratio at 1879507198 lies well below the letter ratios.
     * one_letter_size at 1879507670 and two_letter_size at 1879508310 are not adjacent either, so
     * these fields do not form one run.
     */
    public static final int default_avatar_to_tile_ratio = 1879507198;
    public static final int one_letter_size = 1879507670;
    public static final int two_letter_size = 1879508310;
    /**
     * The op_text_size_ fields fill 1879508044 to 1879508053 in string order: body1, button,
     * descriptions, h1 through h6, then subtitle. body1 and subtitle are declared side by side yet
     * sit at the two ends of that range.
     */
    public static final int op_text_size_body1 = 1879508044;
    public static final int op_text_size_subtitle = 1879508053;
    /**
     * The quick_index_bar_ sizes span 1879508115 to 1879508130 in name order, from bg_width up to
     * text_size. gap_height and indicator_mini_height are declared later but hold 1879508116 and
     * 1879508117, because they sort just after bg_width.
     */
    public static final int quick_index_bar_bg_width = 1879508115;
    public static final int quick_index_bar_max_height = 1879508118;
    public static final int quick_index_bar_padding_bottom = 1879508119;
    public static final int letter_to_tile_ratio_two_han_zi = 1879507374;
    /**
     * padding_end is 1879508120 and padding_start is 1879508123; no field here uses the two
     * numbers between them.
     */
    public static final int quick_index_bar_padding_end = 1879508120;
    public static final int quick_index_bar_preview_min_height = 1879508126;
    public static final int quick_index_bar_preview_min_width = 1879508127;
    public static final int quick_index_bar_preview_margin_end = 1879508125;
    public static final int quick_index_bar_preview_text_margin = 1879508128;
    public static final int quick_index_bar_preview_text_size = 1879508129;
    public static final int quick_index_bar_padding_start = 1879508123;
    public static final int quick_index_bar_padding_top = 1879508124;
    public static final int quick_index_bar_text_size = 1879508130;
    /**
     * The preview_bg_ shapes run rectangle_height 1879508107, rectangle_width 1879508108 and
     * triangle_horizontal_length 1879508109, the reverse of the order they are declared in.
     */
    public static final int preview_bg_triangle_horizontal_length = 1879508109;
    public static final int preview_bg_rectangle_width = 1879508108;
    public static final int preview_bg_rectangle_height = 1879508107;
    public static final int quick_index_bar_gap_height = 1879508116;
    public static final int quick_index_bar_indicator_mini_height = 1879508117;
    public static final int op_progress_dialog_right_padding = 1879508027;

    public static final int op_reduce_padding_space2 = 1879508032;
    public static final int op_ripple_radius = 1879508036;
    public static final int op_switch_ripple_radius = 1879508043;
    public static final int text_selection_highlight_alpha_material = 1879508270;
    public static final int op_text_size_h4 = 1879508050;
    public static final int op_spinner_material_padding_right = 1879508041;
    public static final int op_text_size_h5 = 1879508051;
    public static final int op_text_size_h6 = 1879508052;
    /**
     * h1 to h3 are declared after h4 to h6 yet hold the lower values 1879508047 to 1879508049,
     * again following name order.
     */
    public static final int op_text_size_h1 = 1879508047;
    public static final int op_text_size_h2 = 1879508048;
    public static final int op_text_size_h3 = 1879508049;
    public static final int op_spinner_material_padding_left = 1879508040;
    public static final int op_dialog_background_inset = 1879508004;
    public static final int op_text_size_button = 1879508045;
    public static final int op_text_size_descriptions = 1879508046;
    public static final int op_bottom_app_bar_height = 1879507894;
    public static final int op_bottom_app_bar_with_fab_height = 1879507895;
    public static final int op_toolbar_navigation_max_button_height = 1879508056;
    public static final int op_line_space_multiplier_h2 = 1879508019;
    public static final int op_list_item_min_height = 1879508020;
    public static final int op_dialog_picker_background_inset = 1879508005;
    public static final int op_control_icon_size_button = 1879507933;
    /**
     * The alpha fields sort as text, not as numbers. _0 is 1879507910, followed by _100, _12, _18,
     * _20, _24, _40, _48 and _54, so _9 lands at 1879507919 and _90 at 1879507920. The numeric
     * suffix does not predict the value.
     */
    public static final int op_control_alpha_100 = 1879507911;
    public static final int op_control_alpha_12 = 1879507912;
    public static final int op_control_alpha_18 = 1879507913;
    public static final int op_control_alpha_20 = 1879507914;
    public static final int op_control_alpha_24 = 1879507915;
    public static final int op_control_alpha_40 = 1879507916;
    public static final int op_control_alpha_48 = 1879507917;
    public static final int op_control_alpha_54 = 1879507918;
    public static final int op_control_alpha_9 = 1879507919;
    public static final int op_control_alpha_90 = 1879507920;
    public static final int op_control_alpha_0 = 1879507910;
    public static final int op_control_appbar_size_landscape = 1879507921;
    public static final int op_control_appbar_size_standard = 1879507922;
    public static final int op_control_avatar_size1 = 1879507923;
    public static final int op_control_avatar_size2 = 1879507924;
    public static final int op_control_avatar_size3 = 1879507925;
    public static final int op_control_button_item_height_default = 1879507926;
    public static final int op_control_button_item_height_mini = 1879507927;
    public static final int op_control_dialog_item_width1 = 1879507928;
    public static final int op_control_dialog_item_width2 = 1879507929;
    public static final int op_control_divider_height_standard = 1879507930;

    /**
     * fab_size_mini and fab_size_standard hold 1879507931 and 1879507932. icon_size_button,
     * declared much earlier, takes 1879507933 because button sorts before display1, which is
     * 1879507934.
     */
    public static final int op_control_fab_size_mini = 1879507931;
    public static final int op_control_fab_size_standard = 1879507932;
    public static final int op_control_icon_size_display1 = 1879507934;
    public static final int op_control_icon_size_display2 = 1879507935;
    public static final int op_control_icon_size_display3 = 1879507936;
    public static final int op_control_icon_size_display4 = 1879507937;
    public static final int op_control_icon_size_display5 = 1879507938;
    public static final int op_control_icon_size_indicator = 1879507939;
    public static final int op_control_icon_size_list = 1879507940;
    public static final int op_control_row_space_2 = 1879507972;
    /**
     * margin_list_bottom1 starts at 1879507942; no field here uses 1879507941.
     */
    public static final int op_control_margin_list_bottom1 = 1879507942;
    public static final int op_control_margin_list_bottom2 = 1879507943;
    public static final int op_control_margin_list_bottom3 = 1879507944;
    public static final int op_control_margin_list_bottom4 = 1879507945;
    public static final int op_control_margin_list_top1 = 1879507946;
    public static final int op_control_margin_list_top2 = 1879507947;
    public static final int op_control_margin_list_top3 = 1879507948;
    public static final int op_control_margin_list_top4 = 1879507949;
    public static final int op_control_margin_screen_bottom1 = 1879507950;
    public static final int op_control_margin_screen_bottom2 = 1879507951;
    public static final int op_control_margin_screen_bottom3 = 1879507952;
    public static final int op_control_margin_screen_left1 = 1879507953;
    /**
     * row_space_1 and row_space_2 are 1879507971 and 1879507972, declared in reverse order among
     * the margin fields. Both follow the radius_ fields because row sorts after radius.
     */
    public static final int op_control_row_space_1 = 1879507971;
    public static final int op_control_margin_screen_left2 = 1879507954;
    public static final int op_control_margin_screen_left3 = 1879507955;
    public static final int op_control_margin_screen_right1 = 1879507956;
    public static final int op_control_margin_screen_right2 = 1879507957;
    public static final int op_control_margin_screen_right3 = 1879507958;
    public static final int op_control_margin_space1 = 1879507959;
    public static final int op_control_margin_space2 = 1879507960;
    public static final int op_control_margin_space3 = 1879507961;
    public static final int op_control_margin_space4 = 1879507962;
    public static final int op_control_margin_space5 = 1879507963;
    public static final int op_control_margin_space6 = 1879507964;
    public static final int op_control_margin_space7 = 1879507965;
    /**
     * The radius_ fields also sort as text: r12, r16, r2, r32 and r4 take 1879507966 to 1879507970
     * in that order.
     */
    public static final int op_control_radius_r12 = 1879507966;
    public static final int op_control_radius_r16 = 1879507967;
    public static final int op_control_radius_r2 = 1879507968;
    public static final int op_control_radius_r32 = 1879507969;
    public static final int op_control_radius_r4 = 1879507970;
    public static final int op_control_shadow_z1 = 1879507973;
    public static final int op_control_shadow_z2 = 1879507974;
    public static final int op_control_shadow_z3 = 1879507975;
    public static final int op_control_shadow_z4 = 1879507976;
    public static final int op_control_shadow_z5 = 1879507977;
    public static final int op_control_tab_item_height_landscape = 1879507978;
    public static final int op_control_tab_item_height_line = 1879507979;
    public static final int op_control_tab_item_height_text = 1879507980;
    /**
     * zoom_ratio_ follows the same text order as the alpha fields: _0, _10, _100, _110, _115, then
     * _60, _85, _90 and _95. The run ends at 1879507989, the highest value among the op_control_
     * fields.
     */
    public static final int op_control_zoom_ratio_0 = 1879507981;
    public static final int op_control_zoom_ratio_10 = 1879507982;
    public static final int op_control_zoom_ratio_100 = 1879507983;
    public static final int op_control_zoom_ratio_110 = 1879507984;
    public static final int op_control_zoom_ratio_115 = 1879507985;
    public static final int op_control_zoom_ratio_60 = 1879507986;
    public static final int op_control_zoom_ratio_85 = 1879507987;
    public static final int op_control_zoom_ratio_90 = 1879507988;
    public static final int op_control_zoom_ratio_95 = 1879507989;
}
