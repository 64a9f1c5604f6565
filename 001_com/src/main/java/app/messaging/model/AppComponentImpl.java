/*
 * Supplies the app's concrete data objects: each create method builds a new instance straight from
 * its arguments with no caching, so every call hands the caller a fresh object. The constructor
 * builds the long-lived pieces once (job holder, worker dispatcher, session store, SIM monitor and
 * timer registry) and keeps them in final public fields. getSession opens the session store off
 * the main thread. startBackgroundWork launches the background and sync workers and, where the
 * platform flag allows, listens for SIM subscription changes. onDatabaseRebuilt clears the stored
 * sync timestamps.
 */
package app.messaging.model;

import app.log.Logger;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.telephony.SubscriptionManager;
import android.util.Log;

import app.vcalendar.VCalendarLoader;
import app.cache.task.MmsConfig;
import app.messaging.core.model.action.BackgroundWorker;
import app.messaging.action.GroupUiRefresher;
import app.messaging.core.model.action.JobHolder;
import app.messaging.core.model.action.SyncWorker;
import app.messaging.action.WorkerDispatcher;
import app.messaging.core.model.data.Binder;
import app.conversation.list.ContactRepository;
import app.conversation.list.ConversationSource;
import app.messaging.core.model.data.Delegate;
import app.conversation.list.GroupParticipant;
import app.conversation.list.MessageLoader;
import app.conversation.list.MessagePart;
import app.conversation.list.ParticipantDataResult;
import app.messaging.core.model.data.Record;
import app.messaging.core.model.data.RecordFactory;
import app.messaging.core.model.data.SyncHelper;
import app.file.AddressBook;
import app.file.Features;
import app.file.Preconditions;
import app.file.PreferenceStore;
import app.messaging.core.util.SimStateMonitor;

import com.android.mms.datamodel.ParticipantRefresh;
import com.android.mms.datamodel.data.BlockedParticipantsData;
import com.android.mms.datamodel.data.ContactPickerData;
import com.android.mms.datamodel.data.ConversationListData;
import com.android.mms.datamodel.data.PeopleAndOptionsData;
import com.android.mms.datamodel.data.SettingsData;

/**
 * Default component factory
 */
public class AppComponentImpl extends ComponentFactory {

    /**
     * Runs once per factory; only the session store and SIM monitor are given the context, the
     * other three helpers are built without arguments.
     */
    public AppComponentImpl(Context context) {
        this.context = context;
        this.jobHolder = new JobHolder();
        this.cacheManager = new WorkerDispatcher();
        this.sessionStore = SessionStore.create(context);
        this.simStateMonitor = new SimStateMonitor(context);
        this.timerRegistry = new TimerRegistry();
    }

    /** create a new conversation source */
    @Override
    public ConversationSource createConversationSource() {
        return new ConversationSource();
    }

    @Override
    public RecordFactory createRecordFactory(Context context) {
        // Uses the caller's context argument, not the context field stored by the constructor; the
        // same holds for every create method here that takes a context.
        return new RecordFactory(context);
    }

    /** create a new loader to load the contents of a conversation */
    @Override
    public MessageLoader createMessageLoader(Context context, MessageLoader.Listener listener, String logTag) {
        return new MessageLoader(context, listener, logTag);
    }

    /** create a record for a message part */
    @Override
    public Record createRecord(Context context, MessagePart part) {
        // Records come from two entry points, a message part here and a URI in createUriRecord,
        // and both yield the same Record type.
        return new Record(context, part);
    }

    @Override
    public app.conversation.list.GalleryItemData createGalleryItemData() {
        return new app.conversation.list.GalleryItemData();
    }

    /** create contact picker data model */
    @Override
    public ContactPickerData createContactPicker(Context context,
                                                 ContactPickerData.Listener listener,
                                                 boolean isTwoPanel) {
        return new ContactPickerData(context, listener, isTwoPanel);
    }

    /** load a uri record */
    @Override
    public Record createUriRecord(Context context, Uri resultUri) {
        return new Record(context, resultUri);
    }

    /** create a blocked participants data object */
    @Override
    public BlockedParticipantsData createBlockedParticipants(Context context, BlockedParticipantsData.CursorListener listener) {
        return new BlockedParticipantsData(context, listener);
    }

    @Override
    public SyncHelper createSyncHelper(Context context) {
        return new SyncHelper(context);
    }

    @Override
    public Binder createBinder(Binder.Listener listener) {
        return new Binder(listener);
    }

    /**
     * Creates a data object to support Contacts and Options
     */
    @Override
    public PeopleAndOptionsData createPeopleAndOptions(String conversationId, long selfId, Context context, PeopleAndOptionsData.Listener listener) {
        return new PeopleAndOptionsData(conversationId, selfId, context, listener);
    }

    @Override
    public VCalendarLoader createTypedLoader(Context context, MessagePart message) {
        // The loader is built from the part's uri field; the value of getUri() is then handed to
        // Preconditions.checkNotNull before the loader is returned.
        VCalendarLoader result = new VCalendarLoader(context, message.uri);
        Uri uri = message.getUri();
        Preconditions.checkNotNull(uri);
        return result;
    }

    @Override
    public void onDatabaseRebuilt(SQLiteDatabase db) {
        // Logs at warning level, then writes -1 to both the full-sync and last-sync timestamps in
        // the shared preference store so no earlier sync time carries over to the rebuilt
        // database.
        Logger.log(Log.WARN, "MessagingApp", "Rebuilt databases: reseting related state");
        PreferenceStore preferences = PreferenceStore.getInstance();
        preferences.putLong("last_full_sync_time_millis", -1);
        preferences.putLong("last_sync_time_millis", -1);
    }

    @Override
    public VCalendarLoader createUriLoader(Context context, Uri uri) {
        return new VCalendarLoader(context, uri);
    }

    @Override
    public ContactRepository createContactRepository(String destination) {
        return new ContactRepository(destination);
    }

    @Override
    public app.messaging.core.datamodel.data.ConversationBinding createConversationBinding(android.content.Context context) {
        return new app.messaging.core.datamodel.data.ConversationBinding(context);
    }

    @Override
    public ParticipantDataResult createSession(GroupParticipant p) {
        return new ParticipantDataResult(p);
    }

    @Override
    public Delegate createDelegate() { return new Delegate(); }

    @Override
    public Database getSession() {
        // Must be called off the main thread before the session store is opened.
        Preconditions.assertNotMainThread();
        return sessionStore.open();
    }

    @Override
    public void startBackgroundWork() {
        // Each call starts new worker instances and, on the flagged platform, adds another
        // subscription listener, so calling this twice duplicates them.
        BackgroundWorker instance = new BackgroundWorker();
        instance.start();

        // SyncWorker's static prepare and release both run before a SyncWorker instance is created
        // and started.
        SyncWorker.prepare();
        SyncWorker.release();

        SyncWorker syncWorker = new SyncWorker();
        syncWorker.start();

        GroupUiRefresher.prepare();

        // The listener is registered only when Features.isLollipopMr1 is set; otherwise only the
        // workers and the group refresher are started.
        if (Features.isLollipopMr1) {
            AddressBook addressBook = AddressBook.getInstance();
            AddressBook.MultiSimHelper helper = addressBook.getHelper();
            SubscriptionManager.OnSubscriptionsChangedListener listener = new SubscriptionManager.OnSubscriptionsChangedListener() {
                // On every subscription change, MmsConfig is reloaded with false before
                // participants are refreshed, so the refresh runs after the config update.
                @Override
                public void onSubscriptionsChanged() {
                    // update MmsConfig
                    MmsConfig.reload(false);
                    ParticipantRefresh.refreshParticipants();
                }
            };
            // The helper is cast to MultiSimHelper to reach its subscriptionManager field, which
            // is where the listener is attached.
            AddressBook.MultiSimHelper multiSimHelper = (AddressBook.MultiSimHelper) helper;
            SubscriptionManager subscriptionManager = multiSimHelper.subscriptionManager;
            subscriptionManager.addOnSubscriptionsChangedListener(listener);
        }
    }

    @Override
    public SettingsData createSettings(Context context, SettingsData.Listener listener) {
        return new SettingsData(context, listener);
    }

    @Override
    public ConversationListData createConversationList(Context context, ConversationListData.Listener listener, boolean archived, boolean blocked, String query) {
        // The archived and blocked flags and the query string go to the list data unchanged.
        return new ConversationListData(context, listener, archived, blocked, query);
    }

    /**
     * Built once in the constructor; as public final fields, other components read these directly,
     * but none can be replaced after construction.
     */
    public final Context context;
    public final JobHolder jobHolder;
    public final WorkerDispatcher cacheManager;

    /**
     * Each getSession call opens this store again and returns the Database it gives.
     */
    public final SessionStore sessionStore;

    public final SimStateMonitor simStateMonitor;

    public final TimerRegistry timerRegistry;
}
