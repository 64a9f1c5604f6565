/*
 * Shows a first-run guide: a tinted full-size overlay with a circular hole drawn over one control
 * and a tooltip beside it, in one of two variants chosen by the guide type. The constructors store
 * the type and optional circle and then call initView, which picks the message, the tooltip
 * position and a cancel action for that type. onDraw later reads the same type and circle to punch
 * the hole. Tapping the tooltip's cancel action finishes the hosting Activity and writes false
 * under that variant's first-boot preference key.
 */
package com.garvivan.rcs.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.file.PreferenceStore;

import com.google.android.material.tooltipview.TooltipView;
import com.garvivan.rcs.utils.ChatbotUtils;
import com.garvivan.rcs.utils.ScreenUtils;
import com.ixlalor.mms.R;

public class ChatbotHintView extends RelativeLayout {
    public Context mContext;
    /**
     * Circle as {centerX, centerY, radius} in pixels, matching how onDraw passes it to drawCircle;
     * null means no circle for the conversation guide.
     */
    public float[] mCircleLocs = null;
    public int mGuideType;
    /**
     * Fixed {centerX, centerY, radius} used for the list guide's hole, so that variant does not
     * depend on mCircleLocs.
     */
    public static final int[] BOT_LIST_LOC = {995, 115, 50};
    public static final int[] BOT_CONV_LOC = {948, 2120, 76};

    /**
     * Delegates to the three-argument constructor first, then sets the fields initView reads, so
     * initView must come last.
     */
    public ChatbotHintView(Context context, int guideType) {
        this(context, null, 0);
        this.mGuideType = guideType;
        mContext = context;
        if (mContext != null) {
            initView();
        }
    }

    /**
     * Same as the two-argument form but also stores the circle before initView, which uses
     * mCircleLocs[1] to place the tooltip.
     */
    public ChatbotHintView(Context context, int guideType, float[] circleLocs) {
        this(context, null, 0);
        this.mCircleLocs = circleLocs;
        this.mGuideType = guideType;
        mContext = context;
        if (mContext != null) {
            initView();
        }
    }

    public ChatbotHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        // The tinted background is what the cleared circle in onDraw cuts through.
        setBackgroundColor(mContext.getColor(R.color.op_control_bg_color_mask_light));
        TooltipView tipView = new TooltipView(mContext);
        Rect rect = new Rect();
        Point point = new Point();
        tipView.getGlobalVisibleRect(rect, point);
        LayoutParams tipViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipViewParams.setMargins(24, 0, 24, 0);
        if (mGuideType == ChatbotUtils.BOT_CONV_GUIDE_TYPE) {
            final String firstBootKey = mContext.getString(R.string.rcs_chatbot_button_first_boot_key);
            tipView.setmMessage(mContext.getString(R.string.rcs_chatbot_discover_tips));
            tipView.setDirection(4, 0.9f);
            if (mCircleLocs != null) {
                // Places the tooltip above the circle's center, for example a center at y = 2120
                // puts its top 130 dp higher.
                tipView.setY(mCircleLocs[1] - ScreenUtils.dip2px(130));
            }
            tipView.setWithCancelAction(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) mContext).finish();
                    PreferenceStore.getInstance().putBoolean(firstBootKey, false);
                }
            });
        } else if (mGuideType == ChatbotUtils.BOT_LIST_GUIDE_TYPE) {
            final String firstBootKey = mContext.getString(R.string.rcs_chatbot_list_first_boot_key);
            tipView.setmMessage(mContext.getString(R.string.rcs_chatbot_search_tips));
            tipView.setDirection(3, 0.94f);
            // The list guide uses a fixed vertical position instead of one derived from a circle.
            tipView.setY(200);
            tipView.setWithCancelAction(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) mContext).finish();
                    PreferenceStore.getInstance().putBoolean(firstBootKey, false);
                }
            });
        }
        ChatbotHintView.this.addView(tipView, tipViewParams);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears a transparent circle over the highlighted control
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR));
        paint.setAntiAlias(true);
        // The conversation guide draws a hole only when a circle was supplied; any other guide
        // type draws none.
        if (mGuideType == ChatbotUtils.BOT_CONV_GUIDE_TYPE && mCircleLocs != null) {
            canvas.drawCircle(mCircleLocs[0], mCircleLocs[1], mCircleLocs[2], paint);
        } else if (mGuideType == ChatbotUtils.BOT_LIST_GUIDE_TYPE) {
            canvas.drawCircle(BOT_LIST_LOC[0], BOT_LIST_LOC[1], BOT_LIST_LOC[2], paint);
        }
    }
}
