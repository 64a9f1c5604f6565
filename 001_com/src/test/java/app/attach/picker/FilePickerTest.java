package app.attach.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import app.conversation.list.MediaPayload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** An audio file picked for a message is copied into the app's media folder and handed to the draft. */
@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {
    @Test
    public void pickedAudioIsCopiedAndAttached() throws Exception {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp3", "audio/mpeg");
        File song = File.createTempFile("song", ".mp3");
        byte[] sound = {1, 2, 3, 4, 5};
        Files.write(song.toPath(), sound);
        final MediaPayload[] sent = new MediaPayload[1];
        AttachListener listener = new AttachListener() {
            public void dismissProgressDialog() { }
            public void sendAttachment(MediaPayload payload) { sent[0] = payload; }
            public void showProgressDialog() { }
            public void showProgressText(String str) { }
            public void showRcsFileDialogTips() { }
            public void showRcsFileToastTips(String str) { }
            public void showTipResId(int i) { }
        };

        new FilePicker(new Fragment(), listener)
                .onActivityResult(1401, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        for (int i = 0; i < 250 && sent[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("audio/mpeg", sent[0].contentType);
        File copy = new File(sent[0].uri.getPath());
        assertNotEquals(song, copy);
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "rcs"), copy.getParentFile());
        assertArrayEquals(sound, Files.readAllBytes(copy.toPath()));
    }
}
