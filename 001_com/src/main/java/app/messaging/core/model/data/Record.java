package app.messaging.core.model.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.conversation.list.MessagePart;
import app.messaging.core.datamodel.data.VCardInfo;

/**
 * A person card (vCard) attached to a message, by its message part or by its uri. The card is
 * read off the main thread once a view binds it; the bound view's listener hears when it is read.
 */
public class Record extends VCardInfo {
    /**
     * One loader thread serves all cards, so reads run one at a time in the order views bound
     * them.
     */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();
    /**
     * Results come back here, so vCard and the listener are only touched on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final Context context;
    public final Uri uri;
    public final MessagePart part;

    public Record(Context context, MessagePart part) {
        this.context = context;
        this.part = part;
        this.uri = part == null ? null : part.getUri();
        // The key is the uri's text. It stays null when there is no part or the part has no uri.
        this.key = uri == null ? null : uri.toString();
    }

    public Record(Context context, Uri uri) {
        this.context = context;
        this.part = null;
        this.uri = uri;
        this.key = uri == null ? null : uri.toString();
    }

    @Override
    public void bind(String bindingId) {
        super.bind(bindingId);
        // A card already read is not read again. A failed read leaves vCard null, so the next bind
        // tries again.
        if (uri != null && vCard == null) {
            load(bindingId);
        }
    }

    private void load(final String bindingId) {
        LOADER.execute(() -> {
            VCard card = null;
            Exception error = null;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    // A provider that gives no stream counts as a failed read, like a missing
                    // file.
                    throw new java.io.FileNotFoundException(uri.toString());
                }
                card = VCard.parse(in);
            } catch (Exception e) {
                error = e;
            }
            final VCard loaded = card;
            final Exception failure = error;
            MAIN.post(() -> {
                // A view that let go of the card meanwhile is not told.
                if (!isBound(bindingId)) {
                    return;
                }
                vCard = loaded;
                if (listener != null) {
                    if (failure == null) {
                        listener.onPersonDataUpdated(this);
                    } else {
                        listener.onPersonDataFailed(this, failure);
                    }
                }
            });
        });
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    /** The names of the card's contacts, comma-separated. */
    @Override
    public String getName() {
        if (!hasVCard()) {
            return part == null ? null : part.displayName;
        }
        final List<String> names = new ArrayList<>();
        for (Entry entry : vCard.entries) {
            if (!TextUtils.isEmpty(entry.name)) {
                names.add(entry.name);
            }
        }
        // Contacts without a name are left out: "Ann", "" and "Bob" give "Ann, Bob". No names give
        // an empty string, so isNameKnown is false.
        return TextUtils.join(", ", names);
    }

    @Override
    public String getNumber() {
        if (hasVCard()) {
            for (Entry entry : vCard.entries) {
                if (!entry.numbers.isEmpty()) {
                    return entry.numbers.get(0);
                }
            }
        }
        return null;
    }

    /** A single contact's first number (or e-mail); none for a card of several contacts. */
    @Override
    public String getDetails() {
        if (!hasVCard() || vCard.entries.size() != 1) {
            return null;
        }
        final Entry entry = vCard.entries.get(0);
        if (!entry.numbers.isEmpty()) {
            return entry.numbers.get(0);
        }
        return entry.emails.isEmpty() ? null : entry.emails.get(0);
    }

    @Override
    public boolean isNameKnown() {
        return !TextUtils.isEmpty(getName());
    }

    /** A card carries no photo of a stored contact. */
    @Override
    public Uri getContactUri() {
        return null;
    }

    @Override
    public long getContactId() {
        return -1;
    }

    @Override
    public String getLookupKey() {
        return null;
    }

    @Override
    public Intent getIntent() {
        if (uri == null) {
            return null;
        }
        // The read grant lets the app that opens the card read the uri.
        return new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/x-vcard")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
