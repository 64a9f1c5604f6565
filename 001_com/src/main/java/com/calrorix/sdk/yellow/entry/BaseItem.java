package com.calrorix.sdk.yellow.entry;

/**
 * A lookup result of the yellow-page engine, keyed by its number.
 */
public abstract class BaseItem {
    /**
     * Final, so an item's number never changes after construction.
     */
    public final String number;

    protected BaseItem(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
