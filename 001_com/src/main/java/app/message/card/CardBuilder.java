/*
 * Turns a structured message into a CardContent for display: the message's mssid code picks a
 * title, a headline label and value, the entities to list and the tappable actions. The
 * constructor stores the context, the code and the message. build() then runs two switches on that
 * code: the first reads headline values from message.mml().entities(), and the second fills a map
 * from keys to codes. Two passes use that map: keys with code 1 that the message carries are
 * copied into the card's entities, and action codes become CardAction objects. Each action's
 * listener keeps a reference back to this builder and reads the entity value again by key when
 * tapped.
 */
package app.message.card;

import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import app.messaging.common.text.TextBuilder;
import app.conversation.list.CardAction;

import com.ixlalor.mms.R;

import io.evrilor.soip.android.sdk.impl.DefaultStructuredMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CardBuilder {
  public final Context context;
  /**
   * Card code read from the message's mssid(); build() switches on it, so a null code throws at
   * the first switch.
   */
  public String type;
  /**
   * Listeners created by build() read entity values through this field when they are clicked, so
   * replacing it after build() changes what a tap copies, dials or opens.
   */
  public DefaultStructuredMessage message;

  public CardBuilder(Context context, DefaultStructuredMessage structuredMessage) {
    this.context = context;
    this.type = structuredMessage.mssid();
    this.message = structuredMessage;
  }

  public CardContent build() {
    // Fields that the matching case does not set stay null; codes with no case here, such as C005,
    // leave title, label and value all null.
    CardContent cardContent = new CardContent(); /*Empty CardContent object*/
    Map<String, String> involvedEntityNames = new HashMap<>();
    /*Empty Map with String values*/

    switch (type) {
      // Each case takes a localized label and title from resources and the headline value from one
      // entity; the cast expects a String, and a missing entity leaves the value null.
      case "C001":
        cardContent.label = context.getResources().getString(R.string.status_type);
        cardContent.value = (String) message.mml().entities().get("Status type");
        cardContent.title = context.getResources()
            .getString(R.string.package_delivery);
        break;
      case "C002":
        cardContent.label = context.getResources().getString(R.string.total_due);
        cardContent.value = (String) message.mml().entities().get("Total due");
        cardContent.title = context.getResources().getString(R.string.bills_due);
        break;
      case "C003":
        cardContent.label = context.getResources().getString(R.string.credit_amount);
        cardContent.value = (String) message.mml().entities().get("Credit amount");
        cardContent.title = context.getResources().getString(R.string.amount_credited);
        break;
      case "C004":
        cardContent.label = context.getResources().getString(R.string.debit_amount);
        cardContent.value = (String) message.mml().entities().get("Debit amount");
        cardContent.title = context.getResources().getString(R.string.amount_debited);
        break;
      // Without an Amount entity, the card falls back to the product type with an empty label, so
      // the headline still shows something.
      case "C006":
        if (message != null && message.mml().entities().get("Amount") != null) {
          cardContent.label = context.getResources().getString(R.string.amount);
          cardContent.value = (String) message.mml().entities().get("Amount");
        } else {
          cardContent.label = "";
          cardContent.value = (String) message.mml().entities().get("Product type");
        }
        cardContent.title = context.getResources().getString(R.string.transaction_fail);
        break;
      case "C008":
        cardContent.label = context.getResources().getString(R.string.show_name);
        cardContent.value = (String) message.mml().entities().get("Show name + show type + viewing type");
        cardContent.title = context.getResources()
            .getString(R.string.booking_successful);
        break;
      // Worked cases: expiry date "A" and days to expiry "5", both non-empty, give "A / 5"; only a
      // non-empty expiry date gives "A"; otherwise the days-to-expiry value is used as is, which
      // may be null or empty.
      case "C009":
        cardContent.label = context.getResources().getString(R.string.expiry);
        if (message.mml().entities().containsKey("Expiry date")
            && message.mml().entities().containsKey("Days to expiry")
            && !((String) message.mml().entities().get("Expiry date")).isEmpty()
            && !((String) message.mml().entities().get("Days to expiry")).isEmpty()) {
          cardContent.value = (String) message.mml().entities().get("Expiry date")
              + " / " + (String) message.mml().entities().get("Days to expiry");
        } else if (
            message.mml().entities().containsKey("Expiry date")
                && !((String) message.mml().entities().get("Expiry date")).isEmpty()) {
          cardContent.value = (String) message.mml().entities().get("Expiry date");
        } else {
          cardContent.value = (String) message.mml().entities().get("Days to expiry");
        }
        cardContent.title = context.getResources().getString(R.string.recharge_due);
        break;
      case "C007":
        // C007 sets only a title, and only when the PNR is present and non-empty; label and value
        // stay null.
        if (message.mml().entities().get("PNR") != null
            && !((String) message.mml().entities().get("PNR")).isEmpty()) {
          cardContent.title = (String) message.mml().entities().get("PNR");
        }
        break;
      default:
        break;
    }

    // check if the type matches any case and values of map for type are retrieved
    // 0: hidden, 1: shown as entity, other values select an action
    String type = this.type;
    // Keys must match the message's entity names exactly, spelling included, or they are silently
    // skipped. Codes: 2 copy OTP, 4 pay, 5 dial, 6 track, 7 recharge.
    Map<String, Integer> Recent_SetupKeyMap = new HashMap<String, Integer>();
    switch (type) {
      case "C001":
        Recent_SetupKeyMap.put("Latest delivery date", 1);
        Recent_SetupKeyMap.put("Order ID", 1);
        Recent_SetupKeyMap.put("Product name", 1);
        Recent_SetupKeyMap.put("Tracking ID", 1);
        Recent_SetupKeyMap.put("Suportno PIN", 1);
        Recent_SetupKeyMap.put("Track order", 6);
        Recent_SetupKeyMap.put("Supportno", 5);
        break;
      case "C002":
        Recent_SetupKeyMap.put("Biller name", 1);
        Recent_SetupKeyMap.put("Bill type", 1);
        Recent_SetupKeyMap.put("Account number", 1);
        Recent_SetupKeyMap.put("Credit/Debit card", 1);
        Recent_SetupKeyMap.put("User phoneno", 1);
        Recent_SetupKeyMap.put("Billperiod", 1);
        Recent_SetupKeyMap.put("Billdate", 1);
        Recent_SetupKeyMap.put("Due date", 1);
        Recent_SetupKeyMap.put("Payment link", 4);
        break;
      case "C003":
        Recent_SetupKeyMap.put("Receiver bank/wallet name", 1);
        Recent_SetupKeyMap.put("Receiver a/c/card name", 1);
        Recent_SetupKeyMap.put("Receiver a/c no", 1);
        Recent_SetupKeyMap.put("Receiver card no", 1);
        Recent_SetupKeyMap.put("Sender name", 1);
        Recent_SetupKeyMap.put("Sender UPI ID", 1);
        Recent_SetupKeyMap.put("Sender a/c no", 1);
        Recent_SetupKeyMap.put("Transaction date & time", 1);
        Recent_SetupKeyMap.put("Balance/Cr limit amount", 1);
        break;
      case "C004":
        Recent_SetupKeyMap.put("Sender bank/wallet name", 1);
        Recent_SetupKeyMap.put("Sender a/c/card name", 1);
        Recent_SetupKeyMap.put("Sender a/c no", 1);
        Recent_SetupKeyMap.put("Sender card no.", 1);
        Recent_SetupKeyMap.put("Medium", 1);
        Recent_SetupKeyMap.put("Receiver name", 1);
        Recent_SetupKeyMap.put("Receiver bank/wallet name", 1);
        Recent_SetupKeyMap.put("Receiver a/c no", 1);
        Recent_SetupKeyMap.put("Receiver UPI ID", 1);
        Recent_SetupKeyMap.put("Reason", 1);
        Recent_SetupKeyMap.put("Balance/Cr limit amount", 1);
        Recent_SetupKeyMap.put("Transaction date & time", 1);
        break;
      // C005 lists no entities; its card gets only a copy-OTP action, and only when the OTP entity
      // is present and non-empty.
      case "C005":
        Recent_SetupKeyMap.put("OTP", 2);
        break;
      case "C006":
        Recent_SetupKeyMap.put("Reason", 1);
        Recent_SetupKeyMap.put("Sender bank/wallet name", 1);
        Recent_SetupKeyMap.put("Sender a/c/card name", 1);
        Recent_SetupKeyMap.put("Sender a/c no", 1);
        Recent_SetupKeyMap.put("Sender card no.", 1);
        Recent_SetupKeyMap.put("Medium", 1);
        Recent_SetupKeyMap.put("Receiver name", 1);
        break;
      case "C007":
        // Keys with code 0 are neither listed nor turned into actions; PNR is listed and, through
        // the first switch, is also the title.
        Recent_SetupKeyMap.put("Mode", 0);
        Recent_SetupKeyMap.put("PNR", 1);
        Recent_SetupKeyMap.put("Opertator", 1);
        Recent_SetupKeyMap.put("Vehicle number", 1);
        Recent_SetupKeyMap.put("From", 0);
        Recent_SetupKeyMap.put("To", 0);
        Recent_SetupKeyMap.put("Departure date", 1);
        Recent_SetupKeyMap.put("Departure time", 0);
        Recent_SetupKeyMap.put("Arrival time", 0);
        Recent_SetupKeyMap.put("Passenger name", 1);
        Recent_SetupKeyMap.put("Coach", 1);
        Recent_SetupKeyMap.put("Seat number", 1);
        Recent_SetupKeyMap.put("Boarding at", 1);
        break;
      case "C008":
        Recent_SetupKeyMap.put("Show date", 1);
        Recent_SetupKeyMap.put("Show time", 1);
        Recent_SetupKeyMap.put("Seat details", 1);
        Recent_SetupKeyMap.put("Venue + screen name", 1);
        Recent_SetupKeyMap.put("Kiosk ID", 1);
        Recent_SetupKeyMap.put("Pickup code", 1);
        Recent_SetupKeyMap.put("F&B code", 1);
        break;
      case "C009":
        // Both expiry keys are 0 because the first switch already combines them into the headline
        // value, so listing them would repeat it.
        Recent_SetupKeyMap.put("Expiry date", 0);
        Recent_SetupKeyMap.put("Days to expiry", 0);
        Recent_SetupKeyMap.put("Biller name", 1);
        Recent_SetupKeyMap.put("Account ID", 1);
        Recent_SetupKeyMap.put("Phone no", 1);
        Recent_SetupKeyMap.put("Expiring pack name", 1);
        Recent_SetupKeyMap.put("Expiring Plan amount", 1);
        Recent_SetupKeyMap.put("Recharge URL", 7);
      default:
        break;
    }
    // Only keys with code 1 that the message actually carries are copied, with their raw values;
    // entry order follows HashMap iteration, not the order of the put calls above.
    Map NewentityList = new HashMap<>();
    if (Recent_SetupKeyMap.size() > 0) {
      Recent_SetupKeyMap.forEach((key, value) -> {
        if (1 == value) {
          if (message.mml()
              .entities().containsKey(key)) {
            NewentityList.put(key,
                message.mml().entities().get(key));
          }
        }
      });
    }
    cardContent.entities = NewentityList;

    List<CardAction> actions = new ArrayList<CardAction>();
    // A lambda cannot reassign a local variable, so this flag records whether the current key
    // produced a usable action; it is reset for each key so that one key's success does not carry
    // over to the next.
    AtomicBoolean ac = new AtomicBoolean(false);
    if (Recent_SetupKeyMap.size() > 0) {
      Recent_SetupKeyMap.forEach((key, value) -> {
        //action for the entity is created
        CardAction action = new CardAction();
        ac.set(false);
        // Codes 0 and 1 never produce actions; an unknown code falls to default, leaves the flag
        // false and is dropped.
        if (1 != value && 0 != value) {
          if (message.mml().entities().containsKey(key)) {
            switch (value) {
              // Dial and copy-OTP accept any value here; the listener reads the value again by key
              // when tapped.
              case 5:
                DialListener dial = new DialListener(this, key);
                action.title = context.getString(R.string.call);
                action.listener = dial;
                ac.set(true);
                break;

              case 4:
                Uri payUri = Uri.parse((String) message.mml().entities().get(key));
                if (URLUtil.isValidUrl(payUri.toString())) {
                  PayListener payListener = new PayListener(this, key);
                  action.title = context.getString(R.string.pay);
                  action.listener = payListener;
                  ac.set(true);
                }
                break;

              case 6:
                Uri trackUri = Uri.parse((String) message.mml().entities().get(key));
                if (URLUtil.isValidUrl(trackUri.toString())) {
                  TrackOrderListener trackOrderListener = new TrackOrderListener(this, key);
                  action.title = context.getString(R.string.track);
                  action.listener = trackOrderListener;
                  ac.set(true);
                }
                break;

              case 2:
                CopyOtpListener copyOtp = new CopyOtpListener(this, key);
                action.title = context.getString(R.string.copy_otp);
                action.listener = copyOtp;
                ac.set(true);
                break;

              case 7:
                Uri rechargeUri = Uri.parse((String) message.mml().entities().get(key));
                if (URLUtil.isValidUrl(rechargeUri.toString())) {
                  RechargeListener recharge = new RechargeListener(this, key);
                  action.title = context.getString(R.string.recharge);
                  action.listener = recharge;
                  ac.set(true);
                }
                break;

              default:
                break;
            }

            // An action is kept only if its case succeeded and the entity value is non-null and
            // non-empty; for example, an empty Supportno yields no call button.
            if (ac.get() && null !=
                message.mml().entities().get(key) && !((String)
                message.mml().entities().get(key)).isEmpty()) {
              actions.add(action);
            }
          }
        }
      });
    }
    // Like the entities, the actions come out in HashMap iteration order, so button order is not
    // set by the put order above.
    cardContent.actions = actions;

    return cardContent;
  }
}
