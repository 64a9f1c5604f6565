// Stands in for the vendor's UI library (a private fork of Material Components that can't be had
// here). An expandable list view whose pulls past an edge go to the edge effects of a
// SpringRelativeLayout factory (the parent then springs it back).
package com.google.android.material.edgeeffect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

public class SpringExpandableListView extends ExpandableListView {
    private final SpringEdges mEdges = new SpringEdges(this);

    public SpringExpandableListView(Context context) {
        super(context);
    }

    public SpringExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpringExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpringExpandableListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setEdgeEffectFactory(SpringRelativeLayout.SEdgeEffectFactory factory) {
        mEdges.setFactory(factory);
    }

    /** Draws no overscroll glow: the list's glow edge effects are replaced by NoEdgeEffect. */
    public void removeEdgeEffect() {
        try {
            for (String name : new String[]{"mEdgeGlowTop", "mEdgeGlowBottom"}) {
                java.lang.reflect.Field field = android.widget.AbsListView.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(this, new NoEdgeEffect(getContext()));
            }
        } catch (ReflectiveOperationException e) {
            // The platform glow stays when its fields can't be reached.
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        mEdges.onOverScroll(deltaY, isTouchEvent);
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mEdges.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
