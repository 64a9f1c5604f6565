/*
 * Wraps a Chatbot so it can be bound to a view, and maps rows of a chatbot content provider to
 * Chatbot objects. CONTENT_URI and PROJECTION_CHATBOT describe a query, and the column-name
 * constants name each column. fillFromCursor reads the cursor's current row through those names
 * into a new Chatbot. unregisterListeners is empty, since the class holds only the wrapped
 * Chatbot.
 */
package com.garvivan.rcs.chatbot;

import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import app.messaging.core.datamodel.binding.BindableData;

import com.garvivan.services.rcs.chatbot.Chatbot;

import java.util.ArrayList;

public class ChatbotData extends BindableData {
    public Chatbot mChatbot;
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.garvivan.rcs.chatbot/chatbot");
    /**
     * The eighteen columns that fillFromCursor reads, spelled the same as the constants below.
     */
    public static final String[] PROJECTION_CHATBOT = {
            "service_id",
            "service_name",
            "service_description",
            "service_icon",
            "callback_phone_number",
            "sms",
            "category_list", "brief",
            "favorite", "email",
            "website", "address",
            "address_lable",
            "last_suggested_list", "date",
            "etag", "cache_control",
            "tc_page" };

    public static final String SERVICE_ID = "service_id";
    public static final String SERVICE_NAME = "service_name";
    public static final String SERVICE_DESCRIPTION = "service_description";
    public static final String SERVICE_ICON = "service_icon";
    public static final String CALLBACK_PHONE_NUMBER = "callback_phone_number";
    public static final String SMS = "sms";
    public static final String CATEGORY_LIST = "category_list";
    public static final String BRIEF = "brief";
    public static final String FAVORITE = "favorite";
    public static final String EMAIL = "email";
    public static final String WEBSITE = "website";
    public static final String ADDRESS = "address";
    public static final String ADDRESS_LABLE = "address_lable";
    public static final String LAST_SUGGESTED_LIST = "last_suggested_list";
    public static final String DATE = "date";
    public static final String ETAG = "etag";
    public static final String CACHE_CONTROL = "cache_control";
    public static final String TCPAGE = "tc_page";

    public ChatbotData(Chatbot chatbot) {
        mChatbot = chatbot;
    }

    /**
     * Reads the cursor's current row, so the caller must move the cursor onto a row first. Each
     * column is found with getColumnIndexOrThrow, so a cursor missing any of the eighteen columns
     * throws IllegalArgumentException instead of giving a partly filled Chatbot.
     */
    public static Chatbot fillFromCursor(Cursor cursor) {
        Chatbot chatbot = new Chatbot();
        String serviceId = cursor.getString(cursor.getColumnIndexOrThrow(SERVICE_ID));
        String serviceName = cursor.getString(cursor.getColumnIndexOrThrow(SERVICE_NAME));
        String serviceDescription = cursor
                .getString(cursor.getColumnIndexOrThrow(SERVICE_DESCRIPTION));
        String serviceIcon = cursor.getString(cursor.getColumnIndexOrThrow(SERVICE_ICON));
        String callBackPhoneNumber = cursor
                .getString(cursor.getColumnIndexOrThrow(CALLBACK_PHONE_NUMBER));
        String sms = cursor.getString(cursor.getColumnIndexOrThrow(SMS));
        String category = cursor
                .getString(cursor.getColumnIndexOrThrow(CATEGORY_LIST));
        // Integer flags become booleans: any non-zero value, such as 1, is true, and 0 is false.
        boolean brief = cursor.getInt(cursor.getColumnIndexOrThrow(BRIEF)) !=
                0;
        boolean favorite = cursor
                .getInt(cursor.getColumnIndexOrThrow(FAVORITE)) != 0;
        String email = cursor.getString(cursor.getColumnIndexOrThrow(EMAIL));
        String website = cursor.getString(cursor.getColumnIndexOrThrow(WEBSITE));
        String address = cursor.getString(cursor.getColumnIndexOrThrow(ADDRESS));
        String addressLable = cursor.getString(cursor
                .getColumnIndexOrThrow(ADDRESS_LABLE));
        String lastSuggested = cursor
                .getString(cursor.getColumnIndexOrThrow(LAST_SUGGESTED_LIST));
        String date = cursor.getString(cursor.getColumnIndexOrThrow(DATE));
        String eTag = cursor.getString(cursor.getColumnIndexOrThrow(ETAG));
        // cache_control is read as an int, while etag and date stay strings.
        int cacheControl = cursor
                .getInt(cursor.getColumnIndexOrThrow(CACHE_CONTROL));
        String tcPage = cursor
                .getString(cursor.getColumnIndexOrThrow(TCPAGE));
        chatbot.setServiceId(serviceId);
        chatbot.setServiceName(serviceName);
        chatbot.setServiceDescription(serviceDescription);
        chatbot.setServiceIcon(serviceIcon);
        chatbot.setCallBackPhoneNumber(callBackPhoneNumber);
        chatbot.setSms(sms);
        // category_list holds JSON text. Gson parses it into an untyped ArrayList, so JSON strings
        // come back as String and numbers as Double. A null column value gives a null list.
        chatbot.setCategoryList(new Gson().fromJson(category, ArrayList.class));
        chatbot.setBrief(brief);
        chatbot.setFavorite(favorite);
        chatbot.setEmail(email);
        chatbot.setWebsite(website);
        chatbot.setAddress(address);
        chatbot.setAddressLabel(addressLable);
        chatbot.setLastSuggestedList(lastSuggested);
        chatbot.setDate(date);
        chatbot.setEtag(eTag);
        chatbot.setCacheControl(cacheControl);
        chatbot.setTcpage(tcPage);
        return chatbot;
    }

    /**
     * Empty, because ChatbotData registers no listeners.
     */
    @Override
    public void unregisterListeners() {
    }

    /**
     * Returns the same Chatbot instance that was passed to the constructor.
     */
    public Chatbot getChatbot() {
        return mChatbot;
    }
}
