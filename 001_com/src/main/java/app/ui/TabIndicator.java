package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import app.file.Features;

import com.ixlalor.mms.R;

/**
 * Tab strip that draws the underline under the selected tab, sliding it toward the next tab as the
 * pager scrolls.
 */
public class TabIndicator extends LinearLayout {

    public TabIndicator(Context context) {
        super(context, null);
        Resources res = context.getResources();
        indicatorHeight = res.getDimensionPixelSize(R.dimen.pager_tab_underline_selected);
        int indicatorColor = res.getColor(R.color.oos11_contact_picker_tab_underline);
        int backgroundColor = res.getColor(R.color.oos11_action_bar_background_color);
        paint = new Paint();
        paint.setColor(indicatorColor);
        setBackgroundColor(backgroundColor);
        setWillNotDraw(false);
    }

    public final Paint paint;
    public int indicatorHeight;
    public float positionOffset;
    public int selectedPosition;


    @Override
    public void onDraw(Canvas canvas) {
        if (getChildCount() > 0) {
            View selectedChild = getChildAt(selectedPosition);
            int left = selectedChild.getLeft();
            int right = selectedChild.getRight();
            boolean isRTL = Features.isJellyBeanMr1 && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            // In RTL the next tab has a lower index, so there must be one before the selected tab.
            // In LTR there must be one after it.
            boolean isPositionValid = isRTL ? (selectedPosition > 0) : (selectedPosition < getChildCount() - 1);
            if (positionOffset > 0 && isPositionValid) {
                int nextPos = selectedPosition + (isRTL ? -1 : 1);
                View nextChild = getChildAt(nextPos);
                // Linear interpolation between the two tabs. For example, an offset of 0.25 from
                // left 0 toward left 200 gives 50.
                left = (int) (positionOffset * nextChild.getLeft() + (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextChild.getRight() + (1.0f - positionOffset) * right);
            }

            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
        }
    }
}
