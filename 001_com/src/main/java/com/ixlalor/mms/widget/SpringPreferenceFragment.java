/*
 * Preference fragment base that, after the standard view is built, moves the preference
 * RecyclerView into a material SpringRelativeLayout so that overscroll uses that layout's spring
 * edge effects. onCreatePreferences is overridden with an empty body.
 */
package com.ixlalor.mms.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SpringPreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        // The rewrap happens only when the root is a ViewGroup whose first child is a ViewGroup
        // whose first child is a RecyclerView; otherwise the inflated view is returned unchanged.
        if (v instanceof ViewGroup) {
            final ViewGroup parent = (ViewGroup) v;
            final View child0 = parent.getChildAt(0);
            if (child0 instanceof ViewGroup) {
                final ViewGroup listContainer = (ViewGroup) child0;
                final View child = listContainer.getChildAt(0);
                if (child instanceof RecyclerView) {
                    final com.google.android.material.edgeeffect.SpringRelativeLayout layout =
                            new com.google.android.material.edgeeffect.SpringRelativeLayout(v.getContext());
                    layout.setFocusable(true);
                    layout.setFocusableInTouchMode(true);
                    layout.setSaveEnabled(false);
                    // The RecyclerView is detached before addView because a view can have only one
                    // parent. The old container is removed from the root entirely, so any other
                    // children it held are not carried over.
                    listContainer.removeView(child);
                    parent.removeView(child0);
                    layout.addView(child);
                    layout.addSpringView(child.getId());
                    ((RecyclerView) child).setEdgeEffectFactory(layout.createEdgeEffectFactory());
                    // Index 0 puts the new layout where the old container was, filling the root in
                    // both directions.
                    parent.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }
        return v;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }
}
