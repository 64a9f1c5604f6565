package com.calrorix;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.data.bubbleAction.CommonAction;
import com.calrorix.android.smsconfig.SmsConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the waybill number of an express message ("运单号：SF1234567890") and offers to track it
 * through the configured courier address; only messages that name a known express company count.
 */
public class ExpressBubbleParser extends PatternBubbleParser {
    /**
     * The number must be 8 to 20 letters or digits. A colon of either width, or spaces, may sit
     * after the label, so "运单号：SF1234567890" gives "SF1234567890".
     */
    public static final Pattern PATTERN = Pattern.compile("(?:运单号|快递单号|单号)[:：\\s]*([0-9A-Za-z]{8,20})");
    public static ExpressBubbleParser instance;
    public List<String> companies = new ArrayList<String>();

    public ExpressBubbleParser() {
        super("-11", PATTERN, 1);
    }

    public static synchronized ExpressBubbleParser getInstance() {
        if (instance == null) {
            instance = new ExpressBubbleParser();
        }
        return instance;
    }

    public void setCompanies(List<String> companies) {
        // The list is copied, so later changes to the caller's list do not reach the parser.
        this.companies = new ArrayList<String>(companies);
    }

    @Override
    public List<BubbleEntity> findBubbles(String message, String number) {
        if (message == null) {
            return new ArrayList<BubbleEntity>();
        }
        // The first company named anywhere in the message lets the pattern run. With no companies
        // set, no message ever yields a bubble.
        for (String company : companies) {
            if (message.contains(company)) {
                return super.findBubbles(message, number);
            }
        }
        return new ArrayList<BubbleEntity>();
    }

    @Override
    protected ActionBase createAction(BubbleEntity entity, Matcher m, String number) {
        CommonAction action = new CommonAction(entity);
        action.buttonText = "查看物流";
        // The courier address is a format string, and the waybill number fills its placeholder.
        action.url = String.format(SmsConfig.getInstance().getCourierAddress(), entity.getMatchedWords());
        action.clip = entity.getMatchedWords();
        return action;
    }
}
