/*
 * Answers phone-number lookups and applies user edits (marks, name and mark corrections, USSD
 * rules) through one shared instance. init stores the application context, starts a background
 * HandlerThread driven by an EngineHandler, and attaches the number-database helpers. The async
 * methods wrap each request in a task object and post it to that handler. getNumInfo and its
 * siblings answer on the calling thread from the NumItemCache memory cache, then the database,
 * then optionally the network. Edit methods normalise the number, write it locally, upload when
 * the network flag allows, and evict the cached entry; clear stops the thread and empties the
 * caches.
 */
package com.calrorix.sdk.yellow;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.calrorix.EngineCacheManager;
import com.calrorix.SdkInitializer;
import com.calrorix.EngineHandler;
import com.calrorix.ItemCache;
import com.calrorix.NumDbMigrator;
import com.calrorix.DbOpenHelper;
import com.calrorix.RequestTask;
import com.calrorix.MessageSignUtil;
import com.calrorix.BatchGetItemTask;
import com.calrorix.SingleGetItemTask;
import com.calrorix.NetGetItemTask;
import com.calrorix.RequestRegistry;
import com.calrorix.NetItemFetcher;
import com.calrorix.android.common.update.AssetsVersionCompare;
import com.calrorix.android.contacts.common.ComManager;
import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.util.AssetsHelper;
import com.calrorix.android.contacts.common.util.PhoneUtil;
import com.calrorix.android.contacts.netparser.NumManager;
import com.calrorix.android.contacts.netparser.model.NumItem;
import com.calrorix.android.contacts.netparser.model.YellowPageData;
import app.log.Logger;
import com.calrorix.HttpResponseHandler;
import com.calrorix.NumDatabase;
import com.calrorix.sdk.utils.HeaderUtils;
import com.calrorix.sdk.yellow.cache.NumItemCache;
import com.calrorix.sdk.yellow.entry.CallerIdItem;
import com.calrorix.sdk.yellow.entry.NumAllInfoItem;
import com.calrorix.sdk.yellow.entry.RequestData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;

public class YellowPageEngineImpl {

    /**
     * Every thread that initHandler creates gets this name; a new thread is started whenever the
     * previous one is missing or has died.
     */
    public static final String HANDLER_THREAD_NAME = "com.calrorix.android.contacts.yellow_page";

    /**
     * The three request codes are fixed offsets from this base, and clear removes exactly these
     * three codes from the queue.
     */
    public static final int MSG_TED_GET_BASE = 20000;

    public static final int MSG_GET_SINGLE = MSG_TED_GET_BASE + 1;

    public static final int MSG_GET_SINGLE_FROM_NET = MSG_TED_GET_BASE + 2;

    public static final int MSG_GET_MULTIPLE = MSG_TED_GET_BASE + 3;

    /**
     * Created lazily by getInstance; every caller shares this one instance and its handler thread.
     */
    public static YellowPageEngineImpl sInstance;

    public static final String tag = "YellowPageEngineImpl";

    /**
     * Only turns on the Logger.d traces in getNumInfo and getNumInfoFromMemCache; it changes no
     * lookup result.
     */
    public static boolean DEBUG;

    /**
     * Set only by init. The constructor hands it to EngineCacheManager.init, and the database
     * calls in the edit methods and upload callbacks read it, so they all see whatever value init
     * last stored.
     */
    public static Context sAppCtx;

    /**
     * Static, so it is shared by every instance; init sets it to true as its last step and clear
     * sets it back to false.
     */
    public static boolean sInitFinished;

    public HandlerThread mHandlerThread;

    public Handler mHandler;

    /**
     * Absolute path of the app files directory, filled by init and passed into every task; it
     * stays null until init has run.
     */
    public String filesDir = null;

    public static String getTag() {
        return tag;
    }

    /**
     * Holds the same monitor as clear and the async methods, so a thread cannot be replaced while
     * a request is being posted. Both the constructor and init call it, which lets a later init
     * restart the queue after clear has quit it.
     */
    private synchronized void initHandler() {

        if (mHandler == null || mHandlerThread == null
                || !mHandlerThread.isAlive()) {
            mHandlerThread = new HandlerThread(HANDLER_THREAD_NAME);
            mHandlerThread.start();
            mHandler = new EngineHandler(this, mHandlerThread.getLooper());
        }

    }

    /**
     * YellowPageEngineImpl 类默认的构造方法，进行初始化数据缓存管理以及Handler的初始化
     */
    public YellowPageEngineImpl() {
        // The handler must exist before EngineCacheManager.init receives it; sAppCtx is passed
        // with whatever value it holds at construction time.
        initHandler();
        EngineCacheManager.init(sAppCtx, mHandler);
    }

    /**
     * 获取YellowPageEngineImpl的实例对象
     * 
     * @return 返回 YellowPageEngineImpl的实例对象
     */
    public static YellowPageEngineImpl getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from both constructing one.
        if (sInstance == null) {
            synchronized (YellowPageEngineImpl.class) {
                if (sInstance == null) {
                    sInstance = new YellowPageEngineImpl();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化语句，该方法必须!!!!! 且必须!!!!! 在调用YellowPageEngineImpl的方法前调用
     * 
     * @param ctx 上下文
     */
    public void init(Context ctx) {
        // Passing true makes init open all five dictionary tables through initDbTables.
        init(ctx, true);
    }

    private boolean isIndianMode() {
        return DataBus.sIsIndian;
    }

    public static void setInitFinished(boolean flag) {
        sInitFinished = flag;
    }

    public void init(Context ctx, OnYellowPageEngineInitListener listener) {
        init(ctx, true, listener);
    }

    public void initWithoutNumDic(Context ctx) {
        // The migrator is prepared first because init(ctx, false) then installs a NumDbMigrator as
        // the number helper.
        NumDbMigrator.prepare();
        init(ctx, false);
    }

    public void initIndian(Context ctx) {
        // The flag is read by isIndianMode and changes how the edit methods format numbers; it is
        // set here before init, and this class never resets it.
        DataBus.sIsIndian = true;
        init(ctx, false);
    }

    public boolean isInitFinished() {
        return sInitFinished;
    }

    public void init(Context ctx, boolean withNumDic) {
        init(ctx, withNumDic, null);
    }

    /**
     * The steps run in order on the calling thread: store context and files path, restart the
     * queue, start the common managers, refresh config.ini, start NumManager, attach the database
     * helpers, build headers, start the SDK, reload the mark table, notify the listener, and set
     * the finished flag.
     */
    public void init(Context ctx, boolean withNumDic,
            OnYellowPageEngineInitListener listener) {
        Logger.i(tag, "init start.");

        // The static field keeps the application context rather than ctx itself; filesDir is
        // derived from it.
        sAppCtx = ctx.getApplicationContext();
        filesDir = sAppCtx.getFilesDir().getAbsolutePath();

        // Calling this again is harmless while the thread is alive, but it restarts the queue if
        // clear stopped it.
        initHandler();

        ComManager.init(sAppCtx);

        // config.ini is copied out of the assets only when the assets hold a newer TYPE_CONFIG
        // version than the stored one; the version is recorded afterwards, so a failed copy is tried again on the next
        // init.
        if (AssetsVersionCompare.isNewVersion(sAppCtx, AssetsVersionCompare.TYPE_CONFIG)) {

            AssetsHelper.moveAssetsFile(sAppCtx, "config.ini", sAppCtx
                    .getFilesDir().getAbsolutePath());

            AssetsVersionCompare.updateVersion(sAppCtx, AssetsVersionCompare.TYPE_CONFIG);
        }

        // Runs only after config.ini has been refreshed in the files directory.
        NumManager.init(sAppCtx);

        // With the dictionary, five named helpers are attached. Without it, only the num helper is
        // set, and it is a NumDbMigrator; the marker, manual-mark, corrector and USSD helpers are
        // not set here.
        if (withNumDic) {
            initDbTables(sAppCtx);
        } else {
            NumDatabase db = NumDatabase.getInstance(ctx);
            NumDbMigrator dbOpenHelper = new NumDbMigrator(sAppCtx, db, "num");
            db.setNumHelper(dbOpenHelper);
        }

        HeaderUtils.buildHeaderParam(ctx, 0);
        
        SdkInitializer.init(ctx);

        CallerIdItem.MarkerData.reLoadMark(ctx);

        // The listener runs on the calling thread before the finished flag is set, so
        // isInitFinished still returns false inside onInitComplted.
        if (listener != null) {
            listener.onInitComplted();
        }

        setInitFinished(true);

        Logger.i(tag, "init end.");
    }

    /**
     * Attaches one DbOpenHelper per table name: num, marker, m_mark, corrector and ussd, each to
     * its own setter on the shared NumDatabase.
     */
    private void initDbTables(Context ctx) {

        NumDatabase db = NumDatabase.getInstance(ctx);

        DbOpenHelper dbOpenHelper = new DbOpenHelper(ctx, "num");
        db.setNumHelper(dbOpenHelper);

        dbOpenHelper = new DbOpenHelper(ctx, "marker");
        db.setMarkerHelper(dbOpenHelper);

        dbOpenHelper = new DbOpenHelper(ctx, "m_mark");
        db.setManualMarkHelper(dbOpenHelper);

        dbOpenHelper = new DbOpenHelper(ctx, "corrector");
        db.setCorrectorHelper(dbOpenHelper);

        dbOpenHelper = new DbOpenHelper(ctx, "ussd");
        db.setUssdHelper(dbOpenHelper);

    }

    /**
     * The async methods check this inside synchronized(this). It turns false after clear, or after
     * an uncaught exception has ended the worker thread.
     */
    public synchronized boolean isAvailableHandlerQueue() {
        return (mHandler != null && mHandlerThread != null
                && mHandlerThread.isAlive());
    }

    /**
     * 异步获取号码信息(号码信息可能从缓存中/数据库中/网络上获取)
     * 
     * @param reqData 请求数据
     * @param online 传给单个号码获取任务的标志
     * @param callback 获取号码信息异步回调接口
     */
    public void asyncGetItem(RequestData reqData, boolean online,
            ISingleCallback callback) {
        // An empty number returns without ever calling the callback.
        if (TextUtils.isEmpty(reqData.getNumber())) {
            Log.e(tag, "Input number in empty.");
            return;
        }

        synchronized (this) {
            if (!isAvailableHandlerQueue()) {
                Log.e(tag, "Handler is collected");
                return;
            }

            // The thread handler is replaced on every post, so an uncaught exception on the worker
            // thread is reported to the callback of the most recently queued request.
            mHandlerThread
                    .setUncaughtExceptionHandler(new MyUncaughtExceptionHandler(
                            callback));

            // The online flag is handed to the task unchanged; whether an expired database record
            // is accepted is decided there.
            SingleGetItemTask task = new SingleGetItemTask(filesDir, reqData,
                    online, callback);
            Message msg = mHandler.obtainMessage(MSG_GET_SINGLE);
            msg.obj = task;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 异步获取号码信息 (号码信息只从网络上获取)
     * 
     * @param reqData 请求数据
     * @param callback 获取号码信息异步回调接口 {@link ISingleCallback}
     */
    public void asyncGetItemFromNet(RequestData reqData,
            ISingleCallback callback) {
        asyncGetItemFromNet(reqData, callback, null);
    }

    public void asyncGetItemFromNet(RequestData reqData,
            ISingleCallback callback, NumItem numItem) {
        // If the request forbids network access, nothing is queued and the callback is never
        // called.
        if (!reqData.isAccessNetwork()) {
            return;
        }
        if (TextUtils.isEmpty(reqData.getNumber())) {
            Log.e(tag, "Input number in empty.");
            return;
        }

        synchronized (this) {
            if (!isAvailableHandlerQueue()) {
                Log.e(tag, "Handler is collected");
                return;
            }
            mHandlerThread
                    .setUncaughtExceptionHandler(new MyUncaughtExceptionHandler(
                            callback));

            // numItem is the record already known to the caller, passed from
            // getNumInfoFromMemCache and null from the two-argument overload.
            NetGetItemTask task = new NetGetItemTask(filesDir, reqData,
                    callback, numItem);
            Message msg = mHandler.obtainMessage(MSG_GET_SINGLE_FROM_NET);
            msg.obj = task;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 异步批量获取号码信息
     * 
     * @param reqDataList 号码集合
     * @param callback 获取号码信息异步回调接口 {@link IListCallback}
     */
    public void asyncGetItemList(List<RequestData> reqDataList,
            IListCallback callback) {
        // Unlike the single-number methods, a missing callback is rejected before anything is
        // queued.
        if (callback == null) {
            Log.e(tag, "No callback.");
            return;
        }

        if (reqDataList == null || reqDataList.size() <= 0) {
            Log.e(tag, "Input requestDataList are empty.");
            return;
        }

        synchronized (this) {
            if (!isAvailableHandlerQueue()) {
                Log.e(tag, "Handler is collected");
                return;
            }

            mHandlerThread
                    .setUncaughtExceptionHandler(new MyUncaughtExceptionHandler(
                            callback));

            BatchGetItemTask task = new BatchGetItemTask(filesDir, reqDataList,
                    callback);
            Message msg = mHandler.obtainMessage(MSG_GET_MULTIPLE);
            msg.obj = task;
            mHandler.sendMessage(msg);
        }
    }

    public NumAllInfoItem getNumCache(RequestData reqData) {
        // Memory only: a miss returns null and starts no database or network lookup.
        return (NumAllInfoItem) NumItemCache.getInstance().get(reqData.getNumber());
    }

    public NumAllInfoItem getNumInfo(RequestData reqData) {
        return getNumInfo(reqData, false);
    }

    /**
     * 获取号码信息
     * 
     * @param reqData 请求数据
     * @param online true表示数据库中已过期的有效号码信息也直接返回; false表示已过期的号码信息需要重新获取
     * @return 返回号码信息的相关实体
     */

    public NumAllInfoItem getNumInfo(RequestData reqData, boolean online) {
        // Runs on the calling thread: memory cache first, then the database, then the network when
        // reqData allows it. For example, a valid non-dictionary record that has expired is
        // returned when online is true; when online is false it falls through to the network
        // fetch.
        String number = reqData.getNumber();

        if (TextUtils.isEmpty(number)) {
            Log.e(tag, "Input number in empty during getNumInfo().");
            return null;
        }

        NumAllInfoItem data = null;

        NumItemCache cache = NumItemCache.getInstance();

        data = (NumAllInfoItem) cache.get(number);
        if (data != null) {
            if (DEBUG) {
                Logger.d(tag, "1.Return memory result : " + reqData);
            }
            return data;
        } else if (cache.isQueried(reqData.isAccessNetwork(), number)) {
            return null;
        }

        NumItem ori = NumManager.getInstnace().getNumFromDatabase(number,
                reqData.getDataType());

        if (DEBUG) {
            Logger.d(tag, "2.NumManager getNumFromDatabase is called : " + reqData);
        }

        NumItem item = ori;

        // A database record is accepted only if it is valid, did not come from the number
        // dictionary, and is either fresh or online is true.
        if (item != null && item.isValid()
                && (!item.hasExpired() || online) && !item.isFromNumDic()) {
            // Requests from the in-call UI get the record but leave the cache untouched; other
            // requests store it in the online or offline part of the cache, chosen by the network
            // flag.
            if (!reqData.isFromInCallUI()) {
                if (reqData.isAccessNetwork()) {
                    cache.putInOnline(number, new NumAllInfoItem(number,
                            item));
                } else {
                    cache.putIn(number, new NumAllInfoItem(number,
                            item));
                }
            }
            if (DEBUG) {
                Logger.d(tag, "2.Return db result : " + reqData);
            }
            return new NumAllInfoItem(number, item);
        }

        if (reqData.isAccessNetwork()) {
            // The fetch result is awaited on this thread and replaces the database record, even if
            // it is null.
            item = new NetItemFetcher(reqData, this, ori).fetch();
        }

        // When network access is off, item is still the rejected database record. An expired
        // record, for example, is then returned wrapped, and null comes back only when the
        // database has no entry.
        if (item != null) {
            data = new NumAllInfoItem(number, item);
        }

        return data;

    }

    /**
     * 从数据库获取号码信息
     * 
     * @param reqData 请求数据
     * @param callback 获取号码信息异步回调接口 {@link ISingleCallback}
     * @return 返回获取的号码信息实体对象
     */
    public NumAllInfoItem getNumInfoFromDb(RequestData reqData,
            ISingleCallback callback) {
        // Returns the database record at once and, when that record is missing, invalid, expired
        // or from the dictionary and network access is allowed, also queues an async network
        // refresh that reports through callback.
        String number = reqData.getNumber();

        if (TextUtils.isEmpty(number)) {
            Log.e(tag, "Input number in empty.");
            return null;
        }

        NumAllInfoItem data = null;
        
        NumItem item = loadNumItem(reqData);
        if (item == null || !item.isValid() || item.hasExpired() || item.isFromNumDic()) {
            if (reqData.isAccessNetwork()) {
                asyncGetItemFromNet(reqData, callback);
            }
        }
        
        if (item != null) {
            // Valid, dictionary or expired records are returned; an invalid record that is neither
            // is returned only when its marker data has alwaysShow set.
            if (item.isValid()
                    || item.isFromNumDic()
                    || item.hasExpired()) {
                data = new NumAllInfoItem(number, item);
            } else {
                NumItem.MarkerData md = item.getMarkerData();
                if (md != null && md.alwaysShow) {
                    data = new NumAllInfoItem(number, item);
                }
            }
        }
        
        return data;
        
    }
    
    /**
     * Reads one number from the database and caches the record only when it is valid, fresh and
     * not from the dictionary; records that fail this check are still returned to the caller.
     */
    private NumItem loadNumItem(RequestData reqData) {
        ItemCache cache = NumItemCache.getInstance();
        
        String number = reqData.getNumber();
        
        YellowPageData arg = new YellowPageData(
                reqData.getDataType(), reqData.getOperationType(), reqData.getDuration(), number, -1);
        arg.setMessageSign(MessageSignUtil.getMessageSign(reqData.getMsgBody()));
        arg.setSlotIndex(reqData.getSlotIndex());
        
        NumItem item = NumManager.getInstnace().getNumFromDatabase(number,
                reqData.getDataType());
        
        if (item != null && item.isValid() && !item.hasExpired() && !item.isFromNumDic()) {
            if (reqData.isAccessNetwork()) {
                cache.putInOnline(number, new NumAllInfoItem(number,
                        item));
            } else {
                cache.putIn(number, new NumAllInfoItem(number,
                        item));
            }
        }
        
        return item;
        
    }
    
    public NumAllInfoItem getNumInfoFromMemCache(
            final RequestData reqData, final ISingleCallback callback) {
        return getNumInfoFromMemCache(reqData, false, callback);
    }

    /**
     * Never reads the database on this thread. On a cache miss that has not been queried yet, it
     * queues the full async lookup and returns null. On a hit, it returns the cached entry and, if
     * that entry is stale, also queues a network refresh seeded with it.
     */
    public NumAllInfoItem getNumInfoFromMemCache(
            final RequestData reqData, final boolean online,
            final ISingleCallback callback) {

        String number = reqData.getNumber();

        if (TextUtils.isEmpty(number)) {
            Log.e(tag, "Input number in empty.");
            return null;
        }

        NumItemCache cache = NumItemCache.getInstance();
        // 从内存缓存中获取
        NumAllInfoItem data = (NumAllInfoItem) cache.get(number);
        if (data == null) {
            if (!cache.isQueried(reqData.isAccessNetwork(), number)) {
                if (DEBUG) {
                    Logger.d(tag, "1.asyncGetItem : " + reqData);
                }
                asyncGetItem(reqData, online, callback);
            }
            return null;
        } else {
            NumItem item = data.getNumItem();
            // 内存缓存数据不存在或已经过期
            if (item == null
                    || !item.isValid()
                    || (!online && item.hasExpired())
                    || item.isFromNumDic()) {
                if (DEBUG) {
                    Logger.d(tag, "2.asyncGetItemFromNet : " + reqData);
                }
                asyncGetItemFromNet(reqData, callback, data.getNumItem());
            }
        }

        if (DEBUG) {
            Logger.d(tag, "3.From memory: " + reqData);
        }

        return data;
    }

    /**
     * 清除内存缓存
     */
    public void clearMemoryCache() {
        // Empties both the per-number cache and the engine cache manager.
        NumItemCache.getInstance().clearAll();
        EngineCacheManager.clear();
    }

    /**
     * Pending lookups are dropped and the thread is quit. After this, the async methods return
     * early until init or the constructor runs initHandler again.
     */
    public void clear() {
        synchronized (this) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_GET_SINGLE);
                mHandler.removeMessages(MSG_GET_SINGLE_FROM_NET);
                mHandler.removeMessages(MSG_GET_MULTIPLE);
                mHandler = null;
            }

            if (mHandlerThread != null) {
                mHandlerThread.quit();
                mHandlerThread = null;
            }
        }
        clearMemoryCache();

        setInitFinished(false);
    }

    /**
     * The number is normalised the way the other edit methods do it: in Indian mode only Indian
     * subscription numbers are reformatted and others are used as given; otherwise getFormatNumber
     * is applied.
     */
    public boolean delDbCacheNumber(String number) {

        if (isIndianMode()) {
            if (PhoneUtil.isIndianSubscription(number)) {
                number = PhoneUtil.getFormattedNumber(number, true);
            }
        } else {
            number = PhoneUtil.getFormatNumber(number);
        }

        return NumDatabase.getInstance(sAppCtx)
                .deleteNumber(number);
    }

    /**
     * The mark is saved locally with its SIM slot first, then uploaded, and the cached entry is
     * evicted last so the next lookup reloads the new mark.
     */
    public void markNumber(String number, String discription,
            int markType, int ver, int slotId) {

        if (isIndianMode()) {
            if (PhoneUtil.isIndianSubscription(number)) {
                number = PhoneUtil.getFormattedNumber(number, true);
            }
        } else {
            number = PhoneUtil.getFormatNumber(number);
        }

        NumDatabase.getInstance(sAppCtx).saveMarkWithSlot(number, discription,
                markType, ver, slotId);

        // The upload is skipped when the network flag is off or the description equals the fixed
        // string also used by deleteMark and correctMark. The coordinates are sent as zero, and
        // MarkNumberCallback records a successful upload.
        if (CtaDataBus.sIsNetworkAccessible && !"\u65e0\u6807\u8bb0".equals(discription)) {
            NumManager
                    .getInstnace()
                    .uploadMark(0.0F, 0.0F, number, discription, markType,
                            ver, new MarkNumberCallback(number));
        }

        NumItemCache.getInstance().removeItem(number);
    }

    public void markNumber(String number, String discription,
            int markType, int ver) {

        if (isIndianMode()) {
            if (PhoneUtil.isIndianSubscription(number)) {
                number = PhoneUtil.getFormattedNumber(number, true);
            }
        } else {
            number = PhoneUtil.getFormatNumber(number);
        }

        // Same flow as the slot overload, but saveMark takes no slot id.
        NumDatabase.getInstance(sAppCtx).saveMark(number, discription,
                markType, ver);

        if (CtaDataBus.sIsNetworkAccessible && !"\u65e0\u6807\u8bb0".equals(discription)) {
            NumManager
                    .getInstnace()
                    .uploadMark(0.0F, 0.0F, number, discription, markType,
                            ver, new MarkNumberCallback(number));
        }

        NumItemCache.getInstance().removeItem(number);
    }
    
    /**
     * Uploads a USSD rule only; nothing is written locally and no cache entry is evicted.
     */
    public void markUSSDNumberOnline(
            final float lat, final float lon, final String number, final String rule) {
        String pNum = number;

        if (isIndianMode()) {
            if (PhoneUtil.isIndianSubscription(pNum)) {
                pNum = PhoneUtil.getFormattedNumber(number, true);
            }
        } else {
            pNum = PhoneUtil.getFormatNumber(number);
        }

        if (CtaDataBus.sIsNetworkAccessible) {
            NumManager.getInstnace().uploadUssdNumber(lat, lon, pNum, rule, new HttpResponseHandler());            
        }

    }

    public void markUSSDNumber(float lat, float lon, String number,
            String type, String rule) {
        String pNum = number;

        if (isIndianMode()) {
            if (PhoneUtil.isIndianSubscription(pNum)) {
                pNum = PhoneUtil.getFormattedNumber(number, true);
            }
        } else {
            pNum = PhoneUtil.getFormatNumber(number);
        }

        // The network flag is passed in, and NumManager decides whether to upload.
        NumManager.getInstnace().markUssdNumber(lat, lon, pNum, type, rule, CtaDataBus.sIsNetworkAccessible);

        NumItemCache.getInstance().removeItem(pNum);
    }

    public List<String> getAllMarkClassifies() {
        return NumManager.getInstnace().getAllMarkClassifies();
    }

    public List<String> getSystemMarkClassifies() {
        return NumManager.getInstnace().getSystemMarkClassifies();
    }

    public List<String> getAllManualClassifies() {
        return NumManager.getInstnace().getAllManualClassifies();
    }
    
    public List<String> getAllMarkIds() {
        // Comes from CallerIdItem's marker table, which init reloads through reLoadMark.
        return CallerIdItem.MarkerData.getAllClassifiesList();
    }

    public void deleteCustomMarkClassifies(String markId) {
        NumManager.getInstnace().deleteCustomMarkClassify(markId);
    }

    public boolean isUssdEnabled() {
        return NumManager.getInstnace().isUssdEnabled();
    }

    public ArrayList<String> getAllUssdInfo() {
        return NumManager.getInstnace().getAllUssdInfo();
    }

    public List<Pair<Integer, String>> getUssdMsgParserRule() {
        return NumManager.getInstnace().getUssdMsgParserRule();
    }

    public String getUssdNumParserRule() {
        return NumManager.getInstnace().getUssdNumParserRule();
    }

    public int getUssdShowType() {
        return NumManager.getInstnace().getUssdShowType();
    }

    /**
     * Each of the four retry methods does nothing while the network flag is off.
     */
    public void retryFailedMarkList() {
        if (CtaDataBus.sIsNetworkAccessible) {
            NumManager.getInstnace().retryFailedMarkList();
        }
    }

    public void retryFailedCorrectList() {
        if (CtaDataBus.sIsNetworkAccessible) {            
            NumManager.getInstnace().retryFailedCorrectList();
        }
    }

    public void retryFailedCorrectMarkList() {
        if (CtaDataBus.sIsNetworkAccessible) {
            NumManager.getInstnace().retryFailedCorrectMarkList();
        }
    }

    public void retryFailedUssdMarkList() {
        if (CtaDataBus.sIsNetworkAccessible) {            
            NumManager.getInstnace().retryFailedUssdMarkList();
        }
    }

    public void recall(RequestData reqData) {

        // Tasks are looked up by the RequestData key, and each task registered under it is
        // cancelled; a key with no tasks is a no-op.
        List<RequestTask> tasks = (List<RequestTask>) RequestRegistry.getRequestMap()
                .get(reqData);

        if (tasks != null) {
            for (RequestTask task : tasks) {
                task.cancel();
            }
        }

    }

    public void markSpamUrlOnline(
            final float lat, final float lon, String url, ArrayList<String> labels) {
        
        if (CtaDataBus.sIsNetworkAccessible) {
            NumManager.getInstnace().uploadSpamUrl(lat, lon, url, labels);
        }

    }

    /**
     * Always formats with getFormatNumber, whatever the Indian mode, and records the deletion by
     * writing the fixed description with the given version and slot.
     */
    @Deprecated
    public void deleteMark(String number, int delVer, int slotId) {
        number = PhoneUtil.getFormatNumber(number);

        String discription = "\u65e0\u6807\u8bb0";
        NumManager.getInstnace().updateMark(number, discription, delVer, slotId);
        NumItemCache.getInstance().removeItem(number);
    }

    public void deleteNumberMark(String number) {

        if (isIndianMode()) {
            if (PhoneUtil.isIndianSubscription(number)) {
                number = PhoneUtil.getFormattedNumber(number, true);
            }
        } else {
            number = PhoneUtil.getFormatNumber(number);
        }

        // Deletion goes through NumManager, then the cached entry is evicted so the next lookup
        // reloads the number.
        NumManager.getInstnace().deleteNumberMark(number);

        NumItemCache.getInstance().removeItem(number);
    }

    public void correctName(String number, String name, String optNetName,
            String cityCode, String city) {

        if (isIndianMode()) {
            if (PhoneUtil.isIndianSubscription(number)) {
                number = PhoneUtil.getFormattedNumber(number, true);
            }
        } else {
            number = PhoneUtil.getFormatNumber(number);
        }

        // The correction is stored locally before the upload, and CorrectNameCallback records
        // success for the same formatted number.
        NumDatabase.getInstance(sAppCtx).saveCorrectName(number, name, optNetName,
                cityCode, city);

        if (CtaDataBus.sIsNetworkAccessible) {
            NumManager
                    .getInstnace()
                    .uploadCorrectName(0.0F, 0.0F, number, name, optNetName, cityCode,
                            city, new CorrectNameCallback(number));
        }

        NumItemCache.getInstance().removeItem(number);
    }

    public void correctMark(String number, String discription,
            String classInfo, String slotId) {

        if (isIndianMode()) {
            if (PhoneUtil.isIndianSubscription(number)) {
                number = PhoneUtil.getFormattedNumber(number, true);
            }
        } else {
            number = PhoneUtil.getFormatNumber(number);
        }

        // The existing mark is overwritten with the fixed description, type 0 and version 1 before
        // the correction is saved.
        NumDatabase.getInstance(sAppCtx).saveMark(number, "\u65e0\u6807\u8bb0",
                0, 1);
        NumDatabase.getInstance(sAppCtx).saveCorrectMark(number, discription, classInfo,
                slotId);

        if (CtaDataBus.sIsNetworkAccessible) {
            NumManager
                    .getInstnace()
                    .uploadCorrectMark(0.0F, 0.0F, number, discription, classInfo,
                            slotId, new CorrectMarkCallback(number));
        }

        NumItemCache.getInstance().removeItem(number);
    }

    /**
     * Inner class, so it can reach sAppCtx. Only a 2xx status flags the mark as uploaded: 204 sets
     * the flag, while 404 or 500 leave it as it was.
     */
    public class MarkNumberCallback extends HttpResponseHandler {

        public final String number;

        public MarkNumberCallback(String number) {
            this.number = number;
        }

        @Override
        public void sendResponseMessage(HttpResponse response) {
            // The interrupt check is repeated after the status is read, so a worker interrupted
            // meanwhile writes nothing to the database.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode >= 200 && statusCode < 300) {
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                NumDatabase
                        .getInstance(sAppCtx)
                        .setMarkUploaded(number);
            }
        }

    }

    /**
     * Same status handling as MarkNumberCallback, but on success it flags the corrected mark as
     * uploaded.
     */
    public class CorrectMarkCallback extends HttpResponseHandler {

        public final String number;

        public CorrectMarkCallback(String number) {
            this.number = number;
        }

        @Override
        public void sendResponseMessage(HttpResponse response) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode >= 200 && statusCode < 300) {
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                NumDatabase.getInstance(sAppCtx).setCorrectMarkUploaded(number);
            }
        }

    }

    /**
     * Same status handling, but on success it flags the name correction as uploaded.
     */
    public class CorrectNameCallback extends HttpResponseHandler {

        public final String number;

        public CorrectNameCallback(String number) {
            this.number = number;
        }

        @Override
        public void sendResponseMessage(HttpResponse response) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode >= 200 && statusCode < 300) {
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                NumDatabase
                        .getInstance(sAppCtx)
                        .setCorrectNameUploaded(number);
            }
        }

    }

    /**
     * These three overloads forward to the full versions with latitude and longitude set to zero.
     */
    public void markSpamUrlOnline(String url, ArrayList<String> labels) {
        markSpamUrlOnline(0.0F, 0.0F, url, labels);
    }

    public void markUSSDNumberOnline(String number, String rule) {
        markUSSDNumberOnline(0.0F, 0.0F, number, rule);
    }

    public void markUSSDNumber(String number, String type, String rule) {
        markUSSDNumber(0.0F, 0.0F, number, type, rule);
    }
    
    /**
     * Installed on the worker thread by each async request. It logs the throwable and forwards it
     * to the request callback when there is one. The worker thread still terminates, so
     * isAvailableHandlerQueue turns false until initHandler runs again.
     */
    public static class MyUncaughtExceptionHandler implements
            Thread.UncaughtExceptionHandler {

        public final IExceptionCallback callback;

        public MyUncaughtExceptionHandler(
                IExceptionCallback exceptionCallback) {
            this.callback = exceptionCallback;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            Log.e(getTag(), "caught: " + e);
            e.printStackTrace();

            if (callback != null) {
                callback.onException(e);
            }
        }
    }
    
}
