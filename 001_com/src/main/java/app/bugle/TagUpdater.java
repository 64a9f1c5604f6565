package app.bugle;

import android.content.Context;

import java.util.Map;

/** Hands the user's interception tag choices (preference key to on/off) to the spam filter. */
public interface TagUpdater {
    /**
     * Each key is a preference key; true turns that tag's interception on.
     */
    void updateTags(Context context, Map<String, Boolean> tagFlags);
}
