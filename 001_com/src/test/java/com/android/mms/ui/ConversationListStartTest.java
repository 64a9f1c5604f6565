package com.android.mms.ui;

import static org.junit.Assert.assertTrue;

import com.android.mms.ui.conversation.ConversationScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the host does, from its launcher screen, and writes what the screen shows to
 * target/launcher.png and target/launcher.txt (the README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversationListStartTest {
    @Test
    public void launcherShowsTheConversationList() throws Exception {
        // setup() takes the activity through create, start and resume, so the screen is in the
        // state it has at launch.
        ActivityController<ConversationList> controller =
                Robolectric.buildActivity(ConversationList.class).setup();
        ConversationList activity = controller.get();
        String tree = ConversationScreenTest.draw(activity.getWindow().getDecorView(), "launcher");
        // The drawn tree is also the failure message, so a failed run prints what the screen held.
        assertTrue(tree, tree.contains(activity.getString(com.ixlalor.mms.R.string.app_name)));
    }
}
