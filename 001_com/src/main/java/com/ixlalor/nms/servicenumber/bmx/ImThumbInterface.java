/*
 * Callback receiving progress values while an attachment downloads by URL.
 */
package com.ixlalor.nms.servicenumber.bmx;

public interface ImThumbInterface {
    void onAttachmentDownloadByUrlStatusChanged(long progress);
}
