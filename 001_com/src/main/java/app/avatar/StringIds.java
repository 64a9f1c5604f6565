/*
 * Declares named int constants in the 0x7013xxxx range whose names describe text for about
 * screens, buttons, pickers, permission dialogs and search views. The values form two ascending
 * runs, and the second restarts at 0x701303c1.
 */
package app.avatar;

/**
 * Holds only static final int constants, which javac inlines into callers, so a changed value
 * reaches a caller only after that caller is recompiled.
 */
public final class StringIds
{
    public static final int about_action_bar_title = 0x7013001c;

    public static final int about_app_version_text = 0x7013001e;

    public static final int about_privacy_policy = 0x70130020;

    public static final int about_release_note_title = 0x70130021;

    public static final int about_terms_service = 0x70130025;

    public static final int app_name = 0x7013008a;

    public static final int back_button_label = 0x701300b9;

    public static final int capital_off = 0x701300f9;

    public static final int capital_on = 0x701300fa;

    /**
     * The four common_name entries take consecutive values 0x70130127 to 0x7013012a in name order.
     */
    public static final int common_last_name_prefixes = 0x70130127;

    public static final int common_name_conjunctions = 0x70130128;

    public static final int common_name_prefixes = 0x70130129;

    public static final int common_name_suffixes = 0x7013012a;

    public static final int loading_text = 0x70130284;

    public static final int next_button_label = 0x70130334;

    public static final int select_day = 0x70130584;

    public static final int select_hours = 0x70130585;

    public static final int select_minutes = 0x70130587;

    public static final int select_year = 0x7013058b;

    public static final int skip_button_label = 0x701305d8;

    public static final int op_accessibility_quick_settings_page = 0x701303c1;

    /**
     * The ten op_control_font values run from 0x701303c6 to 0x701303cf sorted by full name. So
     * display_h1 to display_h3 come before text_body1, and text_h4 to text_h6 fall after
     * text_descriptions. The op_control_text_style set in StyleIds uses the same suffixes in a
     * different order.
     */
    public static final int op_control_font_display_h1 = 0x701303c6;

    public static final int op_control_font_display_h2 = 0x701303c7;

    public static final int op_control_font_display_h3 = 0x701303c8;

    public static final int op_control_font_text_body1 = 0x701303c9;

    public static final int op_control_font_text_button = 0x701303ca;

    public static final int op_control_font_text_descriptions = 0x701303cb;

    public static final int op_control_font_text_h4 = 0x701303cc;

    public static final int op_control_font_text_h5 = 0x701303cd;

    public static final int op_control_font_text_h6 = 0x701303ce;

    public static final int op_control_font_text_subtitle = 0x701303cf;

    public static final int permission_btn_text_denied = 0x701303fe;

    public static final int permission_btn_text_grant = 0x701303ff;

    public static final int permission_dialog_title = 0x70130400;

    public static final int searchview_description_clear = 0x70130578;

    public static final int searchview_description_search = 0x70130579;

    public static final int searchview_description_submit = 0x7013057a;

    public static final int searchview_description_voice = 0x7013057b;

    /**
     * Five time_picker values fill 0x7013063a to 0x7013063e, the last consecutive block of this
     * class.
     */
    public static final int time_picker_header_text = 0x7013063a;

    public static final int time_picker_hour_label = 0x7013063b;

    public static final int time_picker_input_error = 0x7013063c;

    public static final int time_picker_minute_label = 0x7013063d;

    public static final int time_picker_prompt_label = 0x7013063e;
}
