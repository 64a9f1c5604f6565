/*
 * Spaces RecyclerView items by the grid-margin dimension, read in pixels, putting that gap on each
 * item's left and bottom edges only.
 */
package com.google.android.material.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;

public class GridItemDecoration extends ItemDecoration {

    public Context mContext;

    public GridItemDecoration(Context context) {
        // The zero from super is replaced at once by the resource-derived size.
        super(0);
        setSpace(context.getResources().getDimensionPixelSize(R.dimen.gridview_margin));
    }

    @Override
    public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent,
            RecyclerView.State state) {
        outRect.set(mSpace, 0, 0, mSpace);
    }
}
