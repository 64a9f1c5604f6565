package im.floo.floolib;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the floo IM SDK's client engine and its server (libfloo and the IM server can't be
 * had here). It runs in process: a sent message is taken by the "server" at once, gets its server
 * id and the Deliveried status, and the chat listeners hear of it; {@link #deliver} hands messages
 * from the server side to the listeners as received ones.
 */
public class BMXClient {
    private static final BMXClient sInstance = new BMXClient();

    private final CopyOnWriteArrayList<BMXChatServiceListener> mChatListeners = new CopyOnWriteArrayList<>();
    private final AtomicLong mServerIds = new AtomicLong(1000);
    /** The messages the server took, in order. */
    public final List<BMXMessage> sent = new CopyOnWriteArrayList<>();
    /** The server ids of received messages the client acknowledged. */
    public final List<Long> acked = new CopyOnWriteArrayList<>();

    public static BMXClient getInstance() {
        return sInstance;
    }

    public void addChatListener(BMXChatServiceListener listener) {
        if (!mChatListeners.contains(listener)) {
            mChatListeners.add(listener);
        }
    }

    public void removeChatListener(BMXChatServiceListener listener) {
        mChatListeners.remove(listener);
    }

    public void sendMessage(BMXMessage message) {
        message.setDeliveryStatus(BMXMessage.DeliveryStatus.Delivering);
        message.setMsgId(mServerIds.incrementAndGet());
        sent.add(message);
        message.setDeliveryStatus(BMXMessage.DeliveryStatus.Deliveried);
        for (BMXChatServiceListener l : mChatListeners) {
            l.onStatusChanged(message, BMXErrorCode.NoError);
        }
    }

    public void ackMessage(BMXMessage message) {
        acked.add(message.msgId());
    }

    private final AtomicLong mUserIds = new AtomicLong(5000);
    private volatile BMXUserProfile mUser;

    /**
     * Server side of a sign-in: any named user with a password is taken (the server's account
     * store can't be had here); the client then holds that user, connected.
     */
    public synchronized BMXErrorCode signInByName(String name, String password) {
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            return BMXErrorCode.InvalidParam;
        }
        if (mUser == null || !name.equals(mUser.username())) {
            mUser = new BMXUserProfile(mUserIds.incrementAndGet(), name);
        }
        return BMXErrorCode.NoError;
    }

    public synchronized void signOut() {
        mUser = null;
    }

    /** The signed-in user, or null. */
    public BMXUserProfile currentUser() {
        return mUser;
    }

    /** A new access token for the signed-in user. */
    public String renewToken(String oldToken) {
        return UUID.randomUUID().toString();
    }

    /** Server side: messages arrive for this client. */
    public void deliver(BMXMessageList list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setMsgId(mServerIds.incrementAndGet());
        }
        for (BMXChatServiceListener l : mChatListeners) {
            l.onReceive(list);
        }
    }
}
