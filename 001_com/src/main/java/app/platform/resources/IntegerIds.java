/*
 * Holds named int constants whose values rise with the names' character order, so time_30 follows
 * time_225 and time_75 follows time_600. All but op_control_time_225 are compile-time constants
 * copied into callers when they are compiled; that one is set in the static block, so it is read
 * at run time and cannot be a switch case label.
 */
package app.platform.resources;

public final class IntegerIds {
    public static final int app_bar_elevation_anim_duration = 1879834627;
    public static final int bottom_sheet_slide_duration = 1879834639;
    public static final int button_pressed_animation_delay = 1879834640;
    public static final int button_pressed_animation_duration = 1879834641;
    public static final int oneplus_selector_button_frame_druation = 1879834673;
    public static final int op_button_text_font_weight = 1879834674;
    public static final int op_control_spin_180 = 1879834675;
    public static final int op_control_spin_360 = 1879834676;
    public static final int op_control_spin_45 = 1879834677;
    public static final int op_control_spin_90 = 1879834678;
    public static final int op_control_time_125 = 1879834679;
    public static final int op_control_time_150 = 1879834680;
    public static final int op_control_time_225;
    public static final int op_control_time_30 = 1879834682;
    public static final int op_control_time_325 = 1879834683;
    public static final int op_control_time_375 = 1879834684;
    public static final int op_control_time_425 = 1879834685;
    public static final int op_control_time_600 = 1879834686;
    public static final int op_control_time_75 = 1879834687;
    public static final int op_date_picker_mode = 1879834688;

    static {
        // 1879834681 sits between the values of time_150 and time_30, matching its place in the
        // name order.
        op_control_time_225 = 1879834681;
    }
}
