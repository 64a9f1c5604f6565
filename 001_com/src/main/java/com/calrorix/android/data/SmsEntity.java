package com.calrorix.android.data;

import android.text.TextUtils;

import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.smscard.CardBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of parsing one message: the message itself, the card found in it, if any, and its
 * bubbles. It round-trips through JSON, which is how the app stores it beside the message.
 */
public class SmsEntity {
    public static final String KEY_MSG_ID = "msgId";
    public static final String KEY_BODY = "body";
    public static final String KEY_NUMBER = "number";
    public static final String KEY_DATE = "date";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CARD = "card";
    public static final String KEY_BUBBLES = "bubbles";

    public long msgId;
    public String body;
    public String number;
    public long date;
    public String title;
    public CardBase cardBase;
    public List<BubbleEntity> bubbleEntities = new ArrayList<BubbleEntity>();

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CardBase getCardBase() {
        return cardBase;
    }

    public void setCardBase(CardBase cardBase) {
        this.cardBase = cardBase;
    }

    public void addBubbleEntities(List<BubbleEntity> entities) {
        if (entities != null) {
            bubbleEntities.addAll(entities);
        }
    }

    public List<BubbleEntity> getAllEntities() {
        return bubbleEntities;
    }

    /**
     * The actions of all bubbles, in bubble order; of the quick reply actions ("回复..."), only
     * the first quickReplyGroup are kept.
     */
    public List<ActionBase> getAllActionsWithQuickReplyGroup(int quickReplyGroup) {
        List<ActionBase> actions = new ArrayList<ActionBase>();
        int replies = 0;
        for (BubbleEntity entity : bubbleEntities) {
            for (ActionBase action : entity.getActions()) {
                // Only the button text marks a quick reply; a null text never counts as one.
                boolean reply = action.buttonText != null && action.buttonText.startsWith("回复");
                // The counter only moves for replies. With quickReplyGroup 2, replies one and two
                // are kept and the third on is dropped; 0 or less drops them all. Other actions
                // are always kept.
                if (reply && replies++ >= quickReplyGroup) {
                    continue;
                }
                actions.add(action);
            }
        }
        return actions;
    }

    /**
     * Points every bubble back at this entity.
     */
    public void updateBubbleParent() {
        for (BubbleEntity entity : bubbleEntities) {
            // Null entries are skipped rather than failing.
            if (entity != null) {
                entity.setParent(this);
            }
        }
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(KEY_MSG_ID, msgId);
        obj.put(KEY_BODY, body);
        obj.put(KEY_NUMBER, number);
        obj.put(KEY_DATE, date);
        obj.put(KEY_TITLE, title);
        // The card writes itself as text, and parsing that text nests it as an object, which
        // fromJSON reads with optJSONObject. With no card the key is left out. The card's own
        // bubble list is not stored and comes back empty.
        if (cardBase != null) {
            obj.put(KEY_CARD, new JSONObject(cardBase.toJSON()));
        }
        JSONArray array = new JSONArray();
        for (BubbleEntity entity : bubbleEntities) {
            array.put(entity.toJSON());
        }
        obj.put(KEY_BUBBLES, array);
        return obj;
    }

    public String toJSONString() {
        // Null when any part cannot be written, so callers must expect null as well as text.
        try {
            return toJSON().toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Null for empty or malformed text.
     */
    public static SmsEntity fromJSON(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            SmsEntity entity = new SmsEntity();
            // An absent msgId or date reads as 0.
            entity.msgId = obj.optLong(KEY_MSG_ID);
            // Absent or null text stays null rather than becoming a string.
            entity.body = obj.isNull(KEY_BODY) ? null : obj.optString(KEY_BODY);
            entity.number = obj.isNull(KEY_NUMBER) ? null : obj.optString(KEY_NUMBER);
            entity.date = obj.optLong(KEY_DATE);
            entity.title = obj.isNull(KEY_TITLE) ? null : obj.optString(KEY_TITLE);
            JSONObject card = obj.optJSONObject(KEY_CARD);
            if (card != null) {
                entity.cardBase = CardBase.fromJSON(card);
            }
            JSONArray array = obj.optJSONArray(KEY_BUBBLES);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // A bubble that is not an object throws JSONException, which makes the whole
                    // parse return null.
                    entity.bubbleEntities.add(BubbleEntity.fromJSON(array.getJSONObject(i)));
                }
            }
            // Parents are not stored, so they are rebuilt here.
            entity.updateBubbleParent();
            return entity;
        } catch (JSONException e) {
            return null;
        }
    }
}
