/*
 * Adds 10 dip of margin before the first card and after the last card of a carousel.
 */
package com.garvivan.rcs.chatbot;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivan.rcs.utils.ScreenUtils;

public class ChatbotMultiCardItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (parent.getChildAdapterPosition(view) == 0){

            outRect.left = ScreenUtils.dip2px(10);
        } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1){

            outRect.right =  ScreenUtils.dip2px(10);
        }
    }
}
