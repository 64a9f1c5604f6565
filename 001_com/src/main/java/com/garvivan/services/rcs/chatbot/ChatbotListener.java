/*
 * Provides empty bodies for three IChatbotListener callbacks, so a caller can subclass it and
 * override only the results it needs. ReasonCode names int values for the reason passed to
 * onRequestFailed.
 */
package com.garvivan.services.rcs.chatbot;

import java.util.List;

public class ChatbotListener extends IChatbotListener.Stub {
    /**
     * Request failure reason
     */
    public interface ReasonCode{
        int NETWORK_ERROR = 0;
        int CMCCSSO_ERROR = 1;
        int UNKNOWN_ERROR = -1;
    }

    @Override
    public void onRequestFailed(int reason){}

    @Override
    public void onRequestChatbotSucceed(com.garvivan.services.rcs.chatbot.Chatbot chatbot){}

    @Override
    public void onRequestChatbotListSucceed(List<com.garvivan.services.rcs.chatbot.Chatbot> list,
                                            int index, int offset){}
}
