/*
 * Shows a horizontally scrollable row of chip buttons, one for each quick action, and reports taps
 * to a listener. The two-argument constructor inflates the layout into this view, and
 * onFinishInflate then finds the chip container and the scroll view. addChips, or setChipsRtl,
 * rebuilds the row from a list of actions. A tap on a chip passes its view, index and action to
 * the listener set through setQuickButtonClickListener.
 */
package com.android.mms.ui.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.chip.Chip;
import com.ixlalor.mms.R;
import com.ixlalor.nms.servicenumber.click.CommonClickAction;

import java.util.List;

public class QuickReplyContainerView extends LinearLayout {
    /**
     * Kept by the two-argument constructor and used in addChips to read margin and padding sizes.
     */
    public Context context;
    public LinearLayout chipContainer;
    public HorizontalScrollView scrollLayout;
    /**
     * When true, the first chip gets a different left margin from the rest.
     */
    public boolean rtl;
    public QuickButtonClickListener quickButtonListener;
    public QuickReplyContainerView(Context context) {
        super(context);
    }

    public interface QuickButtonClickListener {
        void onClick(View view, int position, CommonClickAction quickButton);
    }

    public QuickReplyContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.conversation_quick_reply_container_layout, this, true);
    }


    /**
     * A null or empty list returns early and keeps the chips already shown; otherwise the row is
     * cleared and rebuilt in list order.
     */
    public void addChips(List<CommonClickAction> actions) {
        if (actions == null || actions.isEmpty()) {
            return;
        }
        chipContainer.removeAllViews();
        for (int i = 0; i <= actions.size() - 1; i++) {
            CommonClickAction clickAction = actions.get(i);
            Chip chip = new Chip(getContext(), null, android.R.attr.textAppearanceMedium);
            chip.setText(clickAction.getTitle());
            // The chip height is 27dp converted to pixels for the screen density, e.g. 27 px at
            // density 1.0 and 81 px at 3.0.
            final LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, this.getResources().getDisplayMetrics()));
            layoutParams.gravity = Gravity.CENTER;
            if (i == 0 && rtl) {
                layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.oneplus_contorl_margin_left3);
            } else {
                layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.oneplus_contorl_margin_left1);
            }

            chip.setChipBackgroundColorResource(R.color.oos11_quick_reply_chips_background_color);
            chip.setGravity(Gravity.CENTER);
            chip.setTextSize(12);
            chip.setTextColor(ContextCompat.getColor(getContext(), R.color.oos_common_primary_text));
            chip.setPadding(context.getResources().getDimensionPixelSize(R.dimen.margin_left2), 0, context.getResources().getDimensionPixelSize(R.dimen.margin_right2), 0);

            // The index is copied into a final local so the lambda can capture it. The listener
            // field is read at tap time, so a listener set after the chips are built still
            // receives taps.
            final int position = i;
            chip.setOnClickListener((view) -> {
                if (quickButtonListener != null) {
                    quickButtonListener.onClick(view, position, clickAction);
                }
            });
            // A 14dp corner radius is about half the 27dp chip height, which gives the chips
            // rounded ends.
            int corners = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, this.getResources().getDisplayMetrics());
            chip.setChipCornerRadius(corners);

            chipContainer.addView(chip, layoutParams);

        }
        // The container is made visible if it was hidden, so a rebuilt row always shows.
        if (chipContainer.getVisibility() == View.INVISIBLE || chipContainer.getVisibility() == View.GONE) {
            chipContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets rtl, forces both the scroll view and the container to left-to-right layout, and then
     * rebuilds the chips so the first one gets the rtl margin.
     */
    public void setChipsRtl(List<CommonClickAction> actions) {
        rtl = true;
        if (rtl) {
            scrollLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            chipContainer.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            scrollLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            chipContainer.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        addChips(actions);
    }
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        chipContainer = findViewById(R.id.container);
        scrollLayout = findViewById(R.id.scroll_layout);
    }

    public void setQuickButtonClickListener(QuickButtonClickListener quickButtonClickListener) {
        Log.d("QuickButtonContainerView", "quickButtonClickListener = " + quickButtonClickListener);
        // A null listener is logged but ignored, so an existing listener cannot be cleared through
        // this method.
        if (quickButtonClickListener != null) {
            quickButtonListener = quickButtonClickListener;
        }
    }
}
