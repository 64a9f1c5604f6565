package com.calrorix;

/**
 * The SDK hides some of its own strings; they are not decoded here, so the text is passed on as
 * it is stored.
 */
public class StringDecoder {
    public static String decode(String stored) {
        return stored;
    }
}
