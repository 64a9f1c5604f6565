package im.floo.floolib;

public class BMXRosterServiceListener {
    public transient boolean swigCMemOwn;
    public transient long swigCPtr;

    public BMXRosterServiceListener(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(BMXRosterServiceListener obj) {
        if (obj == null) {
            return 0;
        }
        return obj.swigCPtr;
    }

    /**
     * Synchronized so that delete and finalize cannot both free the peer. The peer is freed only
     * when owned, while the address is zeroed in every case, so later calls do nothing.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                flooJNI.delete_BMXRosterServiceListener(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public void finalize() {
        delete();
    }

    /**
     * Every on* method follows this pattern. For a plain BMXRosterServiceListener the ordinary
     * native call is used. For a subclass, for example when an override calls super, the
     * SwigExplicit entry point is used instead. Both receive this object's native address, so
     * calling after delete passes 0.
     */
    public void onApplicationAccepted(long account, long contact_uid) {
        if (getClass() == BMXRosterServiceListener.class) {
            flooJNI.BMXRosterServiceListener_onApplicationAccepted(this.swigCPtr, this, account, contact_uid);
        } else {
            flooJNI.BMXRosterServiceListener_onApplicationAcceptedSwigExplicitBMXRosterServiceListener(this.swigCPtr, this, account, contact_uid);
        }
    }

    /**
     * reason is passed through as a Java String, and a null value is handed to the native side
     * unchanged.
     */
    public void onApplicationDeclined(long account, long contact_uid, String reason) {
        if (getClass() == BMXRosterServiceListener.class) {
            flooJNI.BMXRosterServiceListener_onApplicationDeclined(this.swigCPtr, this, account, contact_uid, reason);
        } else {
            flooJNI.BMXRosterServiceListener_onApplicationDeclinedSwigExplicitBMXRosterServiceListener(this.swigCPtr, this, account, contact_uid, reason);
        }
    }

    public void onApplied(long account, long contact_uid, String message) {
        if (getClass() == BMXRosterServiceListener.class) {
            flooJNI.BMXRosterServiceListener_onApplied(this.swigCPtr, this, account, contact_uid, message);
        } else {
            flooJNI.BMXRosterServiceListener_onAppliedSwigExplicitBMXRosterServiceListener(this.swigCPtr, this, account, contact_uid, message);
        }
    }

    public void onBlockListAdded(long account, long contact_uid) {
        if (getClass() == BMXRosterServiceListener.class) {
            flooJNI.BMXRosterServiceListener_onBlockListAdded(this.swigCPtr, this, account, contact_uid);
        } else {
            flooJNI.BMXRosterServiceListener_onBlockListAddedSwigExplicitBMXRosterServiceListener(this.swigCPtr, this, account, contact_uid);
        }
    }

    public void onBlockListRemoved(long account, long contact_uid) {
        if (getClass() == BMXRosterServiceListener.class) {
            flooJNI.BMXRosterServiceListener_onBlockListRemoved(this.swigCPtr, this, account, contact_uid);
        } else {
            flooJNI.BMXRosterServiceListener_onBlockListRemovedSwigExplicitBMXRosterServiceListener(this.swigCPtr, this, account, contact_uid);
        }
    }

    public void onFriendAdded(long account, long contact_uid) {
        if (getClass() == BMXRosterServiceListener.class) {
            flooJNI.BMXRosterServiceListener_onFriendAdded(this.swigCPtr, this, account, contact_uid);
        } else {
            flooJNI.BMXRosterServiceListener_onFriendAddedSwigExplicitBMXRosterServiceListener(this.swigCPtr, this, account, contact_uid);
        }
    }

    public void onFriendRemoved(long account, long contact_uid) {
        if (getClass() == BMXRosterServiceListener.class) {
            flooJNI.BMXRosterServiceListener_onFriendRemoved(this.swigCPtr, this, account, contact_uid);
        } else {
            flooJNI.BMXRosterServiceListener_onFriendRemovedSwigExplicitBMXRosterServiceListener(this.swigCPtr, this, account, contact_uid);
        }
    }

    /**
     * Sends both the contact's native address and the Java object. A null contact gives address 0.
     */
    public void onRosterInfoUpdate(BMXRosterItem contact) {
        if (getClass() == BMXRosterServiceListener.class) {
            flooJNI.BMXRosterServiceListener_onRosterInfoUpdate(this.swigCPtr, this, BMXRosterItem.getCPtr(contact), contact);
        } else {
            flooJNI.BMXRosterServiceListener_onRosterInfoUpdateSwigExplicitBMXRosterServiceListener(this.swigCPtr, this, BMXRosterItem.getCPtr(contact), contact);
        }
    }

    /**
     * Clears ownership first, so the delete that follows only zeroes the address and never frees
     * the native peer.
     */
    public void swigDirectorDisconnect() {
        this.swigCMemOwn = false;
        delete();
    }

    /**
     * After this, delete no longer frees the peer. The native side is told of the change through
     * change_ownership with false.
     */
    public void swigReleaseOwnership() {
        this.swigCMemOwn = false;
        flooJNI.BMXRosterServiceListener_change_ownership(this, this.swigCPtr, false);
    }

    /**
     * Makes delete free the peer again, and tells the native side with true.
     */
    public void swigTakeOwnership() {
        this.swigCMemOwn = true;
        flooJNI.BMXRosterServiceListener_change_ownership(this, this.swigCPtr, true);
    }

    /**
     * The connect call must come after this(...), because that call sets swigCPtr and swigCMemOwn,
     * which connect then reads.
     */
    public BMXRosterServiceListener() {
        this(flooJNI.new_BMXRosterServiceListener(), true);
        flooJNI.BMXRosterServiceListener_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }
}
