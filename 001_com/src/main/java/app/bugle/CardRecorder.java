package app.bugle;

import android.util.Log;

import app.log.Logger;

import com.calrorix.android.smscard.CardBase;

/** Notes the travel cards that the conversation shows (the card type and its title) in the log. */
public class CardRecorder {
    public void record(CardBase card) {
        Logger.log(Log.DEBUG, "Mms-dev", "CardRecorder", "shown card type=" + card.getCardBaseType()
                + " detail=" + card.getDetailType() + " title=" + card.getTitle());
    }
}
