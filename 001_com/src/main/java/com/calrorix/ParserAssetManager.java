package com.calrorix;

import android.content.Context;

import com.calrorix.android.contacts.common.util.NovoFileUtil;
import com.calrorix.android.utils.TedSDKLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Loads the plain data files of the engine: first the senders that get no card, later the quick
 * reply keywords.
 */
public class ParserAssetManager {
    public static final String TAG = "ParserAssetManager";
    public static final String CARD_BLOCK_SENDERS = "card_block_senders.txt";
    public static final String QUICK_REPLY_WORDS = "quick_reply_words.txt";
    public static ParserAssetManager instance;

    public static synchronized ParserAssetManager getInstance() {
        if (instance == null) {
            instance = new ParserAssetManager();
        }
        return instance;
    }

    public void loadAssets(Context context) {
        // A missing file gives an empty set, so no sender is blocked; duplicate lines collapse.
        SenderChecker.setBlocked(new HashSet<String>(readLines(context, CARD_BLOCK_SENDERS)));
    }

    public void loadDeferredAssets(Context context) {
        // Until this runs, QuickReplyParser has an empty word list and adds no label to a reply.
        QuickReplyParser.getInstance().setReplyWords(readLines(context, QUICK_REPLY_WORDS));
    }

    /**
     * The file's non-empty lines that are not comments ("#"); empty when the file is missing.
     */
    public static List<String> readLines(Context context, String name) {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = null;
        InputStream in = NovoFileUtil.openLatestInputFile(context, name);
        // Logged as an error; the caller gets an empty list and loads nothing from this file.
        if (in == null) {
            TedSDKLog.e(TAG, name + " not found");
            return lines;
        }
        try {
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // trim() only tests for blank lines, and kept lines are stored untrimmed. "#"
                // counts only in the first column, so an indented "#" line is kept as data.
                if (line.trim().length() > 0 && !line.startsWith("#")) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            // A read error keeps the lines read so far.
            TedSDKLog.e(TAG, name + ": " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    // A failed close is ignored because the list is already complete.
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return lines;
    }
}
