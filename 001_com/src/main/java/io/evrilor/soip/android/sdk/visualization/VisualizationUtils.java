package io.evrilor.soip.android.sdk.visualization;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;

import io.evrilor.soip.android.sdk.models.StyleModel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class VisualizationUtils {

    public static final String LOG_FILE_NAME = "soip_sdk_log.txt";

    public static File logDir;

    /** Screen height and width in pixels, in that order. */
    public static Pair<Integer, Integer> getDeviceHeightAndWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Pair<>(metrics.heightPixels, metrics.widthPixels);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Reads the app's style resource of that name (colour, background, size in sp, face, lines,
     * alignment and size) into a StyleModel; a name that is no style gives an empty model.
     */
    public static StyleModel getStyleModelFromStyleName(Context context, String styleName) {
        StyleModel styleModel = new StyleModel();
        int resId = context.getResources().getIdentifier(styleName, "style", context.getPackageName());
        if (resId == 0) {
            return styleModel;
        }
        int[] attrs = {android.R.attr.textSize, android.R.attr.textStyle, android.R.attr.textColor,
                android.R.attr.gravity, android.R.attr.background, android.R.attr.layout_width,
                android.R.attr.layout_height, android.R.attr.maxLines};
        TypedArray a = context.obtainStyledAttributes(resId, attrs);
        try {
            float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
            styleModel.setFontSize(Math.round(a.getDimension(0, 0) / scaledDensity));
            styleModel.setFontFace(a.getInt(1, Typeface.NORMAL));
            if (a.hasValue(2)) {
                styleModel.setFontColour(String.format("#%08X", a.getColor(2, 0)));
            }
            if (a.hasValue(3)) {
                int gravity = a.getInt(3, Gravity.START) & Gravity.HORIZONTAL_GRAVITY_MASK;
                styleModel.setFontAlignment(gravity == Gravity.CENTER_HORIZONTAL ? "center"
                        : (gravity == Gravity.RIGHT || gravity == Gravity.END) ? "right" : "left");
            }
            styleModel.setStyleWidth(a.getLayoutDimension(5, 0));
            styleModel.setStyleHeight(a.getLayoutDimension(6, 0));
            if (a.hasValue(4) && a.peekValue(4).type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && a.peekValue(4).type <= TypedValue.TYPE_LAST_COLOR_INT) {
                styleModel.setBackground(String.format("#%08X", a.getColor(4, 0)));
            }
            styleModel.setMaxLine(a.getInt(7, 0));
        } finally {
            a.recycle();
        }
        return styleModel;
    }

    /** Appends one line to the SDK debug log file in logDir (the app files dir, set by DefaultSDK.context). */
    public static void writeToFile(String line) {
        if (logDir == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(logDir, LOG_FILE_NAME), true)) {
            writer.write(line);
            writer.write("\n");
        } catch (IOException e) {
            LogUtility.printStackTrace(e);
        }
    }
}
