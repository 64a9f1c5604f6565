/*
 * Callbacks for a service, identified by an int type, that connects or disconnects with a reason
 * code.
 */
package com.garvivan.services.rcs.utils;

import com.garvivan.services.rcs.RcsServiceListener;

public interface ServiceBindListener {
    public void onServiceConnected(int serviceType);

    public void onServiceDisconnected(int serviceType, RcsServiceListener.ReasonCode reasonCode);
}
