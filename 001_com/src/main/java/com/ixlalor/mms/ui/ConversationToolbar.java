/*
 * A conversation toolbar that adds a contact avatar at its bottom end and exposes the Toolbar's
 * private navigation button and title views. Each constructor calls addIconView after the parent's
 * setup. The two getters read Toolbar's private fields by reflection and keep any non-null result
 * in a field, so later calls skip the reflection.
 */
package com.ixlalor.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.mms.ui.FlippableContactIconView;
import com.garvivan.rcs.utils.ScreenUtils;
import com.ixlalor.mms.R;

import java.lang.reflect.Field;

public class ConversationToolbar extends ToolbarSupportCutout {
    public FlippableContactIconView iconView;
    public TextView titleView;
    public ImageButton navButtonView;

    public ConversationToolbar(Context context) {
        super(context);
        addIconView();
    }

    public ConversationToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addIconView();
    }

    public ConversationToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addIconView();
    }

    /**
     * The null check keeps an existing iconView from being recreated; the view is then added to
     * this toolbar.
     */
    public final void addIconView() {
        if (iconView == null) {
            iconView = new FlippableContactIconView(getContext(), null);
            final int iconSize = getResources().getDimensionPixelOffset(R.dimen.op_control_avatar_size3);
            final int marginRight = getResources().getDimensionPixelOffset(R.dimen.op_control_margin_screen_right3);
            // A 37dp bottom margin, converted to pixels and rounded to the nearest whole pixel.
            final int iconMarginBottom = Math.round(ScreenUtils.dip2px(37f));


            // The avatar is square, with width and height both taken from the
            // op_control_avatar_size3 dimension.
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(iconSize, iconSize);
            params.bottomMargin = iconMarginBottom;
            // Gravity set to bottom end.
            params.gravity = Gravity.END | Gravity.BOTTOM;
            params.setMarginEnd(marginRight);
            iconView.setLayoutParams(params);
        }
        if (iconView != null) {
            addView(iconView);
        }
    }

    public FlippableContactIconView getIconView() {
        return iconView;
    }

    /**
     * The result is kept only if the reflected field was non-null. If Toolbar has not created its
     * navigation button yet, null is returned and the lookup is retried on the next call.
     */
    public ImageButton getNavButtonView() {
        if (navButtonView != null) {
            return navButtonView;
        }
        try {
            Class<Toolbar> toolbarClass = Toolbar.class;
            Field field = toolbarClass.getDeclaredField("mNavButtonView");
            field.setAccessible(true);
            navButtonView = (ImageButton) field.get(this);
            return navButtonView;
        } catch (Exception e) {
        }
        // Any reflection failure, such as a renamed or missing field, is swallowed and null is
        // returned, so callers must handle null.
        return null;
    }

    /**
     * Works like getNavButtonView, but for Toolbar's private mTitleTextView, which may be null
     * until a title has been set.
     */
    public TextView getTitleView() {
        if (titleView != null) {
            return titleView;
        }
        try {
            Class<Toolbar> toolbarClass = Toolbar.class;
            Field field = toolbarClass.getDeclaredField("mTitleTextView");
            field.setAccessible(true);
            titleView = (TextView) field.get(this);
            return titleView;
        } catch (Exception e) {
        }
        return null;
    }
}
