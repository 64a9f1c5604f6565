/*
 * Coordinates SMS parsing through one lazily created engine that turns a message body and sender
 * number into an SmsEntity holding an optional card and a list of bubbles. Bit masks choose which
 * parser singletons fill the card, bubble and init lists; startInit fills those lists, and until
 * it runs they are empty. It also prepares and registers the init parsers and builds two init
 * threads, which the first parseResult call starts and waits for, once. The public parse methods
 * hand a task to SmsParserSafeExecutor with a timeout and fall back to an entity holding only the
 * inputs when it returns null.
 */
package com.calrorix.android.core;

import android.content.Context;
import android.text.TextUtils;

import com.calrorix.AbroadTimeParser;
import com.calrorix.android.common.update.AssetsVersionCompare;
import com.calrorix.android.contacts.common.ComManager;
import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.SmsEntity;
import com.calrorix.android.data.bubbleAction.AbsOnActionClick;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.data.bubbleAction.CarrierAction;
import com.calrorix.android.data.bubbleAction.VerificationCodeAction;
import com.calrorix.android.safety.SmsParserSafeExecutor;
import com.calrorix.android.smscard.CardBase;
import com.calrorix.android.smscard.CardHotel;
import com.calrorix.android.smscard.CardPlaneTicket_CH;
import com.calrorix.android.smscard.CardTrain_CH;
import com.calrorix.android.smsconfig.SmsConfig;
import com.calrorix.android.utils.TedSDKLog;
import com.calrorix.BlsSmsParser;
import com.calrorix.BubbleParser;
import com.calrorix.BubblePatchParser;
import com.calrorix.CardFactory;
import com.calrorix.DbBubbleParser;
import com.calrorix.EmailParser;
import com.calrorix.EngVerificationParser;
import com.calrorix.ExpressBubbleParser;
import com.calrorix.InitParser;
import com.calrorix.InitThreadTask;
import com.calrorix.MapBubbleParser;
import com.calrorix.MessageHolder;
import com.calrorix.ParseMessageTask;
import com.calrorix.ParseOutboxTask;
import com.calrorix.ParseRuleManager;
import com.calrorix.ParseWithTimeoutTask;
import com.calrorix.PatchCardParser;
import com.calrorix.PhoneCommonParser;
import com.calrorix.PhoneParser;
import com.calrorix.QuickReplyParser;
import com.calrorix.ResourceInitializer;
import com.calrorix.SenderChecker;
import com.calrorix.SignUtils;
import com.calrorix.SmsParser;
import com.calrorix.SmsParserBase;
import com.calrorix.StandardCardParser;
import com.calrorix.StartInitTask;
import com.calrorix.StringDecoder;
import com.calrorix.SyncHelper;
import com.calrorix.SyncInitTask;
import com.calrorix.TimeParser;
import com.calrorix.TimeUtils;
import com.calrorix.UpdateNotifier;
import com.calrorix.UrlParser;
import com.calrorix.VerificationParser;
import com.calrorix.ParserAssetManager;
import com.calrorix.DebugConfig;
import com.calrorix.DebugTracer;
import com.calrorix.sdk.utils.TedAirportHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TimeZone;

/**
 * Holds the parser lists, option flags and init threads that every parse reads, so changing a flag
 * or list affects all later parses on the shared instance.
 */
public class SmsParserEngine extends SmsParserBase {
    public interface OnInitialiseListener {
        void onCompleted();
    }

    public interface OnUpdateListener {
        void onDataUpdated();
    }

    /**
     * Flags for cardParsersType, tested by refreshCardParsers; CARD_ALL_BLS is 1|2|8 = 11, which
     * selects the patch, standard and BLS card parsers.
     */
    public static final int CARD_PATCH = 1;
    public static final int CARD_STANDARD = (1 << 1);
    public static final int CARD_BLS = (1 << 3);
    public static final int CARD_ALL_BLS = (CARD_STANDARD | CARD_PATCH | CARD_BLS);
    /**
     * Flags for parseTypes, a separate mask from the card flags, so EXPRESS sharing the value 2
     * with CARD_STANDARD causes no clash; refreshParseTypes tests each flag with (parseTypes &
     * flag) == flag.
     */
    public static final int EXPRESS = (1 << 1);
    public static final int MAP = (1 << 3);
    public static final int DB = (1 << 2);
    public static final int TIME = (1 << 4);
    public static final int QUICK_REPLAY = (1 << 5);
    public static final int PHONE = (QUICK_REPLAY << 1);
    /**
     * PHONE_COMMON is 64 + 1 = 65, so its test passes only when both the PHONE bit and bit 1
     * (VERIFICATION) are set, and also needs phoneCommon to be true.
     */
    public static final int PHONE_COMMON = (1 << 6) + 1;
    public static final int EMAIL = (1 << 8);
    public static final int URL = (1 << 7);
    /**
     * ABROAD_TIME is 16 + 1 = 17, so its test passes only when both the TIME bit and bit 1 are
     * set; for example parseTypes 16 alone adds TimeParser but not AbroadTimeParser.
     */
    public static final int ABROAD_TIME = (1 << 4) + 1;
    public static final int VERIFICATION = 1;
    public static final int ENG_VERIFICATION = (1 << 12);
    public static final int FLIGHT = (1 << 10);
    public static final int TRAIN = (1 << 9);
    public static final int BUBBLE_PATCH = FLIGHT << 1;
    public static final int NONE = 0;
    public static final int VERSION = 12;
    /**
     * 65535 sets bits 0 to 15, which covers every flag above (the highest is 4096), so
     * DEFAULT_TYPES passes every parse-type test.
     */
    public static final int CARD_ALL = 65535;
    public static final int DEFAULT_TYPES = 65535;

    /**
     * Computed once at class initialisation by passing a fixed encoded string to
     * StringDecoder.decode.
     */
    public final static String decodedValue = StringDecoder.decode("eg56CjAfMFp0AGQGYwJwXj1TfCgeM188TyQbbgA9RiFTPEk5CHU=");

    /**
     * Singleton created by getInstance; public, so code elsewhere can also read or replace it.
     */
    public static SmsParserEngine instance = null;

    public ParseRuleManager ruleManager;
    public Context context;
    /**
     * Timeouts in milliseconds given to safeExecutor.syncExecute: 10 s for parseMessage and the
     * outbox parse, 20 s for initSync; parseMessageWithTimeOut takes its timeout from the caller
     * instead.
     */
    public static long parseTimeoutMillis = 10000;
    public static long initTimeoutMillis = 20000;

    public SyncHelper syncHelper;
    public OnInitialiseListener initialiseListener;
    /**
     * Matches one bracketed run in [ ] or 【 】 that contains no bracket of either kind;
     * parseBubbles anchors it with ^ and $ to strip one tag from the start and one from the end of
     * a message.
     */
    public final String bracketRegex = "[\\[\\【][^\\[\\]\\【\\】]+[\\]\\】]";
    /**
     * When true, parseResult builds a card from the first bubble action if no valid card was
     * parsed.
     */
    public boolean convertBubbleToCardbase = true;
    public boolean phoneCommon = false;
    /**
     * Bit mask of CARD_* flags read by refreshCardParsers; setCardParsersType changes it and
     * rebuilds the list.
     */
    public int cardParsersType = CARD_ALL;

    public static final String TRAIN_UNKNOWN = "unknown";

    /**
     * Rebuilds the card parser list from cardParsersType, holding the list's own lock while it
     * clears and refills. Order matters, because parseCardBase returns the first non-null card, so
     * patch beats standard, which beats BLS. Only patch and standard are added to
     * primaryInitParsers; the BLS parser is never initialised through those threads.
     */
    private void refreshCardParsers() {
        synchronized (cardBaseParsers) {
            cardBaseParsers.clear();
            primaryInitParsers.clear();
            if ((cardParsersType & CARD_PATCH) == CARD_PATCH) {
                cardBaseParsers.add(PatchCardParser.getInstance());
                primaryInitParsers.add(PatchCardParser.getInstance());
            }
            if ((cardParsersType & CARD_STANDARD) == CARD_STANDARD) {
                cardBaseParsers.add(StandardCardParser.getInstance());
                primaryInitParsers.add(StandardCardParser.getInstance());
            }
            if ((cardParsersType & CARD_BLS) == CARD_BLS) {
                cardBaseParsers.add(BlsSmsParser.getInstance(context));
            }
        }
    }

    /**
     * Changed only through setReady and release; nothing else in this class reads it.
     */
    public boolean ready = false;
    /**
     * Set at the end of startInit so that a second call returns at once; release clears it.
     */
    public boolean initialised = false;
    /**
     * Parse-type mask that setParseTypes stores before refreshParseTypes rebuilds bubbleParsers
     * and cardParsers.
     */
    public int parseTypes = NONE;
    public boolean cardBaseParseEnabled = true;
    /**
     * Card parsers tried in order by parseCardBase; filled by refreshCardParsers.
     */
    public List<SmsParser> cardBaseParsers;
    /**
     * Used only by matchAllBubbles; filled once by addDefaultBubbleParsers during startInit.
     */
    public List<BubbleParser> defaultBubbleParsers;
    /**
     * Run by parseBubbles before the card's own bubbles are added, whereas cardParsers run after
     * them.
     */
    public List<BubbleParser> bubbleParsers = Collections.synchronizedList(new ArrayList<BubbleParser>());
    public List<BubbleParser> cardParsers = Collections.synchronizedList(new ArrayList<BubbleParser>());
    /**
     * Parsers prepared and registered in startInit and run by an init thread; filled by
     * refreshCardParsers, which clears it first.
     */
    public List<InitParser> primaryInitParsers;
    /**
     * Filled by refreshParseTypes with the bubble-patch and DB parsers; that method never clears
     * this list, unlike the other two lists it fills.
     */
    public List<InitParser> secondaryInitParsers;
    public SmsParserSafeExecutor safeExecutor;
    public ContextMessage contextMessage;
    /**
     * Maps a card's formatted type code to the text that markShowTypes looks for in action button
     * labels; filled by fillCardTitleMap.
     */
    public Map<String, String> formattedTypeTitles;
    /**
     * When true, parseBubbles also adds the bubbles that a parsed card carries.
     */
    public boolean getActionsFromCard = true;
    public AbsOnActionClick bubbleActionClick = null;

    /**
     * Set once the init threads have finished; parseResult guards it with parsingLock.
     */
    public volatile Boolean parsingStarted = false;
    /**
     * Lock for the one-time start and join of the init threads in parseResult; parsingStarted is
     * checked again inside it so only the first caller starts them.
     */
    private final Object parsingLock = new Object();
    /**
     * Built by startInit but never started there; parseResult starts and joins them on the first
     * non-empty message.
     */
    public Thread primaryInitThread = null, secondaryInitThread = null;
    public static final String VERSION_DATE = "2017-11-10";

    public final static String TAG = "SmsParserEngine";
    public final static boolean FILE_LOG = false;
    public static final String CATEGORY_REPLY_CODE = "107";

    /**
     * Creates the empty, synchronized lists and the executor with its shared ContextMessage. No
     * parser is loaded here; startInit fills the lists later.
     */
    public SmsParserEngine(Context context) {
        TedSDKLog.begin(TAG);
        cardBaseParsers = Collections.synchronizedList(new ArrayList<SmsParser>(3));
        defaultBubbleParsers = new ArrayList<BubbleParser>();
        primaryInitParsers = Collections.synchronizedList(new ArrayList<InitParser>());
        secondaryInitParsers = Collections.synchronizedList(new ArrayList<InitParser>());
        contextMessage = new ContextMessage();
        safeExecutor = new SmsParserSafeExecutor("SmsParser", contextMessage);
        formattedTypeTitles = new HashMap<>();

        printBuildInfo();

        this.context = context;
        ruleManager = ParseRuleManager.getInstance();
        ComManager.init(this.context);
        TedSDKLog.end(TAG);
    }

    /**
     * Static bridge that lets code outside the class reach the private matchAllBubbles for a given
     * engine.
     */
    public static List<BubbleEntity> matchDefaultBubbles(SmsParserEngine engine, String message, String number) {
        return engine.matchAllBubbles(message, number);
    }

    /**
     * Static bridge to the private startInit, which returns at once if the engine is already
     * initialised.
     */
    public static void runStartInit(SmsParserEngine engine) {
        engine.startInit();
    }

    public static Context getContext(SmsParserEngine engine) {
        return engine.context;
    }

    public static OnInitialiseListener getInitialiseListener(SmsParserEngine engine) {
        return engine.initialiseListener;
    }

    public static boolean isReady(SmsParserEngine engine) {
        return engine.ready;
    }

    /**
     * Returns the value it stores, so a caller can set and test in one expression.
     */
    public static boolean setReady(SmsParserEngine engine, boolean ready) {
        engine.ready = ready;
        return ready;
    }

    /**
     * Logs a fixed block of build metadata at debug level; it has no effect on parsing.
     */
    private void printBuildInfo() {
        StringBuilder buildInfoStr = new StringBuilder();

        buildInfoStr.append("printBuildInfo:\n");
        buildInfoStr.append(">>>>>>print buildInfo start<<<<<<\n");
        buildInfoStr.append("SELF_DEFINED_VERSION:")
                .append("2.1.252.0002_20201201104645_ACME")
                .append("\n");
        buildInfoStr.append("mvn_version:")
                .append("2.1.252-ACME")
                .append("\n");
        buildInfoStr.append("mvn_groupId:")
                .append("com.calrorix.contact")
                .append("\n");
        buildInfoStr.append("mvn_artifactId:")
                .append("libYellowBubble")
                .append("\n");
        buildInfoStr.append("flavor:")
                .append("acme")
                .append("\n");
        buildInfoStr.append("sdk_name:")
                .append("libYellowBubble_2.1.252-ACME")
                .append("\n");
        buildInfoStr.append("build_time:")
                .append("20201201104645")
                .append("\n");
        buildInfoStr.append("vcs_version:")
                .append("3d81e1c")
                .append("\n");
        buildInfoStr.append("bls_parser_version:")
                .append("com.calrorix.baols:baolongshou:2.0.220")
                .append("\n");
        buildInfoStr.append(">>>>>>print buildInfo end<<<<<<");

        TedSDKLog.d(TAG, buildInfoStr.toString());
    }

    /**
     * Creates a fresh SyncHelper on each call and runs StartInitTask on the executor without
     * waiting, so initialise returns before setup finishes.
     */
    private void startAsyncInit() {
        syncHelper = new SyncHelper();
        StartInitTask asyncSmsParserRunner = new StartInitTask(this);
        safeExecutor.asyncExecute(asyncSmsParserRunner);
    }

    /**
     * Double-checked creation. Only the first call's context is used, and the application context
     * is stored whenever it is non-null, so the singleton does not keep a shorter-lived context;
     * later calls ignore their argument.
     */
    public static SmsParserEngine getInstance(final Context context) {
        if (instance == null) {
            synchronized (SmsParserEngine.class) {
                if (instance == null) {
                    if (context.getApplicationContext() == null) {
                        instance = new SmsParserEngine(context);
                    } else {
                        instance = new SmsParserEngine(context.getApplicationContext());
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a null or empty list, which parseResult treats as no thread to start or
     * join. The thread is created but not started here.
     */
    public Thread buildInitThread(List<InitParser> parsers) {
        if (parsers == null || parsers.isEmpty()) {
            return null;
        }

        return new Thread(new InitThreadTask(this, parsers));
    }

    public void enableCardBaseParse(boolean enabled) {
        this.cardBaseParseEnabled = enabled;
    }

    public void enableConvertBubbleToCardbase(boolean enabled) {
        this.convertBubbleToCardbase = enabled;
    }

    public void enableGetActionsFromCard(boolean enabled) {
        this.getActionsFromCard = enabled;
    }

    public AbsOnActionClick getBubbleActionClick() {
        return this.bubbleActionClick;
    }

    /**
     * Blocking form of initialisation: runs SyncInitTask on the calling thread's behalf, bounded
     * by initTimeoutMillis.
     */
    public void initSync() {
        SyncInitTask asyncSmsParserInitSync = new SyncInitTask(this);
        safeExecutor.syncExecute(asyncSmsParserInitSync,
                initTimeoutMillis, contextMessage);
    }

    /**
     * Stores the listener, makes sure the singleton exists, then starts async init on this
     * instance rather than on the returned one.
     */
    public void initialise(final Context context, OnInitialiseListener listener) {
        TedSDKLog.begin(TAG);
        this.initialiseListener = listener;

        if (context.getApplicationContext() == null) {
            getInstance(context);
        } else {
            getInstance(context.getApplicationContext());
        }

        startAsyncInit();
        TedSDKLog.end(TAG);
    }

    public SmsEntity parseMessage(long msgId, String message, String number, long date) {
        // Publishes the current body into the ContextMessage that the executor receives alongside
        // the task.
        contextMessage.message = message;
        ParseMessageTask asyncSmsParserTask = new ParseMessageTask(this, msgId, message, number, date);
        SmsEntity smsEntity = safeExecutor.syncExecute(asyncSmsParserTask,
                parseTimeoutMillis, contextMessage);
        // The executor returned null, so an entity is built from the inputs alone; callers always
        // get a non-null result, possibly without card or bubbles.
        if (smsEntity == null) {
            smsEntity = new SmsEntity();
            smsEntity.setMsgId(msgId);
            smsEntity.setBody(message);
            smsEntity.setNumber(number);
            smsEntity.setDate(date);
        }
        return smsEntity;
    }

    /**
     * Same as parseMessage but uses ParseWithTimeoutTask and the caller's timeout in place of
     * parseTimeoutMillis.
     */
    public SmsEntity parseMessageWithTimeOut(long msgId, String message,
                                             String number, long date, int timeout) {
        contextMessage.message = message;
        ParseWithTimeoutTask asyncSmsParserTask =
                new ParseWithTimeoutTask(this, msgId, message, number, date);
        SmsEntity smsEntity = safeExecutor.syncExecute(asyncSmsParserTask,
                timeout, contextMessage);
        if (smsEntity == null) {
            smsEntity = new SmsEntity();
            smsEntity.setMsgId(msgId);
            smsEntity.setBody(message);
            smsEntity.setNumber(number);
            smsEntity.setDate(date);
        }
        return smsEntity;
    }

    /**
     * Parses as air travel only when the config exists, enables body matching and lists entries
     * separated by ";" of which one equals cleanBody exactly. For example, with list "A;B", a body
     * "B" goes on to the travel parse, while "b" or "A;B" returns null. An empty body, disabled
     * config or empty list also returns null.
     */
    public SmsEntity parseMessageWithTimeOutAirTravel(
            String cleanBody, long departTime, long arriveTime, String timeZone, long msgId, String messageForDate,
            String number, long date, int timeout) {
        if (TextUtils.isEmpty(cleanBody)) {
            return null;
        }
        if (SmsConfig.getInstance() != null && SmsConfig.getInstance().isBodyAirTravelEnabled()) {
            String bodyAirTravelList = SmsConfig.getInstance().getBodyAirTravelList();
            if (!TextUtils.isEmpty(bodyAirTravelList)) {
                String[] bodyAirTravelArray = bodyAirTravelList.split(";");
                boolean isBodyConfigAirTravel = false;
                for (String s : bodyAirTravelArray) {
                    if (cleanBody.equals(s)) {
                        isBodyConfigAirTravel = true;
                        break;
                    }
                }
                if (isBodyConfigAirTravel) {
                    return parseMessageWithTimeOutAirTravel(departTime, arriveTime, timeZone, msgId, messageForDate, number, date, timeout);
                }
                return null;
            }
        }
        return null;
    }

    public SmsEntity parseMessageWithTimeOutAirTravel(
            long departTime,
            long arriveTime,
            String timeZone,
            long msgId,
            String messageForDate,
            String number,
            long date,
            int timeout) {
        // Example: a date 10 minutes before now is kept, one 40 minutes old or one later than now
        // is replaced by now; the chosen value becomes the entity date and the time parsers'
        // reference time.
        long now = System.currentTimeMillis();
        // Keep the message date only when it lies within the last 30 minutes
        long parseDate = now > date && (now - date) < (30 * 60 * 1000) ? date : now;
        // The body is passed through stripTravelDate before parsing, and the given depart and
        // arrive times then overwrite the card's fields.
        SmsEntity entity = parseMessageWithTimeOut(msgId,
                stripTravelDate(messageForDate), number, parseDate, timeout);
        fillAirTravelTimes(departTime, arriveTime, timeZone, entity);
        return entity;
    }


    /**
     * Runs only the outbox task, which returns bubbles and no card. The date argument is never set
     * on the result; the result is always non-null and has no bubbles when the task returns null.
     */
    public SmsEntity parseOutboxMsgWithBaseRule(long msgId, String message, String number, long date) {
        TedSDKLog.d(TAG, "parseOutboxMsgWithBaseRule start");
        SmsEntity result = new SmsEntity();
        result.setMsgId(msgId);
        result.setBody(message);
        result.setNumber(number);

        ParseOutboxTask asyncSmsParserTask = new ParseOutboxTask(this, message, number);
        List<BubbleEntity> baseRuleBubbleEntities = safeExecutor.syncExecute(asyncSmsParserTask,
                parseTimeoutMillis, contextMessage);
        if (baseRuleBubbleEntities != null) {
            result.addBubbleEntities(baseRuleBubbleEntities);
        }
        return result;
    }

    public SmsEntity parseResult(long msgId, String message, String number, long date) {
        if (DebugConfig.enabled) {
            DebugTracer.start(number, message);
        }
        TedSDKLog.d(TAG, "parseMessage start");
        // A null or empty message skips all work and returns null.
        if (message != null && !message.isEmpty()) {
            // Run the parser init threads once and wait for them before the first parse
            if (!this.parsingStarted) {
                synchronized (parsingLock) {
                    if (!this.parsingStarted) {
                        // An exception while starting or joining is logged, and parsingStarted is
                        // still set, so the threads are never tried again.
                        try {
                            if (primaryInitThread != null) {
                                primaryInitThread.start();
                            }
                            if (secondaryInitThread != null) {
                                secondaryInitThread.start();
                            }

                            if (this.primaryInitThread != null && this.primaryInitThread.isAlive()) {
                                this.primaryInitThread.join();
                            }

                            if (this.secondaryInitThread != null && this.secondaryInitThread.isAlive()) {
                                this.secondaryInitThread.join();
                            }
                        } catch (Exception e) {
                            TedSDKLog.e(TAG, e.getMessage());
                        }
                        this.parsingStarted = true;
                    }
                }
            }
            CardBase cb;
            List<BubbleEntity> bubbleEntities;
            SmsEntity entity = new SmsEntity();
            entity.setMsgId(msgId);
            entity.setBody(message);
            entity.setNumber(number);
            entity.setDate(date);

            // Both time parsers resolve times relative to the message date rather than to the
            // current clock, so this has to happen before any card or bubble parsing.
            TimeParser.getInstance().setReferenceTime(date);
            AbroadTimeParser.getInstance().setReferenceTime(date);

            long startTime = System.currentTimeMillis();
            long curTime;
            cb = parseCardBase(message, number);
            curTime = System.currentTimeMillis();
            TedSDKLog.d(TAG, "cardBase spend time: " + (curTime - startTime));

            // A card from the first matching parser gets the full body and the extracted sign
            // before validation, since sorting and the bubble parse read them.
            if (cb != null) {
                cb.setMessage(message);
                cb.setSign(SignUtils.extractSign(message));
                if (this.isCardBaseValid(cb)) {
                    cb.sort(context);
                    entity.setCardBase(cb);
                    // Missing fields are filled only for cards with a formatted type and a
                    // non-zero sub type; cards whose sub type is 0 instead supply all bubbles
                    // themselves in parseBubbles.
                    if (cb.getFormattedType() != null && cb.getSubCardBaseType() != 0) {
                        cb.fillMissingFiledIfNeed();
                    }
                    this.fixCardTimes(cb);
                } else {
                    // An invalid card is dropped here, so parseBubbles runs as though no card was
                    // found.
                    cb = null;
                }
            }

            if (DebugConfig.enabled) {
                DebugTracer.afterCard();
            }
            startTime = System.currentTimeMillis();
            // The card, valid or null, changes which bubble parsers run; see parseBubbles.
            bubbleEntities = parseBubbles(message, number, cb);
            curTime = System.currentTimeMillis();
            TedSDKLog.d(TAG, "bubble spend time: " + (curTime - startTime));
            if (bubbleEntities != null) {
                entity.addBubbleEntities(bubbleEntities);
                entity.updateBubbleParent();
            }
            if (DebugConfig.enabled) {
                DebugTracer.afterBubble();
            }

            // Fallback card built from the first bubble action; see buildCardFromActions.
            if (cb == null && convertBubbleToCardbase) {
                cb = buildCardFromActions(entity, message);
                if (cb != null) {
                    entity.setCardBase(cb);
                }
            }

            if (cb != null) {
                // The title is the first title entry's value followed by its key, with the travel
                // time stripped; an empty map gives "", which stripTravelDate turns into null, so
                // no title is set.
                String title = stripTravelDate(firstEntryText(cb.getTitle()));
                if (!TextUtils.isEmpty(title)) {
                    entity.setTitle(title);
                }
            }
            if (DebugConfig.enabled) {
                DebugTracer.finish();
            }
            // A blocked sender loses only the card; the bubbles and title stay on the entity.
            if (SenderChecker.isCardBlocked(number)) {
                entity.setCardBase(null);
            }
            return entity;
        }
        return null;
    }

    /**
     * Tries VerificationParser first and consults EngVerificationParser only when the first finds
     * nothing; only the first bubble of the list that matched is returned, or null when neither
     * matches.
     */
    public BubbleEntity parseVerification(String message, String number) {
        BubbleEntity bubbleEntity = null;
        List<BubbleEntity> bubbleEntities = VerificationParser.getInstance().findBubbles(message, number);
        if (bubbleEntities != null && bubbleEntities.size() > 0) {
            bubbleEntity = bubbleEntities.get(0);
        } else {
            bubbleEntities = EngVerificationParser.getInstance()
                    .findBubbles(message, number);
            if (bubbleEntities != null && bubbleEntities.size() > 0) {
                bubbleEntity = bubbleEntities.get(0);
            }
        }
        return bubbleEntity;
    }

    /**
     * The base-class entry point, routed through the executor with parseTimeoutMillis.
     */
    @Override
    public SmsEntity parser(long msgId, String message, String number, long date) {
        return parseMessage(msgId, message, number, date);
    }

    /**
     * Clears only the two flags; parser lists, threads and parsingStarted stay as they are.
     */
    public void release() {
        ready = false;
        initialised = false;
    }

    public void setBubbleActionClick(AbsOnActionClick bubbleActionClick) {
        this.bubbleActionClick = bubbleActionClick;
    }

    /**
     * Example: type CARD_PATCH | CARD_BLS = 9 gives the list patch then BLS, and puts only the
     * patch parser in primaryInitParsers.
     */
    public void setCardParsersType(int type) {
        this.cardParsersType = type;
        refreshCardParsers();
    }

    /**
     * Reaches only parsers already in the init lists, so it has an effect on them only after
     * startInit has filled those lists.
     */
    public void setOnUpdateListener(OnUpdateListener listener) {
        for (InitParser parser : primaryInitParsers) {
            parser.setOnUpdateListener(listener);
        }
        for (InitParser parser : secondaryInitParsers) {
            parser.setOnUpdateListener(listener);
        }
        UpdateNotifier.getInstance(context).setOnUpdateListener(listener);
    }

    /**
     * Rebuilds the parser lists at once; phoneCommon must already be set, because
     * PhoneCommonParser is added only if it is true at this moment.
     */
    public void setParseTypes(int types) {
        parseTypes = types;
        refreshParseTypes();
    }

    /**
     * Not applied until the next setParseTypes, since refreshParseTypes reads it only while it
     * rebuilds.
     */
    public void setPhoneCommon(boolean phoneCommon) {
        this.phoneCommon = phoneCommon;
    }

    /**
     * Six codes map to the timetable title and five to the flight-status title; markShowTypes
     * looks up a card's formatted type here.
     */
    private void fillCardTitleMap() {
        formattedTypeTitles.put("06FF3AFF", "时刻表");
        formattedTypeTitles.put("06FF3BFF", "时刻表");
        formattedTypeTitles.put("06FF3EFF", "时刻表");
        formattedTypeTitles.put("06FFA5FF", "时刻表");
        formattedTypeTitles.put("07FF36FF", "航班动态");
        formattedTypeTitles.put("07FF45FF", "航班动态");
        formattedTypeTitles.put("07FF46FF", "航班动态");
        formattedTypeTitles.put("070436FF", "航班动态");
        formattedTypeTitles.put("07FFA7FF", "航班动态");
    }

    /**
     * Clears both lists before refilling them, so NONE leaves no bubble or card parser. Order
     * within cardParsers is the run order in parseBubbles, and PhoneCommonParser ends up after all
     * the others except email and URL.
     */
    private void refreshParseTypes() {
        this.bubbleParsers.clear();
        this.cardParsers.clear();
        if (parseTypes == NONE) {
            return;
        }
        if ((parseTypes & VERIFICATION) == VERIFICATION) {
            this.bubbleParsers.add(VerificationParser.getInstance());
        }
        if ((parseTypes & ENG_VERIFICATION) == ENG_VERIFICATION) {
            this.bubbleParsers.add(EngVerificationParser.getInstance());
        }
        if ((parseTypes & EXPRESS) == EXPRESS) {
            this.bubbleParsers.add(ExpressBubbleParser.getInstance());
        }
        if ((parseTypes & BUBBLE_PATCH) == BUBBLE_PATCH) {
            bubbleParsers.add(BubblePatchParser.getInstance());
            // Added to secondaryInitParsers on every rebuild without removing earlier copies.
            secondaryInitParsers.add(BubblePatchParser.getInstance());
        }
        if ((parseTypes & DB) == DB) {
            cardParsers.add(DbBubbleParser.getInstance());
            secondaryInitParsers.add(DbBubbleParser.getInstance());
        }
        if ((parseTypes & MAP) == MAP) {
            cardParsers.add(MapBubbleParser.getInstance(context));
        }
        if ((parseTypes & TIME) == TIME) {
            cardParsers.add(TimeParser.getInstance());
        }

        if ((parseTypes & ABROAD_TIME) == ABROAD_TIME) {
            cardParsers.add(AbroadTimeParser.getInstance());
        }
        if ((parseTypes & QUICK_REPLAY) == QUICK_REPLAY) {
            cardParsers.add(QuickReplyParser.getInstance());
        }
        if ((parseTypes & PHONE) == PHONE) {
            cardParsers.add(PhoneParser.getInstance());
        }
        if (phoneCommon && (parseTypes & PHONE_COMMON) == PHONE_COMMON) {
            cardParsers.add(PhoneCommonParser.getInstance());
        }
        if ((parseTypes & EMAIL) == EMAIL) {
            cardParsers.add(EmailParser.getInstance());
        }
        if ((parseTypes & URL) == URL) {
            cardParsers.add(UrlParser.getInstance());
        }
    }

    /**
     * Phone, email and URL parsers for matchAllBubbles only; parseResult never uses this list.
     */
    private void addDefaultBubbleParsers() {
        defaultBubbleParsers.add(PhoneParser.getInstance());
        defaultBubbleParsers.add(EmailParser.getInstance());
        defaultBubbleParsers.add(UrlParser.getInstance());
    }

    /**
     * Order: fill the title map, set all parse types, init SmsConfig, build the card parsers, then
     * the default bubble parsers. Each init parser is then prepared and registered while
     * primaryInitParsers is locked. The two threads are built without being started, assets are
     * loaded, and the stored asset version is updated when it is new.
     */
    private void startInit() {
        if (initialised) {
            return;
        }

        fillCardTitleMap();
        TedSDKLog.begin(TAG);
        setParseTypes(DEFAULT_TYPES);
        SmsConfig.getInstance().init(context);
        refreshCardParsers();
        addDefaultBubbleParsers();

        synchronized (primaryInitParsers) {
            for (InitParser initParser : primaryInitParsers) {
                initParser.prepare(context);
                this.ruleManager.register(initParser);
            }
            for (InitParser initParser : secondaryInitParsers) {
                initParser.prepare(context);
                this.ruleManager.register(initParser);
            }
            // Each thread receives the list passed here; each is started and joined in
            // parseResult.
            primaryInitThread = buildInitThread(secondaryInitParsers);
            secondaryInitThread = buildInitThread(primaryInitParsers);
            ParserAssetManager.getInstance().loadAssets(context);
            TedSDKLog.d(TAG, "Version of LibYellowBubble: " + (AssetsVersionCompare.isNewVersion(context, AssetsVersionCompare.TYPE_YELLOW_BUBBLE)));
            if (AssetsVersionCompare.isNewVersion(context, AssetsVersionCompare.TYPE_YELLOW_BUBBLE)) {
                TedSDKLog.d(TAG, "Found New Version of LibYellowBubble");
                AssetsVersionCompare.updateVersion(context, AssetsVersionCompare.TYPE_YELLOW_BUBBLE);
            }
        }

        TedAirportHelper.getInstance().init(context);
        ResourceInitializer.getInstance().init(context);
        ParserAssetManager.getInstance().loadDeferredAssets(context);
        // Set only after every step above has run, so if one of them throws, the next call will
        // run them all again.
        initialised = true;
        TedSDKLog.end(TAG);
    }

    /**
     * Needs more than one entry in getAllData, then a subtitle, or no data map, or more than one
     * data entry. Example: allData of 2, subtitle null, data of 1 gives false; with data null it
     * gives true.
     */
    private boolean isCardBaseValid(CardBase cardBase) {
        if (null == cardBase) {
            return false;
        }

        if (cardBase.getAllData() == null || cardBase.getAllData().size() <= 1) {
            return false;
        }

        return cardBase.getSubTitle() != null ||
                cardBase.getData() == null ||
                cardBase.getData().size() > 1;
    }

    /**
     * Runs every default parser, merges all results and deduplicates them; returns null when
     * nothing matched.
     */
    private List<BubbleEntity> matchAllBubbles(String message, String number) {
        List<BubbleEntity> validEntities = new ArrayList<BubbleEntity>();

        for (BubbleParser parser : defaultBubbleParsers) {
            List<BubbleEntity> bubbleEntityList = parser.findBubbles(message, number);
            if (bubbleEntityList != null && bubbleEntityList.size() > 0) {
                validEntities.addAll(bubbleEntityList);
            }
        }
        return removeDuplicateBubbles(validEntities);
    }

    /**
     * Replaces a run of digits, spaces, colons or dashes that starts and ends with a digit and
     * lies between a fixed prefix and a fixed bracketed suffix at the end of the body with ":", so
     * for example "08:30" becomes ":". Returns null for null or empty input.
     */
    private String stripTravelDate(String str) {
        String result = null;
        if (!TextUtils.isEmpty(str)) {
            result = str.replaceAll(
                    "(?<=当地时间)[0-9][\\s0-9:\\-]*[0-9](?=【航旅纵横】$)"
                    , ":");
        }
        return result;
    }

    /**
     * Dates are formatted in the given zone, or in the JVM default when it is empty. Only plane
     * ticket cards with a data map change; a time of 0 or less is skipped. The depart time also
     * becomes the card timestamp, and the arrive time is stored as a long as well.
     */
    private void fillAirTravelTimes(long departTime, long arriveTime, String timeZone, SmsEntity entity) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        if (!TextUtils.isEmpty(timeZone)) {
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        if (entity != null) {
            CardBase cardBase = entity.getCardBase();
            if (cardBase != null && cardBase instanceof CardPlaneTicket_CH) {
                Map<String, String> data = cardBase.getData();
                if (data != null) {
                    if (departTime > 0) {
                        cardBase.setTimeStamp(departTime);
                        data.put("起飞时间", sdf.format(new Date(departTime)));
                    }
                    if (arriveTime > 0) {
                        data.put("到达时间", sdf.format(new Date(arriveTime)));
                        ((CardPlaneTicket_CH)cardBase).setEndTimeLong(arriveTime);
                    }
                }
            }
        }
    }

    /**
     * Gives the end, arrival or check-out time as milliseconds by passing the card's timestamp and
     * that card's time text to TimeUtils.toTimeMillis; other card types are left as they are.
     */
    private void fixCardTimes(CardBase cb) {
        if (cb instanceof CardPlaneTicket_CH) {
            ((CardPlaneTicket_CH) cb).setEndTimeLong(
                    TimeUtils.toTimeMillis(cb.getTimeStamp(),
                            ((CardPlaneTicket_CH) cb).getEndTime()));
        } else if (cb instanceof CardTrain_CH) {
            ((CardTrain_CH) cb).setArriveTimeLong(
                    TimeUtils.toTimeMillis(cb.getTimeStamp(),
                            ((CardTrain_CH) cb).getArriveTime()));
        } else if (cb instanceof CardHotel) {
            ((CardHotel) cb).setOutTimeLong(
                    TimeUtils.toTimeMillis(cb.getTimeStamp(),
                            ((CardHotel) cb).getOutTime()));
        }
    }

    /**
     * Concatenates value then key of the first entry in the map's iteration order; returns "" for
     * a null or empty map.
     */
    private String firstEntryText(Map<String, String> map) {
        String result = "";
        Map.Entry<String, String> entry;

        if (null != map && map.size() > 0) {
            Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();

            if (null != it && it.hasNext()) {
                entry = it.next();
                result = entry.getValue() + entry.getKey();
            }
        }

        return result;
    }

    /**
     * Returns the first non-null card in list order, or null when every parser returns null or the
     * list is empty.
     */
    private CardBase parseCardBase(String message, String number) {
        for (SmsParser parser : cardBaseParsers) {
            CardBase cb = parser.parseMessage(number, message);
            if (cb != null) {
                return cb;
            }
        }
        return null;
    }

    /**
     * A card with a formatted type and sub type 0 supplies all bubbles itself; they are returned
     * without running any parser or deduplication. Otherwise bubble parsers run, then the card's
     * bubbles, then the card parsers, then PhoneCommonParser on the remaining text. Shown types
     * are then marked, and duplicates are removed.
     */
    private List<BubbleEntity> parseBubbles(String message, String number, CardBase cb) {
        List<BubbleEntity> bubbleEntities = new ArrayList<BubbleEntity>();
        List<BubbleEntity> tmpEntities = null;
        if (TextUtils.isEmpty(message)) {
            return bubbleEntities;
        }
        if (cb != null && cb.getFormattedType() != null && cb.getSubCardBaseType() == 0) {
            tmpEntities = cb.getAllBubbleEntity();
            if (tmpEntities != null && tmpEntities.size() > 0) {
                bubbleEntities.addAll(tmpEntities);
            }
            return bubbleEntities;
        }
        for (BubbleParser parser : bubbleParsers) {
            // English verification is skipped when a card was found or when the body, minus one
            // leading and one trailing bracket tag, still holds any CJK ideograph.
            if (parser instanceof EngVerificationParser) {
                String cleanMessage = message.replaceAll(
                        "^" + bracketRegex + "|" + bracketRegex + "$", "");
                if (cb != null || cleanMessage != null && cleanMessage.matches(
                        "[\\s\\S]*[\\u4e00-\\u9fa5][\\s\\S]*")) {
                    continue;
                }
            }
            List<BubbleEntity> entities = parser.findBubbles(message, number);
            if (entities != null && entities.size() > 0) {
                bubbleEntities.addAll(entities);
            }
        }
        if (cb != null && getActionsFromCard) {
            tmpEntities = cb.getAllBubbleEntity();
            if (tmpEntities != null && tmpEntities.size() > 0) {
                bubbleEntities.addAll(tmpEntities);
            }
        }
        for (BubbleParser parser : this.cardParsers) {
            // PhoneCommonParser waits for the last loop; TimeParser is skipped when the whole body
            // is four or more characters with no CJK ideograph, e.g. "OK 1234".
            if (parser instanceof PhoneCommonParser ||
                    (parser instanceof TimeParser && message.matches("[^\\u4e00-\\u9fa5]{4,}"))) {
                continue;
            }

            // Like the English verification rule: any CJK ideograph left after stripping the edge
            // tags skips this parser.
            if (parser instanceof AbroadTimeParser) {
                String cleanMessage = message.replaceAll(
                        "^" + bracketRegex + "|" + bracketRegex + "$", "");
                if (cleanMessage != null && cleanMessage.matches(
                        "[\\s\\S]*[\\u4e00-\\u9fa5][\\s\\S]*")) {
                    continue;
                }
            }

            List<BubbleEntity> entities = parser.findBubbles(message, number);
            if (entities != null && entities.size() > 0) {
                bubbleEntities.addAll(entities);
            }
        }
        // Only the first PhoneCommonParser runs, on a body with the matched words of every earlier
        // bubble masked out, so text already claimed is not matched again.
        for (BubbleParser parser : this.cardParsers) {
            if (parser instanceof PhoneCommonParser) {
                List<BubbleEntity> entities = parser.findBubbles(replaceMatchedWords(message, bubbleEntities), number);
                if (entities != null && entities.size() > 0) {
                    bubbleEntities.addAll(entities);
                    parser.onMatched();
                }
                break;
            }
        }
        markShowTypes(cb, bubbleEntities);
        return removeDuplicateBubbles(bubbleEntities);
    }

    /**
     * Sets show type 2 on each action, and its bubble, whose button text contains the title mapped
     * to the card's formatted type; nothing changes without a card, without bubbles, or for an
     * unmapped type.
     */
    private void markShowTypes(CardBase cb, List<BubbleEntity> bubbleEntities) {
        if (cb == null || bubbleEntities.size() <= 0) {
            return;
        }
        if (formattedTypeTitles.containsKey(cb.getFormattedType())) {
            for (BubbleEntity entity : bubbleEntities) {
                if (entity.getActions().size() > 0) {
                    for (ActionBase action : entity.getActions()) {
                        if (!TextUtils.isEmpty(action.buttonText)
                                && action.buttonText.contains(
                                formattedTypeTitles.get(cb.getFormattedType()))) {
                            action.showType = 2;
                            entity.setShowType(2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each non-empty matched text is replaced everywhere by a four-character marker. Example:
     * "call 10086 now" with matched words "10086" becomes "call ▲▲▲▲ now".
     */
    private String replaceMatchedWords(String message, List<BubbleEntity> bubbleEntities) {
        if (bubbleEntities == null || bubbleEntities.size() <= 0) {
            return message;
        }
        for (BubbleEntity entity : bubbleEntities) {
            String words = entity.getMatchedWords();
            if (TextUtils.isEmpty(words)) {
                continue;
            }
            message = message.replace(words, "▲▲▲▲");
        }
        return message;
    }

    /**
     * Works on a copy and walks it backwards, removing a bubble when hasDuplicateBubble finds
     * another bubble still in the copy. Example: two identical bubbles, same words, index and
     * first button text: the later one is removed, and the earlier is kept because its partner is
     * gone. Returns null for null or empty input; bubbles without matched words are always kept.
     */
    private List<BubbleEntity> removeDuplicateBubbles(List<BubbleEntity> bubbleEntities) {
        if (bubbleEntities == null || bubbleEntities.size() == 0) {
            return null;
        }
        List<BubbleEntity> result = new ArrayList<>(bubbleEntities.size());
        result.addAll(bubbleEntities);
        ListIterator<BubbleEntity> iterator = result.listIterator(result.size());
        BubbleEntity bubbleEntity;
        while (iterator.hasPrevious()){
            bubbleEntity = iterator.previous();
            if (bubbleEntity == null || TextUtils.isEmpty(bubbleEntity.getMatchedWords())) {
                continue;
            }
            if (hasDuplicateBubble(bubbleEntity, result)) {
                iterator.remove();
            }
        }
        return result;
    }

    /**
     * For a target with id "-5", a non-"-5" bubble counts when the words contain one another
     * either way, its range lies inside the target's, the target's show type is not 3 and the
     * other's source is not 3. Otherwise the other's words and range must cover the target's, and
     * neither may have show type 3. Either way, both first button texts must be non-empty and
     * equal.
     */
    private boolean hasDuplicateBubble(BubbleEntity target, List<BubbleEntity> bubbleEntities) {
        for (BubbleEntity entity : bubbleEntities) {
            if (entity == null || entity.getMatchedWords() == null ||
                    target == null || target.getMatchedWords() == null ||
                    entity == target) {
                continue;
            }
            if ("-5".equals(target.getId()) && !"-5".equals(entity.getId())) {
                if (!(entity.getMatchedWords().contains(target.getMatchedWords())
                        || target.getMatchedWords().contains(entity.getMatchedWords()))
                        || !isIndexRangeContained(entity, target)
                        || target.getShowType() == 3
                        || entity.getFrom() == 3) {
                    continue;
                }
                String entText = firstActionText(entity);
                String targetText = firstActionText(target);
                if (!TextUtils.isEmpty(entText)
                        && !TextUtils.isEmpty(targetText)
                        && entText.equals(targetText)) {
                    return true;
                }
            } else if (entity.getMatchedWords().contains(target.getMatchedWords())
                    && isIndexRangeContained(target, entity)
                    && target.getShowType() != 3
                    && entity.getShowType() != 3) {
                String entText = firstActionText(entity);
                String targetText = firstActionText(target);
                if (!TextUtils.isEmpty(entText)
                        && !TextUtils.isEmpty(targetText)
                        && entText.equals(targetText)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Button text of the first action, or null when there is no entity, no action list, an empty
     * list or a null first action.
     */
    private String firstActionText(BubbleEntity be){
        if (be == null){
            return null;
        }
        List<ActionBase> actions = be.getActions();
        if (actions != null && !actions.isEmpty()) {
            ActionBase action = actions.get(0);
            if (action != null){
                return action.buttonText;
            }
        }
        return null;
    }

    /**
     * True when entity's span [index, index + length of matched words) covers target's span.
     * Example: target at 5 with 3 characters is [5,8), entity at 2 with 10 characters is [2,12),
     * so the result is true.
     */
    private boolean isIndexRangeContained(BubbleEntity target, BubbleEntity entity) {
        int startIndex = target.getIndex();
        int endIndex = target.getIndex() + target.getMatchedWords().length();
        int tmpStartIndex = entity.getIndex();
        int tmpEndIndex = entity.getIndex() + entity.getMatchedWords().length();
        return tmpStartIndex <= startIndex && tmpEndIndex >= endIndex;
    }

    /**
     * Collects actions from all bubbles in order, and only the first action picks the card: a
     * carrier card, a verification card for country code 0, or an overseas one for 1. Any other
     * action or code gives null, and the first bubble is passed along even when that action came
     * from a later bubble.
     */
    private CardBase buildCardFromActions(SmsEntity entity, String message) {
        List<BubbleEntity> bubbleEntities = entity.getAllEntities();
        if (bubbleEntities == null || bubbleEntities.size() <= 0) {
            return null;
        }
        List<ActionBase> actions = new ArrayList<ActionBase>();
        for (BubbleEntity tmpEntity : bubbleEntities) {
            if (tmpEntity.getActions() != null && tmpEntity.getActions().size() > 0) {
                actions.addAll(tmpEntity.getActions());
            }
        }
        if (actions.size() <= 0) {
            return null;
        }
        ActionBase action = actions.get(0);
        BubbleEntity tmpEntity = bubbleEntities.get(0);
        CardBase cb = null;
        if (action instanceof CarrierAction) {
            cb = CardFactory.createCarrierCard(tmpEntity, action, message);
        } else if (action instanceof VerificationCodeAction) {
            if (action.getCountryCode() == 0) {
                cb = CardFactory.createVerificationCard(tmpEntity, action, message);
            } else if (action.getCountryCode() == 1) {
                cb = CardFactory.createOverseasVerificationCard(tmpEntity, action, message);
            }
        }
        return cb;
    }

    /**
     * Has an empty body, so calling it changes no state.
     */
    public void setParerType(String type) {}

    /**
     * Message text shared with the executor; it holds "exception_log" until a parse call stores
     * the body, and clearMessage sets it to "".
     */
    public static class ContextMessage implements MessageHolder {
        public String message = "exception_log";

        @Override
        public void clearMessage() {
            this.message = "";
        }

        @Override
        public String getMessage() {
            return this.message;
        }
    }
}
