package app.bugle;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import app.file.AddressBook;
import app.file.NetworkMonitor;
import app.file.PreferenceStore;

/**
 * The application's singletons, created once by the Application and reached through
 * {@code (AppContext) AppHolder.instance}.
 */
public class AppContext extends AppHolder {
    /** The application context. */
    public final Context context;
    /**
     * The resources of the application context chosen below.
     */
    public final Resources resources;
    /** The application-wide settings. */
    public final PreferenceStore preferences;
    /** The state of the phone and data network. */
    public final NetworkMonitor networkMonitor;
    /** Makes the data objects of the screens and holds the database session; set by BugleApplication. */
    public app.messaging.model.ComponentFactory componentFactory;
    /** Placeholder avatars by name, shared by the list rows (app.feature.avatar.AvatarFetcher). */
    public final android.util.LruCache<String, android.graphics.drawable.Drawable> avatarStore =
            new android.util.LruCache<>(64);

    /** The network message engines; made once per process, as NmsEngineManager.create allows. */
    public final nms.engine.NmsEngineManager nmsManager;
    /** Told when the identify switch changes (MessageUtils.setIdentifyEnabled). */
    public final IdentifyManager manager = new IdentifyManager();
    /** Opens store pages for service-number app links (app.nms.hey.ClickActions). */
    public final app.nms.hey.AppRouter router = new app.nms.hey.AppRouter();
    /** Passes the interception tags to the TMS filter (MessageUtils.updateTmsTags). */
    public final TagUpdater tagUpdater = com.ixlalor.mms.tms.TMS::updateTmsManager;
    /** Syncs the identify agreement with the identify switch (settings screen). */
    public final IdentifyAgreement identifyAgreement = new IdentifyAgreement();
    /** The identify agreement answer: the TMS filter may connect to its servers only when agreed. */
    public final AgreementEvents agreementEvents = agreed -> this.tmsChecker.setAutoConnection(agreed);
    /** Notes the travel cards the conversation shows (ConversationTransportCardView). */
    public final CardRecorder cardRecorder = new CardRecorder();
    /** Which kind of message cards the conversation shows (ConversationMessageAdapter). */
    public final RegionMode mode = new RegionMode();
    /** Makes and registers the shortcut observer of conversation changes; set by BugleApplication. */
    public Runnable startupTask;
    /** The TMS spam filter of incoming messages (SpamCheckAction) and its SDK updates. */
    public final app.intercept.TmsBridge tmsChecker = new app.intercept.TmsBridge();
    /**
     * Static so that every AppContext in the process, even one made after reset, shares the one
     * engine manager.
     */
    private static nms.engine.NmsEngineManager sNmsManager;

    /**
     * Keyed by subscription id and guarded by this object's lock, since only the synchronized
     * methods touch them.
     */
    private final SparseArray<AddressBook> books = new SparseArray<>();
    private final SparseArray<PreferenceStore> stores = new SparseArray<>();

    public AppContext(final Context context) {
        // Holds the application context when there is one, so the singletons keep no screen alive;
        // otherwise it holds the given one.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.resources = this.context.getResources();
        this.preferences = new PreferenceStore(this.context, "bugle_prefs");
        this.networkMonitor = new NetworkMonitor(this.context);
        // The class lock keeps two instances made on different threads from calling create twice.
        synchronized (AppContext.class) {
            if (sNmsManager == null) {
                sNmsManager = nms.engine.NmsEngineManager.create(this.context);
            }
            this.nmsManager = sNmsManager;
        }
    }

    public static Context getContext() {
        // Valid only once the Application has set instance to an AppContext; before that this call
        // fails.
        return ((AppContext) instance).context;
    }

    /** The address book of one subscription, made once and kept until release. */
    @Override
    public synchronized AddressBook getProvider(final int subId) {
        AddressBook book = books.get(subId);
        if (book == null) {
            // Made lazily on first request per subscription; later calls return the same object
            // until release.
            book = new AddressBook.MultiSimHelper(context, subId);
            books.put(subId, book);
        }
        return book;
    }

    @Override
    public String getName() {
        return context.getPackageName();
    }

    /** The settings of one subscription, made once and kept until release. */
    @Override
    public synchronized PreferenceStore getStore(final int subId) {
        PreferenceStore store = stores.get(subId);
        if (store == null) {
            // One file per subscription, e.g. "sub_1"; an id of -1 gives "sub_-1".
            store = new PreferenceStore(context, "sub_" + subId);
            stores.put(subId, store);
        }
        return store;
    }

    /** Drops this instance, so that the next start creates the singletons anew. */
    @Override
    public void reset() {
        // reset leaves sNmsManager in place, so the next AppContext reuses the same engine
        // manager.
        sInitialized = false;
        sRegistered = false;
        // instance is cleared only when it is this object, so a newer AppContext that replaced it
        // stays.
        if (instance == this) {
            instance = null;
        }
    }

    /** Frees the per-subscription objects; they are made again when next asked for. */
    @Override
    public synchronized void release() {
        // Objects already handed out keep working; the next get makes fresh ones.
        books.clear();
        stores.clear();
    }
}
