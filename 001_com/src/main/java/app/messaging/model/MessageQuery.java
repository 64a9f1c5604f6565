/*
 * Bundles the six arguments of one content-resolver query, so the same query can run directly or
 * feed either a plain or a contact-aware BoundCursorLoader. All fields are final and are passed
 * through unchanged.
 */
package app.messaging.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.file.Preconditions;

import com.android.mms.datamodel.BoundCursorLoader;
import com.ixlalor.mms.ui.conversation.ContactBoundCursorLoader;

/**
 * Describes a query for data.
 *
 */
public class MessageQuery {

	public final Context context;
	public final Uri uri;
	public final String[] projection;
	public final String selection;
	public final String[] selectionArgs;
	public final String sortOrder;

	public MessageQuery(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
		this.context = context;
		this.uri = uri;
		this.projection = projection;
		this.selection = selection;
		this.selectionArgs = selectionArgs;
		this.sortOrder = sortOrder;
	}

	/**
	 * Every field is null, so query() returns null at once and both loaders receive only null
	 * arguments.
	 */
	public static MessageQuery empty() {
		return new MessageQuery(null, null, null, null, null, null);
	}

	public BoundCursorLoader createLoader(String tag) {
		return new BoundCursorLoader(tag, context, uri, projection, selection, selectionArgs, sortOrder);
	}

	public Uri getUri() {
		return uri;
	}

	/*
	 * Create a contact-aware cursor loader for this query
	 */
	public BoundCursorLoader createContactLoader(String tag, boolean participantsAlreadyResolved) {
		return new ContactBoundCursorLoader(tag, context, uri, projection, selection,
				selectionArgs, sortOrder, participantsAlreadyResolved);
	}

	public Cursor query() {
		Preconditions.checkMainThread();
		// A null uri, as from empty(), yields null instead of a cursor.
		if (uri == null) {
			return null;
		}
		return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
	}
}
