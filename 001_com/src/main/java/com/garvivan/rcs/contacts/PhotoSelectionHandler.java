package com.garvivan.rcs.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.android.mms.datamodel.MediaScratchFileProvider;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs the take-a-photo and pick-from-gallery flows for a photo being edited and hands the result
 * to its listener. The subclass starts the activities (startPhotoActivity) and passes their
 * results back through handlePhotoActivityResult. A picked picture is copied into the app's own
 * scratch space, so the uri given to the listener stays readable and can be shared on.
 */
public abstract class PhotoSelectionHandler {
    private static final String TAG = "PhotoSelectionHandler";
    public static final int REQUEST_CODE_CAMERA_WITH_DATA = 1001;
    public static final int REQUEST_CODE_PHOTO_PICKED_WITH_DATA = 1002;

    public final Context context;
    public final View changeAnchorView;
    public final int photoMode;
    public final boolean isDirectoryContact;
    /** Where the camera writes, and where a picked picture is copied to. */
    public final Uri tempPhotoUri;

    public PhotoSelectionHandler(Context context, View changeAnchorView, int photoMode,
            boolean isDirectoryContact) {
        this.context = context;
        this.changeAnchorView = changeAnchorView;
        this.photoMode = photoMode;
        this.isDirectoryContact = isDirectoryContact;
        // Each handler has one scratch uri. Camera output and picked copies both go to it, so a
        // later selection writes over the same uri.
        this.tempPhotoUri = MediaScratchFileProvider.buildScratchUri("jpg");
    }

    public abstract PhotoActionListener getListener();

    /** Starts intent for a result under requestCode; photoUri is where the photo will be. */
    public abstract void startPhotoActivity(Intent intent, int requestCode, Uri photoUri);

    /** Returns true when the result was one of this handler's and has been dealt with. */
    public boolean handlePhotoActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code is left to the caller's own result handling.
        if (requestCode != REQUEST_CODE_CAMERA_WITH_DATA
                && requestCode != REQUEST_CODE_PHOTO_PICKED_WITH_DATA) {
            return false;
        }
        final PhotoActionListener listener = getListener();
        // Cancel or failure of either flow reports dismissal and still counts as handled.
        if (resultCode != Activity.RESULT_OK) {
            listener.onPhotoSelectionDismissed();
            return true;
        }
        // A uri other than tempPhotoUri is a picked picture and is copied in. The camera path
        // gives no data, or gives tempPhotoUri itself.
        if (data != null && data.getData() != null && !tempPhotoUri.equals(data.getData())) {
            if (!copy(data.getData(), tempPhotoUri)) {
                listener.onPhotoSelectionDismissed();
                return true;
            }
            // The listener gets the local copy, never the picker's uri.
            listener.onPhotoSelected(tempPhotoUri);
        } else {
            // The camera wrote to the uri it was given.
            listener.onPhotoSelected(listener.getCurrentPhotoUri());
        }
        return true;
    }

    private boolean copy(Uri from, Uri to) {
        try (InputStream in = context.getContentResolver().openInputStream(from);
             OutputStream out = context.getContentResolver().openOutputStream(to)) {
            // The resolver may give null streams, and that counts as a failed copy.
            if (in == null || out == null) {
                return false;
            }
            final byte[] buffer = new byte[16 * 1024];
            int n;
            // read gives -1 at end of stream. The buffer is never empty, so the loop ends only
            // there.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            Log.w(TAG, "could not copy the picked photo", e);
            return false;
        }
    }

    /** What happens on each choice of the photo popup, and where the chosen photo goes. */
    public abstract class PhotoActionListener {
        public void onTakePhotoChosen() {
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
            // The camera app writes to a uri of this app's provider, so it is given write and read
            // access to it.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startPhotoActivity(intent, REQUEST_CODE_CAMERA_WITH_DATA, tempPhotoUri);
        }

        public void onPickFromGalleryChosen() {
            final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // The picker's result carries the picked uri in its data, and
            // handlePhotoActivityResult copies it to tempPhotoUri.
            startPhotoActivity(intent, REQUEST_CODE_PHOTO_PICKED_WITH_DATA, tempPhotoUri);
        }

        public abstract void onRemovePictureChosen();

        public abstract void onPhotoSelected(Uri uri);

        /** The uri the running photo activity writes to. */
        public abstract Uri getCurrentPhotoUri();

        public abstract void onPhotoSelectionDismissed();
    }
}
