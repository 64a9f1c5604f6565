/*
 * Lets a group owner pick a participant to become the new administrator, and optionally leave the
 * group afterwards. show packs the candidates, thread id and leave flag into the arguments, and
 * onCreate unpacks them and registers for service notifications. The Transfer button sends the
 * request, shows a progress dialog and starts a five-second timer. A matching notification
 * dismisses the dialog, and so does the timeout when leaving. onDestroy then reports the new
 * administrator, and possibly the departure, to the fragment found by the people-and-options tag,
 * and unregisters.
 */
package com.garvivan.rcs.dialog;

import app.log.Logger;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.ProgressDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.conversation.list.GroupParticipant;
import app.file.Preconditions;
import app.file.ToastUtils;

import com.android.mms.ui.conversationsettings.PeopleAndOptionsFragment;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.service.SDKUpdateService;
import com.garvivan.rcs.utils.ApiUtils;
import com.garvivan.services.rcs.chat.GroupChat;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.contact.ContactUtil;
import com.ixlalor.mms.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

public class TransferOwnershipDialog extends DialogFragment implements DialogInterface.OnClickListener {
    public Context mHostContext;
    public static final String KEY_PARTICIPANT_LIST = "participants";
    public static final String KEY_GROUP_CHAT_ID = "chat";
    public static final String KEY_LEAVE_AFTER_TRANSFER = "leaveAfterTransfer";
    public ArrayList<GroupParticipant> mParticipantList = new ArrayList<>();
    /**
     * Index into mParticipantList of the chosen candidate; it starts at 0 to match the item
     * checked in onCreateDialog.
     */
    public int mSelectedPosition = 0;
    public GroupChat mGroupChat;
    public long mThreadId;
    /**
     * Created on the first Transfer press and then reused; its being non-null in onDestroy is what
     * marks that a transfer was attempted.
     */
    public ProgressDialog mPbDialog;
    public boolean mLeaveAfterTransfer;
    /**
     * Set only by a matching manage notification; when not leaving, onDestroy reports the
     * ownership change only if this is true.
     */
    public boolean mTransferConfirmed;

    /**
     * One-shot timer: the tick interval equals the total, so only onFinish matters, and it fires
     * TIME_OUT (5000 ms) after start. It holds the dialog weakly so a pending timer does not keep
     * a destroyed dialog reachable.
     */
    public static class TransferTimer extends CountDownTimer {
        public static final long TIME_OUT = 5000;
        public WeakReference<TransferOwnershipDialog> mWeakReference;

        public TransferTimer(TransferOwnershipDialog dialog) {
            super(TIME_OUT, TIME_OUT);
            mWeakReference = new WeakReference<>(dialog);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if ( mWeakReference.get() != null ) {
                mWeakReference.get().onTransferTimeout();
            }
        }
    }

    /**
     * Created with the dialog, started by each Transfer press and cancelled in onDestroy.
     */
    public CountDownTimer mCountDownTimer = new TransferTimer(this);
    /**
     * Builds the single-choice labels in list order, so item i maps to mParticipantList index i; a
     * null or empty list gives an empty array.
     */
    private CharSequence[] getDisplayArray() {
        int size = mParticipantList != null ? mParticipantList.size() : 0;
        CharSequence[] participants = new CharSequence[size];
        for (int i = 0; i < size; i++) {
            participants[i] = mParticipantList.get(i).getDisplayName(true);
        }
        return participants;
    }

    /**
     * Runs on the main thread. A manage notification of type 17 for this dialog's thread marks the
     * transfer confirmed and dismisses the dialog. Other actions, types or threads are ignored,
     * and a missing threadId extra reads as -1, which never matches.
     */
    public SDKUpdateService.IUpdateUIListener mConFragCallBack =
            new SDKUpdateService.IUpdateUIListener() {
                @Override
                public void onUpdateUICallBack(Intent intent) {
                    Preconditions.checkMainThread();
                    String action = intent.getAction();
                    Preconditions.checkNotNull(action);
                    if (null == action) {
                        return;
                    }

                    if (action.equals("com.garvivan.rcs.ACTION_GROUP_CHAT_MANAGE_NOTIFY")) {
                        long threadId = intent.getLongExtra("threadId", -1);
                        int type = intent.getIntExtra("type", -1);
                        if (type == 17 && (threadId == mThreadId)) {
                            mTransferConfirmed = true;
                            dismissAllowingStateLoss();
                        }
                    }
                }
            };

    /**
     * On timer expiry when leaving, the dialog is dismissed anyway so onDestroy reports the change
     * and the leave. Otherwise, if the progress dialog is still up, it is hidden and a toast
     * shown, keeping this dialog open for another try.
     */
    private void onTransferTimeout() {
        if (mLeaveAfterTransfer) {
            dismissAllowingStateLoss();
        } else {
            if (mPbDialog != null && mPbDialog.isShowing()) {
                mPbDialog.dismiss();
                ToastUtils.showToast(R.string.transfer_request_timeout, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Show this dialog.
     *
     * @param fragmentMgr
     *            FragmentManager to attach this dialog
     * @param threadId
     *            Thread ID of related conversation
     * @param participants
     *            Participant array for candidates of new manager
     * @return The instance of this dialog.
     */
    public static TransferOwnershipDialog show(FragmentManager fragmentMgr, long threadId,
                                               ArrayList<GroupParticipant> participants) {
        return show(fragmentMgr, threadId, participants, false);
    }

    /**
     * Show this dialog.
     *
     * @param fragmentMgr
     *            FragmentManager to attach this dialog
     * @param threadId
     *            Thread ID of related conversation
     * @param participants
     *            Participant array for candidates of new manager
     * @param leaveAfterTransfer
     *            Whether leave group after transfer ownership
     * @return The instance of this dialog.
     */
    public static TransferOwnershipDialog show(FragmentManager fragmentMgr, long threadId,
                                               ArrayList<GroupParticipant> participants, boolean leaveAfterTransfer) {
        // Participants must be non-empty and threadId positive; the values go into the arguments
        // so a recreated fragment can rebuild its state in onCreate.
        Preconditions.checkArgument(participants != null && participants.size() > 0);
        Preconditions.checkArgument(threadId > 0);
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_PARTICIPANT_LIST, participants);
        args.putLong(KEY_GROUP_CHAT_ID, threadId);
        args.putBoolean(KEY_LEAVE_AFTER_TRANSFER, leaveAfterTransfer);
        TransferOwnershipDialog dialog = new TransferOwnershipDialog();
        dialog.setArguments(args);
        dialog.show(fragmentMgr, TransferOwnershipDialog.class.getSimpleName());
        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mHostContext = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For single-choice items, which is the tapped index (0 or more), while the button
        // constants are negative, so only item taps change the selection. Cancel still dismisses
        // through AlertDialog itself.
        if ((which != DialogInterface.BUTTON_NEUTRAL) && (which != DialogInterface.BUTTON_NEGATIVE)) {
            mSelectedPosition = which;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull throws if the arguments lack the participant list.
        mParticipantList.addAll(Objects.requireNonNull(getArguments().getParcelableArrayList(KEY_PARTICIPANT_LIST)));
        mThreadId = getArguments().getLong(KEY_GROUP_CHAT_ID);
        // May be null; the Transfer handler checks it before use.
        mGroupChat = ApiUtils.getGroupChatByThreadId(mThreadId);
        mLeaveAfterTransfer = getArguments().getBoolean(KEY_LEAVE_AFTER_TRANSFER, false);

        // Registration happens only with RCS enabled, and onDestroy unregisters under the same
        // check.
        if (RcsApiInitController.getRcsEnableState()) {
            SDKUpdateService.addConFragCallBack(mConFragCallBack);
        }
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mHostContext);
        builder.setTitle(R.string.transfer_ownership_to)
            .setSingleChoiceItems(getDisplayArray(), 0, this)
            .setPositiveButton(mLeaveAfterTransfer ? R.string.transfer_and_leave : R.string.transfer, null)
                .setNegativeButton(android.R.string.cancel, this);
        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mPbDialog != null) {
            mPbDialog.dismiss();
            // When leaving, the selection is taken as the new administrator without a confirmation
            // that the transfer succeeded; otherwise only a confirmed transfer is reported.
            GroupParticipant newAdmin = mParticipantList.get(mSelectedPosition);
            Fragment contactFragment =
                    getFragmentManager().findFragmentByTag(PeopleAndOptionsFragment.FRAGMENT_TAG);
            if (contactFragment != null && (mLeaveAfterTransfer || mTransferConfirmed)) {
                // The fragment found by that tag must implement Callback, or this cast throws.
                Callback callback = (Callback)contactFragment;
                callback.onOwnershipChanged(newAdmin);
                if (mLeaveAfterTransfer) {
                    callback.onLeaveGroup();
                }
            }
        }

        // Stops a pending timeout so it cannot act after destruction.
        mCountDownTimer.cancel();

        if (RcsApiInitController.getRcsEnableState()) {
            SDKUpdateService.removeConFragCallBack(mConFragCallBack);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final AlertDialog dialog = (AlertDialog)getDialog();
        // Replacing the button's own click listener keeps the dialog open after the press while
        // the request is pending; it is reattached on each resume.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            Preconditions.checkNotNull(mGroupChat);
            GroupParticipant participant = mParticipantList.get(mSelectedPosition);
            try {
                ContactId contactId = ContactUtil.getInstance(getContext()).formatContact(participant.number);
                // If formatting the number or the request throws, the error is only logged and
                // neither the progress dialog nor the timer starts.
                mGroupChat.setAdministrator(contactId);
                if (mPbDialog == null ) {
                    mPbDialog = new ProgressDialog(getActivity());
                    mPbDialog.setMessage(getResources().getString(R.string.please_wait));
                    mPbDialog.setCanceledOnTouchOutside(false);
                }
                mPbDialog.show();
                // Each press restarts the five-second countdown.
                mCountDownTimer.start();
            } catch (Exception e) {
                Logger.error("RCS_TAG", "TransferOwnershipActivity transfer error", e);
            }
        });
    }

    /**
     * Implemented by the fragment tagged PeopleAndOptionsFragment.FRAGMENT_TAG; onOwnershipChanged
     * is called before onLeaveGroup.
     */
    public interface Callback {
        void onLeaveGroup();

        void onOwnershipChanged(GroupParticipant newAdmin);
    }
}
