package app.sync;

import android.net.Uri;

/** Names the files, in the cloud service's file provider, that a sync run writes its data to. */
public interface FileUriProvider {
    Uri getFileUri(String packageName, String authority, String file, boolean isWrite);
}
