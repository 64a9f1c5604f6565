/*
 * Base for user-service agents. Each carries an AgentUserType giving a registration limit and the
 * user callbacks it answers, and hasResponse checks a callback against that list.
 */
package com.ixlalor.nms.servicenumber.bmx;

import im.floo.floolib.BMXUserServiceListener;

public abstract class AgentUserListener extends BMXUserServiceListener implements IAgent {
    public enum AgentUserType {
        HIT_DISCONNECT_FOR_STATE_MACHINE(1, UserCallbackMethod.onConnectStatusChanged),
        ;

        public final int maxNum;

        public final UserCallbackMethod[] methods;

        AgentUserType(final int max, UserCallbackMethod... methods) {
            this.maxNum = max;
            this.methods = methods;
        }
    }

    public enum UserCallbackMethod {
        onConnectStatusChanged,
        onUserSignIn,
        onUserSignOut,
        onInfoUpdated,
        onOtherDeviceSingIn,
        onOtherDeviceSingOut,
    }

    public final AgentUserType mType;

    public AgentUserListener(AgentUserType type) {
        mType = type;
    }

    /**
     * HIT_DISCONNECT_FOR_STATE_MACHINE lists only onConnectStatusChanged, so it answers true for
     * that and false for, e.g., onUserSignIn.
     */
    public boolean hasResponse(UserCallbackMethod method) {
        if (mType.methods == null) return false;

        for (UserCallbackMethod methodName : mType.methods) {
            if (methodName == method) {
                return true;
            }
        }

        return false;
    }
}
