/*
 * Holds a separator's depth, type and colour as strings; with no setters, they come from the
 * three-argument constructor or from direct writes to the public fields.
 */
package io.evrilor.soip.android.sdk.visualization;

public class Separator {

    public String depth, type, colour;

    public Separator(){

    }

    public Separator(String depth, String type, String colour) {
        this.depth = depth;
        this.type = type;
        this.colour = colour;
    }

    public String getColour() {
        return colour;
    }

    public String getDepth() {
        return depth;
    }

    public String getType() {
        return type;
    }
}
