package com.calrorix.android.data;

import com.calrorix.android.data.bubbleAction.ActionBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One highlighted span of a message (a code, a number, a link, a time) with the actions it
 * offers.
 */
public class BubbleEntity {
    public static final String KEY_ID = "id";
    public static final String KEY_WORDS = "words";
    public static final String KEY_INDEX = "index";
    public static final String KEY_SHOW_TYPE = "showType";
    public static final String KEY_FROM = "from";
    public static final String KEY_ACTIONS = "actions";

    public String id;
    public String matchedWords;
    /**
     * -1 means no position; fromJSON uses the same default when the index is absent.
     */
    public int index = -1;
    public int showType;
    public int from;
    /**
     * Not written to JSON; SmsEntity.updateBubbleParent sets it again after parsing.
     */
    public SmsEntity parent;
    public List<ActionBase> actions = new ArrayList<ActionBase>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMatchedWords() {
        return matchedWords;
    }

    public void setMatchedWords(String matchedWords) {
        this.matchedWords = matchedWords;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public List<ActionBase> getActions() {
        return actions;
    }

    /**
     * Null is dropped, which lets fromJSON pass on whatever the action parsers return.
     */
    public void addAction(ActionBase action) {
        if (action != null) {
            actions.add(action);
        }
    }

    public void setParent(SmsEntity parent) {
        this.parent = parent;
    }

    public SmsEntity getParent() {
        return parent;
    }

    /**
     * The parent is not written: the SmsEntity holds its bubbles, so writing it would recurse. A
     * null id or words leaves its key out, which fromJSON reads back as null.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(KEY_ID, id);
        obj.put(KEY_WORDS, matchedWords);
        obj.put(KEY_INDEX, index);
        obj.put(KEY_SHOW_TYPE, showType);
        obj.put(KEY_FROM, from);
        JSONArray array = new JSONArray();
        for (ActionBase action : actions) {
            array.put(action.toJSON());
        }
        obj.put(KEY_ACTIONS, array);
        return obj;
    }

    public static BubbleEntity fromJSON(JSONObject obj) throws JSONException {
        BubbleEntity entity = new BubbleEntity();
        // isNull covers both an absent key and JSON null, so the field stays null instead of
        // becoming a string.
        entity.id = obj.isNull(KEY_ID) ? null : obj.optString(KEY_ID);
        entity.matchedWords = obj.isNull(KEY_WORDS) ? null : obj.optString(KEY_WORDS);
        entity.index = obj.optInt(KEY_INDEX, -1);
        entity.showType = obj.optInt(KEY_SHOW_TYPE);
        entity.from = obj.optInt(KEY_FROM);
        JSONArray array = obj.optJSONArray(KEY_ACTIONS);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Each action was written as an object; getString gives its text, which the action
                // constructors parse again. Each action gets this bubble as its parent.
                entity.addAction(ActionBase.fromJSON(entity, array.getString(i)));
            }
        }
        return entity;
    }

    @Override
    public String toString() {
        return "BubbleEntity{id=" + id + ", words=" + matchedWords + ", index=" + index
                + ", actions=" + actions + "}";
    }
}
