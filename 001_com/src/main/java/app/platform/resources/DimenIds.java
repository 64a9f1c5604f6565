/*
 * Holds named int constants whose values rise with the names' character-by-character order, so the
 * list reads ascending both ways. Every field except op_control_radius_r12 is a compile-time
 * constant: the compiler copies its value into code that reads it, so changing a value here has no
 * effect on already compiled callers until they are rebuilt. op_control_radius_r12 gets its value
 * in the static block instead, so readers fetch it at run time, reading it initializes this class,
 * and it cannot serve as a switch case label or annotation value.
 */
package app.platform.resources;

/**
 * Final, so no subclass can add to it; with no declared constructor the default public one still
 * allows instances, which hold no state.
 */
public final class DimenIds {
    /**
     * Order is by characters, not by the numbers inside names, as the alpha, radius and zoom ratio
     * groups below show.
     */
    public static final int op_bottom_app_bar_height = 1879507894;
    public static final int op_bottom_app_bar_with_fab_height = 1879507895;
    public static final int op_control_alpha_0 = 1879507910;
    public static final int op_control_alpha_100 = 1879507911;
    /**
     * alpha_100 sorts before alpha_12 because the first characters match and 0 comes before 2; the
     * values follow that order, 1879507911 then 1879507912.
     */
    public static final int op_control_alpha_12 = 1879507912;
    public static final int op_control_alpha_18 = 1879507913;
    public static final int op_control_alpha_20 = 1879507914;
    public static final int op_control_alpha_24 = 1879507915;
    public static final int op_control_alpha_40 = 1879507916;
    public static final int op_control_alpha_48 = 1879507917;
    public static final int op_control_alpha_54 = 1879507918;
    /**
     * alpha_9 sorts after alpha_54 and before alpha_90, since a name that is a prefix of another
     * comes first.
     */
    public static final int op_control_alpha_9 = 1879507919;
    public static final int op_control_alpha_90 = 1879507920;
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
    public static final int op_control_fab_size_mini = 1879507931;
    public static final int op_control_fab_size_standard = 1879507932;
    public static final int op_control_icon_size_button = 1879507933;
    public static final int op_control_icon_size_display1 = 1879507934;
    public static final int op_control_icon_size_display2 = 1879507935;
    public static final int op_control_icon_size_display3 = 1879507936;
    public static final int op_control_icon_size_display4 = 1879507937;
    public static final int op_control_icon_size_display5 = 1879507938;
    public static final int op_control_icon_size_indicator = 1879507939;
    public static final int op_control_icon_size_list = 1879507940;
    /**
     * Steps between values are not always one: op_control_icon_size_list holds 1879507940 and this
     * field 1879507942, so a field's value cannot be computed from its position in the list.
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
     * Declared blank; its single assignment is in the static block, which Java requires exactly
     * once for a static final field.
     */
    public static final int op_control_radius_r12;
    public static final int op_control_radius_r16 = 1879507967;
    /**
     * r2 sorts after r16 and before r32, because characters compare from the left and 1 comes
     * before 2.
     */
    public static final int op_control_radius_r2 = 1879507968;
    public static final int op_control_radius_r32 = 1879507969;
    public static final int op_control_radius_r4 = 1879507970;
    public static final int op_control_row_space_1 = 1879507971;
    public static final int op_control_row_space_2 = 1879507972;
    public static final int op_control_shadow_z1 = 1879507973;
    public static final int op_control_shadow_z2 = 1879507974;
    public static final int op_control_shadow_z3 = 1879507975;
    public static final int op_control_shadow_z4 = 1879507976;
    public static final int op_control_shadow_z5 = 1879507977;
    public static final int op_control_tab_item_height_landscape = 1879507978;
    public static final int op_control_tab_item_height_line = 1879507979;
    public static final int op_control_tab_item_height_text = 1879507980;
    public static final int op_control_zoom_ratio_0 = 1879507981;
    public static final int op_control_zoom_ratio_10 = 1879507982;
    public static final int op_control_zoom_ratio_100 = 1879507983;
    public static final int op_control_zoom_ratio_110 = 1879507984;
    public static final int op_control_zoom_ratio_115 = 1879507985;
    /**
     * zoom_ratio_60 follows zoom_ratio_115, as 6 sorts after 1 at the first differing character.
     */
    public static final int op_control_zoom_ratio_60 = 1879507986;
    public static final int op_control_zoom_ratio_85 = 1879507987;
    public static final int op_control_zoom_ratio_90 = 1879507988;
    public static final int op_control_zoom_ratio_95 = 1879507989;
    /**
     * Values jump from 1879507989 to 1879508004 here, another place where the step is more than
     * one.
     */
    public static final int op_dialog_background_inset = 1879508004;
    public static final int op_dialog_picker_background_inset = 1879508005;
    public static final int op_line_space_multiplier_h2 = 1879508019;
    public static final int op_list_item_min_height = 1879508020;
    public static final int op_progress_dialog_right_padding = 1879508027;
    public static final int op_reduce_padding_space2 = 1879508032;
    public static final int op_ripple_radius = 1879508036;
    public static final int op_spinner_material_padding_left = 1879508040;
    public static final int op_spinner_material_padding_right = 1879508041;
    public static final int op_switch_ripple_radius = 1879508043;
    public static final int op_text_size_body1 = 1879508044;
    public static final int op_text_size_button = 1879508045;
    public static final int op_text_size_descriptions = 1879508046;
    public static final int op_text_size_h1 = 1879508047;
    public static final int op_text_size_h2 = 1879508048;
    public static final int op_text_size_h3 = 1879508049;
    public static final int op_text_size_h4 = 1879508050;
    public static final int op_text_size_h5 = 1879508051;
    public static final int op_text_size_h6 = 1879508052;
    public static final int op_text_size_subtitle = 1879508053;
    public static final int op_toolbar_navigation_max_button_height = 1879508056;
    /**
     * The one name without the op_ prefix sorts last because t comes after o; its value,
     * 1879508270, is also the largest.
     */
    public static final int text_selection_highlight_alpha_material = 1879508270;

    static {
        // 1879507966 fits the rising sequence between op_control_margin_space7 and
        // op_control_radius_r16; assigning it here rather than in the declaration makes the field
        // a run-time read for every caller.
        op_control_radius_r12 = 1879507966;
    }
}
