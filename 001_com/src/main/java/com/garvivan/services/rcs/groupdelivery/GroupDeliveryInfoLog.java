package com.garvivan.services.rcs.groupdelivery;

import android.net.Uri;

/**
 * Content URI of the stack's per-member delivery log of group messages (append "/" + message id).
 */
public final class GroupDeliveryInfoLog {
    /**
     * For message id 42 the rows are at this URI plus "/42".
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.garvivan.rcs.groupdeliveryinfo/groupdelivery");
}
