/*
 * Declares named int constants in the 0x7014xxxx range whose names describe styles for default
 * avatar backgrounds, list text, control text and letter colors. The values ascend until
 * LetterColorStyleBlue, which restarts lower at 0x70140153.
 */
package app.avatar;

public final class StyleIds
{
    /**
     * Ten ContactsDefaultAvatarBg values occupy 0x70140117 to 0x70140120 with no gap, sorted by
     * color name.
     */
    public static final int ContactsDefaultAvatarBgBlue = 0x70140117;

    public static final int ContactsDefaultAvatarBgBlueViolet = 0x70140118;

    public static final int ContactsDefaultAvatarBgGray = 0x70140119;

    public static final int ContactsDefaultAvatarBgGreen = 0x7014011a;

    public static final int ContactsDefaultAvatarBgGreenBlue = 0x7014011b;

    public static final int ContactsDefaultAvatarBgMagenta = 0x7014011c;

    public static final int ContactsDefaultAvatarBgRed = 0x7014011d;

    public static final int ContactsDefaultAvatarBgSkyBlue = 0x7014011e;

    public static final int ContactsDefaultAvatarBgYellow = 0x7014011f;

    public static final int ContactsDefaultAvatarBgYellowGreen = 0x70140120;

    public static final int OnePlus_TextAppearance_List_Summary = 0x701401bc;

    public static final int OnePlus_TextAppearance_List_Title = 0x701401bd;

    /**
     * These eleven values run from 0x70140479 to 0x70140483 with base first. Unlike the
     * op_control_font strings, they sort h1 to h6 after descriptions.
     */
    public static final int op_control_text_style_base = 0x70140479;

    public static final int op_control_text_style_body1 = 0x7014047a;

    public static final int op_control_text_style_button = 0x7014047b;

    public static final int op_control_text_style_descriptions = 0x7014047c;

    public static final int op_control_text_style_h1 = 0x7014047d;

    public static final int op_control_text_style_h2 = 0x7014047e;

    public static final int op_control_text_style_h3 = 0x7014047f;

    public static final int op_control_text_style_h4 = 0x70140480;

    public static final int op_control_text_style_h5 = 0x70140481;

    public static final int op_control_text_style_h6 = 0x70140482;

    public static final int op_control_text_style_subtitle = 0x70140483;

    /**
     * The five LetterColorStyle values, 0x70140153 to 0x70140157, fall numerically between the
     * ContactsDefaultAvatarBg set and the list text styles, though they are declared last.
     */
    public static final int LetterColorStyleBlue = 0x70140153;

    public static final int LetterColorStyleGrey = 0x70140154;

    public static final int LetterColorStyleOrange = 0x70140155;

    public static final int LetterColorStylePurple = 0x70140156;

    public static final int LetterColorStyleTeal = 0x70140157;
}
