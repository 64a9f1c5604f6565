// Stands in for the vendor's UI library (a private fork of Material Components that can't be had
// here). A tooltip bubble: a message and a close button, with an arrow on one side pointing at
// what it explains.
package com.google.android.material.tooltipview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TooltipView extends LinearLayout {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_TOP = 3;
    public static final int DIRECTION_BOTTOM = 4;

    private final TextView mMessage;
    private final ImageButton mCancel;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mArrow;
    private int mDirection = DIRECTION_BOTTOM;
    private float mArrowPosition = 0.5f;

    public TooltipView(Context context) {
        super(context);
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mArrow = Math.round(8 * density);
        int pad = Math.round(12 * density);
        TypedValue accent = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        int color = accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? accent.data : 0xff2196f3;
        mPaint.setColor(color);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(color);
        bubble.setCornerRadius(pad);
        mMessage = new TextView(context);
        mMessage.setTextColor(0xffffffff);
        mMessage.setPadding(pad, pad, pad, pad);
        addView(mMessage, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mCancel = new ImageButton(context);
        mCancel.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mCancel.setBackground(null);
        mCancel.setVisibility(GONE);
        addView(mCancel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setBackground(new android.graphics.drawable.InsetDrawable(bubble, mArrow));
        setPadding(mArrow, mArrow, mArrow, mArrow);
    }

    public void setmMessage(String message) {
        mMessage.setText(message);
    }

    /**
     * @param direction side of the arrow: 1 left, 2 right, 3 top, 4 bottom
     * @param position  place of the arrow along that side, 0..1
     */
    public void setDirection(int direction, float position) {
        mDirection = direction;
        mArrowPosition = Math.max(0f, Math.min(1f, position));
        invalidate();
    }

    /** Shows the close button, which runs the listener. */
    public void setWithCancelAction(View.OnClickListener listener) {
        mCancel.setOnClickListener(listener);
        mCancel.setVisibility(listener != null ? VISIBLE : GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        Path path = new Path();
        if (mDirection == DIRECTION_TOP || mDirection == DIRECTION_BOTTOM) {
            float x = mArrow * 2 + (w - mArrow * 4) * mArrowPosition;
            float edge = mDirection == DIRECTION_TOP ? mArrow : h - mArrow;
            float tip = mDirection == DIRECTION_TOP ? 0 : h;
            path.moveTo(x - mArrow, edge);
            path.lineTo(x, tip);
            path.lineTo(x + mArrow, edge);
        } else {
            float y = mArrow * 2 + (h - mArrow * 4) * mArrowPosition;
            float edge = mDirection == DIRECTION_LEFT ? mArrow : w - mArrow;
            float tip = mDirection == DIRECTION_LEFT ? 0 : w;
            path.moveTo(edge, y - mArrow);
            path.lineTo(tip, y);
            path.lineTo(edge, y + mArrow);
        }
        path.close();
        canvas.drawPath(path, mPaint);
    }
}
