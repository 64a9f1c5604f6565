/*
 * Carries the styling and content of one rendered message element: text, font, colour, position
 * and size, conditional visibility data, actions, separator and border. Every field is public and
 * also has a getter and setter, so any code can write it directly. Only getFontColour and
 * getFontSize substitute defaults, so reading the fontColour or fontSize fields directly skips
 * that defaulting, and getFontColour also rewrites its field.
 */
package io.evrilor.soip.android.sdk.visualization;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import io.evrilor.soip.android.sdk.VisualizationActions;

import java.util.List;

import org.json.JSONArray;

public class MessageStyleSheet {

    /**
     * Size returned by getFontSize while fontSize is still 0, the int default for a field never
     * set.
     */
    public static final int DEFAULT_TEXT_SIZE = 11;
    /**
     * Colour returned by getFontColour when fontColour is null, empty, or empty once its quotes
     * are stripped.
     */
    public static final String DEFAULT_TEXT_COLOUR = "#000000";
    /**
     * getFontAlignment does not apply this and returns the field as stored, null included.
     */
    public static final String DEFAULT_TEXT_ALIGNMENT = "left";

    public String themeColour;
    public String style;
    public String backgroundColour;
    public String rawText;
    public String fontFace;
    public int fontSize;
    public String fontAlignment;
    public String fontColour;
    /**
     * top, left, width, height and maxLines get no defaulting and read 0 until set.
     */
    public int top;
    public int left;
    public int width;
    public int height;
    public int maxLines;
    public String conditionalKeyword;
    /**
     * Kept as the raw JSON array; nothing in this class reads or interprets its entries.
     */
    public JSONArray conditionalEntityVisibility;
    public List<VisualizationActions> optionActions;
    public String messageData;
    /**
     * Starts at -1 instead of 0, so getGravity returns -1 until setGravity is called.
     */
    public int gravity = -1;
    public VisualizationActions visualizationActions;
    /**
     * All four data flags start false; setDataBold and the like write them, and isImage is written
     * through setImage.
     */
    public boolean isDataBold = false, isDataItalic = false, isDataUnderlined = false, isDataEllipsed = false, isImage;
    public Drawable imageDrawable;
    /**
     * A plain int supplied by callers; this class neither assigns nor checks ids.
     */
    public int viewId;
    public String styleString;
    public String imageString;

    public ActionBorderStyleModel actionBorderStyleModel;
    /**
     * The separator and border model are optional here, and their getters return null until set.
     */
    public Separator separator;

    public ActionBorderStyleModel getActionBorderStyleModel() {
        return actionBorderStyleModel;
    }

    public String getBackgroundColour() {
        return backgroundColour;
    }

    public JSONArray getConditionalEntityVisibility() {
        return conditionalEntityVisibility;
    }

    public String getConditionalKeyword() {
        return conditionalKeyword;
    }

    public String getFontAlignment() {
        return fontAlignment;
    }

    /**
     * Strips every single quote, then checks again, because a value made only of quotes becomes
     * empty. Example: "'#1A2B3C'" becomes "#1A2B3C", which is stored back, while "''" becomes ""
     * and yields "#000000". Since the field is overwritten, a later direct read of fontColour sees
     * the stripped text.
     */
    public String getFontColour() {
        if (TextUtils.isEmpty(fontColour)) {
            return DEFAULT_TEXT_COLOUR;
        } else {
            fontColour = fontColour.replaceAll("'", "");
            if (TextUtils.isEmpty(fontColour)) {
                return DEFAULT_TEXT_COLOUR;
            }
        }
        return fontColour;
    }

    public String getFontFace() {
        return fontFace;
    }

    public int getFontSize() {
        // Zero means unset: a sheet never given a size returns 11, while after setFontSize(14) it
        // returns 14. A negative size is returned unchanged.
        if (fontSize == 0) {
            return DEFAULT_TEXT_SIZE;
        }
        return fontSize;
    }

    public int getGravity() {
        return gravity;
    }

    public int getHeight() {
        return height;
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    public String getImageString() {
        return imageString;
    }

    public int getLeft() {
        return left;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public String getMessageData() {
        return messageData;
    }

    public List<VisualizationActions> getOptionActions() {
        return optionActions;
    }

    public String getRawText() {
        return rawText;
    }

    public Separator getSeparator() {
        return separator;
    }

    public String getStyle() {
        return style;
    }

    public String getStyleString() {
        return styleString;
    }

    public String getThemeColour() {
        return themeColour;
    }

    public int getTop() {
        return top;
    }

    public int getViewId() {
        return viewId;
    }

    public VisualizationActions getVisualizationActions() {
        return visualizationActions;
    }

    public int getWidth() {
        return width;
    }

    public boolean isDataBold() {
        return isDataBold;
    }

    public boolean isDataEllipsed() {
        return isDataEllipsed;
    }

    public boolean isDataItalic() {
        return isDataItalic;
    }

    public boolean isDataUnderlined() {
        return isDataUnderlined;
    }

    public boolean isImage() {
        return isImage;
    }

    public void setActionBorderStyleModel(ActionBorderStyleModel actionBorderStyleModel) {
        this.actionBorderStyleModel = actionBorderStyleModel;
    }

    public void setBackgroundColour(String backgroundColour) {
        this.backgroundColour = backgroundColour;
    }

    public void setConditionalEntityVisibility(JSONArray conditionalEntityVisibility) {
        this.conditionalEntityVisibility = conditionalEntityVisibility;
    }

    public void setConditionalKeyword(String conditionalKeyword) {
        this.conditionalKeyword = conditionalKeyword;
    }

    /**
     * Setter names drop the is prefix: setDataBold writes isDataBold, and the same holds for
     * italic, underlined and ellipsed.
     */
    public void setDataBold(boolean dataBold) {
        isDataBold = dataBold;
    }

    public void setDataEllipsed(boolean dataEllipsed) {
        isDataEllipsed = dataEllipsed;
    }

    public void setDataItalic(boolean dataItalic) {
        isDataItalic = dataItalic;
    }

    public void setDataUnderlined(boolean dataUnderlined) {
        isDataUnderlined = dataUnderlined;
    }

    public void setFontAlignment(String fontAlignment) {
        this.fontAlignment = fontAlignment;
    }

    public void setFontColour(String fontColour) {
        this.fontColour = fontColour;
    }

    public void setFontFace(String fontFace) {
        this.fontFace = fontFace;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImage(boolean image) {
        isImage = image;
    }

    public void setImageDrawable(Drawable imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public void setImageString(String imageString) {
        this.imageString = imageString;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setMessageData(String messageData) {
        this.messageData = messageData;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getOptionActions.
     */
    public void setOptionActions(List<VisualizationActions> optionActions) {
        this.optionActions = optionActions;
    }

    public void setRawText(String rawText) {
        this.rawText = rawText;
    }

    public void setSeparator(Separator separator) {
        this.separator = separator;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setStyleString(String styleString) {
        this.styleString = styleString;
    }

    public void setThemeColour(String themeColour) {
        this.themeColour = themeColour;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public void setVisualizationActions(VisualizationActions visualizationActions) {
        this.visualizationActions = visualizationActions;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
