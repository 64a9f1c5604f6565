/*
 * Looks up a contact asynchronously by phone number or email address and hands the resulting
 * cursor to a listener. queryContact builds the filter URI, and AsyncQueryHandler runs the query
 * off the calling thread. onQueryComplete then reports back on the handler's thread through the
 * listener field, which must be set before the result arrives.
 */
package app.autodelete;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.android.mms.util.ContactUtil;

public class ContactQueryHandler extends AsyncQueryHandler {
    /**
     * The content:// style URL for query by phone or email address in contacts provider.
     */
    public static final Uri EMAIL_FILTER_URI = ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI;
    public static final Uri PHONE_FILTER_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI;

    /**
     * Default query directory id
     */
    public static final Long DEFAULT_DIRECTORY = 0L;

    public QueryCompleteListener listener;

    public interface QueryCompleteListener {
        void onResult(final int token, final Cursor cursor);
    }

    public ContactQueryHandler(ContentResolver cr) {
        super(cr);
    }

    public void queryContact(final String address) {
        // Any address containing '@' counts as email, and null takes the phone branch; both
        // branches append the address as a path segment and pin the default directory id.
        final boolean isEmail = address != null && address.contains("@");
        Uri uri;
        if (isEmail) {
            uri = EMAIL_FILTER_URI.buildUpon()
                    .appendPath(address)
                    .appendQueryParameter(ContactsContract.DIRECTORY_PARAM_KEY,
                            String.valueOf(DEFAULT_DIRECTORY)).build();
        } else {
            uri = PHONE_FILTER_URI.buildUpon()
                    .appendPath(address)
                    .appendQueryParameter(ContactsContract.DIRECTORY_PARAM_KEY,
                            String.valueOf(DEFAULT_DIRECTORY)).build();
        }
        // Every query uses token 0 and a null cookie; the phone projection and sort key are also
        // used for the email URI.
        startQuery(0, null, uri, ContactUtil.PhoneQuery.PROJECTION, null,
                null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
    }

    @Override
    public void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // With no listener set, the result is ignored.
        if (listener != null) {
            listener.onResult(token, cursor);
        }
    }
}
