/*
 * Shows and edits one type of keyword record stored behind KeywordContract.keywordsUri, with
 * subclasses supplying the type, dialog title and layout. BlackListLoader reads the records and
 * hands them back through onKeywordsLoaded, which refreshes the adapter and the tips view.
 * Additions come from the custom-keyword dialog, and deletions come from the adapter's onDelete
 * callback. Both go through saveKeyword, which writes on an AsyncTask. The ContentObserver reloads
 * the list after any change, and a successful delete offers a snackbar whose action re-inserts the
 * removed keyword.
 */
package com.ixlalor.hijacker.ui;

import app.log.Logger;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.EditTextDialog;
import androidx.loader.app.LoaderManager;

import app.file.ToastUtils;
import app.intercept.KeywordContract;
import app.intercept.list.BlackListLoader;
import app.intercept.model.KeywordData;
import app.intercept.ui.BlacklistAdapter;

import com.android.mms.ui.BugleActionBarActivity;
import com.google.android.material.appbar.Appbar;
import com.google.android.material.emptyview.EmptyPageView;
import com.google.android.material.snackbar.Snackbar;
import com.ixlalor.mms.R;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class KeywordBaseActivity extends BugleActionBarActivity
        implements BlackListLoader.BlackListListener, BlacklistAdapter.OnDeleteListener {

    /**
     * Shared id that ties showDialog, onCreateDialog and onPrepareDialog to the one keyword
     * dialog.
     */
    private static final int DIALOG_CUSTOM_KEYWORD = 1000;

    /**
     * Null until the loader's first onKeywordsLoaded call; while null, the add dialog skips both
     * the 100-item limit and the duplicate check.
     */
    public List<KeywordData> keywords;
    public BlacklistAdapter adapter;
    public ListView listView;
    public EmptyPageView emptyView;
    public BlackListLoader loader;
    public TextView keywordTipsView;
    public LinearLayout contentLayout;

    /**
     * Any insert or delete under keywordsUri, descendants included, restarts loader id 1, so the
     * list refreshes itself after saveKeyword without an explicit reload.
     */
    public ContentObserver observer = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfUpdate) {
            // Must use the same id as initLoader in onCreate, or a second loader would be started
            // instead of the existing one being restarted.
            loader.loaderManager.restartLoader(1, null, loader.loaderCallbacks);
        }
    };

    public abstract int getTitleRes();

    public abstract String getKeywordType();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ToastUtils.setupListView(findViewById(R.id.content), android.R.id.list);

        adapter = new BlacklistAdapter(this, this);
        keywordTipsView = findViewById(R.id.blocked_keyword_tips);
        contentLayout = findViewById(R.id.content);
        listView = findViewById(android.R.id.list);
        emptyView = findViewById(R.id.block_keyword_empty);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        // The loader manager is assigned before initLoader because the loader's callbacks and the
        // observer both reach it through this field.
        loader = new BlackListLoader(this, this, getKeywordType());
        loader.loaderManager = LoaderManager.getInstance(this);
        loader.loaderManager.initLoader(1, null, loader.loaderCallbacks);
        // Registered only after the loader is set up, so an early onChange cannot hit a null
        // loader; it is unregistered in onDestroy.
        getContentResolver().registerContentObserver(KeywordContract.keywordsUri,
                true, observer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the tips rule on each resume, using whatever list the loader last delivered.
        updateTipVisibility();
    }

    @Override
    public Dialog onCreateDialog(int dialogId) {
        switch (dialogId) {
            case DIALOG_CUSTOM_KEYWORD:
                // The managed-dialog mechanism keeps this instance and reuses it, while
                // onPrepareDialog runs before every showing.
                final EditTextDialog dialog = new EditTextDialog(this);
                dialog.setTitle(getTitleRes());
                dialog.setButton(Dialog.BUTTON_POSITIVE, getText(R.string.add_button),
                        (dialog1, which) -> {
                            Editable text = dialog.getEditText().getText();
                            // Input that is empty or only whitespace closes the dialog without
                            // saving. For example, "   " trims to "" and is dropped, but " spam"
                            // is saved untrimmed.
                            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.toString().trim())) {
                                dialog1.dismiss();
                                return;
                            }
                            String keyword = text.toString();
                            if (!TextUtils.isEmpty(keyword)) {
                                String id = String.valueOf(System.currentTimeMillis());
                                KeywordData data = new KeywordData(keyword, getKeywordType(), id);
                                if (keywords != null) {
                                    // With 100 or more keywords loaded, only a toast appears and
                                    // nothing is saved. Duplicates, as judged by
                                    // KeywordData.equals, are dropped silently.
                                    if (keywords.size() >= 100) {
                                        ToastUtils.showToast(getString(R.string.max_keywords_num_tips, "100"));
                                    } else if (!keywords.contains(data)) {
                                        saveKeyword(true, data);
                                    }
                                } else {
                                    saveKeyword(true, data);
                                }
                            }
                            dialog1.dismiss();
                        });
                dialog.setButton(Dialog.BUTTON_NEGATIVE, getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);

                dialog.setOnShowListener(
                        (arg0) -> {
                            // The add button starts disabled unless text is already present; the
                            // dismiss listener clears the field, so a reopened dialog normally
                            // starts empty and disabled.
                            boolean hasText = !TextUtils.isEmpty(dialog.getEditText().getText());
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(hasText);
                            dialog.getEditText().requestFocus();
                        });
                dialog.setOnDismissListener((dialog13) ->
                        dialog.getEditText().setText(null));
                // Asks for the soft keyboard to be shown as soon as the dialog window appears.
                dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                return dialog;
            default:
                break;
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.keyword_list_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(observer);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar home button behaves like back; every item returns true, including ones not
        // handled here.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.action_add) {
            showDialog(DIALOG_CUSTOM_KEYWORD);
        }
        return true;
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case DIALOG_CUSTOM_KEYWORD:
                EditTextDialog editTextDialog = (EditTextDialog) dialog;
                EditText editText = editTextDialog.getEditText();
                if (editText == null) {
                    return;
                }
                // setFilters replaces any earlier filters, capping input at 50 characters on every
                // preparation.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                editText.setHint(R.string.custom_keyword);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                        // No-op
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        // No-op
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Whitespace-only text still enables the button; the click handler then
                        // rejects it.
                        boolean hasText = !TextUtils.isEmpty(s);
                        editTextDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                                .setEnabled(hasText);
                    }
                });
                break;

            default:
                break;
        }
    }

    public final void updateTipVisibility() {
        // The tips view is visible only when at least one keyword is loaded, and hidden when the
        // list is null or empty.
        boolean hasKeyword = keywords != null && !keywords.isEmpty();
        keywordTipsView.setVisibility(hasKeyword ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateAppbar(Appbar appbar) {
        super.updateAppbar(appbar);
    }

    public void saveKeyword(boolean isAdd, KeywordData data) {
        // These two strings must match the literals checked in doInBackground and
        // showUndoSnackbar.
        String keywordOperate = isAdd ? "add_keyword" : "delete_keyword";
        new KeywordUpdateTask(KeywordBaseActivity.this)
                .execute(new Pair<>(keywordOperate, data));
    }

    /**
     * Static, holding the activity only weakly, so a pending write does not keep a destroyed
     * activity alive. Its result pairs the operation with the data, or with null data on failure.
     */
    public static class KeywordUpdateTask extends AsyncTask<Pair<String, KeywordData>, Void,
            Pair<String, KeywordData>> {

        public WeakReference<KeywordBaseActivity> activityRef;

        public KeywordUpdateTask(KeywordBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public Pair<String, KeywordData> doInBackground(Pair<String, KeywordData>... params) {
            String operation = params[0].first;
            KeywordData data = params[0].second;
            // If the activity is already gone, it returns null without touching the provider;
            // onPostExecute then also skips delivery.
            if (activityRef.get() == null) {
                return null;
            }
            ContentResolver resolver = activityRef.get().getContentResolver();
            try {
                boolean isSuccess;
                // An add writes type, body and the current time; a delete matches the provider's
                // _id against keywordId.
                if ("add_keyword".equals(operation)) {
                    ContentValues values = new ContentValues();
                    values.put("type", data.getType());
                    values.put("body", data.body);
                    values.put("date", System.currentTimeMillis());
                    Uri uri = resolver.insert(KeywordContract.keywordsUri, values);
                    isSuccess = uri != null;
                } else {
                    isSuccess = resolver.delete(KeywordContract.keywordsUri,
                            "_id = ?",
                            new String[]{data.keywordId}) > 0;
                }
                // Null data is the failure signal that showUndoSnackbar uses to stay silent.
                data = isSuccess ? data : null;
            } catch (Exception e) {
                Logger.log(Log.ERROR, "KeywordBaseActivity",
                        "CustomBlackList : cursor data update error. e = " + e);
                data = null;
            }
            return new Pair<>(operation, data);
        }

        @Override
        public void onPostExecute(Pair<String, KeywordData> result) {
            super.onPostExecute(result);
            // The result is delivered only while the activity is still reachable.
            if (activityRef.get() != null) {
                deliverResult(activityRef.get(), result);
                Logger.log(Log.DEBUG, "KeywordBaseActivity",
                        "CustomBlackList : update keyword database result = " + result);
            }
        }
    }

    public static void deliverResult(KeywordBaseActivity activity,
                                     Pair<String, KeywordData> value) {
        activity.showUndoSnackbar(value);
    }

    /**
     * Only a successful delete shows a snackbar; add results, including undo re-adds, show nothing
     * because the observer already refreshes the list.
     */
    public final void showUndoSnackbar(Pair<String, KeywordData> result) {
        if (result == null) {
            return;
        }
        String keywordOperate = result.first;
        KeywordData data = result.second;
        if (data == null) {
            return;
        }
        if ("delete_keyword".equals(keywordOperate)) {
            Snackbar snackbar = Snackbar.make(
                    contentLayout,
                    getString(R.string.block_keyword_delete_description, data.body),
                    0);
            snackbar.setDuration(0);
            // Undo re-inserts the same body and type through the add path, getting a fresh date.
            snackbar.setAction(R.string.revoke, new UndoClickListener(data));
            snackbar.show();
        }
    }

    @Override
    public void onKeywordsLoaded(List<KeywordData> keywords) {
        // The adapter shares this list instance rather than a copy of it.
        this.keywords = keywords;
        adapter.items = this.keywords;
        adapter.notifyDataSetChanged();
        updateTipVisibility();
    }

    /**
     * Inner, not static, so its click can call saveKeyword on the owning activity.
     */
    public class UndoClickListener implements View.OnClickListener {

        public KeywordData keyword;

        UndoClickListener(KeywordData keyword) {
            this.keyword = keyword;
        }

        @Override
        public void onClick(View view) {
            saveKeyword(true, keyword);
        }
    }
}
