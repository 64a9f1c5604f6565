/*
 * Holds a border's width, type and colour as strings, set through the constructor, the setters or
 * the public fields directly; nothing here parses or validates them, so callers interpret the
 * values.
 */
package io.evrilor.soip.android.sdk.visualization;

public class ActionBorderStyleModel {

    public String borderWidth;
    public String borderColor;
    public String borderType;

    public ActionBorderStyleModel() {
    }

    /**
     * Arguments run width, type, colour, which is not the field order; swapped strings still
     * compile.
     */
    public ActionBorderStyleModel(String borderWidth, String borderType, String borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.borderType = borderType;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public String getBorderType() {
        return borderType;
    }

    public String getBorderWidth() {
        return borderWidth;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderType(String borderType) {
        this.borderType = borderType;
    }

    public void setBorderWidth(String borderWidth) {
        this.borderWidth = borderWidth;
    }
}
