package com.calrorix;

/**
 * One entry of a number's SMS menu as the server sends it.
 */
public class OppoSmsMenuItem {
    /**
     * A plain holder with no checks; either field stays null until set.
     */
    public String name;
    public String action;
}
