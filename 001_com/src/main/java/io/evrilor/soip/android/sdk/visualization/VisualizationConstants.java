/*
 * Shared constants: negative view tag keys, a permission request code, placeholders, and names for
 * fonts, styles, visibility conditions and SimpleDateFormat patterns.
 */
package io.evrilor.soip.android.sdk.visualization;

public class VisualizationConstants {

    /**
     * Keys for View tags; UiUtils reads CLICK_LISTENER, STYLE_NAME, IMAGE and SVG_IMAGE, so each
     * key must stay distinct or tags would overwrite one another.
     */
    public static final int VIEW_REPOSITIONED = -90;
    public static final int IS_SEPARATOR = -94;
    public static final int IMAGE = -96;
    public static final int SVG_IMAGE = -95;
    public static final int SMS_MESSAGE = -93;
    public static final int VISUALIZATION_ACTION = -92;
    public static final int STRUCTURED_MESSAGE = -91;
    public static final int CLICK_LISTENER = -97;
    public static final int STYLE_NAME = -98;
    public static final int TAG_ID = -99;

    /**
     * A request code is echoed back in the permission result callback, so it must not clash with
     * other codes used in the same activity.
     */
    public static final int CALL_PERMISSION_REQUEST_CODE = 1002;

    public static final String ARRIVAL_DEPARTURE_TIME_PLACEHOLDER = "--:--";
    public static final String BLANK_PLACEHOLDER = "--";
    public static final String EEE_DD_MM_HH_MM_A = "EEE, dd MMM, hh:mm a";

    public static final String GS_VISUALIZATION_TABLE_INDICATOR = "GS_VIS_KEY_TABLE";


    public interface EntityVisibilityCondition{
        String ALWAYS = "ALWAYS";
        /**
         * These values contain a space, so matching must use "IF ABSENT" and "IF PRESENT" exactly.
         */
        String IF_ABSENT = "IF ABSENT";
        String IF_PRESENT = "IF PRESENT";
    }

    public interface Fonts{
        String ROBOTO_MEDIUM_ITALICS = "robotomediumitalic.ttf";
        String ROBOTO_BOLD_ITALICS = "robotoboldItalic.ttf";
        String ROBOTO_REGULAR = "robotoregular.ttf";
        String ROBOTO_BOLD = "robotobold.ttf";
    }

    public interface Styles{
        String TEST_STYLE = "testStyle";
        String HEADING_TEXT_STYLE = "testStyle";
        String BODY_TEXT_STYLE = "bodyStyle";
        String BODY_BOLD_TEXT_STYLE = "bodyBoldStyle";
        String COURIER_STYLE = "CourierStyle";
        String BUTTON_STYLE = "buttonStyle";
        String STATUS_TEXT_STYLE = "statusStyle";
        String LARGE_STATUS_TEXT_STYLE = "largeStatusStyle";
    }

    public interface DateFormats {
        /**
         * HH gives 24-hour time such as 14:05; hh with a gives 12-hour time such as 02:05 PM.
         */
        String HH_MM = "HH:mm";
        String HH_MM_A = "hh:mm a";
        String DD_MMM = "dd MMM";
        String EEE = "EEE";
        String EEEE_DD_MMMM = "EEEE, dd MMMM";
        String EEEE = "EEEE";
        String EEEE_DD_MMMM_YYYY = "EEEE, dd MMMM yyyy";
        String DD_MM_YYYY_HH_MM_A = "dd/MM/yyyy, hh:mm a";
    }
}
