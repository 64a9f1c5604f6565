package nms.engine;

import androidx.annotation.Nullable;

import app.messaging.common.text.TextBuilder;

public abstract class Account {


    public String getId() {
        return null;
    }

    public int getSubId() {
        // Returns -2 unless a subclass overrides it.
        return -2;
    }

    @Nullable
    public String getMockSimId() {
        return null;
    }

    /** The account's RCS (IMS) number and its Hey number; null unless a subclass knows them. */
    @Nullable
    public String getRcsNumber() {
        return null;
    }

    @Nullable
    public String getHeyNumber() {
        return null;
    }

    public abstract boolean isOnline();

    public abstract boolean isRegistered();

    /**
     * Refreshes the account's state from its service. Accounts without a server session (such
     * as Mont's, which has no login) have nothing to refresh.
     */
    public void sync() {
    }


    /**
     * The id and registerId slots always print empty; only subId, mockSimId and the two status
     * flags show real values.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        TextBuilder.appendAll(builder, super.toString(), "[", "id: ");
        builder.append("");
        builder.append(", subId: ");
        builder.append(getSubId());
        builder.append(", mockSimId: ");
        builder.append(getMockSimId());
        builder.append(", isOnline: ");
        builder.append(isOnline());
        builder.append(", isRegistered: ");
        builder.append(isRegistered());
        builder.append(", registerId: ");
        builder.append("");
        builder.append("]");
        return builder.toString();
    }
}
