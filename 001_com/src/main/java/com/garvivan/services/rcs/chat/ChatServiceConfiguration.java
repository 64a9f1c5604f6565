package com.garvivan.services.rcs.chat;

import com.garvivan.services.rcs.exception.RcsGenericException;

/**
 * Chat settings of the stack, read and written through the binder.
 */
public class ChatServiceConfiguration {

    /**
     * Nothing is cached here: every getter and setter is a separate binder call.
     */
    public final IChatServiceConfiguration mIConfig;

    public ChatServiceConfiguration(IChatServiceConfiguration iConfig) {
        mIConfig = iConfig;
    }

    /**
     * Every accessor wraps any exception, including runtime ones, in RcsGenericException with the
     * original as cause.
     */
    public String getAlias() throws RcsGenericException {
        try {
            return mIConfig.getAlias();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public void setAlias(String alias) throws RcsGenericException {
        try {
            // Writes straight through to the stack, so a later getAlias reads the stack's value
            // rather than a copy held here.
            mIConfig.setAlias(alias);
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    /**
     * Group chat and open group chat have separate participant limits; use the one that matches
     * the group's type.
     */
    public int getGroupChatMaxParticipants() throws RcsGenericException {
        try {
            return mIConfig.getGroupChatMaxParticipants();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public int getOpenGroupChatMaxParticipants() throws RcsGenericException {
        try {
            return mIConfig.getOpenGroupChatMaxParticipants();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    /**
     * One-to-one and group chats have separate length limits.
     */
    public int getOneToOneChatMessageMaxLength() throws RcsGenericException {
        try {
            return mIConfig.getOneToOneChatMessageMaxLength();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public int getGroupChatMessageMaxLength() throws RcsGenericException {
        try {
            return mIConfig.getGroupChatMessageMaxLength();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public boolean isComposingStatusSupported() throws RcsGenericException {
        try {
            return mIConfig.isComposingStatusSupported();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public void setComposingStatusSupported(boolean supported) throws RcsGenericException {
        try {
            mIConfig.setComposingStatusSupported(supported);
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public boolean isRespondToDeliveryReportsEnabled() throws RcsGenericException {
        try {
            return mIConfig.isRespondToDeliveryReportsEnabled();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public void setRespondToDeliveryReports(boolean enable) throws RcsGenericException {
        try {
            mIConfig.setRespondToDeliveryReports(enable);
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public boolean isRespondToDisplayReportsEnabled() throws RcsGenericException {
        try {
            return mIConfig.isRespondToDisplayReportsEnabled();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public void setRespondToDisplayReports(boolean enable) throws RcsGenericException {
        try {
            mIConfig.setRespondToDisplayReports(enable);
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public boolean isGroupChatSupported() throws RcsGenericException {
        try {
            return mIConfig.isGroupChatSupported();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }
}
