package com.ixlalor.mms.ui.conversation.attachment;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;

import app.audio.NetworkAudioPlaybackManager;
import app.conversation.list.MessagePart;

import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An audio file in the draft attachment strip is removed from the draft with its close button. */
@RunWith(RobolectricTestRunner.class)
public class OPAsyncAudioViewTest {
    @Test
    public void closingDraftAudioRemovesItFromTheDraft() {
        Context context = RuntimeEnvironment.getApplication();
        OPAsyncAudioView view = (OPAsyncAudioView) LayoutInflater.from(context)
                .inflate(R.layout.op_attachment_audio, null, false);
        MessagePart part = MessagePart.create(null, "audio/amr", Uri.parse("file:///sdcard/voice.amr"));
        // Collects each part that the remove callback receives.
        List<MessagePart> removed = new ArrayList<>();

        // As OPAttachmentAdapter binds a draft audio item.
        view.bindDraft(part, removed::add, new NetworkAudioPlaybackManager(context));
        // Close must pass the very part it was bound with. assertSame checks identity, not
        // equality.
        view.findViewById(R.id.op_id_close).performClick();

        assertSame(part, removed.get(0));
    }
}
