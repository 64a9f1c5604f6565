/*
 * Subclass of the material SpringScrollView whose removeEdgeEffect override uses reflection to
 * replace the framework ScrollView's top and bottom glow effects with NoEdgeEffect objects; the
 * constructors only forward.
 */
package com.ixlalor.mms.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.edgeeffect.NoEdgeEffect;

import java.lang.reflect.Field;

public class SpringScrollView extends com.google.android.material.edgeeffect.SpringScrollView {

    public SpringScrollView(Context context) {
        super(context);
    }

    public SpringScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpringScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void removeEdgeEffect(){
        Field field = null;
        // The search starts at the material parent and climbs until a class name contains
        // android.widget.ScrollView, the class that declares the two glow fields set below. Any
        // reflection exception is printed, and whatever was already set stays set.
        Class clazz = SpringScrollView.class.getSuperclass();
        while (true) {
            if (clazz.getName().contains("android.widget.ScrollView")) break;
            clazz = clazz.getSuperclass();
        }
        if (!clazz.getName().contains("android.widget.ScrollView")) return;
        try {
            field = clazz.getDeclaredField("mEdgeGlowTop");
            field.setAccessible(true);
            field.set(SpringScrollView.this, new NoEdgeEffect(getContext()));
            field = clazz.getDeclaredField("mEdgeGlowBottom");
            field.setAccessible(true);
            field.set(SpringScrollView.this, new NoEdgeEffect(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
