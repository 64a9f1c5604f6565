package com.garvivan.services.rcs;

/**
 * Told when all RCS services are bound (RcsServiceApi) and when the binding is lost.
 */
public interface RcsServiceListener {

    /**
     * Why the services were disconnected.
     */
    enum ReasonCode {
        /**
         * The only reason that is reported.
         */
        CONNECTION_LOST
    }

    void onServiceConnected();

    void onServiceDisconnected(ReasonCode reasonCode);
}
