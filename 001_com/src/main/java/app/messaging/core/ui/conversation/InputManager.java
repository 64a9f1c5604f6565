package app.messaging.core.ui.conversation;

import androidx.fragment.app.FragmentManager;

import app.conversation.list.MediaPayload;
import app.conversation.list.MessagePart;

import com.android.mms.ui.mediapicker.MediaPicker;

import java.util.Collection;

/**
 * Joins the inputs of the conversation screen: the media picker reports to the host (the screen)
 * and hands what the user picks to the sink (the compose bar and its draft).
 */
public class InputManager {
    /** The screen that shows the picker. */
    public interface Host {
        /** The picker opened or closed. */
        void updateInputState();

        void invalidateActionBar();

        void dismissActionMode();

        /** The subscription the conversation sends from (-1: the default one). */
        int getSelfSubId();
    }

    /** The compose bar that takes the picked items into its draft. */
    public interface Sink {
        void setAccessibility(boolean enabled);

        void onItemsSelected(Collection<MessagePart> items);

        void onItemUnselected(MessagePart item);

        void onTextSelected(String text);

        void onPayloadSelected(MediaPayload payload);

        void resumeCompose();
    }

    public final Host host;
    public final Sink sink;
    public final MediaPickerInput mediaInput;

    public InputManager(Host host, Sink sink, FragmentManager fragmentManager, int containerId) {
        this.host = host;
        this.sink = sink;
        this.mediaInput = new MediaPickerInput(this, fragmentManager, containerId);
    }

    /** The media picker, shown in the screen's picker container. */
    public static class MediaPickerInput {
        private static final String TAG = "mediapicker";

        /**
         * The owning manager; applyFullScreen reaches the host through it.
         */
        public final InputManager this$0;
        private final FragmentManager fragmentManager;
        private final int containerId;
        public MediaPicker picker;
        public boolean showing;
        public boolean fullScreen;

        public MediaPickerInput(InputManager manager, FragmentManager fragmentManager, int containerId) {
            this.this$0 = manager;
            this.fragmentManager = fragmentManager;
            this.containerId = containerId;
        }

        /** Opens the picker on the tab last used (0) or the first tab offering one of mask's types. */
        public void show(int mask) {
            if (picker == null) {
                // A picker the fragment manager still holds under TAG is reused, so a second one
                // is not added.
                picker = (MediaPicker) fragmentManager.findFragmentByTag(TAG);
            }
            if (picker == null) {
                picker = new MediaPicker();
                // Callback and tab are set before the add, and commitNow attaches the fragment
                // before show returns.
                picker.setCallback(new PickerHostImpl(this));
                picker.selectTab(mask, true);
                fragmentManager.beginTransaction().add(containerId, picker, TAG).commitNow();
            } else {
                // A new host is made on each show; any earlier one points at this same input.
                picker.setCallback(new PickerHostImpl(this));
                picker.selectTab(mask, true);
            }
            // Set without asking the picker; PickerHostImpl.updateState corrects it from
            // isPickerOpen.
            showing = true;
        }

        public void hide() {
            // resetPanel is called only on an open picker. showing becomes false either way, also
            // when there is no picker.
            if (picker != null && picker.isPickerOpen()) {
                picker.resetPanel(true);
            }
            showing = false;
        }

        public boolean isShowing() {
            return showing;
        }

        /** The picker went full screen or back to its panel; the screen redraws its action bar. */
        public static void applyFullScreen(MediaPickerInput input, boolean fullScreen) {
            // Stored before the redraw, so the action bar reads the new value.
            input.fullScreen = fullScreen;
            input.this$0.host.invalidateActionBar();
        }
    }
}
