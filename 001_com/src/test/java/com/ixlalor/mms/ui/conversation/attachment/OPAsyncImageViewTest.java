package com.ixlalor.mms.ui.conversation.attachment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.conversation.list.MessagePart;

import com.ixlalor.mms.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A picture in the draft attachment strip lets go of its image while off screen and loads it again on return. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OPAsyncImageViewTest {
    @Test
    public void pictureLoadedWhileOffScreenIsReleasedAndLoadsAgainOnReturn() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        File file = new File(activity.getCacheDir(), "draft.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FrameLayout strip = new FrameLayout(activity);
        activity.setContentView(strip);
        OPAsyncImageView view = (OPAsyncImageView) LayoutInflater.from(activity)
                .inflate(R.layout.op_attachment_image, strip, false);
        strip.addView(view);

        // As OPAttachmentAdapter binds a draft picture; the strip scrolls it away before it loads.
        view.bindAttachment(MessagePart.create(null, "image/png", Uri.fromFile(file)), null);
        strip.removeView(view);
        for (int i = 0; i < 200 && view.imageView.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap loaded = ((BitmapDrawable) view.imageView.getDrawable()).getBitmap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertTrue(loaded.isRecycled());
        assertNull(view.imageView.getDrawable());
        strip.addView(view);
        for (int i = 0; i < 200 && view.imageView.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.imageView.getDrawable() instanceof BitmapDrawable);
    }
}
