/*
 * Parses a URL string with Android's Uri into public fields and keeps its query as an editable
 * list of raw "name=value" strings. The constructor splits the encoded query on "&" and re-encodes
 * each value. The lookups and setParamValue match names against that list without regard to case.
 * toUrlString joins the list back into mQuery with "&".
 */
package com.ixlalor.nms.servicenumber.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class URLStudio {

    public String mScheme;
    public String mHost;
    public String mPath;
    public String mQuery;
    public String mFragment;
    public int mPort;
    public Uri mUri;
    /**
     * Holds query entries in their original order, minus empty pieces; an entry with no "=" is
     * kept whole.
     */
    public List<String> mQueryParams;

    public URLStudio(String str) {
        mUri = Uri.parse(str);
        mScheme = mUri.getScheme();
        mHost = mUri.getHost();
        mPort = mUri.getPort();
        mPath = mUri.getPath();
        mQuery = mUri.getEncodedQuery();
        mFragment = mUri.getFragment();
        mQueryParams = new ArrayList();
        // A URL without a query gives null here; the empty string yields an empty list.
        if (mQuery == null) {
            mQuery = "";
        }
        // Keep each non-empty "name=value" pair with its value URL-encoded
        for (String param : mQuery.split("&")) {
            if (!TextUtils.isEmpty(param)) {
                int index = param.indexOf("=");
                if (index > -1) {
                    String value = param.substring(index + 1);
                    if (!TextUtils.isEmpty(value)) {
                        // The value is decoded and then URL-encoded, so "x%20y" becomes "x y" and
                        // then "x+y".
                        param = param.replace(value, URLEncoder.encode(Uri.decode(value)));
                    }
                }
                mQueryParams.add(param);
            }
        }
    }

    private boolean isSameParam(String paramName, String paramString) {
        String[] array = paramString.split("=");
        // Only the text before the first "=" is the name, so "Key=v" matches "key".
        return (array.length > 0) && paramName.equalsIgnoreCase(array[0]);
    }

    public String getParamString(String paramName) {
        Iterator iterator = mQueryParams.iterator();
        while (iterator.hasNext()) {
            String _temp = (String) iterator.next();
            if (isSameParam(paramName, _temp)) {
                return _temp;
            }
        }
        return null;
    }

    public boolean hasParam(String paramName) {
        return getParamString(paramName) != null;
    }

    public boolean hasValue(String paramName) {
        String param = getParamString(paramName);
        // "a=1" gives true; both "a=" and a bare "a" give false.
        if (param != null && param.contains("=") && !param.endsWith("=")) {
            return true;
        }
        return false;
    }

    public String toUrlString() {
        try {
            mQuery = "";
            for (String query : mQueryParams) {
                if (mQuery.length() == 0) {
                    mQuery = mQuery + query;
                } else {
                    mQuery = mQuery + "&" + query;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces the first entry whose name matches, or appends one at the end; paramValue is stored
     * as given, without the constructor's encoding.
     */
    public void setParamValue(String paramName, String paramValue) {
        boolean found = false;
        String keyValue = paramName + "=" + paramValue;

        for (int i = 0; i < mQueryParams.size(); i++) {
            String query = mQueryParams.get(i);
            if (isSameParam(paramName, query)) {
                mQueryParams.set(i, keyValue);
                found = true;
                break;
            }
        }
        if (!found) {
            mQueryParams.add(keyValue);
        }
    }
}
