/*
 * Recognises the two GSMA bot MIME types, converts chatbot JSON to and from message models with
 * Gson, and keeps one long timestamp in PreferenceStore.
 */
package com.garvivan.rcs.utils;

import android.text.TextUtils;

import app.file.PreferenceStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.garvivan.services.rcs.chatbot.message.BotMessage;
import com.garvivan.services.rcs.chatbot.message.ClientMessage;
import com.garvivan.services.rcs.chatbot.message.richcard.RichCardMessage;

import java.io.IOException;

import org.json.JSONObject;

public class ChatbotUtils {

    public static final String BOT_MESSAGE_TYPE = "application/vnd.gsma.botmessage.v1.0+json";
    public static final String BOT_SUGGESTION_TYPE = "application/vnd.gsma.botsuggestion.v1.0+json";



    /**
     * Case-insensitive, so a type sent in capitals still matches; a null type gives false.
     */
    public static boolean isBotMessasgeType(String type) {
        return BOT_MESSAGE_TYPE.equalsIgnoreCase(type);
    }

    public static boolean isBotSuggestionType(String type) {
        return BOT_SUGGESTION_TYPE.equalsIgnoreCase(type);
    }
 
    /**
     * Returns null for null or empty input. With a "message" key the whole text becomes a
     * BotMessage. Otherwise it is parsed as a BotMessage if it has "suggestions", or an empty
     * BotMessage is made, and a "generalPurposeCard" or "generalPurposeCardCarousel" key then
     * makes the whole text a RichCardMessage set as that BotMessage's message. Invalid JSON or any
     * parse failure becomes an IOException that drops the cause.
     */
    public static BotMessage parseBotMessage(String json) throws IOException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            BotMessage botMessage = null;
            // a json containing "message" is already a complete bot message
            if (jsonObject.has("message")) {
                Gson jsonParser = new Gson();
                botMessage = jsonParser.fromJson(json, BotMessage.class);
            } else {
                // Suggestions are parsed before the card is checked, so JSON holding both keeps
                // its suggestions and also gets the card as its message.
                if (jsonObject.has("suggestions")) {
                    Gson jsonParser = new Gson();
                    botMessage = jsonParser.fromJson(json, BotMessage.class);
                } else {
                    botMessage = new BotMessage();
                }
                if (jsonObject.has("generalPurposeCard") || jsonObject.has("generalPurposeCardCarousel")) {
                    Gson jsonParser = new Gson();
                    RichCardMessage richCardMessage = jsonParser.fromJson(json,
                            RichCardMessage.class);
                    botMessage.setMessage(richCardMessage);
                }
            }
            return  botMessage;
        } catch (Exception e) {
            throw new IOException("parseBotMessage error");
        }
    }

    /**
     * Nothing is caught here: Gson returns null for null or empty input and throws on malformed
     * JSON.
     */
    public static ClientMessage parseClientMessage(String json) {
        Gson jsonParser = new Gson();
        return jsonParser.fromJson(json, ClientMessage.class);
    }

    /**
     * HTML escaping is off, so characters such as < > & = are written literally rather than as
     * unicode escapes; the output is indented across several lines.
     */
    public static String clientMessageToJson(ClientMessage message) {
        GsonBuilder jsonSerializerBuilder = new GsonBuilder();
        jsonSerializerBuilder.setPrettyPrinting();
        jsonSerializerBuilder.disableHtmlEscaping();
        return jsonSerializerBuilder.create().toJson(message);
    }

    public static final String LAST_SUBLIST_NEWEST_MSG_TIMESTAMP = "last_sublist_newest_msg_timestamp";

    public static void setLatestChatbotMsgTimeStamp(long timeStamp) {
        PreferenceStore.getInstance().putLong(LAST_SUBLIST_NEWEST_MSG_TIMESTAMP, timeStamp);
    }

    public static long getLatestChatbotMsgTimeStamp() {
        // Gives -1 until setLatestChatbotMsgTimeStamp has stored a value.
        return PreferenceStore.getInstance().getLong(LAST_SUBLIST_NEWEST_MSG_TIMESTAMP, -1L);
    }

    public static final int BOT_CONV_GUIDE_TYPE = 0;
    public static final int BOT_LIST_GUIDE_TYPE = 1;
    public static final int REQUEST_GUIDE_WHETHER_FINISH = 101;
}
