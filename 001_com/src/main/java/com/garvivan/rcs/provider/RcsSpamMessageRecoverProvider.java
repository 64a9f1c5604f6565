/*
 * Accepts restore requests as inserts on the restore path under AUTHORITY and starts a
 * RecoverSpamMessageAction with the inserted values; query, update and delete always throw, while
 * getType and insert always return null.
 */
package com.garvivan.rcs.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.garvivan.rcs.actions.RecoverSpamMessageAction;

public class RcsSpamMessageRecoverProvider extends ContentProvider {

	public static final String RESOTRE = "restore";

	public static final String AUTHORITY = "com.android.mms.RcsSpamMessageRecoverProvider";

	/**
	 * Only AUTHORITY/restore maps to RESOTRE_CODE; any other URI yields NO_MATCH, so insert
	 * quietly ignores it.
	 */
	public static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	public static final int RESOTRE_CODE = 0x01;

	static {
		sURIMatcher.addURI(AUTHORITY, RESOTRE, RESOTRE_CODE);
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		throw new RuntimeException("This uri must not query. uri =" + uri);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (sURIMatcher.match(uri) == RESOTRE_CODE) {
			// The action gets the values as given and is started without waiting, so the null
			// return says nothing about whether recovery succeeded.
			new RecoverSpamMessageAction(values).start();
		}
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new RuntimeException("This uri must not delete. uri =" + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		throw new RuntimeException("This uri must not update. uri =" + uri);
	}

}
