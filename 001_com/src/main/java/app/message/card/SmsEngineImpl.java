/*
 * Classifies incoming SMS text with an on-device classification SDK and turns the result into
 * cache entries, notification text and parsed message details. It also sets up a separate SIM
 * registration SDK and a brand details manager. init2 must run first: it builds the classification
 * SDK, whose listener callbacks set the volatile initialized flag, and then configures the brand
 * manager and the registration SDK. createEntry waits once for that flag, classifies a message and
 * returns its JSON form with a numeric code, while loadRequest and getCached parse
 * structured-message JSON into a CacheResponse or a ParsedSmsInfo. Registration events go to the
 * listener passed to store.
 */
package app.message.card;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.FrameLayout;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.autodelete.DebugMode;
import app.autodelete.SmsClassifier;
import app.cache.store.CacheStore;
import app.cache.store.LoadResult;
import app.messaging.common.text.TextBuilder;
import app.conversation.list.CacheRequest;
import app.file.DebugServerConfig;
import app.file.FeatureFlags;
import app.log.Logger;
import app.messaging.model.AttachmentInfo;
import app.messaging.model.CacheResponse;
import app.ui.SmsEventListener;
import app.vcalendar.ParsedSmsInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixlalor.mms.R;
import com.calrorix.android.smscard.CardBase;

import yellowpages.brands.BrandDetailsManager;
import yellowpages.brands.CacheConfig;
import yellowpages.brands.DetailsObserver;
import yellowpages.brands.DetailsService;
import yellowpages.brands.FetchMode;
import yellowpages.brands.MaskDetails2;
import yellowpages.brands.ManagerHolder;

import io.evrilor.registration.handler.Event;
import io.evrilor.registration.handler.SoIPEventHandler;
import io.evrilor.registration.model.SimRegistrationInfo;
import io.evrilor.registration.sdk.SoIPSDK;
import io.evrilor.registration.sdk.SoIPSDKBuilder;
import io.evrilor.registration.utils.AppSignatureHelper;
import io.evrilor.registration.utils.EvrilorUtils;
import io.evrilor.soip.android.sdk.InitializationException;
import io.evrilor.soip.android.sdk.InitializationListener;
import io.evrilor.soip.android.sdk.MSS;
import io.evrilor.soip.android.sdk.PolicyController;
import io.evrilor.soip.android.sdk.SDK;
import io.evrilor.soip.android.sdk.SDKBuilder;
import io.evrilor.soip.android.sdk.SDKUpdateListener;
import io.evrilor.soip.android.sdk.SMS;
import io.evrilor.soip.android.sdk.StructuredMessage;
import io.evrilor.soip.android.sdk.VisualizationActions;
import io.evrilor.soip.android.sdk.impl.DefaultStructuredMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the CacheStore back end and as the listener for SDK initialization, data updates and
 * brand details, so init2 passes this same instance to both the SDK builder and the brand manager.
 */
public class SmsEngineImpl extends CacheStore
        implements InitializationListener, SDKUpdateListener, DetailsObserver {
    /**
     * Only ever assigned the BrandDetailsManager built in init2, which is why getValueFor and
     * setFlag can cast it back; it stays null when init2 skips setup.
     */
    public DetailsService detailsService;
    /**
     * How long the first createEntry call may poll for initialization, 10,000 ms; createEntry sets
     * it to 0 after that first wait, so later calls never wait.
     */
    public long initWaitMillis = 10 * 1000;
    /**
     * Classification SDK built in init2; stays null if init2 takes the non-India branch.
     */
    public SDK sdk = null;
    /**
     * Registration SDK, created lazily by getValue or eagerly at the end of init2.
     */
    public SoIPSDK soipSdk;
    /**
     * Volatile because SDK callbacks write it while createEntry polls it from the calling thread.
     */
    public volatile boolean initialized = false;

    /**
     * 10 * 512 * 1024 = 5,242,880, used in init2 as the brand manager's disk cache size.
     */
    public static final Long SIZE_LIMIT_SMALL = 10 * 512 * 1024L;
    /**
     * 50 * 512 * 1024 = 26,214,400, assigned in init2 to the manager's cacheDuration.
     */
    public static final Long SIZE_LIMIT_LARGE = 50 * 512 * 1024L;


    /**
     * Provider tag for this store, the same value createEntry puts into each LoadResult it builds.
     */
    @Override
    public Provider getResult() {
        return Provider.GS_IN;
    }

    /**
     * Adapts the raw sender, body, SIM slot and timestamp to the SDK's SMS interface so they can
     * be passed to sdk.classify.
     */
    public class SmsMessage2 implements SMS {
        public String sender;
        public String msg;
        public int simSlot;
        public long ts;

        public SmsMessage2(String sender, String content, int sim, long timestamp) {
            this.sender = sender;
            this.msg = content;
            this.simSlot = sim;
            this.ts = timestamp;
        }

        @Override
        public String msg() {
            return msg;
        }

        @Override
        public String sender() {
            return sender;
        }

        @Override
        public int simSlot() {
            return simSlot;
        }

        @Override
        public long ts() {
            return ts;
        }
    }

    /**
     * Ready only when the registration SDK exists and its first registered SIM reports status
     * "verified", compared case-insensitively; any other SIM entries are not checked.
     */
    @Override
    public boolean isReady() {
        // getValue builds the registration SDK on first use, so this check can trigger
        // initialization.
        SoIPSDK sdk = (SoIPSDK) getValue();
        if(sdk == null)
            return false;
            List<SimRegistrationInfo> simInfo = sdk.getRegisteredSimInfo();
        return (simInfo != null && simInfo.size() > 0 && simInfo.get(0).getStatus().equalsIgnoreCase("verified"));
    }


    public final boolean matchesId(String id,String exp){
        if(id != null && id.equalsIgnoreCase(exp))
            return true;
        return false;
    }

    /**
     * Routes registration SDK events to the stored listener by the ordinal of the event type, so
     * the mapping depends on the declaration order of that enum.
     */
    public SoIPEventHandler eventHandler = new SoIPEventHandler(){
        @Override
        public void onEvent(Event event) {

            // Events that arrive before store has supplied a listener are dropped.
            if (listener == null)
                return;

            // Event types are matched by their ordinal
            switch(event.getEventType().ordinal()){
                case 0:
                    listener.onSendFailed(event.getMessage());
                    break;
                case 1:
                    listener.onInviteSharedAfterVerification(event.getMessage());
                    break;
                case 2:
                    listener.onShareChatFailed(event.getMessage());
                    break;
                case 3:
                    listener.onShareChatAppNotFound(event.getMessage());
                    break;
                case 4:
                    listener.onSharedOnSenderIdSelector(event.getMessage());
                    break;
                case 5:
                    listener.onInviteShareFailed(event.getMessage());
                    break;
                case 6:
                    listener.onSentOnSenderIdSelector(event.getMessage());
                    break;
                case 7:
                    listener.onSentWithoutSenderId(event.getMessage());
                    break;
                case 9:
                    listener.onChannelCreated(event.getMessage());
                    break;
                case 18:
                    listener.onSharedOnSimChange(event.getMessage());
                    break;
                // Ordinals 19 and 20 both go to onSoipClick; ordinals with no case, such as 8 or
                // 21, are ignored.
                case 19:
                case 20:
                    listener.onSoipClick(event.getMessage());
                    break;
                case 22:
                    listener.onUpdateCheckResult(event.getMessage());
                    break;
            }

        }
    };

    /**
     * Builds the registration SDK from the app context with a 120,000 ms (two-minute) SIM
     * verification timeout and an API key generated from the context. It attaches eventHandler and
     * turns on SIM change handling.
     */
    public void initSoipSdk() {
        Context context = ((AppContext) AppHolder.instance).context;

        AppSignatureHelper helper = new AppSignatureHelper(context);
        ArrayList<String> appSignatures = helper.getAppSignatures();

        Logger.log(Log.ERROR, "SOIPKEY", " key = " + appSignatures.get(0));

        soipSdk = SoIPSDKBuilder.getInstance().setAccountId(context.getResources().getString(R.string.oneplus_id))
                .setSimVerificationTimeout(120000L).setApiKey(EvrilorUtils.generateAPIKey(context))
                .setSoIPEventHandler(eventHandler).setHandleSimChangeEvent(true).build(context);

    }

    /**
     * Clears the flag so that createEntry keeps returning LoadResult.EMPTY after a failed
     * initialization.
     */
    @Override
    public void initializationFailed(InitializationException e) {
        initialized = false;
        Logger.log(Log.ERROR, "SmsEngineImpl", "initializationFailed, "+e.getMessage());
    }

    /**
     * Enables classification in createEntry, including releasing its first-call wait loop.
     */
    @Override
    public void initializationFinished() {
        initialized = true;
        Logger.log(Log.DEBUG, "SmsEngineImpl", "initializationFinished");
    }

    @Override
    public void sdkDataUpdated(String path, String version) {

    }

    /**
     * Rebuilds a structured message from JSON and maps its mssid or category to notification text,
     * an extra value and a numeric type. The branches are tried in order; mssid checks go through
     * matchesId, which never matches a null id. A message matching no branch keeps the defaults of
     * type 12, sm 0, null texts and an empty payment link.
     */
    private CacheResponse parseResponse(final String data) {
        Context appContext = ((AppContext) AppHolder.instance).context;
        String extras = null;
        String paymentLink = "";

        String additionalData = null;
        boolean isPromo = false;

        int type = 12;
        int sm = 0;

        // Gson cannot instantiate the SMS interface by itself, so SmsInstanceCreator is registered
        // for it. The first plain Gson instance is handed to that creator, and the builder is then
        // rebuilt so the final Gson uses the adapter.
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        builder.registerTypeAdapter(SMS.class, new SmsInstanceCreator(gson, data.toString()));
        gson = builder.create();

        DefaultStructuredMessage structuredMessage = gson.fromJson(data, DefaultStructuredMessage.class);
        DefaultStructuredMessage usableStructuredMessage = structuredMessage.setMML(structuredMessage);


        if (usableStructuredMessage != null && matchesId(usableStructuredMessage.mssid(), "C005")) {

            // Entity values are looked up by display key; a key that is absent yields null, which
            // the TextUtils.isEmpty checks below treat as empty.
            String otpstr = (String) usableStructuredMessage.mml().entities().get("OTP");

            // An OTP must have at least 4 characters: "1234" qualifies, "123" does not. Only a
            // qualifying OTP produces notification text and sets sm to 14.
            boolean hasOTP = !TextUtils.isEmpty(otpstr) && otpstr.length() >= 4;

            String context = (String) usableStructuredMessage.mml().entities().get("Purpose");

            if (hasOTP) {
                if (!TextUtils.isEmpty(context)) {
                    // With Purpose "Login" and OTP "4821", the text becomes "Login\n4821".
                    additionalData = context + "\n" + otpstr;
                } else {
                    additionalData = appContext.getString(R.string.otp_noti_text, "\n" + otpstr);

                }
                sm = 14;

            }
            // The type and extra are set for every C005 message, even when the OTP is missing or
            // too short.
            type = 14;
            extras = otpstr;


        } else if (usableStructuredMessage != null
                && matchesId(usableStructuredMessage.mssid(), "C001")) {

            String den = (String) usableStructuredMessage.mml().entities().get("Status type");

            if (!TextUtils.isEmpty(den) && den.length() >= 1) {

                additionalData = appContext.getString(R.string.noti_package_delivery, den);
            }

            // C001 sets type 102 but leaves extras null, unlike the other mssid branches.
            type = 102;
        } else if (usableStructuredMessage != null
                && matchesId(usableStructuredMessage.mssid(), "C002")) {

            Map<String, String> local_map = usableStructuredMessage.mml().entities();
            String den = local_map.get("Total due");
            // The only branch that replaces the empty default payment link; it takes the map
            // value, which can be null.
            paymentLink = local_map.get("Payment link");

            if (!TextUtils.isEmpty(den) && den.length() >= 1) {

                additionalData = appContext.getString(R.string.noti_bill_due, "\n" + den);
            }
            extras = den;
            type = 103;
        } else if (usableStructuredMessage != null
                && matchesId(usableStructuredMessage.mssid(), "C003")) {

            String den = (String) usableStructuredMessage.mml().entities().get("Credit amount");

            if (!TextUtils.isEmpty(den) && den.length() >= 1) {

                additionalData = appContext.getString(R.string.noti_amount_credit, den);
            }
            extras = den;
            type = 104;
        } else if (usableStructuredMessage != null
                && matchesId(usableStructuredMessage.mssid(), "C004")) {

            String den = (String) usableStructuredMessage.mml().entities().get("Debit amount");

            if (!TextUtils.isEmpty(den) && den.length() >= 1) {

                additionalData = appContext.getString(R.string.noti_amount_debit, den);
            }
            extras = den;
            type = 105;


        } else if (usableStructuredMessage != null
                && matchesId(usableStructuredMessage.mssid(), "C006")) {

            String den = (String) usableStructuredMessage.mml().entities().get("Status");

            if (!TextUtils.isEmpty(den) && den.length() >= 1) {
                additionalData = appContext.getString(R.string.noti_transaction_fail, den);
            }
            extras = den;
            type = 106;

        } else if (usableStructuredMessage != null
                && matchesId(usableStructuredMessage.mssid(), "C008")) {

            String den = (String) usableStructuredMessage.mml().entities().get("Show name + show type + viewing type");

            if (!TextUtils.isEmpty(den) && den.length() >= 1) {
                additionalData = appContext.getString(R.string.noti_entertainment, den);
            }
            extras = den;
            type = 107;


        } else if (usableStructuredMessage != null
                && matchesId(usableStructuredMessage.category(),"promo")) {


            // Promo messages are matched by category, not mssid, and fill in at most one offer
            // field: discount first, then cashback, then coupon code.
            final Map<String, String> details = usableStructuredMessage.mml().entities();

            String dis = details.get("discount");
            String cashback = details.get("cashback");
            String ddcode = details.get("coupon_code");

            String purpose = new StringBuilder().append((String) usableStructuredMessage.mml().entities().get("Purpose")).append("\n").toString();

            if (!TextUtils.isEmpty(dis)) {
                String msg = usableStructuredMessage.sms().msg();
                // Keeps at most the first 50 characters of the body, so an 80-character body
                // contributes 50 characters, followed by a newline, the discount and the localized
                // "off" text.
                additionalData = msg.substring(0, Math.min(50, msg.length())) + "\n" + dis+ " "+ appContext.getResources().getString(R.string.off_text);
                extras = dis;
            } else if (!TextUtils.isEmpty(cashback)) {
                additionalData = purpose + cashback;
                extras = cashback;

            } else if (!TextUtils.isEmpty(ddcode)) {
                additionalData = purpose + ddcode;
                extras = ddcode;
            }

            // isPromo and type 100 are set even when no offer field is present.
            isPromo = true;
            type = 100;


        }

        // Constructor order is extras, sm, isPromo, additionalData, type, paymentLink.
        return new CacheResponse(extras, sm, isPromo, additionalData, type, paymentLink);
    }


    @Override
    public CacheResponse loadRequest(final CacheRequest request) {

        // Parses the string form of the request payload, so the payload must render as
        // structured-message JSON.
        return parseResponse(request.getPayload().toString());
    }

    /**
     * Uses the same Gson setup as parseResponse, then copies the SMS fields and a fixed set of
     * entities into a ParsedSmsInfo together with the raw JSON string.
     */
    @Override
    public Object getCached(String sms) {

        Class<SMS> clazz;
        clazz = SMS.class;


        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        builder.registerTypeAdapter(clazz, new SmsInstanceCreator(gson, sms.toString()));
        gson = builder.create();

        DefaultStructuredMessage structuredMessage = gson.fromJson(sms, DefaultStructuredMessage.class);
        DefaultStructuredMessage usableStructuredMessage = structuredMessage.setMML(structuredMessage);

        // Some values come from mml().entities() and others from getEntities(); entities that are
        // absent are passed on as null.
        return new ParsedSmsInfo((String) usableStructuredMessage.mml().entities().get("OTP"), usableStructuredMessage.sms().ts(), usableStructuredMessage.sms().sender(), (String) usableStructuredMessage.mml().entities().get("Total due"), usableStructuredMessage.sms().msg(),
                usableStructuredMessage.sms().simSlot(), usableStructuredMessage.subCategory(), (String) usableStructuredMessage.getEntities().get("Due date"), (String) usableStructuredMessage.getEntities().get("Purpose"),
                (String) usableStructuredMessage.getEntities().get("discount"), (String) usableStructuredMessage.getEntities().get("validity"),
                (String) usableStructuredMessage.getEntities().get("cashback"), (String) usableStructuredMessage.getEntities().get("coupon_code"),sms);
    }

    /**
     * Returns brand info for the given key only when feature flags are on, the IDENTIFY capability
     * is allowed and the manager exists; otherwise it returns null, and a cache miss also yields
     * null.
     */
    @Override
    public Object getValueFor(String s) {
        if(FeatureFlags.isEnabled() && detailsService != null && FeatureFlags.isAllowed(FeatureFlags.Capability.IDENTIFY)) {
            // Reads only the manager's cached details in CIRCULAR mode; a fetch happens through
            // setFlag.
            MaskDetails2 details = ((BrandDetailsManager) detailsService).getCachedBrandDetails(s, FetchMode.CIRCULAR, null);
            if (details != null) {
                return new AttachmentInfo(details.mask,details.logoUrl,details.displayName,details.lastUpdated,details.bitmap);
            }
        }
        return null;
    }

    /**
     * Lazily creates the registration SDK on first access; isReady depends on this.
     */
    @Override
    public Object getValue() {
        if(soipSdk == null)
            initSoipSdk();

        return soipSdk;
    }

    /**
     * Returns -1 for every card.
     */
    @Override
    public long cardId(CardBase cardBase) {
        return -1;
    }

    /**
     * Sets everything up only when feature flags are enabled or the debug config reports India.
     * Initialization finishes asynchronously through initializationFinished or
     * initializationFailed, so sdk can exist while initialized is still false.
     */
    @Override
    public void init2(Context context) {

        Logger.log(Log.INFO, "SmsEngineImpl", "calling init");
        if(FeatureFlags.isEnabled() || DebugServerConfig.isIndia()) {
            try {
                Logger.log(Log.INFO, "SmsEngineImpl", "calling init india");
                // Policy for the classification SDK: full-width views, no action or option
                // handling (each returns false), no MSS override, and a fixed theme color mapping.
                PolicyController policyController = new PolicyController() {

                    @Override
                    public int setWidthPercentageForView(int category) {
                        return 100;
                    }

                    @Override
                    public boolean executeOnAction(VisualizationActions action, StructuredMessage msg) {
                        return false;
                    }

                    @Override
                    public boolean executeOptionItemActions(VisualizationActions option, FrameLayout layout, StructuredMessage msg) {
                        return false;
                    }

                    @Override
                    public MSS overrideMSS(String mssId) {
                        return null;
                    }

                    @Override
                    public long getBrandDetailsExpiryInterval() {
                        // 72 h = 259,200,000 ms, which still fits in an int before widening to
                        // long.
                        return 72 * 60 * 60 * 1000;
                    }

                    @Override
                    public long getCheckForUpdateFrequency() {
                        // 24 h = 86,400,000 ms between update checks.
                        return 24 * 60 * 60 * 1000;
                    }

                    @Override
                    public void onAction(String s, StructuredMessage structuredMessage) {

                    }

                    @Override
                    public String getThemeColor(String s) {
                        // Case-insensitive, so "Red" also becomes "green"; every other value
                        // passes through unchanged.
                        if ("red".equalsIgnoreCase(s))
                            return "green";
                        return s;
                    }
                };


                    // Cache lifetime of three days, DateUtils.DAY_IN_MILLIS * 3 = 259,200,000 ms,
                    // given to the brand manager.
                    CacheConfig config = new CacheConfig() {
                        @Override
                        public long getDuration() {
                            return DateUtils.DAY_IN_MILLIS * 3;
                        }
                    };



                // Loads the init data file from the app's files directory and registers this
                // instance as both the initialization listener and the update listener, with
                // updates enabled.
                sdk =
                        SDKBuilder.instance()
                                .setContext(context)
                                .setInitFileName("initial_v6.0.4.bin")
                                .setInitFilePath(context.getFilesDir().getAbsolutePath() + "")
                                .setInitializationListener(this)
                                .setUpdateListener(this).setPolicyController(policyController)
                                .enableUpdates(true)
                                .setReferenceFileName("mappings.json")
                                .sdk().init();

                Logger.logDefault("AISDK",
                        "SDK version " + sdk.getVersion() + " SDK isInitialized = " + sdk.isInitialized() + " AI version = "
                                + sdk.getDataVersion()
                );


                    // The brand manager is configured through ManagerHolder's manager before
                    // initialize is called, and it is published to detailsService only after
                    // initialize returns.
                    ManagerHolder holder = new ManagerHolder();
                    holder.manager.context = context;
                    holder.manager.diskCacheSize = SIZE_LIMIT_SMALL;
                    BrandDetailsManager manager = holder.manager;
                    manager.cacheDuration = SIZE_LIMIT_LARGE;
                    // Allows up to 200 concurrent jobs and 200 fetch retries.
                    manager.concurrentJobs = 200;
                    manager.fetchRetry = 200;
                    manager.setObserver(this);
                    manager.cacheConfig = config;
                    manager.initialize();
                    detailsService = manager;

                // The registration SDK is created last, so a failure earlier in the try block
                // skips it; getValue can still create it later.
                initSoipSdk();

            } catch (InitializationException ex) {
                // If the exception carries no message, "null" is logged.
                Logger.log(Log.INFO, "SmsEngineImpl", String.valueOf(ex.getMessage()));
                ex.printStackTrace();
            }
        }else{
            Logger.logDefault("SmsEngineImpl", "calling init not india");
        }
    }


    /**
     * Receives registration events from eventHandler; store sets it.
     */
    public SmsEventListener  listener;
    /**
     * Stores the argument as the event listener; an object that is not an SmsEventListener causes
     * a ClassCastException.
     */
    @Override
    public void store(Object s) {
        listener = (SmsEventListener) s;
    }

    /**
     * Starts an asynchronous brand fetch in DEFAULT mode for the key, passing the flag through.
     * Unlike getValueFor, it does not check the IDENTIFY capability.
     */
    @Override
    public void setFlag(String s, boolean b) {
        if (FeatureFlags.isEnabled()) {
            if(detailsService != null) {
                ((BrandDetailsManager) detailsService).fetchBrandDetailsAsync(s, FetchMode.DEFAULT,null,null,b);
            }

        }
    }

    @Override
    public void initWith(final Context context, String namespace, boolean forceStart) {

    }

    /**
     * Classifies one SMS and returns a LoadResult holding its JSON and a numeric code, or
     * LoadResult.EMPTY when the SDK is not initialized, the message is not eligible or
     * classification throws.
     */
    @Override
    public LoadResult createEntry(long id, String content, String sender, long ts) {
        String address;
        // In debug mode a non-empty override address replaces the sender; an empty override falls
        // back to the sender.
        if (DebugMode.isDebug()) {
            address = DebugServerConfig.getOverrideAddress();
            if(TextUtils.isEmpty(address))
                address = sender;
            Logger.logTagged(Log.DEBUG, "Mms-dev", "Indian", "using address:" + address);
        } else {
            address = sender;
        }

        if (!initialized) {
            //wait for 10 sec for sdk init on first SMS
            if (initWaitMillis > 0) {
                long t = System.currentTimeMillis();
                // Polls the volatile flag without sleeping until it becomes true or the window
                // passes. With the default of 10,000 ms, the first message waits at most about 10
                // s.
                while (!initialized && (System.currentTimeMillis() - t < initWaitMillis)) {
                    // do nothing, wait for sdk to init
                }
                initWaitMillis = 0;
                Logger.log(Log.INFO, "SmsEngineImpl", "wait for " + (System.currentTimeMillis() - t));
            }
        }

        // Checked again because the wait can end by timeout, and later calls skip the wait
        // entirely.
        if (!initialized) {
            Logger.log(Log.ERROR, "SmsEngineImpl", "Still in initializing or initialize failed");
            return LoadResult.EMPTY;
        }

        Context context = ((AppContext) AppHolder.instance).context;

        String sdkData = null;
        int retryAfter = 0;


        // The double negation reduces to: feature flags enabled and the address classifiable, or
        // either India debug setting true.
        if ((!(!FeatureFlags.isEnabled() || !SmsClassifier.isClassifiableAddress(address)))
                || DebugServerConfig.isIndia() || DebugServerConfig.indiaOverride) {


            try {
                // The SIM slot is always passed as 0, whatever SIM received the message.
                StructuredMessage data = sdk.classify(new SmsMessage2(address, content, 0, ts));
                if (data != null) {

                    Logger.logTagged(Log.DEBUG, "Mms-dev", "Indian", "data -->" + new Gson().toJson(data));
                    Logger.logTagged(Log.DEBUG, "Mms-dev", "Indian", "category -->" + data.category());
                    sdkData = new Gson().toJson(data);


                    // Transactional messages map each known mssid to a fixed code (C005 to 14,
                    // C001 to 102, C009 to 108, and so on); a null mssid gives 101 and an unknown
                    // one gives 12.
                    if (data.category().equalsIgnoreCase("TRANS")) {

                        if (data.mssid() == null) {
                            retryAfter = 101;
                        } else if (data.mssid().equalsIgnoreCase("C005")) {
                            retryAfter = 14;
                        } else if (data.mssid().equalsIgnoreCase("C007")) {
                            retryAfter = 6;
                        } else if (data.mssid().equalsIgnoreCase("C001")) {
                            retryAfter = 102;
                        } else if (data.mssid().equalsIgnoreCase("C002")) {
                            retryAfter = 103;
                        } else if (data.mssid().equalsIgnoreCase("C003")) {
                            retryAfter = 104;
                        } else if (data.mssid().equalsIgnoreCase("C004")) {
                            retryAfter = 105;
                        } else if (data.mssid().equalsIgnoreCase("C006")) {
                            retryAfter = 106;
                        } else if (data.mssid().equalsIgnoreCase("C008")) {
                            retryAfter = 107;
                        } else if (data.mssid().equalsIgnoreCase("C009")) {
                            retryAfter = 108;
                        } else {
                            retryAfter = 12;
                        }
                    } else {

                        // For other categories only C010 keeps its JSON, with code 109; everything
                        // else is stored with empty data and code 100.
                        if ("C010".equalsIgnoreCase(data.mssid())) {
                            retryAfter = 109;

                        } else {
                            sdkData = "";
                            retryAfter = 100;


                        }
                    }
                } else {

                    // When the classifier returns null, the result carries null data and code 0
                    // instead of LoadResult.EMPTY.
                    sdkData = null;
                    retryAfter = 0;
                }
                LoadResult result = new LoadResult(Provider.GS_IN, sdkData, retryAfter);
                // Keeps the StructuredMessage object alongside its JSON string.
                result.payload = data;
                return result;
            } catch (Exception ex) {
                Logger.logTagged(Log.DEBUG, "Mms-dev", "Indian", "exception -->" + ex.getMessage());
                Logger.logTagged(Log.DEBUG, "Mms-dev", "Indian", "unable to parse -->" + content);
            }
        }


        // Reached when the message is not eligible or when classification throws.
        return LoadResult.EMPTY;
    }

    /**
     * Uses the input unchanged as the key.
     */
    @Override
    public String keyFor(String s) {
        return s;
    }

}
