package com.calrorix;

import android.content.Context;

import com.calrorix.android.core.SmsParserEngine;
import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.AbsOnActionClick;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.data.bubbleAction.CommonAction;
import com.calrorix.android.smsconfig.SmsConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds addresses ("地址：xx路12号") and offers to show them on a map: the host's map callback, or
 * else the configured map link.
 */
public class MapBubbleParser extends PatternBubbleParser {
    /**
     * A colon of either width is required after the label. The address is 4 to 40 characters and
     * stops at the first comma, full stop, semicolon or whitespace.
     */
    public static final Pattern PATTERN = Pattern.compile("(?:地址|地点|位于)[:：]\\s*([^，。,;；\\s]{4,40})");
    public static MapBubbleParser instance;
    public final Context context;

    public MapBubbleParser(Context context) {
        super("-12", PATTERN, 1);
        this.context = context;
    }

    /**
     * The context of the first call is kept, and later contexts are ignored.
     */
    public static synchronized MapBubbleParser getInstance(Context context) {
        if (instance == null) {
            instance = new MapBubbleParser(context);
        }
        return instance;
    }

    @Override
    protected ActionBase createAction(BubbleEntity entity, Matcher m, String number) {
        final String address = entity.getMatchedWords();
        CommonAction action = new CommonAction(entity) {
            @Override
            public boolean doLocalOverrideMethod(Context context) {
                AbsOnActionClick click = SmsParserEngine.getInstance(context).getBubbleActionClick();
                return click != null && click.openMapWithAddress(context, address);
            }
        };
        action.buttonText = "查看地图";
        // The map link is a format string, and the raw address fills its placeholder.
        action.url = String.format(SmsConfig.getInstance().getMapShortLink(), address);
        return action;
    }
}
