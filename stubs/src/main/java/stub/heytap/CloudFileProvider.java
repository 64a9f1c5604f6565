/*
 * Stand-in for the file provider of the HeyTap cloud service app (content://com.heytap.cloud.FileProvider),
 * which can't be had here. The cloud app and a sync agent hand each other the data of a back-up or restore
 * run as files under this authority; here each uri names a file under this app's files/heytap_cloud.
 */
package stub.heytap;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class CloudFileProvider extends ContentProvider {
    public static final String AUTHORITY = "com.heytap.cloud.FileProvider";

    private File file(Uri uri) {
        File file = new File(new File(getContext().getFilesDir(), "heytap_cloud"), uri.getPath());
        file.getParentFile().mkdirs();
        return file;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return file(uri).delete() ? 1 : 0;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
