/*
 * TextMessage is a text message with an optional Text body, an optional message-level title, and a
 * list of click actions. getMediaType classifies the message. A missing body is INVALID. Content
 * wrapped in the structured tag pair is STRUCTURED_TEXT. Anything else is IM_TEXT or PURE_TEXT,
 * depending on isImMessage. The copy, forward, share and snippet decisions all depend on that
 * classification. In a Parcel, the fields follow the superclass fields in the order title,
 * textContent, txtActionList.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.autodelete.JsonUtils;
import com.google.gson.annotations.SerializedName;

import com.ixlalor.nms.service.entity.hey.ChatInfo;
import com.ixlalor.nms.servicenumber.click.CommonClickAction;
import com.ixlalor.nms.servicenumber.message.MediaType;

import java.util.List;

public class TextMessage extends AbstractMessage {

    /**
     * Gson maps the JSON key "textClickAction" onto this list, and the key "text" onto
     * textContent.
     */
    @SerializedName("textClickAction")
    public List<CommonClickAction> txtActionList;
    @SerializedName("text")
    public Text textContent;
    public String title;

    /**
     * Builds a local message whose body holds the given content. The message-level title stays
     * null.
     */
    public TextMessage(String content, ChatInfo chatInfo, String loginUserId) {
        super(chatInfo, loginUserId);
        textContent = new Text(content);
    }

    @Override
    public boolean verify(boolean outMsg) {
        // A message passes verification whenever it has a body. The outMsg flag is not used here.
        return textContent != null;
    }

    public static TextMessage from(String jsonString) {
        return JsonUtils.fromJson(jsonString, TextMessage.class);
    }

    @Override
    public boolean canCopyToClipboard() {
        // Only plain and IM text can be copied. Structured and invalid messages cannot.
        return getMediaType() == MediaType.PURE_TEXT || getMediaType() == MediaType.IM_TEXT;
    }

    @Override
    public boolean canForward() {
        // Plain and IM text can always be forwarded. Every other type falls back to the base class
        // rule.
        if (getMediaType() == MediaType.IM_TEXT || getMediaType() == MediaType.PURE_TEXT) {
            return true;
        }
        return super.canForward();
    }

    @Override
    public boolean canSaveAttachment() {
        return false;
    }

    @Override
    public boolean canShare() {
        // Structured or invalid text can still be shared if the base class supplies a non-empty
        // shared URL.
        return getMediaType() == MediaType.IM_TEXT || getMediaType() == MediaType.PURE_TEXT || !TextUtils.isEmpty(getSharedUrl());
    }

    public String getContent() {
        // Returns null when there is no body. getImage below returns an empty string in that case
        // instead.
        return textContent != null ? textContent.content : null;
    }

    public String getImage() {
        return textContent != null ? textContent.imageUrl : "";
    }

    @Override
    public int getMediaType() {
        // The checks run in order: a missing body comes first. Next, both the opening and the
        // closing tag must be present. For example, content that starts and ends with the tags is
        // STRUCTURED_TEXT, while content with only the opening tag is plain or IM text. Empty
        // content skips the tag test and falls through to the last line.
        if (textContent == null) {
            return MediaType.INVALID;
        } else if (!TextUtils.isEmpty(textContent.content)) {
            if (textContent.content.startsWith("<tedTextTag>") && textContent.content.endsWith("</tedTextTag>")) {
                return MediaType.STRUCTURED_TEXT;
            }
        }
        return isImMessage ? MediaType.IM_TEXT : MediaType.PURE_TEXT;
    }

    @Override
    public String[] getKeywords() {
        // Only the body's title becomes a keyword. The message content itself is never indexed.
        if (!TextUtils.isEmpty(textContent.title)) {
            return new String[]{textContent.title};
        }
        return new String[]{};
    }

    @Override
    public String getSnippet() {
        // Plain and IM text show their full content. Structured text shows the body title instead
        // of the tagged markup. INVALID gives an empty string.
        switch (getMediaType()) {
            case MediaType.IM_TEXT:
            case MediaType.PURE_TEXT:
                return textContent.content;
            case MediaType.STRUCTURED_TEXT:
                return textContent.title;
            default:
                return "";
        }
    }

    public String getTitle() {
        if (null != textContent) {
            // The content is used only when the body title is null. An empty title is returned
            // unchanged.
            return textContent.title == null ? textContent.content : textContent.title;
        }
        // The message-level title is used only when there is no body.
        return title;
    }

    public List<CommonClickAction> getTxtActionList() {
        return txtActionList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: superclass fields, then title, textContent,
        // txtActionList.
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeParcelable(textContent, flags);
        dest.writeTypedList(txtActionList);
    }

    public TextMessage(Parcel parcel) {
        super(parcel);
        title = parcel.readString();
        textContent = parcel.readParcelable(Text.class.getClassLoader());
        txtActionList = parcel.createTypedArrayList(CommonClickAction.CREATOR);
    }

    public static final Parcelable.Creator<TextMessage> CREATOR = new Parcelable.Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel _Source) {
            return new TextMessage(_Source);
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
