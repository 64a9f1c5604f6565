/*
 * Grid view whose disableEdgeGlow finds AbsListView in its superclass chain by reflection. It
 * replaces the private top and bottom edge-glow fields declared there with NoEdgeEffect instances,
 * so scrolling past either end draws no glow.
 */
package app.ui.callback;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.edgeeffect.NoEdgeEffect;
import com.google.android.material.edgeeffect.SpringGridView;

import java.lang.reflect.Field;

public class NoEdgeGridView extends SpringGridView {
    public NoEdgeGridView(Context context) {
        super(context);
    }

    public NoEdgeGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NoEdgeGridView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void disableEdgeGlow() {
        Class<?> superclass = getClass().getSuperclass();
        // getDeclaredField sees only fields declared in one class, so the loop climbs until a
        // class name contains android.widget.AbsListView.
        while (!superclass.getName().contains("android.widget.AbsListView")) {
            superclass = (Class<?>) superclass.getSuperclass();
        }
        if (superclass.getName().contains("android.widget.AbsListView")) {
            try {
                Field topGlowField = superclass.getDeclaredField("mEdgeGlowTop");
                topGlowField.setAccessible(true);
                topGlowField.set(this, new NoEdgeEffect(getContext()));
                Field bottomGlowField = superclass.getDeclaredField("mEdgeGlowBottom");
                bottomGlowField.setAccessible(true);
                bottomGlowField.set(this, new NoEdgeEffect(getContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
