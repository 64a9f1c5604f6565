package com.calrorix.sdk.yellow.entry;

import com.calrorix.android.contacts.netparser.model.NumItem;

/**
 * All that is known of one number: its NumItem with name, marks and corrections.
 */
public class NumAllInfoItem extends BaseItem {
    public final NumItem numItem;

    /**
     * The number and numItem are stored as given.
     */
    public NumAllInfoItem(String number, NumItem numItem) {
        super(number);
        this.numItem = numItem;
    }

    public NumItem getNumItem() {
        return numItem;
    }
}
