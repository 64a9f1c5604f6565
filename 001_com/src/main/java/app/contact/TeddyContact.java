package app.contact;

import app.log.Logger;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.AddressBook;
import app.file.DebugServerConfig;
import app.file.FeatureFlags;
import app.file.MainHandler;
import number.recognition.NumberInfo;
import number.recognition.TedHelper;
import number.recognition.YuloreUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Caches one number's caller-ID lookup result and logo, loading them once in the background and
 * telling every registered listener when a load finishes.
 */
public class TeddyContact {
    /**
     * Shared by all contacts; at most 8 lookups run at once and the rest queue.
     */
    public static final Executor EXECUTOR = Executors.newFixedThreadPool(8);
    /**
     * Guarded by synchronizing on the set itself; notifyLoaded iterates over a copy so listeners
     * may add or remove themselves during a callback.
     */
    public static final HashSet<Listener> LISTENERS = new HashSet<>();

    public final String number;
    public final String name;

    // 0 new, 1 loading, 2/3 loaded, 4/5 nothing found; 3 and 5 are loaded again once the address book is ready
    public volatile int state = 0;

    /**
     * Guarded by this object's monitor; it is true from a successful submit until notifyLoaded, so
     * a second startLoad cannot queue a duplicate lookup.
     */
    public boolean loading = false;

    public volatile Drawable logo;
    public volatile NumberInfo info;

    public TeddyContact(String number, String name) {
        this.number = number;
        this.name = name;
    }

    /**
     * Returns null for an empty number. A cached contact missing its info or logo gets another
     * load, and startLoad decides whether one is really started.
     */
    public static TeddyContact getContact(String number, String name) {
        final TeddyContact r = Instances.CACHE.getOrCreate(number, name);
        if (r != null && (r.info == null || r.logo == null)) {
            r.startLoad();
        }
        return r;
    }

    /**
     * Busy-waits on the caller's thread until the state passes 1 or the timeout elapses. It may
     * return a contact that is still new or loading.
     */
    public static TeddyContact getContactWithTimeout(String number, String name, long timeout) {
        TeddyContact r = getContact(number, name);
        long start = System.currentTimeMillis();
        while (r != null && r.state <= 1 && System.currentTimeMillis() - start < timeout) ;
        return r;
    }

    public String getDisplayName() {
        if (info != null)
            return info.getName();
        return null;
    }

    /**
     * Loaded and not-found states stop further loads, except 3 and 5, which were set before the
     * address book was ready and so are retried once it is.
     */
    public final void startLoad() {
        synchronized (this) {
            if (loading) return;
            final boolean notified = AddressBook.getInstance().isReady();
            if ((state == 5 && !notified) || state == 4 || (state == 3 && !notified) || state == 2) {
                return;
            }

            // Set before submitting, so a waiter in getContactWithTimeout keeps spinning until
            // notifyLoaded runs.
            state = 1;

            try {
                loading = true;
                EXECUTOR.execute(() -> {
                    final boolean addressBookReady = AddressBook.getInstance().isReady();
                    String number = TeddyContact.this.number;
                    String name = TeddyContact.this.name;
                    // Only for logging or debug builds: spaces are removed and a leading "+91"
                    // becomes "0091" before the lookup.
                    if ((FeatureFlags.isDebugBuild && Logger.isLoggable()) || DebugServerConfig.debugEnabled) {
                        if (number != null) {
                            number = number.replace(" ", "").replace("+91", "0091");
                        }
                    }
                    final TedHelper engine = YuloreUtil.engine;
                    NumberInfo info = (engine != null ? engine.queryNumber(YuloreUtil.appContext,
                            number, name, 1, 20L) : null);
                    Drawable logo = makeCircleLogo(info);

                    // the logo may not be ready yet, so retry once to get it
                    if (logo == null && info != null && !TextUtils.isEmpty(info.getLogo())) {
                        try {
                            Thread.sleep(200);
                        } catch (Exception ignored) {
                        }
                        logo = makeCircleLogo(info);
                        Logger.w("TeddyContact", TeddyContact.this.number + " -> logo is null , but logo uri is not null. Retry to get logo:" + logo);
                    }


                    final NumberInfo finalInfo = info;
                    final Drawable finalLogo = logo;
                    // The result is handed to the background handler thread, so notifyLoaded never
                    // runs on an executor thread.
                    Instances.HANDLER.post(() -> notifyLoaded(finalInfo, finalLogo, addressBookReady));
                });
            } catch (RejectedExecutionException ex) {
                loading = false;
                Logger.w("TeddyContact", "Loading TD contact rejected.", ex);
            }
        }
    }

    public boolean isLoaded() {
        synchronized (this) {
            return state == 3 || state == 2;
        }
    }

    /**
     * A result without a name keeps any earlier info and only marks not found when nothing was
     * loaded before. The "notified" flag records whether the address book was ready when the query
     * began.
     */
    public final void notifyLoaded(NumberInfo info, Drawable logo, boolean notified) {
        Logger.d("TeddyContact", "onDataUpdated:" + Logger.maskNumber(number));
        synchronized (this) {
            if (info == null || TextUtils.isEmpty(info.getName())) {
                if (this.info == null) {
                    state = notified ? 4 : 5;
                } else {
                    state = notified ? 2 : 3;
                }
            } else {
                this.info = info;
                this.logo = logo;

                state = notified ? 2 : 3;
            }
            loading = false;
        }

        MainHandler.mainHandler.post(() -> {
            final HashSet<Listener> listeners;
            synchronized (LISTENERS) {
                listeners = (HashSet<Listener>) LISTENERS.clone();
            }
            for (Listener l : listeners) {
                Logger.d("TeddyContact", "| updating:" + l);
                l.onContactUpdated(TeddyContact.this);
            }
        });
    }

    public interface Listener {
        void onContactUpdated(TeddyContact mContact);
    }

    /**
     * Returns null when no engine is set or no image bytes come back. Otherwise it crops the
     * decoded image to a circle with the image's width as the diameter.
     */
    public static Drawable makeCircleLogo(NumberInfo info) {
        Uri uri = null;
        if (info != null) {
            final String id = info.getId();
            final String number = info.getNumber();
            final String url = info.getLogo();
            TedHelper engine = YuloreUtil.engine;
            uri = (engine != null ? engine.getPhotoUri(id, number, url) : null);
        }
        TedHelper engine = YuloreUtil.engine;
        byte[] logoBytes = engine != null ? engine.loadImage(uri) : null;
        if (logoBytes != null) {
            Resources res = ((AppContext) AppHolder.instance).context.getResources();
            Bitmap r = BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length, null);
            Bitmap output = Bitmap.createBitmap(r.getWidth(),
                    r.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();

            final int color = 0xff424242;
            Rect rect = new Rect(0, 0, r.getWidth(), r.getHeight());
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawCircle(r.getWidth() / 2f, r.getHeight() / 2f,
                    r.getWidth() / 2f, paint);
            // SRC_IN keeps image pixels only where the circle was drawn, so the corners stay
            // transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(r, rect, rect, paint);
            return new BitmapDrawable(res, output);
        }

        return null;
    }

    public static void addListener(Listener listener) {
        Logger.d("TeddyContact", "add listener:" + listener);
        synchronized (LISTENERS) {
            if (!LISTENERS.contains(listener)) {
                LISTENERS.add(listener);
            }
        }
    }

    public static void removeListener(Listener listener) {
        Logger.d("TeddyContact", "remove listener:" + listener);
        synchronized (LISTENERS) {
            LISTENERS.remove(listener);
        }
    }

    public static class ContactCache {

        public final HashMap<String, TeddyContact> contacts = new HashMap<>();

        /**
         * Only the first caller's name is kept for a number. The unsynchronized first get is a
         * fast path, and the lock is taken only to create an entry.
         */
        public TeddyContact getOrCreate(String number, String name) {
            if (TextUtils.isEmpty(number)) {
                Logger.e("TeddyContact", "The number is empty when get teddy contact from cache.");
                return null;
            }

            TeddyContact contact = contacts.get(number);
            if (contact == null) {
                synchronized (ContactCache.class) {
                    contact = contacts.get(number);
                    if (contact == null) {
                        contact = new TeddyContact(number, name);
                        contacts.put(number, contact);
                    }
                }
            }

            return contact;
        }
    }

    public static class Instances {
        public final static ContactCache CACHE = new ContactCache();
        public final static Handler HANDLER;

        static {
            // One background thread with its own looper receives every finished lookup.
            final HandlerThread thread = new HandlerThread(TeddyContact.class.getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            HANDLER = new Handler(thread.getLooper());
        }
    }
}
