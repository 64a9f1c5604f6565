/*
 * Carries text styling values: colour and background strings, size, face, bold and italic flags,
 * maximum line count, width, height and alignment. setFontFace also sets the bold and italic flags
 * from the face number, so the order of setter calls decides the final flags.
 */
package io.evrilor.soip.android.sdk.models;

public class StyleModel {

    public String fontColour;
    public String background;
    public int fontSize;
    public int fontFace;
    /**
     * Both flags start false, and setBold and setItalic overwrite them directly, whatever fontFace
     * holds.
     */
    public boolean isBold=false,isItalic=false;
    public int maxLine;
    public int styleWidth,styleHeight;
    public String fontAlignment;

    public String getBackground() {
        return background;
    }

    public String getFontAlignment() {
        return fontAlignment;
    }

    public String getFontColour() {
        return fontColour;
    }

    public int getFontFace() {
        return fontFace;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getMaxLine() {
        return maxLine;
    }

    public int getStyleHeight() {
        return styleHeight;
    }

    public int getStyleWidth() {
        return styleWidth;
    }

    public boolean isBold() {
        return isBold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public void setFontAlignment(String fontAlignment) {
        this.fontAlignment = fontAlignment;
    }

    public void setFontColour(String fontColour) {
        this.fontColour = fontColour;
    }

    public void setFontFace(int fontFace) {
        this.fontFace = fontFace;
        // Face 0 clears both flags, 1 sets bold, 2 sets italic and 3 sets both. Faces 1 and 2
        // leave the other flag as it was, so setItalic(true) followed by setFontFace(1) ends with
        // both true. Any other value only stores the number. A later setBold or setItalic call
        // overrides what this chose.
        if (fontFace==1)
            isBold = true;
        else if (fontFace==3){
            isBold = true;
            isItalic = true;
        }
        else if (fontFace==0){
            isBold = false;
            isItalic = false;
        }
        else if (fontFace==2)
            isItalic = true;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    public void setStyleHeight(int styleHeight) {
        this.styleHeight = styleHeight;
    }

    public void setStyleWidth(int styleWidth) {
        this.styleWidth = styleWidth;
    }

}
