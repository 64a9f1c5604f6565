package com.calrorix;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.ActionBase;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A bubble parser driven by one pattern: each match gives a bubble over the matched group with
 * the action that the parser makes for it.
 */
public abstract class PatternBubbleParser implements BubbleParser {
    public final String id;
    public final Pattern pattern;
    public final int group;

    protected PatternBubbleParser(String id, Pattern pattern, int group) {
        this.id = id;
        this.pattern = pattern;
        this.group = group;
    }

    /**
     * The action for one match; null drops the match.
     */
    protected abstract ActionBase createAction(BubbleEntity entity, Matcher m, String number);

    @Override
    public List<BubbleEntity> findBubbles(String message, String number) {
        List<BubbleEntity> result = new ArrayList<BubbleEntity>();
        // A null message gives an empty list, never null.
        if (message == null) {
            return result;
        }
        Matcher m = pattern.matcher(message);
        while (m.find()) {
            // An optional group that took no part in the match gives no bubble.
            if (m.group(group) == null) {
                continue;
            }
            BubbleEntity entity = new BubbleEntity();
            entity.setId(id);
            entity.setMatchedWords(m.group(group));
            // The index is where the group starts, not where the whole match starts.
            entity.setIndex(m.start(group));
            // 1 marks pattern bubbles; RuleBubbleParser sets 2.
            entity.setFrom(1);
            ActionBase action = createAction(entity, m, number);
            // Only matches that get an action are returned, so each bubble carries exactly one
            // action.
            if (action != null) {
                entity.addAction(action);
                result.add(entity);
            }
        }
        return result;
    }

    @Override
    public void onMatched() {
    }
}
