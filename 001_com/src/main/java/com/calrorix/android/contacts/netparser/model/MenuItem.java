package com.calrorix.android.contacts.netparser.model;

/**
 * One menu entry of a number (detail, bubble, SMS or phone menu).
 */
public class MenuItem {
    public String name;
    public String action;
}
