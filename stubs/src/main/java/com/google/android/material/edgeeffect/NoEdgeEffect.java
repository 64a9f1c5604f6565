// Stands in for the vendor's UI library (a private fork of Material Components that can't be had
// here). An edge effect that draws nothing, set in place of a view's overscroll glow.
package com.google.android.material.edgeeffect;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

public class NoEdgeEffect extends EdgeEffect {

    public NoEdgeEffect(Context context) {
        super(context);
    }

    @Override
    public void onPull(float deltaDistance) {
    }

    @Override
    public void onPull(float deltaDistance, float displacement) {
    }

    @Override
    public void onAbsorb(int velocity) {
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public boolean draw(Canvas canvas) {
        return false;
    }
}
