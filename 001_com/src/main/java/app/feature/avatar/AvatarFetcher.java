package app.feature.avatar;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;

import app.bugle.AppContext;

import com.android.mms.ui.ContactIconView;

/**
 * Gives the placeholder avatar of a request (the default icon, or the name's letter tile) and
 * keeps it in the app's avatar store, so rows of the same name share one drawable.
 */
public class AvatarFetcher {
    public final Loader loader;

    public AvatarFetcher(LruCache<String, Drawable> store) {
        loader = new Loader(store);
    }

    public static class Loader {
        private final LruCache<String, Drawable> store;

        public Loader(LruCache<String, Drawable> store) {
            this.store = store;
        }

        public Drawable load(AvatarRequest request) {
            // The name is the token's display text, or its raw text when that is empty. It is null
            // without a token.
            final String name = request.token == null ? null
                    : (TextUtils.isEmpty(request.token.getDisplayText()) ? request.token.text
                            : request.token.getDisplayText());
            // Without a key, the cache key joins name and icon, e.g. "Ann/-1". A null name gives
            // "null/-1", so all nameless requests share one drawable.
            final String key = request.key != null ? request.key : name + "/" + request.defaultIcon;
            Drawable drawable = store.get(key);
            if (drawable == null) {
                // A defaultIcon above 0 names a drawable resource; any other value draws the
                // name's letter tile.
                drawable = request.defaultIcon > 0
                        ? AppContext.getContext().getDrawable(request.defaultIcon)
                        : new ContactIconView.LetterTileDrawable(name, key);
                // The same instance is handed to later requests with this key until the LruCache
                // evicts it.
                store.put(key, drawable);
            }
            return drawable;
        }
    }
}
