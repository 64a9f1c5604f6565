package yellowpages.brands;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.LruCache;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The brand details (business name and logo) of SMS sender masks: held in memory and in
 * BusinessDao's table while fresh (cacheConfig), fetched from the brand server when missing or
 * expired, their logos loaded through Glide (BitmapFetchTask, then BitmapLoadTask).
 */
public class BrandDetailsManager implements DetailsService {
    public static BrandDetailsManager instance;

    /** The brand server: the "brand.server.url" setting, by default the one on this machine. */
    public static final String SERVER_URL = System.getProperty("brand.server.url", "http://127.0.0.1:8495/");

    public Context context;
    public long diskCacheSize;
    public long cacheDuration;
    public int concurrentJobs = 1;
    public int fetchRetry;
    /** The width and the height (px) that logos are loaded at. */
    public int logoWidth = 96;
    public int logoHeight = 96;
    public CacheConfig cacheConfig;
    public DetailsObserver observer;
    public LruCache<String, MaskDetails2> cache;
    /** Masks whose details are being fetched. */
    public final Set<String> fetching = Collections.synchronizedSet(new HashSet<>());
    public ExecutorService executor;

    public static synchronized BrandDetailsManager getInstance() {
        if (instance == null) {
            instance = new BrandDetailsManager();
        }
        return instance;
    }

    public void setObserver(DetailsObserver observer) {
        this.observer = observer;
    }

    public void initialize() {
        cache = new LruCache<>(500);
        executor = Executors.newFixedThreadPool(Math.max(1, concurrentJobs));
    }

    public boolean isFresh(MaskDetails2 details) {
        long duration = cacheConfig != null ? cacheConfig.getDuration() : cacheDuration;
        return System.currentTimeMillis() - details.lastUpdated <= duration;
    }

    /**
     * The mask's details while they are fresh, from memory or else from the database (whose logo
     * is then loaded); when missing or expired they are fetched, for a later call.
     */
    public MaskDetails2 getCachedBrandDetails(String mask, FetchMode mode, DetailsObserver callback) {
        if (cache == null || mask == null) {
            return null;
        }
        MaskDetails2 details = cache.get(mask.toUpperCase());
        if (details == null) {
            details = BusinessDao.getInstance().findByMask(mask);
            if (details != null) {
                cache.put(mask.toUpperCase(), details);
                loadLogo(details);
            }
        }
        if (details == null || !isFresh(details)) {
            fetchBrandDetailsAsync(mask, mode, callback, null, false);
            return null;
        }
        return details;
    }

    /** Asks the brand server for the mask's details (unless fresh ones are held and not forced). */
    public void fetchBrandDetailsAsync(String mask, FetchMode mode, DetailsObserver callback,
            Object options, boolean force) {
        String key = mask.toUpperCase();
        MaskDetails2 held = cache.get(key);
        if ((!force && held != null && isFresh(held)) || !fetching.add(key)) {
            return;
        }
        executor.execute(() -> {
            try {
                MaskDetails2 details = fetch(mask);
                if (details != null) {
                    details.lastUpdated = System.currentTimeMillis();
                    cache.put(key, details);
                    new ServerSyncTask(details).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    loadLogo(details);
                    if (held != null) {
                        new ExpiryUpdateLogger().onExpiry(details);
                    }
                }
            } finally {
                fetching.remove(key);
            }
        });
    }

    /** The server's details of the mask; null when it knows none or can't be reached. */
    public MaskDetails2 fetch(String mask) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(SERVER_URL + "brands/"
                    + URLEncoder.encode(mask, "UTF-8")).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                JsonObject json = JsonParser.parseReader(new InputStreamReader(
                        connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
                MaskDetails2 details = new MaskDetails2();
                details.setMask(json.get("businessMask").getAsString());
                details.setDisplayName(json.get("businessDisplayName").getAsString());
                details.logoUrl = json.has("logoURL") ? json.get("logoURL").getAsString() : null;
                return details;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.w("BrandDetailsManager", "brand details of " + mask + " not fetched: " + e);
            return null;
        }
    }

    /** Loads the logo from Glide's cache, or else from its address (BitmapFetchTask). */
    public void loadLogo(MaskDetails2 details) {
        if (details.logoUrl != null && !details.logoUrl.isEmpty()) {
            new BitmapFetchTask(new RequestOptions(), context, details)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
