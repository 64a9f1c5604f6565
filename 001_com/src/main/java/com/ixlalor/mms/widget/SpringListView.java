/*
 * Subclass of ListViewSupportCutout whose only added behavior is disableEdgeGlow, which uses
 * reflection to replace the list's overscroll glow effects with NoEdgeEffect objects; the three
 * constructors just forward to the superclass.
 */
package com.ixlalor.mms.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.edgeeffect.NoEdgeEffect;
import com.ixlalor.mms.ui.ListViewSupportCutout;

import java.lang.reflect.Field;

public class SpringListView extends ListViewSupportCutout {

    public SpringListView(Context context) {
        super(context);
    }

    public SpringListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpringListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void disableEdgeGlow() {
        Field field = null;
        // The search starts at the direct superclass and climbs to the first class whose name
        // contains android.widget.AbsListView, which declares the private mEdgeGlowTop and
        // mEdgeGlowBottom fields set below. A reflection exception is printed; if it comes from
        // the bottom field, the top one stays replaced.
        Class clazz = SpringListView.class.getSuperclass();
        while (true) {
            if (clazz.getName().contains("android.widget.AbsListView")) break;
            clazz = clazz.getSuperclass();
        }
        if (!clazz.getName().contains("android.widget.AbsListView")) return;
        try {
            field = clazz.getDeclaredField("mEdgeGlowTop");
            field.setAccessible(true);
            field.set(SpringListView.this, new NoEdgeEffect(getContext()));
            field = clazz.getDeclaredField("mEdgeGlowBottom");
            field.setAccessible(true);
            field.set(SpringListView.this, new NoEdgeEffect(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
