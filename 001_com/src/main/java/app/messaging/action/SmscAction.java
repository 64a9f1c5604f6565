/*
 * Reads or writes the SMS service center number of a subscription by calling a content provider
 * and waiting for its reply. getSmscNumber and setSmscNumber build an SmscActionCallback and an
 * SmscAction sharing one key, then start the action. executeAction sends the provider the SIM slot
 * plus a reply Message, then spins until a main-looper handler stores the reply or five seconds
 * pass. SmscActionCallback, registered as its own listener, maps action type 1 (get) or 2 (set)
 * and the returned bundle onto the matching SmscNumberListener call.
 */
package app.messaging.action;

import app.log.Logger;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.AddressBook;
import app.file.Features;
import app.file.Preconditions;

import java.util.concurrent.atomic.AtomicBoolean;

public class SmscAction extends BaseAction {

    public static final Uri providerUri = Uri.parse("content://com.ixlalor.sms.smscplugger.FEATURE_PROVIDER");

    public interface SmscNumberListener {
        void onGetSmscNumberSucceeded(int subId, String smscNumber, Object userData);
        void onGetSmscNumberFailed(int subId, Object userData);
        void onSetSmscNumberSucceeded(int subId, Object userData);
        void onSetSmscNumberFailed(int subId, String smscNumber, Object userData);
    }

    /**
     * Each instance serves a single action; the msg argument of every outcome is forwarded to the
     * listener as its userData.
     */
    public static class SmscActionCallback extends ActionRequest implements ActionRequest.ActionListener {
        public SmscNumberListener callback;

        public SmscActionCallback(Object userData, SmscNumberListener callback) {
            super(1, generateUniqueActionKey("SmscNumberAction"), userData);
            setListener(this);
            this.callback = callback;
        }

        @Override
        public void onActionFailed(ActionRequest request, BaseAction action, Object msg,
                Object result) {
            // The action's own parameters say what was asked, so a failed set can still report the
            // number it was replacing.
            int actionType = action.actionParameters.getInt("actionType");
            int subid = action.actionParameters.getInt("subscriptionId");
            String smscNumber = action.actionParameters.getString("oldSmscNumber");
            if (actionType == 1) {
                callback.onGetSmscNumberFailed(subid, msg);
            }
            if (actionType == 2) {
                callback.onSetSmscNumberFailed(subid, smscNumber, msg);
            }
        }

        @Override
        public void onActionSucceeded(ActionRequest request, BaseAction action, Object msg,
                Object result) {
            Logger.info("SMSC", new StringBuilder("onActionSucceeded:").append(request.toString())
                    .append("|").append(action).toString());
            int actionType = action.actionParameters.getInt("actionType");
            int subid = action.actionParameters.getInt("subscriptionId");
            Bundle bundle = result == null ? null : (Bundle)result;
            String smscNumber = null;
            if (bundle != null)
                smscNumber = bundle.getString("smsc", null);
            Logger.info("SMSC", "onActionSucceeded:"+smscNumber);
            // A get succeeds only with a non-empty number; a null result, a missing key and an
            // empty string all lead to onGetSmscNumberFailed.
            boolean succeeded = !TextUtils.isEmpty(smscNumber);
            if (actionType == 1) {
                if (succeeded)
                    callback.onGetSmscNumberSucceeded(subid, smscNumber, msg);
                else
                    callback.onGetSmscNumberFailed(subid, msg);
            }
            // A set reports success whenever the provider replied without an error, without
            // checking the returned number.
            if (actionType == 2) {
                if (bundle != null)
                    callback.onSetSmscNumberSucceeded(subid, msg);
                else
                    callback.onSetSmscNumberFailed(subid, action.actionParameters.getString("oldSmscNumber"), msg);
            }
        }
    }

    public static void getSmscNumber(int subid, Object userData, SmscNumberListener callback) {
        SmscActionCallback cb = new SmscActionCallback(userData, callback);
        SmscAction action = new SmscAction(cb.getKey(), 1, subid, null, null);
        action.start(cb);
    }

    public static void setSmscNumber(int subid, String oldSmscNumber, String smscNumber, Object userData, SmscNumberListener callback) {
        // Null or empty numbers fail here, before any callback or action is created.
        Preconditions.checkTrue(!TextUtils.isEmpty(smscNumber));
        SmscActionCallback cb = new SmscActionCallback(userData, callback);
        SmscAction action = new SmscAction(cb.getKey(), 2, subid, oldSmscNumber, smscNumber);
        action.start(cb);
    }

    public SmscAction(String key, int actionType, int subid, String oldSmscNumber, String smscNumber) {
        super(key);
        actionParameters.putInt("actionType", actionType);
        actionParameters.putInt("subscriptionId", subid);
        actionParameters.putString("smscNumber", smscNumber);
        actionParameters.putString("oldSmscNumber", oldSmscNumber);
    }

    private SmscAction(Parcel p) {
        super(p);
    }

    @Override
    public Object executeAction() {
        int actionType = actionParameters.getInt("actionType");
        int subid = actionParameters.getInt("subscriptionId");
        String smscNumber = actionParameters.getString("smscNumber");
        // The handler clears this in its finally block for every reply, including null and error
        // replies, which is what ends the wait loop below.
        final AtomicBoolean locked = new AtomicBoolean(true);
        Logger.info("SMSC", "executeAction "+subid+" action " + this);
        // Replies arrive on the main looper rather than the thread running executeAction, so the
        // two sides share only locked and actionParameters.
        Handler innerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    Bundle bundle = (Bundle)msg.obj;
                    if (bundle == null)
                        return;
                    // An error reply is logged but not stored, so executeAction returns no new
                    // result for it.
                    Throwable err = (Throwable)bundle.getSerializable("exception");
                    if (err != null) {
                        Logger.error("SMSC", "Error: " + err);
                        return;
                    }
                    String smscNumber = bundle.getString("smsc");
                    // For a reply of "+123" in quotes, the last quote is at index 5, so
                    // substring(1, 5) stores +123. A value whose last quote is at index 0 or 1,
                    // such as a bare pair of quotes, is kept unchanged. The log below still prints
                    // the unstripped local value.
                    if (smscNumber != null) {
                        // Strip the surrounding quotes from the returned number.
                        int sub = smscNumber.lastIndexOf("\"");
                        if (sub > 1) {
                            bundle.putString("smsc", smscNumber.substring(1, sub));
                        }
                    }
                    Logger.info("SMSC", "Done: "+ smscNumber + " for subId:" + subid);
                    actionParameters.putParcelable("result", bundle);
                } finally {
                    locked.set(false);
                }
            }
        };
        // The action type becomes the reply Message's what code, and replyTo lets the provider
        // send its answer back to innerHandler.
        Message msg = innerHandler.obtainMessage(actionType);
        msg.replyTo = new Messenger(innerHandler);
        Bundle bundle = new Bundle();
        bundle.putInt("slot", AddressBook.forSubscription(subid).getSlotIndex());
        bundle.putParcelable("callback", msg);

        // Types other than 1 and 2 call nothing, so the loop below runs its full five seconds and
        // returns no result.
        switch (actionType) {
            case 1:
                Logger.info("SMSC", "CallBinder: " +subid);
                callProvider(((AppContext) AppHolder.instance).context, "get_smsc", bundle);
                break;
            case 2:
                bundle.putString("smsc", "\"" + smscNumber + "\"");
                callProvider(((AppContext) AppHolder.instance).context, "set_smsc", bundle);
                break;
        }

        // Wait up to five seconds for the provider to reply.
        long start = System.currentTimeMillis();
        // Spins without sleeping; when the provider is unavailable or silent this returns after
        // about 5000 ms with whatever result is stored, normally null.
        while (locked.get()) {
            if (System.currentTimeMillis() - start > 5000) {
                break;
            }
        }

        return actionParameters.getParcelable("result");
    }

    /**
     * Calls the provider only when Features.isSupported() is false and an unstable client for
     * providerUri can be acquired. That client serves only as a presence check and is closed
     * before the call. Otherwise, including when acquiring throws, it returns null without
     * calling.
     */
    static public Bundle callProvider(Context context, String method, Bundle extra) {
        boolean availble = false;
        if (!Features.isSupported()) {
            ContentProviderClient client = null;
            try {
                client = context.getContentResolver().acquireUnstableContentProviderClient(providerUri);
                availble = client != null;
            } catch (Exception ex) {
            } finally {
                if (client != null)
                    client.close();
            }
        }
        Bundle ret = null;
        if (availble) {
            ret = context.getContentResolver().call(providerUri, method, null, extra);
        }
        return ret;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeActionToParcel(dest, flags);
    }

    public static final Parcelable.Creator<SmscAction> CREATOR
            = new Parcelable.Creator<SmscAction>() {
        @Override
        public SmscAction createFromParcel(Parcel p) {
            return new SmscAction(p);
        }

        @Override
        public SmscAction[] newArray(int size) {
            return new SmscAction[size];
        }
    };
}
