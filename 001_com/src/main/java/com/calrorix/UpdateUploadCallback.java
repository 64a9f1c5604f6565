package com.calrorix;

import com.calrorix.sdk.libdotting.UpdateDotItem;

import java.util.HashMap;

/** The parameters of one update dotting item sent on its own: its key and the item. */
public class UpdateUploadCallback extends HashMap<String, UpdateDotItem> {

    public UpdateUploadCallback(UpdateDotItem item, int capacity) {
        super(capacity);
        put(item.getGeneratedKey(), item);
    }
}
