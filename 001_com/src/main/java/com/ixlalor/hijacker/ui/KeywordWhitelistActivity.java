/*
 * Configures the shared keyword screen for allowed keywords: keyword type "1", the whitelist
 * layout and dialog title; deletes go through saveKeyword.
 */
package com.ixlalor.hijacker.ui;

import app.intercept.model.KeywordData;

import com.ixlalor.mms.R;

public class KeywordWhitelistActivity extends KeywordBaseActivity{

    @Override
    public int getContentViewRes() {
        return R.layout.keyword_whitelist_activity;
    }

    @Override
    public int getTitleRes() {
        return R.string.add_whitelist_keyword_dialog_title;
    }

    @Override
    public String getKeywordType() {
        return "1";
    }

    @Override
    public void onDelete(KeywordData data) {
        // Passing false selects the delete operation.
        saveKeyword(false, data);
    }
}
