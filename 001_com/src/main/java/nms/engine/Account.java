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

    public abstract boolean isOnline();

    public abstract boolean isRegistered();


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
