/*
 * Extracts a terminal code and a city with an airport name from free text. A regex finds the first
 * letter-digit code. The city path segments the text with the static segmenter, whose model file
 * init copies from assets when absent, and looks the segments up in airportInfoMap, which is built
 * from three parallel arrays. If that fails, it scans the text for exactly one distinct cityNames
 * entry. getPlaneTicketInfoParseEntity merges both results into an entity and returns null until
 * init has run on the same object, while genModel separately builds a model from a line-based file
 * and saves it, doubling capacity after each failed build.
 */
package com.calrorix.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import app.messaging.common.text.TextBuilder;

import com.calrorix.WordModel;
import com.calrorix.RuleIndex;
import com.calrorix.android.contacts.common.util.AssetsHelper;
import com.calrorix.android.contacts.common.util.NovoFileUtil;
import com.calrorix.android.utils.TedSDKLog;
import com.calrorix.DebugLog;
import com.calrorix.DebugConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds a lazily created singleton, but most of its lookup data (segmenter and airportInfoMap) is
 * static. That data is therefore shared by every instance, while the initialized flag belongs to
 * each object.
 */
public class TedAirportHelper {
    /**
     * Tag passed to TedSDKLog by genModel for its build-attempt and retry messages.
     */
    public static final String logTag = "TedAirportHelper";
    /**
     * Index i of this array pairs with index i of airportNames and shortNames when
     * buildAirportInfoMap fills the map, so the three arrays must stay aligned and as long as
     * shortNames. resolveCityInfo also scans this array on its own as a substring fallback. Some
     * entries appear more than once, which is why that fallback deduplicates through a HashSet
     * before counting.
     */
    public static final String[] cityNames = {"\u963f\u5c14\u5c71", "\u963f\u514b\u82cf", "\u963f\u62c9\u5584", "\u963f\u62c9\u5584",
            "\u963f\u52d2\u6cf0", "\u963f\u91cc", "\u963f\u59c6\u65af\u7279\u4e39", "\u5b89\u5e86", "\u5b89\u987a",
            "\u978d\u5c71", "\u5965\u514b\u5170", "\u6fb3\u95e8", "\u5df4\u5398\u5c9b", "\u5df4\u9ece",
            "\u5df4\u585e\u7f57\u90a3", "\u5df4\u5f66\u6dd6\u5c14", "\u767e\u8272", "\u67cf\u6797", "\u5305\u5934",
            "\u4fdd\u5c71", "\u5317\u6d77", "\u5317\u4eac", "\u5317\u4eac", "\u6bd5\u8282", "\u6ce2\u58eb\u987f",
            "\u535a\u4e50", "\u5e03\u9c81\u585e\u5c14", "\u660c\u90fd", "\u5e38\u5fb7", "\u5e38\u5dde",
            "\u671d\u9633", "\u6210\u90fd", "\u6c60\u5dde", "\u8d64\u5cf0", "\u8fbe\u53bf", "\u5927\u962a",
            "\u5927\u7406\u5e02", "\u5927\u8fde", "\u5927\u5e86", "\u5927\u540c", "\u4e39\u4e1c", "\u7a3b\u57ce",
            "\u5fb7\u5b8f", "\u8fea\u5e86", "\u4e1c\u4eac", "\u4e1c\u4eac", "\u4e1c\u8425",
            "\u675c\u585e\u5c14\u591a\u592b", "\u6566\u714c", "\u591a\u4f26\u591a", "\u989d\u6d4e\u7eb3\u65d7",
            "\u9102\u5c14\u591a\u65af", "\u6069\u65bd", "\u4e8c\u8fde\u6d69\u7279", "\u6cd5\u5170\u514b\u798f",
            "\u4f5b\u5c71", "\u798f\u5188", "\u798f\u5dde", "\u629a\u8fdc", "\u91dc\u5c71", "\u961c\u9633",
            "\u5bcc\u8574", "\u8d63\u5dde", "\u9ad8\u96c4", "\u683c\u5c14\u6728", "\u56fa\u539f", "\u5e7f\u5143",
            "\u5e7f\u5dde", "\u8d35\u9633", "\u6842\u6797", "\u54c8\u5c14\u6ee8", "\u54c8\u5bc6\u5e02",
            "\u6d77\u53e3", "\u6d77\u62c9\u5c14", "\u90af\u90f8", "\u6c49\u4e2d", "\u676d\u5dde", "\u5408\u80a5",
            "\u548c\u7530\u5e02", "\u6cb3\u6c60", "\u9ed1\u6cb3", "\u8861\u9633", "\u547c\u548c\u6d69\u7279",
            "\u80e1\u5fd7\u660e\u5e02", "\u6000\u5316", "\u6dee\u5b89", "\u9ec4\u5c71", "\u60e0\u5dde",
            "\u9e21\u897f", "\u5409\u9686\u5761", "\u6d4e\u5357", "\u6d4e\u5b81", "\u52a0\u683c\u8fbe\u5947",
            "\u4f73\u6728\u65af", "\u5609\u5cea\u5173", "\u63ed\u9633", "\u91d1\u660c", "\u9526\u5dde",
            "\u664b\u6c5f", "\u4e95\u5188\u5c71", "\u666f\u5fb7\u9547", "\u4e5d\u5be8\u6c9f", "\u65e7\u91d1\u5c71",
            "\u5580\u4ec0\u5e02", "\u51ef\u91cc", "\u5eb7\u5b9a", "\u514b\u62c9\u739b\u4f9d", "\u5e93\u8f66",
            "\u5e93\u5c14\u52d2", "\u6606\u660e", "\u62c9\u8428", "\u5170\u5dde", "\u9ece\u5e73", "\u4e3d\u6c5f",
            "\u8354\u6ce2", "\u8fde\u4e91\u6e2f", "\u6797\u829d", "\u4e34\u6ca7", "\u4e34\u6c7e", "\u4e34\u6c82",
            "\u67f3\u5dde", "\u516d\u76d8\u6c34", "\u9f99\u5ca9", "\u6cf8\u5dde", "\u4f26\u6566", "\u7f57\u9a6c",
            "\u6d1b\u6749\u77f6", "\u6d1b\u9633", "\u5415\u6881", "\u9a6c\u5fb7\u91cc", "\u9a6c\u7d2f",
            "\u6ee1\u6d32\u91cc", "\u66fc\u8c37", "\u66fc\u8c37", "\u6885\u5dde", "\u7c73\u5170", "\u7ef5\u9633",
            "\u540d\u53e4\u5c4b", "\u83ab\u65af\u79d1", "\u83ab\u65af\u79d1", "\u6f20\u6cb3", "\u58a8\u5c14\u672c",
            "\u7261\u4e39\u6c5f", "\u6155\u5c3c\u9ed1", "\u90a3\u62c9\u63d0", "\u5357\u660c", "\u5357\u5145",
            "\u5357\u4eac", "\u5357\u5b81", "\u5357\u901a", "\u5357\u9633", "\u5b81\u6ce2", "\u5b81\u8497",
            "\u7ebd\u7ea6", "\u7ebd\u7ea6", "\u7ebd\u7ea6", "\u6500\u679d\u82b1", "\u666e\u6d31",
            "\u666e\u5409\u5c9b", "\u9f50\u9f50\u54c8\u5c14", "\u9ed4\u6c5f", "\u79e6\u7687\u5c9b", "\u9752\u5c9b",
            "\u5e86\u9633", "\u8862\u5dde", "\u65e5\u5580\u5219", "\u65e5\u7167", "\u4e09\u660e", "\u4e09\u4e9a",
            "\u53a6\u95e8", "\u4e0a\u6d77", "\u4e0a\u6d77", "\u6df1\u5733", "\u795e\u519c\u67b6", "\u6c88\u9633",
            "\u5341\u5830", "\u77f3\u6cb3\u5b50", "\u77f3\u5bb6\u5e84", "\u9996\u5c14", "\u9996\u5c14",
            "\u65af\u5fb7\u54e5\u5c14\u6469", "\u82cf\u9ece\u4e16", "\u5854\u57ce", "\u53f0\u5317", "\u53f0\u5317",
            "\u53f0\u5dde", "\u592a\u539f", "\u5510\u5c71", "\u817e\u51b2", "\u5929\u6d25", "\u5929\u6c34",
            "\u901a\u5316", "\u901a\u8fbd", "\u94dc\u4ec1\u5e02", "\u4e07\u5dde", "\u5a01\u6d77", "\u6f4d\u574a",
            "\u6e29\u54e5\u534e", "\u6e29\u5dde", "\u6587\u5c71\u53bf", "\u4e4c\u6d77", "\u4e4c\u5170\u6d69\u7279",
            "\u4e4c\u9c81\u6728\u9f50", "\u65e0\u9521", "\u68a7\u5dde", "\u6b66\u6c49", "\u6b66\u5937\u5c71",
            "\u897f\u5b89", "\u897f\u5b89", "\u897f\u660c", "\u897f\u5b81", "\u897f\u53cc\u7248\u7eb3",
            "\u897f\u96c5\u56fe", "\u6089\u5c3c", "\u9521\u6797\u6d69\u7279", "\u590f\u6cb3", "\u590f\u5a01\u5937",
            "\u9999\u6e2f", "\u8944\u9633", "\u5ffb\u5dde", "\u65b0\u52a0\u5761", "\u5174\u4e49", "\u5f90\u5dde",
            "\u96c5\u5178", "\u96c5\u52a0\u8fbe", "\u70df\u53f0", "\u5ef6\u5b89", "\u5ef6\u5409", "\u76d0\u57ce",
            "\u626c\u5dde", "\u4f0a\u6625", "\u4f0a\u5b81\u5e02", "\u5b9c\u5bbe", "\u5b9c\u6625", "\u4e49\u4e4c",
            "\u94f6\u5ddd", "\u8425\u53e3", "\u6c38\u5dde", "\u6986\u6797", "\u7389\u6811\u53bf", "\u8fd0\u57ce",
            "\u6e5b\u6c5f", "\u5f20\u5bb6\u754c", "\u5f20\u5bb6\u53e3", "\u5f20\u6396", "\u957f\u767d\u5c71",
            "\u957f\u6625", "\u957f\u6c99", "\u957f\u6cbb", "\u662d\u901a", "\u90d1\u5dde", "\u829d\u52a0\u54e5",
            "\u4e2d\u536b", "\u91cd\u5e86", "\u821f\u5c71", "\u73e0\u6d77", "\u9075\u4e49"};

    /**
     * Supplies the second comma-separated part of each map value. getPlaneTicketInfoParseEntity
     * stores it as shortAirport, so inserting or removing an entry here shifts every pairing after
     * it.
     */
    public static final String[] airportNames = {"\u4f0a\u5c14\u65bd\u673a\u573a", "\u963f\u514b\u82cf\u673a\u573a", "\u53f3\u65d7\u673a\u573a",
            "\u5de6\u65d7\u673a\u573a", "\u963f\u52d2\u6cf0\u673a\u573a", "\u6606\u838e\u673a\u573a",
            "\u963f\u59c6\u65af\u7279\u4e39\u673a\u573a", "\u5929\u67f1\u5c71\u673a\u573a",
            "\u9ec4\u679c\u6811\u673a\u573a", "\u817e\u9ccc\u673a\u573a", "\u5965\u514b\u5170\u673a\u573a",
            "\u6fb3\u95e8\u673a\u573a", "\u52aa\u62c9\u83b1\u4f0a\u673a\u573a", "\u6234\u9ad8\u4e50\u673a\u573a",
            "\u5df4\u585e\u7f57\u90a3\u673a\u573a", "\u5929\u5409\u6cf0\u673a\u573a", "\u767e\u8272\u673a\u573a",
            "\u6cf0\u683c\u5c14\u673a\u573a", "\u4e8c\u91cc\u534a\u673a\u573a", "\u4fdd\u5c71\u673a\u573a",
            "\u798f\u6210\u673a\u573a", "\u5357\u82d1\u673a\u573a", "\u9996\u90fd\u56fd\u9645\u673a\u573a",
            "\u98de\u96c4\u673a\u573a", "\u6d1b\u5e72\u56fd\u9645\u673a\u573a", "\u65b0\u7586\u673a\u573a",
            "\u5e03\u9c81\u585e\u5c14\u673a\u573a", "\u90a6\u8fbe\u673a\u573a", "\u6843\u82b1\u6e90\u673a\u573a",
            "\u5954\u725b\u56fd\u9645\u673a\u573a", "\u671d\u9633\u673a\u573a",
            "\u53cc\u6d41\u56fd\u9645\u673a\u573a", "\u4e5d\u534e\u5c71\u673a\u573a", "\u7389\u9f99\u673a\u573a",
            "\u8fbe\u53bf\u673a\u573a", "\u5173\u897f\u56fd\u9645\u673a\u573a", "\u5927\u7406\u673a\u573a",
            "\u5468\u6c34\u5b50\u56fd\u9645\u673a\u573a", "\u8428\u5c14\u56fe\u673a\u573a",
            "\u4e91\u5188\u673a\u573a", "\u6d6a\u5934\u673a\u573a", "\u4e9a\u4e01\u673a\u573a",
            "\u8292\u5e02\u673a\u573a", "\u9999\u683c\u91cc\u62c9\u673a\u573a", "\u6210\u7530\u673a\u573a",
            "\u7fbd\u7530\u673a\u573a", "\u80dc\u5229\u673a\u573a", "\u675c\u585e\u5c14\u591a\u592b\u673a\u573a",
            "\u6566\u714c\u673a\u573a", "\u5e15\u5c14\u68ee\u56fd\u9645\u673a\u573a",
            "\u989d\u6d4e\u7eb3\u65d7\u673a\u573a", "\u9102\u5c14\u591a\u65af\u673a\u573a",
            "\u8bb8\u5bb6\u576a\u673a\u573a", "\u8d5b\u4e4c\u82cf\u56fd\u9645\u673a\u573a",
            "\u6cd5\u5170\u514b\u798f\u673a\u573a", "\u6c99\u5824\u673a\u573a", "\u798f\u5188\u673a\u573a",
            "\u957f\u4e50\u56fd\u9645\u673a\u573a", "\u4e1c\u6781\u673a\u573a", "\u91dc\u5c71\u673a\u573a",
            "\u897f\u5173\u673a\u573a", "\u5bcc\u8574\u673a\u573a", "\u9ec4\u91d1\u673a\u573a",
            "\u56fd\u9645\u673a\u573a", "\u683c\u5c14\u6728\u673a\u573a", "\u516d\u76d8\u5c71\u673a\u573a",
            "\u76d8\u9f99\u673a\u573a", "\u65b0\u767d\u4e91\u56fd\u9645\u673a\u573a",
            "\u9f99\u6d1e\u5821\u56fd\u9645\u673a\u573a", "\u4e24\u6c5f\u56fd\u9645\u673a\u573a",
            "\u592a\u5e73\u56fd\u9645\u673a\u573a", "\u54c8\u5bc6\u673a\u573a",
            "\u7f8e\u5170\u56fd\u9645\u673a\u573a", "\u4e1c\u5c71\u56fd\u9645\u673a\u573a",
            "\u90af\u90f8\u673a\u573a", "\u57ce\u56fa\u673a\u573a", "\u8427\u5c71\u56fd\u9645\u673a\u573a",
            "\u65b0\u6865\u56fd\u9645\u673a\u573a", "\u548c\u7530\u673a\u573a", "\u91d1\u57ce\u6c5f\u673a\u573a",
            "\u9ed1\u6cb3\u673a\u573a", "\u5357\u5cb3\u673a\u573a", "\u767d\u5854\u56fd\u9645\u673a\u573a",
            "\u80e1\u5fd7\u660e\u5e02\u673a\u573a", "\u82b7\u6c5f\u673a\u573a", "\u6d9f\u6c34\u673a\u573a",
            "\u5c6f\u6eaa\u673a\u573a", "\u5e73\u6f6d\u673a\u573a", "\u5174\u51ef\u6e56\u673a\u573a",
            "\u5409\u9686\u5761\u56fd\u9645\u673a\u573a", "\u9065\u5899\u56fd\u9645\u673a\u573a",
            "\u66f2\u961c\u673a\u573a", "\u52a0\u683c\u8fbe\u5947\u673a\u573a", "\u4e1c\u90ca\u673a\u573a",
            "\u5609\u5cea\u5173\u673a\u573a", "\u6f6e\u6c55\u673a\u573a", "\u91d1\u5ddd\u673a\u573a",
            "\u6e7e\u673a\u573a", "\u6cc9\u5dde\u673a\u573a", "\u4e95\u5188\u5c71\u673a\u573a",
            "\u666f\u5fb7\u9547\u673a\u573a", "\u9ec4\u9f99\u673a\u573a", "\u65e7\u91d1\u5c71\u673a\u573a",
            "\u5580\u4ec0\u673a\u573a", "\u9ec4\u5e73\u673a\u573a", "\u5eb7\u5b9a\u673a\u573a",
            "\u514b\u62c9\u739b\u4f9d\u673a\u573a", "\u5e93\u8f66\u673a\u573a", "\u5e93\u5c14\u52d2\u673a\u573a",
            "\u957f\u6c34\u56fd\u9645\u673a\u573a", "\u8d21\u560e\u56fd\u9645\u673a\u573a",
            "\u4e2d\u5ddd\u673a\u573a", "\u9ece\u5e73\u673a\u573a", "\u4e3d\u6c5f\u673a\u573a",
            "\u8354\u6ce2\u673a\u573a", "\u767d\u5854\u57e0\u673a\u573a", "\u7c73\u6797\u673a\u573a",
            "\u4e34\u6ca7\u673a\u573a", "\u4e54\u674e\u673a\u573a", "\u6cad\u57e0\u5cad\u673a\u573a",
            "\u767d\u83b2\u673a\u573a", "\u6708\u7167\u673a\u573a", "\u51a0\u8c78\u5c71\u673a\u573a",
            "\u5170\u7530\u575d\u673a\u573a", "\u5e0c\u601d\u7f57\u673a\u573a",
            "\u8d39\u5c24\u7c73\u897f\u8bfa\u673a\u573a", "\u6d1b\u6749\u77f6\u673a\u573a",
            "\u5317\u90ca\u673a\u573a", "\u5927\u6b66\u673a\u573a", "\u9a6c\u5fb7\u91cc\u673a\u573a",
            "\u9a6c\u7d2f\u673a\u573a", "\u897f\u90ca\u673a\u573a", "\u5eca\u66fc\u673a\u573a",
            "\u7d20\u4e07\u90a3\u666e\u56fd\u9645\u673a\u573a", "\u6885\u53bf\u673a\u573a",
            "\u9a6c\u5c14\u5f6d\u8428\u673a\u573a", "\u5357\u90ca\u673a\u573a",
            "\u4e2d\u90e8\u822a\u7a7a\u56fd\u9645\u673a\u573a",
            "\u5fb7\u83ab\u6770\u591a\u6c83\u56fd\u9645\u673a\u573a", "\u8c22\u5217\u8511\u5951\u5a03\u673a\u573a",
            "\u6f20\u6cb3\u673a\u573a", "\u58a8\u5c14\u672c\u673a\u573a", "\u6d77\u6d6a\u673a\u573a",
            "\u5f17\u6717\u8328\u7ea6\u745f\u592b\u65bd\u7279\u52b3\u65af\u673a\u573a",
            "\u90a3\u62c9\u63d0\u673a\u573a", "\u660c\u5317\u56fd\u9645\u673a\u573a", "\u9ad8\u576a\u673a\u573a",
            "\u7984\u53e3\u56fd\u9645\u673a\u573a", "\u5434\u5729\u56fd\u9645\u673a\u573a",
            "\u5174\u4e1c\u673a\u573a", "\u59dc\u8425\u673a\u573a", "\u680e\u793e\u56fd\u9645\u673a\u573a",
            "\u6cf8\u6cbd\u6e56\u673a\u573a", "\u62c9\u74dc\u8fea\u673a\u573a", "\u7ebd\u74e6\u514b\u673a\u573a",
            "\u80af\u5c3c\u8fea\u673a\u573a", "\u4fdd\u5b89\u8425\u673a\u573a", "\u601d\u8305\u673a\u573a",
            "\u666e\u5409\u56fd\u9645\u673a\u573a", "\u4e09\u5bb6\u5b50\u673a\u573a",
            "\u6b66\u9675\u5c71\u673a\u573a", "\u5317\u6234\u6cb3\u673a\u573a",
            "\u6d41\u4ead\u56fd\u9645\u673a\u573a", "\u5e86\u9633\u673a\u573a", "\u8862\u5dde\u673a\u573a",
            "\u548c\u5e73\u673a\u573a", "\u5c71\u5b57\u6cb3\u673a\u573a", "\u6c99\u53bf\u673a\u573a",
            "\u51e4\u51f0\u56fd\u9645\u673a\u573a", "\u9ad8\u5d0e\u56fd\u9645\u673a\u573a",
            "\u8679\u6865\u56fd\u9645\u673a\u573a", "\u6d66\u4e1c\u56fd\u9645\u673a\u573a",
            "\u5b9d\u5b89\u56fd\u9645\u673a\u573a", "\u795e\u519c\u67b6\u673a\u573a",
            "\u6843\u4ed9\u56fd\u9645\u673a\u573a", "\u6b66\u5f53\u5c71\u673a\u573a", "\u82b1\u56ed\u673a\u573a",
            "\u6b63\u5b9a\u56fd\u9645\u673a\u573a", "\u91d1\u6d66\u56fd\u9645\u673a\u573a",
            "\u4ec1\u5ddd\u56fd\u9645\u673a\u573a", "\u963f\u5170\u8fbe\u673a\u573a",
            "\u82cf\u9ece\u4e16\u673a\u573a", "\u6c11\u822a\u673a\u573a", "\u677e\u5c71\u673a\u573a",
            "\u6843\u56ed\u673a\u573a", "\u8def\u6865\u673a\u573a", "\u6b66\u5bbf\u56fd\u9645\u673a\u573a",
            "\u4e09\u5973\u6cb3\u673a\u573a", "\u817e\u51b2\u673a\u573a", "\u6ee8\u6d77\u56fd\u9645\u673a\u573a",
            "\u5929\u6c34\u673a\u573a", "\u4e09\u6e90\u6d66\u673a\u573a", "\u901a\u8fbd\u673a\u573a",
            "\u94dc\u4ec1\u51e4\u51f0\u673a\u573a", "\u4e07\u5dde\u673a\u573a",
            "\u5927\u6c34\u6cca\u56fd\u9645\u673a\u573a", "\u6f4d\u574a\u673a\u573a",
            "\u6e29\u54e5\u534e\u673a\u573a", "\u9f99\u6e7e\u56fd\u9645\u673a\u573a",
            "\u6587\u5c71\u666e\u8005\u9ed1\u673a\u573a", "\u4e4c\u6d77\u673a\u573a",
            "\u4e4c\u5170\u6d69\u7279\u673a\u573a", "\u5730\u7a9d\u5821\u56fd\u9645\u673a\u573a",
            "\u82cf\u5357\u7855\u653e\u56fd\u9645\u673a\u573a", "\u957f\u6d32\u5c9b\u673a\u573a",
            "\u5929\u6cb3\u56fd\u9645\u673a\u573a", "\u6b66\u5937\u5c71\u673a\u573a", "\u897f\u5173\u673a\u573a",
            "\u54b8\u9633\u56fd\u9645\u673a\u573a", "\u9752\u5c71\u673a\u573a", "\u66f9\u5bb6\u5821\u673a\u573a",
            "\u897f\u53cc\u7248\u7eb3\u673a\u573a", "\u5854\u514b\u9a6c\u56fd\u9645\u673a\u573a",
            "\u6089\u5c3c\u673a\u573a", "\u9521\u6797\u6d69\u7279\u673a\u573a", "\u590f\u6cb3\u673a\u573a",
            "\u706b\u5974\u9c81\u9c81\u56fd\u9645\u673a\u573a", "\u9999\u6e2f\u56fd\u9645\u673a\u573a",
            "\u5218\u96c6\u673a\u573a", "\u4e94\u53f0\u5c71\u673a\u573a", "\u6a1f\u5b9c\u673a\u573a",
            "\u5174\u4e49\u673a\u573a", "\u89c2\u97f3\u673a\u573a",
            "\u57c3\u52d2\u5f17\u745f\u91cc\u5965\u65af\u97e6\u5c3c\u6cfd\u7f57\u65af\u56fd\u9645\u673a\u573a",
            "\u96c5\u52a0\u8fbe\u673a\u573a", "\u84ec\u83b1\u56fd\u9645\u673a\u573a",
            "\u4e8c\u5341\u91cc\u94fa\u673a\u573a", "\u671d\u9633\u5ddd\u56fd\u9645\u673a\u573a",
            "\u5357\u6d0b\u56fd\u9645\u673a\u573a", "\u6cf0\u5dde\u673a\u573a", "\u6797\u90fd\u673a\u573a",
            "\u4f0a\u5b81\u673a\u573a", "\u83dc\u575d\u673a\u573a", "\u660e\u6708\u5c71\u673a\u573a",
            "\u4e49\u4e4c\u673a\u573a", "\u6cb3\u4e1c\u673a\u573a", "\u5170\u65d7\u673a\u573a",
            "\u96f6\u9675\u673a\u573a", "\u6986\u9633\u673a\u573a", "\u7389\u6811\u5df4\u5858\u673a\u573a",
            "\u5173\u516c\u673a\u573a", "\u6e5b\u6c5f\u673a\u573a", "\u8377\u82b1\u673a\u573a",
            "\u5f20\u5bb6\u53e3\u673a\u573a", "\u5f20\u6396\u673a\u573a", "\u957f\u767d\u5c71\u673a\u573a",
            "\u9f99\u5609\u56fd\u9645\u673a\u573a", "\u9ec4\u82b1\u56fd\u9645\u673a\u573a",
            "\u957f\u6cbb\u673a\u573a", "\u662d\u901a\u673a\u573a", "\u65b0\u90d1\u56fd\u9645\u673a\u573a",
            "\u5965\u9ed1\u5c14\u56fd\u9645\u673a\u573a", "\u4e2d\u536b\u673a\u573a",
            "\u6c5f\u5317\u56fd\u9645\u673a\u573a", "\u666e\u9640\u5c71\u673a\u573a", "\u73e0\u6d77\u673a\u573a",
            "\u9075\u4e49\u673a\u573a"};

    /**
     * Keys of airportInfoMap; a segment from the segmenter must equal one of these exactly to be
     * found. If a short name repeats, put keeps only the pair from its last index.
     */
    public static final String[] shortNames = {"\u4f0a\u5c14\u65bd", "\u963f\u514b\u82cf", "\u963f\u62c9\u5584\u53f3\u65d7",
            "\u963f\u62c9\u5584\u5de6\u65d7", "\u963f\u52d2\u6cf0", "\u6606\u838e",
            "\u963f\u59c6\u65af\u7279\u4e39", "\u5929\u67f1\u5c71", "\u9ec4\u679c\u6811", "\u817e\u9ccc",
            "\u5965\u514b\u5170", "\u6fb3\u95e8", "\u52aa\u62c9\u83b1\u4f0a", "\u6234\u9ad8\u4e50",
            "\u5df4\u585e\u7f57\u90a3", "\u5929\u5409\u6cf0", "\u767e\u8272", "\u6cf0\u683c\u5c14",
            "\u4e8c\u91cc\u534a", "\u4fdd\u5c71", "\u798f\u6210", "\u5357\u82d1", "\u9996\u90fd", "\u98de\u96c4",
            "\u6d1b\u5e72", "\u65b0\u7586", "\u5e03\u9c81\u585e\u5c14", "\u90a6\u8fbe", "\u6843\u82b1\u6e90",
            "\u5954\u725b", "\u671d\u9633", "\u53cc\u6d41", "\u4e5d\u534e\u5c71", "\u7389\u9f99", "\u8fbe\u53bf",
            "\u5173\u897f", "\u5927\u7406", "\u5468\u6c34\u5b50", "\u8428\u5c14\u56fe", "\u4e91\u5188",
            "\u6d6a\u5934", "\u4e9a\u4e01", "\u8292\u5e02", "\u9999\u683c\u91cc\u62c9", "\u6210\u7530",
            "\u7fbd\u7530", "\u80dc\u5229", "\u675c\u585e\u5c14\u591a\u592b", "\u6566\u714c", "\u5e15\u5c14\u68ee",
            "\u989d\u6d4e\u7eb3\u65d7", "\u9102\u5c14\u591a\u65af", "\u8bb8\u5bb6\u576a", "\u8d5b\u4e4c\u82cf",
            "\u6cd5\u5170\u514b\u798f", "\u6c99\u5824", "\u798f\u5188", "\u957f\u4e50", "\u4e1c\u6781",
            "\u91dc\u5c71", "\u897f\u5173", "\u5bcc\u8574", "\u9ec4\u91d1", "\u9ad8\u96c4", "\u683c\u5c14\u6728",
            "\u516d\u76d8\u5c71", "\u76d8\u9f99", "\u65b0\u767d\u4e91", "\u9f99\u6d1e\u5821", "\u4e24\u6c5f",
            "\u592a\u5e73", "\u54c8\u5bc6", "\u7f8e\u5170", "\u4e1c\u5c71", "\u90af\u90f8", "\u57ce\u56fa",
            "\u8427\u5c71", "\u65b0\u6865", "\u548c\u7530", "\u91d1\u57ce\u6c5f", "\u9ed1\u6cb3", "\u5357\u5cb3",
            "\u767d\u5854", "\u80e1\u5fd7\u660e", "\u82b7\u6c5f", "\u6d9f\u6c34", "\u5c6f\u6eaa", "\u5e73\u6f6d",
            "\u5174\u51ef\u6e56", "\u5409\u9686\u5761", "\u9065\u5899", "\u66f2\u961c", "\u52a0\u683c\u8fbe\u5947",
            "\u4e1c\u90ca", "\u5609\u5cea\u5173", "\u6f6e\u6c55", "\u91d1\u5ddd", "\u6e7e", "\u6cc9\u5dde",
            "\u4e95\u5188\u5c71", "\u666f\u5fb7\u9547", "\u9ec4\u9f99", "\u65e7\u91d1\u5c71", "\u5580\u4ec0",
            "\u9ec4\u5e73", "\u5eb7\u5b9a", "\u514b\u62c9\u739b\u4f9d", "\u5e93\u8f66", "\u5e93\u5c14\u52d2",
            "\u957f\u6c34", "\u8d21\u560e", "\u4e2d\u5ddd", "\u9ece\u5e73", "\u4e3d\u6c5f", "\u8354\u6ce2",
            "\u767d\u5854\u57e0", "\u7c73\u6797", "\u4e34\u6ca7", "\u4e54\u674e", "\u6cad\u57e0\u5cad",
            "\u767d\u83b2", "\u6708\u7167", "\u51a0\u8c78\u5c71", "\u5170\u7530\u575d", "\u5e0c\u601d\u7f57",
            "\u8d39\u5c24\u7c73\u897f\u8bfa", "\u6d1b\u6749\u77f6", "\u5317\u90ca", "\u5927\u6b66",
            "\u9a6c\u5fb7\u91cc", "\u9a6c\u7d2f", "\u897f\u90ca", "\u5eca\u66fc", "\u7d20\u4e07\u90a3\u666e",
            "\u6885\u53bf", "\u9a6c\u5c14\u5f6d\u8428", "\u5357\u90ca", "\u4e2d\u90e8\u822a\u7a7a",
            "\u5fb7\u83ab\u6770\u591a\u6c83", "\u8c22\u5217\u8511\u5951\u5a03", "\u6f20\u6cb3",
            "\u58a8\u5c14\u672c", "\u6d77\u6d6a", "\u5f17\u6717\u8328\u7ea6\u745f\u592b\u65bd\u7279\u52b3\u65af",
            "\u90a3\u62c9\u63d0", "\u660c\u5317", "\u9ad8\u576a", "\u7984\u53e3", "\u5434\u5729", "\u5174\u4e1c",
            "\u59dc\u8425", "\u680e\u793e", "\u6cf8\u6cbd\u6e56", "\u62c9\u74dc\u8fea", "\u7ebd\u74e6\u514b",
            "\u80af\u5c3c\u8fea", "\u4fdd\u5b89\u8425", "\u601d\u8305", "\u666e\u5409", "\u4e09\u5bb6\u5b50",
            "\u6b66\u9675\u5c71", "\u5317\u6234\u6cb3", "\u6d41\u4ead", "\u5e86\u9633", "\u8862\u5dde",
            "\u548c\u5e73", "\u5c71\u5b57\u6cb3", "\u6c99\u53bf", "\u51e4\u51f0", "\u9ad8\u5d0e", "\u8679\u6865",
            "\u6d66\u4e1c", "\u5b9d\u5b89", "\u795e\u519c\u67b6", "\u6843\u4ed9", "\u6b66\u5f53\u5c71",
            "\u82b1\u56ed", "\u6b63\u5b9a", "\u91d1\u6d66", "\u4ec1\u5ddd", "\u963f\u5170\u8fbe",
            "\u82cf\u9ece\u4e16", "\u6c11\u822a", "\u677e\u5c71", "\u6843\u56ed", "\u8def\u6865", "\u6b66\u5bbf",
            "\u4e09\u5973\u6cb3", "\u817e\u51b2", "\u6ee8\u6d77", "\u5929\u6c34", "\u4e09\u6e90\u6d66",
            "\u901a\u8fbd", "\u94dc\u4ec1\u51e4\u51f0", "\u4e07\u5dde", "\u5927\u6c34\u6cca", "\u6f4d\u574a",
            "\u6e29\u54e5\u534e", "\u9f99\u6e7e", "\u6587\u5c71\u666e\u8005\u9ed1", "\u4e4c\u6d77",
            "\u4e4c\u5170\u6d69\u7279", "\u5730\u7a9d\u5821", "\u82cf\u5357\u7855\u653e", "\u957f\u6d32\u5c9b",
            "\u5929\u6cb3", "\u6b66\u5937\u5c71", "\u897f\u5173", "\u54b8\u9633", "\u9752\u5c71",
            "\u66f9\u5bb6\u5821", "\u897f\u53cc\u7248\u7eb3", "\u5854\u514b\u9a6c", "\u6089\u5c3c",
            "\u9521\u6797\u6d69\u7279", "\u590f\u6cb3", "\u706b\u5974\u9c81\u9c81", "\u9999\u6e2f", "\u5218\u96c6",
            "\u4e94\u53f0\u5c71", "\u6a1f\u5b9c", "\u5174\u4e49", "\u89c2\u97f3",
            "\u57c3\u52d2\u5f17\u745f\u91cc\u5965\u65af\u97e6\u5c3c\u6cfd\u7f57\u65af", "\u96c5\u52a0\u8fbe",
            "\u84ec\u83b1", "\u4e8c\u5341\u91cc\u94fa", "\u671d\u9633\u5ddd", "\u5357\u6d0b", "\u6cf0\u5dde",
            "\u6797\u90fd", "\u4f0a\u5b81", "\u83dc\u575d", "\u660e\u6708\u5c71", "\u4e49\u4e4c", "\u6cb3\u4e1c",
            "\u5170\u65d7", "\u96f6\u9675", "\u6986\u9633", "\u7389\u6811\u5df4\u5858", "\u5173\u516c",
            "\u6e5b\u6c5f", "\u8377\u82b1", "\u5f20\u5bb6\u53e3", "\u5f20\u6396", "\u957f\u767d\u5c71",
            "\u9f99\u5609", "\u9ec4\u82b1", "\u957f\u6cbb", "\u662d\u901a", "\u65b0\u90d1", "\u5965\u9ed1\u5c14",
            "\u4e2d\u536b", "\u6c5f\u5317", "\u666e\u9640\u5c71", "\u73e0\u6d77", "\u9075\u4e49"};

    /**
     * Shared by all instances and used only through segmentWords. init points it at the copied
     * model file through loadModelFile, so segmenting before init works on a model with no path
     * set.
     */
    public static WordModel segmenter = new RuleIndex();

    /**
     * Maps a short name to the value "city,airportName". It is filled by buildAirportInfoMap on
     * each init; calling init again re-puts the same entries rather than adding new ones.
     */
    public static HashMap<String, String> airportInfoMap = new HashMap<>();

    public static HashMap<String, String> codeCache = new HashMap<>();

    public WordModel modelBuilder = new RuleIndex();

    /**
     * Set to true only at the end of init, after the model path and the map are in place.
     * getPlaneTicketInfoParseEntity checks it first, so a parse requested before init returns null
     * instead of working on an empty map.
     */
    public boolean initialized = false;

    /**
     * The lookarounds reject a match that touches another ASCII letter or digit but accept
     * non-ASCII neighbours. For example, "XT2" and "T23" give no match, while T3 followed directly
     * by non-ASCII text matches "T3".
     */
    public static final Pattern iataCodePattern = Pattern.compile("(?<![A-Za-z0-9])[A-Z][0-9][A-Z]?(?![A-Za-z0-9])");

    /**
     * Created on first use by getInstance. getPlaneTicketInfoParseEntity routes its private calls
     * through it.
     */
    public static TedAirportHelper instance;

    /**
     * Result holder in which any field can stay null: terminal when no code matches, city and
     * shortAirport when resolveCityInfo finds nothing. shortAirport alone stays null when only the
     * city fallback succeeds.
     */
    public static class PlaneTicketInfoParseEntity {
        public String terminal;
        public String city;
        public String shortAirport;

        @Override
        public String toString() {
            // Produces one debug line with the three fields in a fixed order, each after its
            // label.
            return TextBuilder.newBuilder("terminal :").append(this.terminal).append(" city:").append(this.city).append(
                    " shortAirport:").append(this.shortAirport).toString();
        }
    }

    /**
     *  构建caseMap机场简称和 城市+标准机场简称的映射map
     */
    private void buildAirportInfoMap() {
        // The try wraps the whole loop, so if cityNames or airportNames were shorter than
        // shortNames, the index error would stop filling at that point. The pairs already put
        // would stay in the map.
        try {
            // The loop bound comes from shortNames only, and the same index i is read from the
            // other two arrays.
            int size = shortNames.length;
            for (int i = 0; i < size; i++) {
                // The comma is the separator that getPlaneTicketInfoParseEntity later splits on,
                // so neither a city nor an airport name may contain one.
                airportInfoMap.put(shortNames[i],
                        TextBuilder.newBuilder(cityNames[i]).append(",").append(airportNames[i]).toString());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     *  使用分词模型，解析文本语义信息
     */
    private String resolveCityInfo(String srcStr) {
        // Returns null for null or empty text and "" when neither lookup below finds anything. The
        // caller treats both the same through TextUtils.isEmpty.
        if(TextUtils.isEmpty(srcStr)) {
            return null;
        }
        // Segmentation goes through the shared static model, so this gives useful output only
        // after init has set its path.
        List<String> segRet = this.segmentWords(srcStr);
        int size = segRet.size();
        String matchShortName = "";
        int lenCount = 0;
        int maxLen = 0;
        String matchName = "";
        String cityInfo = "";
        // With one segment, that segment is looked up directly and must equal a short name
        // exactly.
        if (size == 1){
            if (airportInfoMap.containsKey(segRet.get(0))){
                cityInfo = airportInfoMap.get(segRet.get(0));
            }
        } else {
            // With several segments, the single longest one is chosen. lenCount resets to 1 on
            // each new maximum and counts later segments of the same length. For example, lengths
            // 2, 4, 1 pick the length-4 segment, while lengths 2, 3, 3 leave lenCount at 2. An
            // empty list leaves matchName as "" and goes straight to the fallback.
            for (String str : segRet) {
                if (str.length() > maxLen) {
                    maxLen = str.length();
                    lenCount = 1;
                    matchName = str;
                } else if (str.length() == maxLen) {
                    lenCount++;
                }
            }
            // A tie for the longest length makes the choice ambiguous, so no segment is looked up,
            // even if one of the tied segments is a known short name.
            if (lenCount > 1){
                matchName = "";
            }
            // Only the chosen longest segment is checked against the map; shorter segments that
            // are short names are never tried.
            if (!TextUtils.isEmpty(matchName) && airportInfoMap.containsKey(matchName)) {
                cityInfo = airportInfoMap.get(matchName);
            }
        }
        // The fallback runs when the segment lookup gave nothing. It searches the raw text rather
        // than the segments, so a city name counts even if the segmenter split it.
        if (TextUtils.isEmpty(cityInfo)){
            List<String> cityList = Arrays.asList(cityNames);
            // The empty array only gives toArray its element type; toArray allocates a correctly
            // sized String[].
            String[] container = new String[]{};
            // The HashSet removes repeated city names, so a city listed twice in cityNames is
            // counted once here.
            HashSet<String> set = new HashSet<String>(cityList);
            String[] cityNamesA = set.toArray(container);
            int count = 0;
            for (String element : cityNamesA) {
                // contains is a plain substring test. A city name that occurs inside another
                // matched name is counted separately, and two different cities in the text give a
                // count of 2.
                if (srcStr.contains(element)) {
                    count++;
                    matchShortName = element;
                }
            }
            // Only exactly one distinct city found in the text counts as an answer. The city is
            // passed on without an airport name from airportNames, so the caller fills city but
            // not shortAirport.
            if (count == 1 && !TextUtils.isEmpty(matchShortName)) {
                cityInfo = TextBuilder.join(matchShortName, ",");
            }
        }
        return cityInfo;
    }

    /**
     *  提取文本中的航站楼编号，如 T2
     */
    private String extractTerminal(String srcStr) {
        // Pattern: one uppercase letter, one digit, and an optional second uppercase letter, e.g.
        // "T2" or "T2A", not touching other ASCII letters or digits. Only the first match in the
        // text is returned; null means none was found.
        Matcher m = iataCodePattern.matcher(srcStr);
        // Pattern.matcher throws NullPointerException on null, and getPlaneTicketInfoParseEntity
        // calls this before resolveCityInfo's empty check. Input must therefore be non-null.
        if (m.find()) {
            return m.group(0);
        }
        return null;
    }

    /**
     * Builds a model from the lines of a text file opened through NovoFileUtil and saves it to
     * tmpFilePath. After each failed build it starts over with a new RuleIndex at double the
     * capacity, so 1000 becomes 2000, then 4000. The loop exits only after a build reports success
     * and is saved.
     */
    public static void genModel(Context context, Integer modelCapacity, String modelResName, String tmpFilePath) {
        int buildCount = 0;
        while (true) {
            // A fresh builder per attempt means entries from a failed attempt do not carry into
            // the next, larger one.
            WordModel<String> builder = new RuleIndex();
            TedSDKLog.d(logTag, "第"+ buildCount + "次build, ModelSize" + modelCapacity );
            builder.setCapacity(modelCapacity);
            BufferedReader br = null;
            try {
                // The file is reopened on every attempt. An exception while opening or reading is
                // only printed, and the partly filled builder still goes to the isBuilt check.
                InputStream fileStream = NovoFileUtil.openLatestInputFile(context, modelResName);
                br = new BufferedReader(new InputStreamReader(fileStream));
                String airportShortName;
                while ((airportShortName = br.readLine()) != null) {
                    // Lines starting with "#" are skipped as comments. Every other line, including
                    // an empty one, is added as an entry.
                    if (!airportShortName.startsWith("#")) {
                        builder.add(airportShortName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the reader whether the reading loop finished or
                // threw, and the reader is closed before any retry reopens the file.
                try {
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Only a builder that reports itself built is saved. Anything else leads to a retry
            // with the doubled capacity.
            if (builder.isBuilt()) {
                builder.save(tmpFilePath);
                break;
            }
            TedSDKLog.d(logTag, "Build Failed, try again.....");
            buildCount++;
            modelCapacity = modelCapacity * 2;
        }
    }

    /**
     *  单例模型，通过此方法获取唯一实例
     */
    public static TedAirportHelper getInstance() {
        // The outer check skips the lock once the instance exists; the inner check inside the
        // class lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (TedAirportHelper.class) {
                if (instance == null) {
                    instance = new TedAirportHelper();
                }
            }
        }
        return instance;
    }

    /**
     *  解析航站楼、城市和机场简称；未初始化时返回 null
     */
    public PlaneTicketInfoParseEntity getPlaneTicketInfoParseEntity(String input) {
        // The flag is per object, so an instance other than the one that ran init returns null
        // here even though the static data is loaded.
        if (!this.initialized) {
            return null;
        }
        PlaneTicketInfoParseEntity entity = new PlaneTicketInfoParseEntity();
        // Both helpers are called on the singleton, which getInstance creates if absent. The data
        // they use is static, so the result matches what this object would compute.
        entity.terminal = TedAirportHelper.getInstance().extractTerminal(input);
        String cityInfo = TedAirportHelper.getInstance().resolveCityInfo(input);
        if (!TextUtils.isEmpty(cityInfo)){
            // The value has the form "city,airportName" from the map, or just the city from the
            // fallback. Java's split drops trailing empty parts, so a lone city yields one item
            // and shortAirport stays null.
            String[] items = cityInfo.split(",");
            entity.city = items[0];
            if (items.length >= 2){
                entity.shortAirport = items[1];
            }
        }
        return entity;
    }

    /**
     *  模型初始化，如果缺失以存在，则拷贝到对应的文件目录
     */
    public void init(Context context) {
        // The context is replaced by the application context only while no singleton exists. A
        // call on the object returned by getInstance keeps the context passed in, which is used
        // here only to find the files directory.
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            if (appContext != null) {
                context = appContext;
            }
        }
        // The order matters: the model path is set and the map filled before initialized becomes
        // true, so a parse on this object never sees the flag set with the map still empty.
        loadModelFile(segmenter, "airport_short_name.model", context);
        buildAirportInfoMap();
        this.initialized = true;
    }

    private void loadModelFile(WordModel model, String modelName, Context context) {
        // The model lives in the app's files directory under its asset name. It is copied from
        // assets only when absent, so an existing file there is kept and used as is.
        File modelFile = new File(context.getFilesDir(), modelName);
        String filePath = context.getFilesDir().getAbsolutePath();
        if (!modelFile.exists()) {
            if (DebugConfig.enabled) {
                DebugLog.log(modelName);
            }
            // Copies the asset into filePath. The debug log calls on each side of the copy run
            // only when DebugConfig.enabled is set.
            AssetsHelper.moveAssetsFile(context, modelName, filePath);
            if (DebugConfig.enabled) {
                DebugLog.log(modelName);
            }
        }
        // The path is set whether or not the copy succeeded. Whether the model is read now or on
        // first segment depends on the WordModel implementation.
        model.setPath(
                TextBuilder.newBuilder(filePath).append(File.separator).append(modelName).toString());
    }

    /**
     * Returns a new list on each call, filled by the shared segmenter with the text's segments in
     * its output order. The null third argument is passed through to segment unchanged.
     */
    private List<String> segmentWords(String srcStr) {
        List<String> segRet = new ArrayList<>();
        segmenter.segment(srcStr, segRet, null);
        return segRet;
    }
}
