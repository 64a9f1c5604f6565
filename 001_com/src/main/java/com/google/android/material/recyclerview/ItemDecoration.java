package com.google.android.material.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base class for ItemDecoration
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    // decoration space
    public int mSpace;

    public ItemDecoration(int space) {
        // A pixel value used by subclasses to build item offsets; it can be replaced later through
        // setSpace.
        mSpace = space;
    }

    /**
     * Retrieve the decoration space
     *
     * @return decoration space
     */
    public int getSpace() {
        return mSpace;
    }

    /**
     * Set the decoration space
     *
     * @param mSpace decoration space
     */
    public void setSpace(int mSpace) {
        this.mSpace = mSpace;
    }
}
