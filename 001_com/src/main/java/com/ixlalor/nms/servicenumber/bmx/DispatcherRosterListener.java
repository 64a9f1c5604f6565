/*
 * Roster-service listener whose overrides each call only the base implementation with the same
 * arguments. Unlike DispatcherChatListener, it holds no agent list, so AgentRosterListener agents
 * get no callbacks through it. The overrides cover application, block list, friend list and roster
 * info changes. Each receives ids as long values, and onApplicationDeclined and onApplied also
 * carry the reason or message text.
 */
package com.ixlalor.nms.servicenumber.bmx;

import im.floo.floolib.BMXRosterItem;
import im.floo.floolib.BMXRosterServiceListener;

public class DispatcherRosterListener extends BMXRosterServiceListener {
    @Override
    public void onApplicationAccepted(long userId, long applicantId) {
        super.onApplicationAccepted(userId, applicantId);
    }

    @Override
    public void onApplicationDeclined(long userId, long applicantId, String reason) {
        super.onApplicationDeclined(userId, applicantId, reason);
    }

    @Override
    public void onApplied(long userId, long applicantId, String msg) {
        super.onApplied(userId, applicantId, msg);
    }

    @Override
    public void onBlockListAdded(long userId, long userIds) {
        super.onBlockListAdded(userId, userIds);
    }

    @Override
    public void onBlockListRemoved(long userId, long userIds) {
        super.onBlockListRemoved(userId, userIds);
    }

    @Override
    public void onFriendAdded(long userId, long userIds) {
        super.onFriendAdded(userId, userIds);
    }

    @Override
    public void onFriendRemoved(long userId, long userIds) {
        super.onFriendRemoved(userId, userIds);
    }

    @Override
    public void onRosterInfoUpdate(BMXRosterItem item) {
        super.onRosterInfoUpdate(item);
    }
}
