/*
 * Cursor mapper that ignores its cursor and builds a ChatbotResultData from the conversation's
 * participants. For a conversation with exactly one participant, it checks that a phone-number
 * destination maps to a single contact data id. When MaaP is enabled, it also fetches the chatbot
 * by that participant's chatbot id. A null participant list, or any count other than one, gives a
 * result with no chatbot and the lookup flag true.
 */
package app.messaging.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.cache.task.PhoneNumbers;
import app.conversation.list.GroupParticipant;
import app.conversation.list.ParticipantsListData;
import app.log.Logger;

import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.utils.ApiUtils;
import com.garvivan.services.rcs.chatbot.Chatbot;

import java.util.ArrayList;

public final class ChatbotLoader extends CursorMapper {
    public ChatbotLoader(final String conversationId) {
        super();
        this.conversationId = conversationId;
    }

    @Override
    public Object map(final Cursor cursor) {
        final Database database = ComponentFactory.current().getSession();
        final ArrayList<GroupParticipant> participant =
                MessageDao.getParticipantsForConversation(database, conversationId);
        ParticipantsListData.ChatbotResultData resultData;

        if (participant != null && participant.size() == 1) {

            // This flag becomes false only when the contact lookup returns more than one distinct
            // data id; a destination that isn't a phone number, a null cursor, or no rows all
            // leave it true.
            boolean phoneLookup = true;

            String destination = participant.get(0).destination;
            if (PhoneNumbers.isPhoneNumber(destination)) {
                ContentResolver resolver = ((AppContext) AppHolder.instance).context.getContentResolver();
                String[] projection = new String[] {"data_id"};
                Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(destination));
                try (Cursor lookupResult = resolver.query(lookupUri, projection, null, null, null)) {
                    // The lookup must resolve to a single data id
                    String uniqueId = null;
                    if (lookupResult != null) {

                            while (lookupResult.moveToNext()) {
                                // Example: rows 5, 5, 7 give a mismatch at the third row because 7
                                // differs from the stored 5, so the flag turns false and scanning
                                // stops; rows 5, 5 keep it true.
                                if (uniqueId != null && !uniqueId.equals(lookupResult.getString(0))) {
                                    Logger.d("CallingAccountSelector.getDataId", "lookup result not unique, ignoring");
                                    phoneLookup = false;
                                    break; // bail out
                                }
                                uniqueId = lookupResult.getString(0);

                        }

                    }
                }
            }

            String chatBotId = participant.get(0).chatbotId;
            Chatbot chatBot = null;
            // With MaaP disabled the chatbot stays null, but the lookup flag computed above is
            // still reported.
            if (RcsApiInitController.isMaapEnable()) {
                chatBot = ApiUtils.getChatbotByDb(chatBotId);
            }
            ParticipantsListData.ChatbotResultData result = new
                    ParticipantsListData.ChatbotResultData(chatBot, phoneLookup);
            resultData = result;
        } else {
            resultData = new ParticipantsListData.ChatbotResultData(null, true);
        }
        return resultData;
    }

    public final String conversationId;


}
