/*
 * Starts a video pick from a fragment, turns the returned intent into a URI, and runs a
 * VideoAttachTask on a thread pool to prepare that URI for sending. The fragment and listener are
 * stored in fields inherited from AttachPicker. The compress manager and media list are created
 * once in the constructor and reused by compressIfNeeded, which the task and its dialog listeners
 * call. The running task is kept in attachTask so that onDestroy can cancel it.
 */
package app.attach.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.file.AddressBook;
import app.file.TimedAsyncTask;
import app.ui.ActivationManager;

import com.android.mms.ui.mediapicker.MediaPicker;
import com.garvivan.rcs.data.RcsMediaData;
import com.garvivan.rcs.mdiacompress.CompressManager;

import java.util.ArrayList;

public class AttachPresenter extends AttachPicker {
    public TimedAsyncTask<Void, Void, ArrayList<String>> attachTask;
    public CompressManager compressManager;
    /**
     * Shared scratch list: compressIfNeeded clears it and refills it with one entry on each call.
     */
    public ArrayList<RcsMediaData> mediaList;

    public AttachPresenter(Fragment mFragment, AttachListener mListener) {
        this.mFragment = mFragment;
        this.mListener = mListener;
        this.mediaList = new ArrayList<>();
        this.compressManager = new CompressManager(this.mFragment.getContext());
        compressManager.initDocumentImageCompress(compressManager, this.mFragment.getContext(), this.mListener);
    }

    /**
     * @param presenter The presenter instance. Must not be {@code null}.
     * @return Whether compression of the media was started.
     */
    public static boolean compressIfNeeded(final AttachPresenter presenter, final String mimeType, final Uri uri) {
        // The manager and the list are reset first so that media from an earlier call is not
        // handed to the compressor again.
        presenter.compressManager.resetRcsCompressManager();
        presenter.mediaList.clear();
        // When isCheckedCompress is true, nothing is queued and the method returns false, so the
        // caller sends the media uncompressed.
        if (!presenter.compressManager.isCheckedCompress()) {
            final RcsMediaData mediaData = new RcsMediaData();
            mediaData.setMediaType(mimeType);
            mediaData.setContentType(mimeType);
            mediaData.setMediaUri(uri);
            mediaData.setMediaName(uri, null);
            mediaData.setMediaSize(uri);
            presenter.mediaList.add(mediaData);
            presenter.compressManager.setOriginMessageList(presenter.mediaList);
            // A true result tells the caller that compression has started and that it must not
            // send the original itself.
            if (presenter.compressManager.isNeed2Compress()) {
                presenter.compressManager.begin2Compress();
                return true;
            }
        }
        return false;
    }

    public void launchPicker() {
        ActivationManager.getInstance().pickVideo(this.mFragment);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1402 with RESULT_OK is handled; every other result is ignored.
        if ((requestCode == 1402)
                && (resultCode == Activity.RESULT_OK)) {
            // The URI is taken from the first source that yields one: getData, then getDataString,
            // then the EXTRA_STREAM parcelable in the extras.
            Uri dataUri = data.getData();
            String videoPathStr = dataUri != null ? dataUri.toString() : null;
            if (videoPathStr == null) {
                videoPathStr = data.getDataString();
                if (videoPathStr == null) {
                    Bundle bundleExtra = data.getExtras();
                    if (bundleExtra != null) {
                        Uri uri = (Uri) bundleExtra.getParcelable(Intent.EXTRA_STREAM);
                        if (uri != null) {
                            videoPathStr = uri.toString();
                        }
                    }
                }
            }
            if (videoPathStr != null) {
                final Uri uri = Uri.parse(videoPathStr);
                final int mediaPickerId;
                // Only a MediaPicker fragment carries a subscription id; otherwise -1 is passed,
                // and AddressBook resolves the effective id that selects the MMS size limit.
                if (mFragment instanceof MediaPicker) {
                    mediaPickerId = ((MediaPicker) mFragment).getSubId();
                } else {
                    mediaPickerId = -1;
                }
                final int subId = AddressBook.getInstance().getEffectiveSubId(mediaPickerId);

                // The reference is overwritten on each pick, so onDestroy can cancel only the most
                // recent task.
                attachTask = new VideoAttachTask(this, 300000L, true, uri, subId);
                attachTask.executeOnThreadPool(new Void[0]);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The task's onCancelled overrides dismiss the progress dialog, so cancelling here also
        // clears any dialog the task showed.
        if (attachTask != null) {
            attachTask.cancel(true);
        }
    }
}
