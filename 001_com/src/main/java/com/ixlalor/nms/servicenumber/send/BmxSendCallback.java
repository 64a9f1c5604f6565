/*
 * Callback that receives the request and an integer result code once a send attempt finishes.
 */
package com.ixlalor.nms.servicenumber.send;

import com.ixlalor.nms.servicenumber.send.request.BmxSendRequest;

public interface BmxSendCallback {
    void onResult(final BmxSendRequest request, final int result);
}
