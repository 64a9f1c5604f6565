/*
 * Configures the shared keyword screen for blocked keywords: keyword type "0", the blacklist
 * layout and dialog title; deletes go through saveKeyword.
 */
package com.ixlalor.hijacker.ui;

import app.intercept.model.KeywordData;

import com.ixlalor.mms.R;

public class KeywordBlacklistActivity extends KeywordBaseActivity {

    @Override
    public int getContentViewRes() {
        return R.layout.keyword_blacklist_activity;
    }

    @Override
    public int getTitleRes() {
        return R.string.add_blocked_keyword_dialog_title;
    }

    @Override
    public String getKeywordType() {
        return "0";
    }

    @Override
    public void onDelete(KeywordData data) {
        // Passing false selects the delete operation.
        saveKeyword(false, data);
    }
}
