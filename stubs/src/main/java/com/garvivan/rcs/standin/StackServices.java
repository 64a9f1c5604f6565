// Stand-in for the capability, contact, chatbot and enriched call services of the RCS stack app
// (com.garvivan.rcs), which can't be had here: every contact counts as RCS capable, the chatbot
// directory is RcsStack's fixed list.
package com.garvivan.rcs.standin;

import android.os.RemoteException;

import com.garvivan.services.rcs.ICommonServiceConfiguration;
import com.garvivan.services.rcs.capability.Capabilities;
import com.garvivan.services.rcs.capability.ICapabilitiesListener;
import com.garvivan.services.rcs.capability.ICapabilityService;
import com.garvivan.services.rcs.chatbot.Chatbot;
import com.garvivan.services.rcs.chatbot.IChatbotListener;
import com.garvivan.services.rcs.chatbot.IChatbotService;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.contact.IContactService;
import com.garvivan.services.rcs.enrichedcall.IEnrichedCallService;

import java.util.ArrayList;
import java.util.List;

public final class StackServices {

    public static final Capabilities FULL_CAPABILITIES =
            new Capabilities(true, true, true, true, true, true);

    public static class Capability extends ICapabilityService.Stub {
        public final List<ICapabilitiesListener> mListeners = new ArrayList<>();

        @Override
        public Capabilities getMyCapabilities() {
            return FULL_CAPABILITIES;
        }

        @Override
        public Capabilities getContactCapabilities(ContactId contact) {
            return FULL_CAPABILITIES;
        }

        @Override
        public void requestContactCapabilities(ContactId contact, boolean force)
                throws RemoteException {
            for (ICapabilitiesListener listener : new ArrayList<>(mListeners)) {
                listener.onCapabilitiesReceived(contact.toString(), FULL_CAPABILITIES);
            }
        }

        @Override
        public void addCapabilitiesListener(ICapabilitiesListener listener) {
            mListeners.add(listener);
        }

        @Override
        public void removeCapabilitiesListener(ICapabilitiesListener listener) {
            mListeners.remove(listener);
        }
    }

    public static class Contact extends IContactService.Stub {
        public final RcsStack mStack;

        public Contact(RcsStack stack) {
            mStack = stack;
        }

        @Override
        public ICommonServiceConfiguration getCommonConfiguration() {
            return new StackCommonConfiguration(mStack);
        }

        @Override
        public boolean isSpamNumber(ContactId contact) {
            return mStack.mSpamNumbers.contains(contact);
        }

        @Override
        public void addSpamNumber(ContactId contact) {
            mStack.mSpamNumbers.add(contact);
        }

        @Override
        public void deleteSpamNumber(ContactId contact) {
            mStack.mSpamNumbers.remove(contact);
        }
    }

    public static class ChatbotDirectory extends IChatbotService.Stub {
        public final RcsStack mStack;
        public final List<String> mHiddenMenus = new ArrayList<>();

        public ChatbotDirectory(RcsStack stack) {
            mStack = stack;
        }

        @Override
        public Chatbot getChatbot(String chatbotId) {
            for (Chatbot chatbot : mStack.mChatbots) {
                if (chatbot.serviceId.equals(chatbotId)) {
                    return chatbot;
                }
            }
            return null;
        }

        @Override
        public void setFavorite(String chatbotId, boolean favorite) {
            Chatbot chatbot = getChatbot(chatbotId);
            if (chatbot != null) {
                chatbot.isFavorite = favorite;
            }
        }

        @Override
        public int removeChatbotFromFavorite(String chatbotId) {
            Chatbot chatbot = getChatbot(chatbotId);
            if (chatbot == null || !chatbot.isFavorite) {
                return 0;
            }
            chatbot.isFavorite = false;
            return 1;
        }

        @Override
        public void saveChatbot(Chatbot chatbot) {
            Chatbot known = getChatbot(chatbot.serviceId);
            if (known != null) {
                mStack.mChatbots.remove(known);
            }
            mStack.mChatbots.add(chatbot);
        }

        @Override
        public void requestChatbot(String chatbotId, IChatbotListener listener)
                throws RemoteException {
            Chatbot chatbot = getChatbot(chatbotId);
            if (chatbot != null) {
                listener.onRequestChatbotSucceed(chatbot);
            } else {
                listener.onRequestFailed(404);
            }
        }

        /**
         * Answers one page of the directory: the chatbots whose name contains the search text
         * (all for an empty one), from index on, at most offset of them.
         */
        @Override
        public void requestChatbotList(String argument, int index, int offset,
                IChatbotListener listener) throws RemoteException {
            List<Chatbot> matches = getChatbotList(argument);
            int from = Math.min(Math.max(index, 0), matches.size());
            int to = Math.min(from + Math.max(offset, 0), matches.size());
            listener.onRequestChatbotListSucceed(new ArrayList<>(matches.subList(from, to)), to,
                    matches.size());
        }

        @Override
        public int hideChatbotMenu(String chatbotId) {
            mHiddenMenus.add(chatbotId);
            return 1;
        }

        @Override
        public Chatbot getChatbotFromNumber(String number) {
            for (Chatbot chatbot : mStack.mChatbots) {
                if (number.equals(chatbot.number)) {
                    return chatbot;
                }
            }
            return null;
        }

        @Override
        public void reportSpam(ContactId contact, List<String> reasons, String detail) {
            mStack.mSpamNumbers.add(contact);
        }

        @Override
        public void forceRequestChatbotCapabilities(ContactId chatbotId) {
        }

        @Override
        public Capabilities getChatbotCapabilities(ContactId chatbotId) {
            return FULL_CAPABILITIES;
        }

        @Override
        public List<Chatbot> getChatbotList(String criteria) {
            List<Chatbot> matches = new ArrayList<>();
            for (Chatbot chatbot : mStack.mChatbots) {
                if (criteria == null || criteria.isEmpty() || chatbot.serviceName.toLowerCase()
                        .contains(criteria.toLowerCase())) {
                    matches.add(chatbot);
                }
            }
            return matches;
        }
    }

    public static class EnrichedCall extends IEnrichedCallService.Stub {
        @Override
        public int getServiceVersion() {
            return 1;
        }
    }
}
