package app.messaging.action2;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.autodelete.SmsClassifier;
import app.file.FeatureFlags;
import app.messaging.action.BaseAction;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;

import com.android.mms.datamodel.MessagingContentProvider;

/**
 * Sorts the existing conversations into the category lists again, when classification is turned
 * on: each one-to-one conversation gets the style that SmsClassifier gives its sender.
 */
public class ThreadStyleUpdateAction extends BaseAction {
    public static final Parcelable.Creator<ThreadStyleUpdateAction> CREATOR =
            new Parcelable.Creator<ThreadStyleUpdateAction>() {
                @Override
                public ThreadStyleUpdateAction createFromParcel(Parcel in) {
                    return new ThreadStyleUpdateAction(in);
                }

                @Override
                public ThreadStyleUpdateAction[] newArray(int size) {
                    return new ThreadStyleUpdateAction[size];
                }
            };

    public ThreadStyleUpdateAction() {
        super();
    }

    public ThreadStyleUpdateAction(Parcel in) {
        super(in);
    }

    @Override
    public Object executeAction() {
        // The flag is read once, so the whole pass sorts with the same setting.
        final boolean classify = FeatureFlags.isEnabled(FeatureFlags.Capability.CLASSIFY);
        final Database db = ComponentFactory.current().getSession();
        int updated = 0;
        // All style changes are kept together or none. If classify throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back.
        db.beginTransaction();
        try (Cursor cursor = db.query("conversations",
                new String[]{"_id", "participant_normalized_destination", "style"},
                "participant_count = ?", new String[]{"1"}, null, null, null)) {
            while (cursor.moveToNext()) {
                final int style = SmsClassifier.classify(classify, cursor.getString(1));
                // Rows that already have the right style are not written, so updated counts only
                // real changes.
                if (style != cursor.getInt(2)) {
                    final ContentValues values = new ContentValues();
                    values.put("style", style);
                    updated += db.update("conversations", values, "_id = ?",
                            new String[]{cursor.getString(0)});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The notification comes after endTransaction, so readers see the committed styles. It is
        // skipped when nothing changed.
        if (updated > 0) {
            MessagingContentProvider.notifyConversationListChanged();
        }
        return updated;
    }
}
