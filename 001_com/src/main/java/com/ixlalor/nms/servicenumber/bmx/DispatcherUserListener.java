/*
 * Fans out each BMX user-service callback to a list of registered AgentUserListener objects.
 * Agents join through addUserListener, which caps how many agents of one type may be registered
 * using that type's maxNum, and they leave through removeUserListener. Every callback locks
 * mAgents, takes an array snapshot of it, and calls only the agents whose hasResponse accepts that
 * callback. One monitor, mAgents, guards adding, removing and dispatching, so these never
 * interleave across threads.
 */
package com.ixlalor.nms.servicenumber.bmx;

import app.common.util.check.MessageLogger;

import im.floo.floolib.BMXConnectStatus;
import im.floo.floolib.BMXErrorCode;
import im.floo.floolib.BMXUserProfile;
import im.floo.floolib.BMXUserServiceListener;

import java.util.ArrayList;

public class DispatcherUserListener extends BMXUserServiceListener {

    /**
     * Registered agents in insertion order, which is also dispatch order; every access in this
     * class locks on this list itself.
     */
    public final ArrayList<AgentUserListener> mAgents = new ArrayList<>();

    /**
     * Returns a snapshot array of mAgents taken under its lock; callers loop over the array, so an
     * agent added or removed during a callback does not disturb the loop in progress. The lock is
     * reentrant, so calling this while already holding mAgents is fine.
     */
    private AgentUserListener[] getAgentsCopy() {
        AgentUserListener[] listeners;
        synchronized (mAgents) {
            listeners = new AgentUserListener[mAgents.size()];
            mAgents.toArray(listeners);
        }
        return listeners;
    }

    /**
     * add agent with respect to its maxNum's limitation
     */
    public boolean addUserListener(AgentUserListener agent) {
        synchronized (mAgents) {
            // An UNLIMITED type (-1) skips both the count and the duplicate check below and is
            // appended as is.
            if (agent.mType.maxNum == IAgent.UNLIMITED) {
                return mAgents.add(agent);
            }
            //validate agent according to its max num
            int count = 0;
            // Counts agents of the same type in a snapshot; e.g. with maxNum SINGLETON (1) and one
            // agent of that type already present, the count reaches 1 >= 1 and the new agent is
            // refused with false.
            AgentUserListener[] agentsCopy = getAgentsCopy();
            for (AgentUserListener ag : agentsCopy) {
                // Re-adding the very same instance reports success without appending it a second
                // time.
                if (ag == agent) {
                    return true; // we can add agent for just one time
                }
                if (ag.mType == agent.mType) {
                    count++;
                    // all of specified UserType agents have been registered!
                    if (count >= agent.mType.maxNum) {
                        MessageLogger.log(String.format("[error] singleton AgentUserType(%s) can't add any more!", agent.mType));
                        return false;
                    }
                }
            }
            return mAgents.add(agent);
        }
    }

    public void removeUserListener(AgentUserListener agent) {
        synchronized (mAgents) {
            // Removing an agent that is not in the list leaves the list unchanged.
            mAgents.remove(agent);
        }
    }

    @Override
    public void onConnectStatusChanged(BMXConnectStatus connectStatus) {
        synchronized (mAgents) {
            // Agents are filtered per callback by hasResponse, and the lock stays held while each
            // agent runs, so removeUserListener called from inside a callback on this thread goes
            // through at once, while other threads wait until dispatch ends.
            AgentUserListener[] agentListeners = getAgentsCopy();
            for (AgentUserListener listener : agentListeners) {
                if (listener.hasResponse(AgentUserListener.UserCallbackMethod.onConnectStatusChanged)) {
                    listener.onConnectStatusChanged(connectStatus);
                }
            }
        }
    }

    @Override
    public void onInfoUpdated(BMXUserProfile bmxUserProfile) {
        synchronized (mAgents) {
            AgentUserListener[] agentListeners = getAgentsCopy();
            for (AgentUserListener listener : agentListeners) {
                if (listener.hasResponse(AgentUserListener.UserCallbackMethod.onInfoUpdated)) {
                    listener.onInfoUpdated(bmxUserProfile);
                }
            }
        }
    }

    @Override
    public void onOtherDeviceSingIn(int i) {
        synchronized (mAgents) {
            AgentUserListener[] agentListeners = getAgentsCopy();
            for (AgentUserListener listener : agentListeners) {
                if (listener.hasResponse(AgentUserListener.UserCallbackMethod.onOtherDeviceSingIn)) {
                    listener.onOtherDeviceSingIn(i);
                }
            }
        }
    }

    @Override
    public void onOtherDeviceSingOut(int i) {
        synchronized (mAgents) {
            AgentUserListener[] agentListeners = getAgentsCopy();
            for (AgentUserListener listener : agentListeners) {
                if (listener.hasResponse(AgentUserListener.UserCallbackMethod.onOtherDeviceSingOut)) {
                    listener.onOtherDeviceSingOut(i);
                }
            }
        }
    }

    @Override
    public void onUserSignIn(BMXUserProfile bmxUserProfile) {
        synchronized (mAgents) {
            AgentUserListener[] agentListeners = getAgentsCopy();
            for (AgentUserListener listener : agentListeners) {
                if (listener.hasResponse(AgentUserListener.UserCallbackMethod.onUserSignIn)) {
                    listener.onUserSignIn(bmxUserProfile);
                }
            }
        }
    }

    @Override
    public void onUserSignOut(BMXErrorCode bmxErrorCode) {
        synchronized (mAgents) {
            AgentUserListener[] agentListeners = getAgentsCopy();
            for (AgentUserListener listener : agentListeners) {
                if (listener.hasResponse(AgentUserListener.UserCallbackMethod.onUserSignOut)) {
                    listener.onUserSignOut(bmxErrorCode);
                }
            }
        }
    }

}
