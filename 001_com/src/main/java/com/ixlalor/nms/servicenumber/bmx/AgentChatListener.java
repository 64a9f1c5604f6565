/*
 * Base for chat agents that DispatcherChatListener fans SDK chat callbacks out to. Each agent
 * carries an AgentChatType that limits how many agents of that kind may be registered and names
 * the callbacks the agent takes. hasResponse is the filter the dispatcher checks before forwarding
 * each callback.
 */
package com.ixlalor.nms.servicenumber.bmx;

import im.floo.floolib.BMXChatServiceListener;

public abstract class AgentChatListener extends BMXChatServiceListener implements IAgent {
    public enum AgentChatType {
        HANDLE_INCOMING_MSG(1, ChatCallbackMethod.onAttachmentDownloadByUrlStatusChanged, ChatCallbackMethod.onReceive),
        HANDLE_SENDING_MSG(1, ChatCallbackMethod.onStatusChanged, ChatCallbackMethod.onReceiveDeliverAcks),
        DOWNLOAD_FILE(-1, ChatCallbackMethod.onAttachmentDownloadByUrlStatusChanged),
        ;

        /**
         * Upper bound on registered agents of this type, enforced by
         * DispatcherChatListener.addChatListener; -1 means no limit, as DOWNLOAD_FILE uses.
         */
        public final int maxNum;
        public final ChatCallbackMethod[] methods;

        AgentChatType(final int max, ChatCallbackMethod... methods) {
            this.maxNum = max;
            this.methods = methods;
        }
    }

    public enum ChatCallbackMethod {
        onStatusChanged,
        onAttachmentUploadProgressChanged,
        onRecallStatusChanged,
        onReceive,
        onReceiveSystemMessages,
        onReceiveReadAcks,
        onReceiveDeliverAcks,
        onReceiveRecallMessages,
        onReceiveReadCancels,
        onReceiveReadAllMessages,
        onReceiveDeleteMessages,
        onAttachmentStatusChanged,
        onAttachmentDownloadByUrlStatusChanged,
        onRetrieveHistoryMessages,
    }

    public final AgentChatType mType;

    public AgentChatListener(AgentChatType type) {
        mType = type;
    }

    /**
     * Linear scan of the type's method list. For example, a HANDLE_SENDING_MSG agent answers true
     * for onStatusChanged and onReceiveDeliverAcks and false for onReceive.
     */
    public boolean hasResponse(ChatCallbackMethod method) {
        if (mType.methods == null) return false;

        for (ChatCallbackMethod methodName : mType.methods) {
            if (methodName == method) {
                return true;
            }
        }

        return false;
    }
}
