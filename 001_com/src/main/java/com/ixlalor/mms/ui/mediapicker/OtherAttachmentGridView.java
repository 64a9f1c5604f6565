package com.ixlalor.mms.ui.mediapicker;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.edgeeffect.SpringGridView;

/**
 * The grid of the "other attachments" tab of the media picker (contacts, location, calendar,
 * audio, video, file, pdf), with spring edges.
 */
public class OtherAttachmentGridView extends SpringGridView {
    /**
     * All three constructors pass straight to SpringGridView, so the view can be inflated from a
     * layout.
     */
    public OtherAttachmentGridView(Context context) {
        super(context);
    }

    public OtherAttachmentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtherAttachmentGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Makes both edge effects from the factory set before, sized to the grid. */
    public void initEdgeEffect() {
        // Call this after the edge effect factory is set. The glows are made from whatever factory
        // is set when this runs.
        ensureTopGlow();
        ensureBottomGlow();
    }
}
