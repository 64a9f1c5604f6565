/*
 * Ordered group of contents, one level deep, where adding a nested list fails MessageLogger's
 * check. It has no doConvert of its own. prune returns the single item of a one-item list, and
 * returns the list itself otherwise, including when it is empty.
 */
package com.ixlalor.nms.servicenumber.send.request.content;

import androidx.annotation.NonNull;

import app.common.util.check.MessageLogger;

import java.util.ArrayList;
import java.util.Arrays;

public class BmxContentList extends BmxBaseContent {
    public final ArrayList<BmxBaseContent> mContentList = new ArrayList<>();

    public BmxContentList(BmxBaseContent... sequence) {
        super(ContentType.LIST);
        // A null varargs array yields an empty list, while a null element would throw when its
        // type is read.
        if (sequence != null) {
            for (BmxBaseContent content : sequence) {
                MessageLogger.checkTrue((content.getContentType() != ContentType.LIST)); // 不支持内嵌
                mContentList.add(content);
            }
        }
    }

    public void addContent(BmxBaseContent content) {
        MessageLogger.checkTrue((content.getContentType() != ContentType.LIST)); // 不支持内嵌
        mContentList.add(content);
    }

    public ArrayList<BmxBaseContent> getContentList() {
        return mContentList;
    }

    public BmxBaseContent prune() {
        return (mContentList.size() == 1) ? mContentList.get(0) : this;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("%s%s", getContentType(), Arrays.toString(mContentList.toArray()));
    }
}
