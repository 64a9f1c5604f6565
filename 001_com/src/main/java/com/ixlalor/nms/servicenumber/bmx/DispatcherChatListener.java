/*
 * Single chat-service listener that fans each SDK chat callback out to registered
 * AgentChatListener agents. addChatListener enforces each type's maxNum. Each callback override
 * snapshots the agents under the mAgents lock and forwards only to agents whose type lists that
 * callback, as reported by hasResponse. The lock is held for the whole fan-out, so registration
 * and removal from other threads wait until a callback finishes. Agents run one after another, in
 * registration order, on the callback's thread.
 */
package com.ixlalor.nms.servicenumber.bmx;

import app.common.util.check.MessageLogger;

import com.ixlalor.nms.servicenumber.bmx.AgentChatListener.ChatCallbackMethod;

import im.floo.floolib.BMXChatServiceListener;
import im.floo.floolib.BMXConversation;
import im.floo.floolib.BMXErrorCode;
import im.floo.floolib.BMXMessage;
import im.floo.floolib.BMXMessageList;

import java.util.ArrayList;

public class DispatcherChatListener extends BMXChatServiceListener {
    /**
     * Registered agents in insertion order, guarded by synchronizing on the list itself, as every
     * method here does.
     */
    public final ArrayList<AgentChatListener> mAgents = new ArrayList<>();

    /**
     * Copies into an array so that an agent adding or removing listeners during a callback does
     * not disturb the iteration. The lock is reentrant, so calling this while already holding it
     * does not block.
     */
    private AgentChatListener[] getAgentsCopy() {
        AgentChatListener[] agents;
        synchronized (mAgents) {
            agents = new AgentChatListener[mAgents.size()];
            mAgents.toArray(agents);
        }
        return agents;
    }

    /**
     * Returns true if the agent is now registered or already was, and false if the type's limit is
     * reached. With maxNum 1, e.g. HANDLE_INCOMING_MSG, a second distinct agent of that type finds
     * count 1 >= 1 and is refused.
     */
    public boolean addChatListener(final AgentChatListener agentListener) {
        synchronized (mAgents) {
            // maxNum -1 means unlimited: the agent is appended without the same-instance check, so
            // an instance added twice gets each callback twice.
            if (agentListener.mType.maxNum == -1) {
                return mAgents.add(agentListener);
            }

            int count = 0;
            for (AgentChatListener listener : getAgentsCopy()) {
                // Same instance already present: report success without adding it again.
                if (listener == agentListener) return true;

                if (listener.mType == agentListener.mType) {
                    count++;
                    if (count >= agentListener.mType.maxNum) {
                        MessageLogger.logE(String.format("[error] singleton AgentChatType(%s) can't add any more!", agentListener.mType));
                        return false;
                    }
                }
            }

            return mAgents.add(agentListener);
        }
    }

    /**
     * ArrayList.remove drops only the first occurrence, so an unlimited-type agent added twice
     * needs two calls.
     */
    public void removeChatListener(final AgentChatListener agentListener) {
        synchronized (mAgents) {
            mAgents.remove(agentListener);
        }
    }

    /**
     * Not filtered by hasResponse: every registered agent gets sign-out.
     */
    public void handleSignOut() {
        synchronized (mAgents) {
            for (AgentChatListener listener : getAgentsCopy()) {
                listener.handleSignOut();
            }
        }
    }

    /**
     * Each override below follows the same pattern: snapshot, filter by the matching
     * ChatCallbackMethod, then forward the arguments unchanged. With the values in AgentChatType,
     * this one reaches HANDLE_INCOMING_MSG and DOWNLOAD_FILE agents.
     */
    @Override
    public void onAttachmentDownloadByUrlStatusChanged(long msgId, BMXErrorCode errorCode, int status) {
        synchronized (mAgents) {
            for (AgentChatListener listener : getAgentsCopy()) {
                if (listener.hasResponse(ChatCallbackMethod.onAttachmentDownloadByUrlStatusChanged)) {
                    listener.onAttachmentDownloadByUrlStatusChanged(msgId, errorCode, status);
                }
            }
        }
    }

    /**
     * Like most overrides here, this callback is listed by no AgentChatType value, so with the
     * enum as it stands no agent is called. Adding the method to a type's list is what enables
     * delivery.
     */
    @Override
    public void onAttachmentStatusChanged(BMXMessage message, BMXErrorCode errorCode, int progress) {
        synchronized (mAgents) {
            for (AgentChatListener listener : getAgentsCopy()) {
                if (listener.hasResponse(ChatCallbackMethod.onAttachmentStatusChanged)) {
                    listener.onAttachmentStatusChanged(message, errorCode, progress);
                }
            }
        }
    }

    @Override
    public void onAttachmentUploadProgressChanged(BMXMessage message, int progress) {
        synchronized (mAgents) {
            for (AgentChatListener listener : getAgentsCopy()) {
                if (listener.hasResponse(ChatCallbackMethod.onAttachmentUploadProgressChanged)) {
                    listener.onAttachmentUploadProgressChanged(message, progress);
                }
            }
        }
    }

    @Override
    public void onRecallStatusChanged(BMXMessage message, BMXErrorCode errorCode) {
        synchronized (mAgents) {
            for (AgentChatListener listener : getAgentsCopy()) {
                if (listener.hasResponse(ChatCallbackMethod.onRecallStatusChanged)) {
                    listener.onRecallStatusChanged(message, errorCode);
                }
            }
        }
    }

    /**
     * Only HANDLE_INCOMING_MSG lists onReceive, and its maxNum of 1 means at most one agent gets
     * incoming message lists.
     */
    @Override
    public void onReceive(BMXMessageList msgList) {
        synchronized (mAgents) {
            for (AgentChatListener listener : getAgentsCopy()) {
                if (listener.hasResponse(ChatCallbackMethod.onReceive)) {
                    listener.onReceive(msgList);
                }
            }
        }
    }

    @Override
    public void onReceiveDeleteMessages(BMXMessageList msgList) {
        synchronized (mAgents) {
            for (AgentChatListener listener : getAgentsCopy()) {
                if (listener.hasResponse(ChatCallbackMethod.onReceiveDeleteMessages)) {
                    listener.onReceiveDeleteMessages(msgList);
                }
            }
        }
    }

    /**
     * Reaches HANDLE_SENDING_MSG agents, which also take onStatusChanged.
     */
    @Override
    public void onReceiveDeliverAcks(long msgId) {
        synchronized (mAgents) {
            for (AgentChatListener listener : getAgentsCopy()) {
                if (listener.hasResponse(ChatCallbackMethod.onReceiveDeliverAcks)) {
                    listener.onReceiveDeliverAcks(msgId);
                }
            }
        }
    }

    @Override
    public void onReceiveReadAcks(BMXMessageList msgList) {
        synchronized (mAgents) {
            for (AgentChatListener listener : getAgentsCopy()) {
                if (listener.hasResponse(ChatCallbackMethod.onReceiveReadAcks)) {
                    listener.onReceiveReadAcks(msgList);
                }
            }
        }
    }

    @Override
    public void onReceiveReadAllMessages(BMXMessageList msgList) {
        synchronized (mAgents) {
            for (AgentChatListener listener : getAgentsCopy()) {
                if (listener.hasResponse(ChatCallbackMethod.onReceiveReadAllMessages)) {
                    listener.onReceiveReadAllMessages(msgList);
                }
            }
        }
    }

    @Override
    public void onReceiveReadCancels(BMXMessageList msgList) {
        synchronized (mAgents) {
            for (AgentChatListener listener : getAgentsCopy()) {
                if (listener.hasResponse(ChatCallbackMethod.onReceiveReadCancels)) {
                    listener.onReceiveReadCancels(msgList);
                }
            }
        }
    }

    @Override
    public void onReceiveRecallMessages(BMXMessageList msgList) {
        synchronized (mAgents) {
            for (AgentChatListener listener : getAgentsCopy()) {
                if (listener.hasResponse(ChatCallbackMethod.onReceiveRecallMessages)) {
                    listener.onReceiveRecallMessages(msgList);
                }
            }
        }
    }

    @Override
    public void onReceiveSystemMessages(BMXMessageList msgList) {
        synchronized (mAgents) {
            for (AgentChatListener listener : getAgentsCopy()) {
                if (listener.hasResponse(ChatCallbackMethod.onReceiveSystemMessages)) {
                    listener.onReceiveSystemMessages(msgList);
                }
            }
        }
    }

    @Override
    public void onRetrieveHistoryMessages(BMXConversation conversation) {
        synchronized (mAgents) {
            for (AgentChatListener listener : getAgentsCopy()) {
                if (listener.hasResponse(ChatCallbackMethod.onRetrieveHistoryMessages)) {
                    listener.onRetrieveHistoryMessages(conversation);
                }
            }
        }
    }

    /**
     * Reaches HANDLE_SENDING_MSG agents, alongside onReceiveDeliverAcks.
     */
    @Override
    public void onStatusChanged(BMXMessage message, BMXErrorCode errorCode) {
        synchronized (mAgents) {
            for (AgentChatListener listener : getAgentsCopy()) {
                if (listener.hasResponse(ChatCallbackMethod.onStatusChanged)) {
                    listener.onStatusChanged(message, errorCode);
                }
            }
        }
    }
}
