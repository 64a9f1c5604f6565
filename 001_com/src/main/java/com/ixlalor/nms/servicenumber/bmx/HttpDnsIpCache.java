/*
 * Keeps a comma-joined list of IP addresses for the configured fireplace host in BmxSpUtils
 * storage and hands out one of them at random. On each call, getFireplaceIP starts a background
 * DNS lookup through OkHttp's resolver, which rewrites the stored list, and it answers at once
 * from whatever list was stored before. The Context used for storage is the static one set when
 * getInstance first creates the instance.
 */
package com.ixlalor.nms.servicenumber.bmx;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixlalor.nms.servicenumber.SrvSettings;
import com.ixlalor.nms.servicenumber.utils.sp.BmxSpUtils;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * Caches the resolved fireplace IP addresses and picks one of them at random.
 */
public class HttpDnsIpCache {

    public static final String TAG = "HttpDnsIpCache";

    public static HttpDnsIpCache sInstance;

    public static Context context;

    public static String SEPARATOR = ",";

    public static final String DEFAULT_FIREPLACE_HOST = "203.0.113.10";

    /**
     * Only the first call stores its Context; later calls get the same instance and leave context
     * unchanged.
     */
    public static synchronized HttpDnsIpCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HttpDnsIpCache(context);
            HttpDnsIpCache.context = context;
        }
        return sInstance;
    }

    public HttpDnsIpCache(Context context) {
    }

    private List<String> getFireplaceIplist(String ipListStr) {
        // String.split drops trailing empty strings, so a stored value made only of commas yields
        // an empty list.
        String[] list = ipListStr.split(SEPARATOR);
        return Arrays.asList(list);
    }

    private void updateFireplace(Context context) {
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();
        OkHttpClient client = okhttpBuilder.build();

        try {
            Dns dns = client.dns();
            String fireplaceHost = SrvSettings.Config.getFireplaceHost();
            List<InetAddress> addressList = dns.lookup(fireplaceHost);
            if (null != addressList) {
                StringBuilder buffer = new StringBuilder();
                for (InetAddress ip: addressList) {
                    buffer.append(ip.getHostAddress()).append(SEPARATOR);
                    Log.e("Messaging." + "yzxxx", ip.getHostAddress());
                }
                String ipListStr = buffer.toString();
                // Strips the single separator left after the last address, e.g. "a,b," becomes
                // "a,b".
                ipListStr = ipListStr.substring(0, ipListStr.length() - SEPARATOR.length());
                BmxSpUtils.putFireplaceIpList(context, ipListStr);
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    public String getFireplaceIP() {
        // The refresh runs on its own thread, so the list read next comes from an earlier lookup,
        // not from this one.
        new Thread(() -> updateFireplace(context)).start();
        String ipListStr = BmxSpUtils.getFireplaceIpList(context);
        if (TextUtils.isEmpty(ipListStr)) {
            // With nothing stored yet, as on the very first call, the fixed default host is
            // returned.
            return DEFAULT_FIREPLACE_HOST;
        }
        List<String> list = getFireplaceIplist(ipListStr);
        int size = list.size();
        if (size > 0) {
            // Math.random() lies in [0, 1), so the truncated index runs from 0 to size-1; with 3
            // entries, 0.7 gives 2.1 and index 2.
            int random = (int) (Math.random() * size);
            return list.get(random);
        }
        // Reached only when the stored string splits into no entries.
        return null;
    }

    public Integer getFireplaceIpNum() {
        String ipListStr = BmxSpUtils.getFireplaceIpList(context);
        Integer size;
        if (TextUtils.isEmpty(ipListStr)) {
            size = 0;
        } else {
            List<String> list = getFireplaceIplist(ipListStr);
            size = list.size();
        }
        return size;
    }

}
