/*
 * Spaces RecyclerView items by the card-margin dimension, read in pixels, putting that gap on each
 * item's left and bottom edges and none on its top or right.
 */
package com.google.android.material.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;

public class CardItemDecoration extends ItemDecoration {

    public Context mContext;

    public CardItemDecoration(Context context) {
        // Starts at zero space, then replaces it with the resource value, which needs the context.
        super(0);
        setSpace(context.getResources().getDimensionPixelSize(R.dimen.cardview_margin));
    }

    @Override
    public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent,
            RecyclerView.State state) {
        outRect.set(mSpace, 0, 0, mSpace);
    }
}
