package com.garvivan.rcs.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AlertDialog;

import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

import com.garvivan.rcs.constans.UiConstants;
import com.garvivan.rcs.controller.RcsSendReadedController;
import com.ixlalor.mms.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * While a conversation is open, answers RcsSendReadedController's request to ask the user whether
 * read reports go out in it (sent while its rcs_read_status is 0): asks once, keeps the answer in
 * rcs_read_status (1: send, 2: send none) and rcs_have_tip_send_read, and on yes reports the
 * conversation's read messages through the controller.
 */
public class ReadReportTipReceiver extends BroadcastReceiver {
    /**
     * One thread serves all receivers, so answers are written off the main thread in the order
     * they are given.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    private final Activity mActivity;
    private AlertDialog mDialog;

    /** The activity's intent names the open conversation ("conversation_id"). */
    public ReadReportTipReceiver(Activity activity) {
        mActivity = activity;
    }

    public void register() {
        // Not exported, so only broadcasts from this app reach the receiver.
        mActivity.registerReceiver(this, new IntentFilter(UiConstants.ACTION_RCS_NEED_TIP_SEND_READ_STATUS),
                Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String conversationId = mActivity.getIntent().getStringExtra("conversation_id");
        // mDialog is never cleared, so each receiver asks at most once. A broadcast for another
        // conversation, or an activity with no conversation, is ignored.
        if (mDialog != null || conversationId == null || !conversationId.equals(intent.getStringExtra("conversationId"))) {
            return;
        }
        mDialog = new AlertDialog.Builder(mActivity)
                .setMessage(R.string.rcs_send_read_report_tip)
                .setPositiveButton(R.string.yes, (dialog, which) -> answer(conversationId, true))
                .setNegativeButton(R.string.rcs_send_read_report_no, (dialog, which) -> answer(conversationId, false))
                .show();
    }

    private static void answer(final String conversationId, final boolean send) {
        sExecutor.execute(() -> {
            Database db = ComponentFactory.current().getSession();
            ContentValues values = new ContentValues();
            // The value is 1 to send and 2 to send none; rcs_have_tip_send_read is set either way
            // to mark that the user was asked.
            values.put("rcs_read_status", send ? 1 : 2);
            values.put("rcs_have_tip_send_read", 1);
            db.update("conversations", values, "_id = ?", new String[] {conversationId});
            if (send) {
                // Only on yes are the conversation's read messages reported, with the thread id
                // found for it.
                RcsSendReadedController.sendReadedReportByConversation(db, conversationId,
                        MessageDao.findThreadId(db, conversationId));
            }
        });
    }
}
