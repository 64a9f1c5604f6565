/*
 * Decides what happens after participants are picked: a plain conversation, a new open group chat,
 * or invite and removal calls on an existing RCS group chat. createConversation chooses by whether
 * sending to participants is enabled, whether RCS is registered, whether a chat or participant
 * list is given and how many numbers are invited. Several paths first show a confirmation dialog
 * and act only from its listener. inviteAndRemove invites new numbers, then kicks out removed
 * ones, then calls onEditParticipantsComplete, and all results reach the caller through
 * RcsCreateConversationListener.
 */
package com.garvivan.rcs.controller;

import app.log.Logger;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.conversation.list.GroupParticipant;
import app.file.ToastUtils;
import app.file.Preconditions;

import com.garvivan.rcs.dialog.CreateNewConversationDialog;
import com.garvivan.rcs.dialog.RemoveMemberDialog;
import com.garvivan.rcs.utils.ApiUtils;
import com.garvivan.services.rcs.chat.GroupChat;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsPermissionDeniedException;
import com.garvivan.services.rcs.exception.RcsPersistentStorageException;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.List;

public class RcsCreateConversationController {

    public static void createConversation(ArrayList<String> invitedNumbers,
            ArrayList<String> newlyNumberList, GroupChat chat, ArrayList<GroupParticipant> numbers,
            ArrayList<GroupParticipant> groupParticipants, boolean enableSendToParticipants,
            FragmentManager fragmentManager, RcsCreateConversationListener listener) {
        // Without RCS group handling, an existing chat or participant list first shows
        // CreateNewConversationDialog whose confirmation creates a plain conversation; with
        // neither, the plain conversation is created at once.
        if (!enableSendToParticipants || !RcsApiInitController.getRcsRegisterState()) {
            if (chat != null) {
                CreateNewConversationDialog dialog = new CreateNewConversationDialog();
                Bundle bundle = new Bundle();
                try {
                    // If getChatId throws, the dialog is shown without a group id.
                    bundle.putLong("group_id", chat.getChatId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.setArguments(bundle);
                dialog.setListener((dialog1, which) -> {
                    listener.createConversation(groupParticipants);
                });
                dialog.show(fragmentManager, "");
                return;
            } else if (numbers != null) {
                CreateNewConversationDialog dialog = new CreateNewConversationDialog();
                dialog.setListener((dialog1, which) -> {
                    listener.createConversation(groupParticipants);
                });
                dialog.show(fragmentManager, "");
                return;
            }
            listener.createConversation(groupParticipants);
            return;
        }

        if (chat != null) {
            ArrayList<String> removedNumberList = new ArrayList<String>();
            // numbers is taken as the chat's current participants: each one whose destination is
            // not in invitedNumbers is removed, e.g. current A, B, C with invited A, C removes B.
            for (GroupParticipant participant : numbers) {
                if (!invitedNumbers.contains(participant.destination)) {
                    removedNumberList.add(participant.destination);
                }
            }
            // Built before the dialog, so the removal set is fixed when the user confirms.
            List<ContactId> removedContactIds = ApiUtils.getContactIdList(removedNumberList);
            if (removedNumberList.size() > 0) {
                RemoveMemberDialog dialog = new RemoveMemberDialog();
                dialog.setListener((dialog1, which) -> {
                    // An exception escaping inviteAndRemove shows the removal failure toast.
                    try {
                        inviteAndRemove(chat, listener, newlyNumberList, removedContactIds);
                    } catch (Exception e) {
                        ToastUtils.show(R.string.remove_member_fail, Toast.LENGTH_LONG);
                        Logger.warn("RCS_TAG", "Group chat kick out participants error", e);
                    }
                });
                dialog.show(fragmentManager, "");
            } else {
                // Nobody to remove, so only the newly added numbers are invited, with no dialog.
                invite(chat, listener, newlyNumberList);
            }
        } else if (numbers != null && invitedNumbers.size() > 1) {
            CreateNewConversationDialog dialog = new CreateNewConversationDialog();
            dialog.setListener((dialog1, which) -> {
                listener.createOpenedGroupChat(groupParticipants);
            });
            dialog.show(fragmentManager, "");
        } else if (invitedNumbers.size() > 1) {
            listener.createOpenedGroupChat(groupParticipants);
        } else {
            listener.createConversation(groupParticipants);
        }
    }

    public static void invite(GroupChat chat, RcsCreateConversationListener listener,
            ArrayList<String> invitedNumbers) {
        inviteAndRemove(chat, listener, invitedNumbers, null);
    }

    /**
     * Invite and kick-out run in separate try blocks, so a failed invite does not stop the
     * removal. SDK exceptions log and show a toast; any other exception also goes to
     * Preconditions.reportError. A null or empty list skips its step.
     */
    public static void inviteAndRemove(GroupChat chat, RcsCreateConversationListener listener,
            ArrayList<String> invitedNumbers, List<ContactId> removedContactIds) {
        List<ContactId> contactIdList = ApiUtils.getContactIdList(invitedNumbers);
        try {
            if (contactIdList != null && contactIdList.size() > 0) {
                chat.inviteParticipants(contactIdList);
                ToastUtils.show(R.string.invitation_sent, Toast.LENGTH_LONG);
                for (ContactId contactId : contactIdList) {
                    Logger.log(Log.INFO, "RCS_TAG", "Group Chat " + chat.getChatId() + " invite "
                            + Logger.maskId(contactId.toString()));
                }
            }
        } catch (RcsPermissionDeniedException | RcsPersistentStorageException
                | RcsGenericException e) {
            Logger.warn("RCS_TAG", "Group chat invite fail", e);
            ToastUtils.show(R.string.group_invite_fail, Toast.LENGTH_LONG);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(R.string.group_invite_fail, Toast.LENGTH_LONG);
            Preconditions.reportError(e);
        }
        try {
            if (removedContactIds != null && removedContactIds.size() > 0) {
                chat.kickoutParticipants(removedContactIds);
                for (ContactId contact : removedContactIds) {
                    Logger.log(Log.INFO, "RCS_TAG",
                            "Removing participant" + Logger.maskId(contact.toString())
                                    + " from group chat (group chat id is " + chat.getChatId()
                                    + " )");
                }
            }
        } catch (RcsPermissionDeniedException | RcsPersistentStorageException
                | RcsGenericException e) {
            Logger.warn("RCS_TAG", "Group chat remove fail", e);
            ToastUtils.show(R.string.group_kickout_fail, Toast.LENGTH_LONG);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(R.string.group_kickout_fail, Toast.LENGTH_LONG);
            Preconditions.reportError(e);
        }

        // Reached after both steps even when either failed, so the caller can leave the edit flow.
        listener.onEditParticipantsComplete();
    }

    /**
     * Removal only, with no invite and no listener callback; a null chat is logged and ignored.
     */
    public static void removeParticipants(GroupChat chat, List<ContactId> removedContactIds) {
        if (chat == null) {
            Logger.log(Log.ERROR, "RCS_TAG", "removeParticipants Group chat is null");
            return;
        }
        try {
            if (removedContactIds != null && removedContactIds.size() > 0) {
                chat.kickoutParticipants(removedContactIds);
                for (ContactId contact : removedContactIds) {
                    Logger.log(Log.INFO, "RCS_TAG",
                            "Removing participant" + Logger.maskId(contact.toString())
                                    + " from group chat (group chat id is " + chat.getChatId()
                                    + " )");
                }
            }
        } catch (RcsPermissionDeniedException | RcsPersistentStorageException
                | RcsGenericException e) {
            Logger.warn("RCS_TAG", "Group chat remove fail", e);
            ToastUtils.show(R.string.group_kickout_fail, Toast.LENGTH_LONG);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(R.string.group_kickout_fail, Toast.LENGTH_LONG);
            Preconditions.reportError(e);
        }
    }

    /**
     * Implemented by the caller; receives each outcome chosen above.
     */
    public interface RcsCreateConversationListener {
        void createOpenedGroupChat(ArrayList<GroupParticipant> groupParticipants);

        void onEditParticipantsComplete();

        void createConversation(ArrayList<GroupParticipant> groupParticipants);
    }
}
