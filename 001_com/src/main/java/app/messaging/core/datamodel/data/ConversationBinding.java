package app.messaging.core.datamodel.data;

import android.content.Context;

import androidx.loader.app.LoaderManager;

import app.file.PreferenceStore;
import app.messaging.core.datamodel.binding.BindableData;

/**
 * The media picker's data: the loader manager its tabs load with, and the tab last selected,
 * which is kept across openings of the picker.
 */
public class ConversationBinding extends BindableData {
    /**
     * The tab index lives in preferences, so it outlasts this object and the picker screen.
     */
    private static final String KEY_SELECTED_INDEX = "selected_media_picker_chooser_index";

    public final Context context;
    public LoaderManager loaderManager;

    public ConversationBinding(Context context) {
        this.context = context;
    }

    public int getIndex() {
        // Defaults to 0, the first tab, until a tab has been selected.
        return PreferenceStore.getInstance().getInt(KEY_SELECTED_INDEX, 0);
    }

    public void setIndex(int index) {
        PreferenceStore.getInstance().putInt(KEY_SELECTED_INDEX, index);
    }

    @Override
    public void unregisterListeners() {
        loaderManager = null;
    }
}
