/*
 * Base for roster agents, parallel to AgentChatListener but with only a DUMMY type whose maxNum is
 * 0 and no callback filter.
 */
package com.ixlalor.nms.servicenumber.bmx;

import im.floo.floolib.BMXRosterServiceListener;

public abstract class AgentRosterListener extends BMXRosterServiceListener implements IAgent {
    public enum AgentRosterType {
        DUMMY(0),
        ;

        public int maxNum;

        AgentRosterType(final int max) {
            this.maxNum = max;
        }
    }

    public final AgentRosterType mType;

    public AgentRosterListener(AgentRosterType type) {
        mType = type;
    }
}
