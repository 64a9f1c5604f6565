/*
 * Broadcast receiver that dispatches message-service broadcasts by intent action and by the
 * integer extra_source, which takes the value 100 or 200 in the branches here. Incoming messages
 * go to spam checks, block results update recipient state, and delivery acks, failures and
 * download completions start data actions; a successful activation is reported. After that
 * dispatch, when HeyUtil reports the v2 service as enabled and the source is 200, delivery and
 * send outcomes are also submitted to SendDotting with a per-action code. Extras and the action
 * are required, and Objects.requireNonNull throws NullPointerException when either is missing.
 */
package com.ixlalor.nms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.action.AttachmentDownloadAction;
import app.messaging.action.BaseAction;
import app.messaging.core.data.action.DeliveryAckAction;
import app.messaging.action.DeliveryTimeoutAction;
import app.messaging.action.FallbackAction;
import app.messaging.action.RecipientUpdateAction;
import app.messaging.action.ReportAction;
import app.file.DebugServerConfig;
import app.file.Preconditions;
import app.file.StringUtils;
import app.file.TimedAsyncTask;
import app.nms.hey.HeyUtil;
import app.autodelete.DebugMode;
import app.messaging.action2.SpamCheckAction;
import app.tracking.TrackingKey;
import app.nms.NmsHelper;
import app.hey.dotting.SendDotting;

import com.ixlalor.nms.service.entity.hey.HeyMessage;
import com.ixlalor.nms.service.entity.mont.MontMessage;
import com.ixlalor.nms.servicenumber.model.CouponMessage;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.log.Logger;

public class NmsReceiver extends BroadcastReceiver {

    /**
     * Failure types looked up in the DELIVERY_FAILURE branch: PRIMARY_TYPES selects the SMS
     * fallback and SECONDARY_TYPES a delivery timeout.
     */
    public static final List<String> PRIMARY_TYPES = Arrays.asList();
    public static final List<String> SECONDARY_TYPES = Arrays.asList();

    public final void handleResult(Intent intent) {
        // Missing extras throw NullPointerException. A missing result reads as 0, which is not
        // RESULT_OK (-1), so nothing changes.
        int result = Objects.requireNonNull(intent.getExtras()).getInt("extra_result", 0);
        String reciepient = intent.getStringExtra("extra_data");
        if (result == Activity.RESULT_OK && reciepient != null) {
            // An extra_add_or_remove of 1 blocks the recipient; any other value, including an
            // absent one read as 0, unblocks it.
            RecipientUpdateAction.setRecipientBlocked(reciepient, intent.getIntExtra("extra_add_or_remove", 0) == 1);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Bundle extras = Objects.requireNonNull(intent.getExtras());
        final int source = extras.getInt("extra_source", 0);
        final String action = Objects.requireNonNull(intent.getAction());
        Logger.logTagged(3, "Mms -> NmsReceiver", "Receiver", "action=" + action);
        Logger.logTagged(3, "Mms -> NmsReceiver", "Receiver", "source=" + source);
        switch (action) {
            case "oneplus.nms.action.NMS_DELIVER":
                // For NMS_DELIVER, source 100 carries a MontMessage and source 200 a HeyMessage;
                // any other source does nothing here.
                if (source != 100) {
                    if (source == 200) {
                        final HeyMessage message = Objects.requireNonNull(intent.getExtras()).getParcelable("extra_message");
                        final String type = Objects.requireNonNull(intent.getExtras()).getString("extra_type");
                        if ("card".equals(type) && message !=null) {
                            final CouponMessage cardMessage = message.getCouponMessage();
                            if(cardMessage != null){
                                final String barCodeUrl = cardMessage.getBarCode();
                                final String qrCodeUrl = cardMessage.getQRCodeUrl();
                                // Preload the coupon images in the background
                                if(!android.text.TextUtils.isEmpty(barCodeUrl) || !android.text.TextUtils.isEmpty(qrCodeUrl)) {
                                    // Images are fetched on a thread pool, off the receiver's
                                    // thread. Integer.MIN_VALUE for both sizes is Glide's
                                    // SIZE_ORIGINAL, and the returned futures are not awaited.
                                    TimedAsyncTask.executeOnThreadPool(() -> {
                                        if(!android.text.TextUtils.isEmpty(barCodeUrl)) {
                                            RequestBuilder<?> request = Glide.with(((AppContext) AppHolder.instance).context).load(barCodeUrl);
                                            request.submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                                        }
                                        if(!android.text.TextUtils.isEmpty(qrCodeUrl)) {
                                            RequestBuilder<?> request = Glide.with(((AppContext) AppHolder.instance).context).load(qrCodeUrl);
                                            request.submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                                        }
                                    });
                                }
                            }
                        }
                        // Debug recording and the spam check run for every source-200 delivery,
                        // whether or not it was a card.
                        if(DebugMode.isDebug()) DebugServerConfig.record(message);
                        SpamCheckAction.checkHeyMessage(message);
                    }
                } else {
                    SpamCheckAction.checkMontMessage((MontMessage) Objects.requireNonNull(intent.getExtras()).getParcelable("extra_message"), StringUtils.MONT_TYPE);
                }
                break;
            case "oneplus.nms.action.NMS_BLOCK":
                handleResult(intent);
                break;
            case "oneplus.nms.action.ACCOUNT_ACTIVATED":
                if (source == 100) {
                    // Here extra_data is read as an int delay, while the delivery branches read
                    // the same key as a Uri, so its meaning depends on the action.
                    int slotId = intent.getIntExtra("extra_account_id", -1);
                    int randomDelay = intent.getIntExtra("extra_data", -1);
                    // The delay is reported only when an account id was present, because the -1
                    // default fails this check.
                    if (slotId > -1) {
                        Logger.logTagged(Log.DEBUG, "NMS_TAG", "NetWorkMessageReceiver", "Received retry time = " + randomDelay);
                        ReportAction.reportEventValue(TrackingKey.TAG_NMS_MESSAFE_SERVICE, TrackingKey.LABEL_ACTIVATE_NMS_SUCCESS, String.valueOf(randomDelay));
                    }
                }
                break;
            case "oneplus.nms.action.DELIVERY_ACK":
                if (200 == source) {
                    Uri origin = intent.getParcelableExtra("extra_data");
                    DeliveryAckAction.handleAck(origin, 0);
                } else {
                    // Ack, failure and download-finish broadcasts are expected only from source
                    // 200; any other source goes to Preconditions.fail.
                    Preconditions.fail("IllegalState!");
                }
                break;
            case "oneplus.nms.action.DELIVERY_FAILURE":
                if (200 == source) {
                    Uri origin = intent.getParcelableExtra("extra_data");
                    String type = intent.getStringExtra("extra_type");
                    // FallbackAction, which carries the message URI and sub id, starts only when
                    // auto SMS is enabled for the source and the type is primary. A secondary type
                    // gets a DeliveryTimeoutAction instead, and other types get neither.
                    if (NmsHelper.isAutoSmsEnabled(source) && PRIMARY_TYPES.contains(type)) {
                        int subId = intent.getIntExtra("extra_account_id", -1);
                        final BaseAction fallbackAction = new FallbackAction();
                        fallbackAction.actionParameters.putParcelable("message_uri", origin);
                        fallbackAction.actionParameters.putInt("sub_id", subId);
                        fallbackAction.start();
                    } else if (SECONDARY_TYPES.contains(type)) {
                        final DeliveryTimeoutAction action2 = new DeliveryTimeoutAction(origin);
                        action2.start();
                    }
                } else {
                    Preconditions.fail("IllegalState!");
                }
                break;
            case "oneplus.nms.action.DOWNLOAD_FINISH":
                if (200 == source) {
                    final String messageId = intent.getStringExtra("extra_message_id");
                    // A missing result code reads as -2.
                    final int resultCode = intent.getIntExtra("extra_result_code", -2);
                    AttachmentDownloadAction.enqueueDownloadByType(messageId, resultCode);
                } else {
                    Preconditions.fail("IllegalState!");
                }
                break;
            default:
                break;
        }
        // This second dispatch runs independently of the first, so a v2 DELIVERY_ACK is both
        // handled above and submitted here. SEND_ACK and SEND_FAILURE have no case in the first
        // switch and are handled only here.
        if (HeyUtil.isNmsV2Enabled() && source == 200) {
            final Uri uri = intent.getParcelableExtra("extra_data");
            switch (action) {
                case "oneplus.nms.action.DELIVERY_ACK":
                    SendDotting.submitUri(uri, 7);
                    break;
                case "oneplus.nms.action.DELIVERY_FAILURE":
                    SendDotting.submitUri(uri, 8);
                    break;
                case "oneplus.nms.action.SEND_ACK":
                    SendDotting.submitUri(uri, 5);
                    break;
                case "oneplus.nms.action.SEND_FAILURE":
                    SendDotting.submitUri(uri, 6);
                    break;
                default:
                    break;
            }
        }
    }
}
