package com.calrorix;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.data.bubbleAction.CarrierAction;
import com.calrorix.android.data.bubbleAction.VerificationCodeAction;
import com.calrorix.android.smscard.CardBase;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a card from a message's first bubble action when no parser found a card: a
 * verification code card (domestic or overseas) or a phone number card.
 */
public class CardFactory {
    public static final String TYPE_VERIFICATION = "1EFFFFFF";
    public static final String TYPE_OVERSEAS_VERIFICATION = "1E01FFFF";
    public static final String TYPE_CARRIER = "10FFFFFF";
    public static final String KEY_CODE = "验证码";
    public static final String KEY_OVERSEAS_CODE = "Verification code";
    public static final String KEY_SOURCE = "来源";
    public static final String KEY_NUMBER = "号码";
    public static final String KEY_PLACE = "归属地";

    public static CardBase createVerificationCard(BubbleEntity entity, ActionBase action, String message) {
        // The action must be a VerificationCodeAction or the cast throws. The entity is not used
        // for code cards.
        return codeCard(TYPE_VERIFICATION, KEY_CODE, (VerificationCodeAction) action, message);
    }

    public static CardBase createOverseasVerificationCard(BubbleEntity entity, ActionBase action, String message) {
        return codeCard(TYPE_OVERSEAS_VERIFICATION, KEY_OVERSEAS_CODE, (VerificationCodeAction) action, message);
    }

    public static CardBase createCarrierCard(BubbleEntity entity, ActionBase action, String message) {
        // The action must be a CarrierAction or the cast throws.
        CarrierAction carrier = (CarrierAction) action;
        CardBase card = newCard(TYPE_CARRIER, KEY_NUMBER, message);
        card.addData(KEY_NUMBER, carrier.phoneNumber);
        // The place row is left out when it is unknown; the number row is always added.
        if (carrier.placeName != null) {
            card.addData(KEY_PLACE, carrier.placeName);
        }
        card.addBubbleEntity(entity);
        return card;
    }

    private static CardBase codeCard(String type, String key, VerificationCodeAction action, String message) {
        CardBase card = newCard(type, key, message);
        card.addData(key, action.getCode());
        // The source row is added only when a sign is found in the message.
        String sign = SignUtils.extractSign(message);
        if (sign != null) {
            card.addData(KEY_SOURCE, sign);
        }
        return card;
    }

    private static CardBase newCard(String type, String title, String message) {
        CardBase card = new CardBase();
        Map<String, String> titleMap = new LinkedHashMap<String, String>();
        // The title is one label mapped to an empty value. The same label also keys the card's
        // main data row.
        titleMap.put(title, "");
        card.setTitle(titleMap);
        card.setFormattedType(type);
        card.setMessage(message);
        card.from = "CardFactory";
        return card;
    }
}
