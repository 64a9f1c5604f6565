package com.ixlalor.mms.ui.conversation.attachment;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.conversation.list.PendingMedia;

import com.ixlalor.mms.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A video in the draft attachment strip shows a frame of the video as its preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OPAsyncVideoViewTest {
    @Test
    public void clipWithoutAReadableFrameShowsNoLetterTile() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A clip the camera recorded at 640 x 480 that the device can't take a frame from.
        File file = new File(activity.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not yet a whole video".getBytes(StandardCharsets.US_ASCII));
        }
        FrameLayout strip = new FrameLayout(activity);
        activity.setContentView(strip);
        OPAsyncVideoView view = (OPAsyncVideoView) LayoutInflater.from(activity)
                .inflate(R.layout.op_attachment_video, strip, false);
        strip.addView(view);

        // As OPAttachmentAdapter binds the camera's clip in the draft.
        view.bindVideo(new PendingMedia(new Rect(), "video/mp4", Uri.fromFile(file), 640, 480, "clip.mp4"), null);
        for (int i = 0; i < 200 && view.thumbnailView.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // No picture, rather than a contact's letter tile drawn for the clip's address.
        assertNull(((BitmapDrawable) view.thumbnailView.getDrawable()).getBitmap());
    }
}
