package com.ixlalor.hijacker.ui;

import app.log.Logger;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.model.MessageNotifier;
import app.messaging.action.ActionRequest;
import app.messaging.model.ComponentFactory;
import app.ui.ActivationManager;
import app.file.ToastUtils;
import app.file.FeatureFlags;
import app.intercept.BlacklistContract;
import app.intercept.KeywordContract;
import app.intercept.SmsContract;
import app.intercept.ui.InterceptMmsAdapter;
import app.intercept.list.MessageItem;
import app.mms.spam.ContactSmsHelper;
import app.mms.spam.MessageHelper;
import app.mms.spam.SpamRestoreHelper;
import app.messaging.action2.BlacklistUtil;
import app.autodelete.KeywordChecker;

import com.google.android.material.emptyview.EmptyPageView;
import com.google.android.material.snackbar.Snackbar;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.data.RcsSpamMessage;
import com.ixlalor.mms.R;

import java.util.HashMap;
import java.util.Map;

public class InterceptHistoryFragment extends Fragment implements InterceptMmsAdapter.Callback, BlacklistUtil.Callback {
    public Context context;
    public ListView listView;
    public EmptyPageView emptyPageView;
    public QueryHandler queryHandler;
    public MessageItem currentEntry;
    public InterceptMmsAdapter adapter;
    public ViewGroup springLayout;

    /**
     * Message 1 re-runs the full record query with token 3, the same token used by onStart.
     */
    public Handler handler = new Handler(message -> {
        if (message.what == 1) {
            ContactSmsHelper.queryAllRecords(queryHandler, 3);
        }
        return true;
    });
    public ContentObserver contentObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Removing and re-posting message 1 with a 200 ms delay merges a burst of change
            // notifications into one requery.
            if (uri != null && InterceptHistoryFragment.this.handler != null) {
                InterceptHistoryFragment.this.handler.removeMessages(1);
                InterceptHistoryFragment.this.handler.sendEmptyMessageDelayed(1, 200L);
            }
        }
    };


    /**
     * Tapping a row makes it the adapter's expanded item and refreshes its blacklist state before
     * the redraw.
     */
    public AdapterView.OnItemClickListener itemClickListener = (parent, target, position, id) -> {
        InterceptListItemView itemView = (InterceptListItemView) target;
        itemView.setBlacklisted(MessageHelper.isKnownAddress(getContext(), itemView.getAddress()));
        InterceptHistoryFragment.this.adapter.subscriptionId = itemView.getMessageId();
        InterceptHistoryFragment.this.adapter.notifyDataSetChanged();
    };

    public void showClearConfirmDialog() {
        // The dialog only appears when there are records to clear.
        if (!adapter.isEmpty()) {
            String message = getString(R.string.text_garbage_mms);
            message = String.format(getString(R.string.text_intercept_diglog_message), message);
            new AlertDialog.Builder(context).setTitle(message).setPositiveButton(getString(R.string.text_confirm_clear), (dialog, i) -> {
                dialog.dismiss();
                ContactSmsHelper.deleteAllRecords(queryHandler, 4);
                if (handler != null) {
                    // The list is emptied locally right away instead of waiting for a requery
                    // after the delete.
                    handler.post(() -> {
                        InterceptHistoryFragment.this.adapter.swapCursor(null);
                        InterceptHistoryFragment.this.adapter.subscriptionId = -1;
                        InterceptHistoryFragment.this.updateEmptyState(null);
                    });
                }
            }).setNegativeButton(getString(R.string.dismiss), null).show();
        }
    }

    public final void updateEmptyState(Cursor cursor) {
        boolean isEmpty = cursor == null || cursor.getCount() <= 0;
        emptyPageView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The adapter and query handler are created in onAttach, so they already exist when
        // onCreateView and onStart use them.
        adapter = new InterceptMmsAdapter(this.context, null, -1, this);
        queryHandler = new QueryHandler(this.context.getContentResolver());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.intercept_history_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View rootView = inflater.inflate(R.layout.intercept_history_list, container, false);
        ToastUtils.applyCutoutPadding(rootView, R.id.mms_list);
        listView = rootView.findViewById(R.id.mms_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        springLayout = rootView.findViewById(R.id.spring_layout);
        emptyPageView = rootView.findViewById(R.id.mms_empty);
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Cancels only token 0, while this class queries with token 3; posted messages are cleared
        // separately above.
        queryHandler.cancelOperation(0);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_delete) {
            showClearConfirmDialog();
            return true;
        } else if (id == R.id.action_settings) {
            ActivationManager.getInstance().openSettings(getContext());
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (queryHandler != null) {
            ContactSmsHelper.queryAllRecords(queryHandler, 3);
        }
        ComponentFactory.current().loaded = true;
        // Every table that affects how a row looks triggers a requery: messages, contacts, both
        // blocklists and, when enabled, spam RCS messages.
        context.getContentResolver().registerContentObserver(SmsContract.CONTENT_URI, true, contentObserver);
        context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contentObserver);
        context.getContentResolver().registerContentObserver(BlacklistContract.blacklistUri, true, contentObserver);
        context.getContentResolver().registerContentObserver(BlockedNumberContract.BlockedNumbers.CONTENT_URI, true, contentObserver);
        if (RcsApiInitController.getRcsEnableState()) {
            context.getContentResolver().registerContentObserver(RcsSpamMessage.Rcs.CONTENT_URI, true, contentObserver);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // One unregister call removes every registration of this observer made in onStart.
        ComponentFactory.current().loaded = false;
        context.getContentResolver().unregisterContentObserver(contentObserver);
    }

    public class QueryHandler extends AsyncQueryHandler {

        public QueryHandler(ContentResolver contentResolver) {
            super(contentResolver);
        }

        @Override
        public void onDeleteComplete(int token, Object cookie, int result) {
            super.onDeleteComplete(token, cookie, result);
        }

        @Override
        public void onInsertComplete(int token, Object cookie, Uri uri) {
            // Token 2 is the restore insert from onItemClick; once it finishes, the original
            // record is deleted and the row collapses.
            if (2 == token) {
                InterceptHistoryFragment fragment = InterceptHistoryFragment.this;
                ContactSmsHelper.deleteRecord(fragment.queryHandler, 1, fragment.currentEntry);
                adapter.subscriptionId = -1;
            }
        }

        @Override
        public void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // Every query result, including one from a token-3 requery, replaces the cursor and
            // updates the empty state and notification.
            adapter.swapCursor(cursor);
            updateEmptyState(cursor);
            MessageNotifier.updateNotification();
        }
    }

    @Override
    public void onItemClick(MessageItem entry) {
        // A second tap on the item already being restored is ignored, which stops a duplicate
        // insert.
        if (currentEntry != null && currentEntry.id == entry.id) {
            return;
        }
        currentEntry = entry;
        ContactSmsHelper.insertRecord(queryHandler, 2, entry);

        if (0 == entry.contactId) {
            // Suggest a bracketed signature from a non-contact message body as a white keyword
            String keyword = null;
            String body = entry.body;
            boolean squareBrackets = false;
            // Captures 2 to 50 non-bracket characters inside square brackets;
            // FeatureFlags.bracketFirst decides which bracket style is tried first when both are
            // present.
            String regex_square = "\\[(\\s*[^\\[\\]]{2,50}\\s*)]";
            boolean contains = body != null && body.contains("【");

            if (body != null && body.contains("[")) {
                squareBrackets = true;
            }

            if (contains && squareBrackets) {
                keyword = MessageHelper.findRegexMatch(body, FeatureFlags.bracketFirst ? regex_square : "【(\\s*[^【】]{2,50}\\s*)】");
                if (TextUtils.isEmpty(keyword)) {
                    keyword = MessageHelper.findRegexMatch(body, FeatureFlags.bracketFirst ? "【(\\s*[^【】]{2,50}\\s*)】" : regex_square);
                }
            } else if (contains) {
                keyword = MessageHelper.findRegexMatch(body, "【(\\s*[^【】]{2,50}\\s*)】");
            } else if (squareBrackets) {
                keyword = MessageHelper.findRegexMatch(body, regex_square);
            }
            if (!TextUtils.isEmpty(keyword)) {
                // Removes the outer bracket characters from the match, so "[Shop]" becomes "Shop";
                // this assumes the match keeps its brackets.
                keyword = keyword.substring(1, keyword.length() - 1).trim();
                // Type "1" marks white keywords; one that is already stored is not offered again.
                if (KeywordChecker.hasKeyword(keyword, "1")) {
                    keyword = null;
                }
            }

            if (!TextUtils.isEmpty(keyword)) {
                String keyword2 = keyword.trim();
                Snackbar.make(springLayout, getString(R.string.snacker_white_keyword_add_description, keyword2), Snackbar.LENGTH_LONG).setDuration(Snackbar.LENGTH_LONG).setAction(R.string.add_button, new AddKeywordClickListener(keyword2)).show();
            }
        } else {
            Logger.log(Log.DEBUG, "InterceptMmsFragment", "This is a contact, do not check white keyword.");
        }
    }

    @Override
    public void onItemViewClick(MessageItem entry, InterceptListItemView itemView) {
        if (entry.checked) {
            // Network-label addresses go through the blacklist helper, and other addresses are
            // removed from the system blocked-number list.
            if (SpamRestoreHelper.isNetworkLabel(entry.address)) {
                BlacklistUtil.removeFromBlockList(getContext(), entry.address);
            } else {
                Context context = getContext();
                String number = entry.address;
                if (!RcsApiInitController.isMaapEnable() || !com.garvivan.rcs.utils.ChatbotAddress.isServiceId(number)) {
                    // Separators are stripped only when the address has at least one digit, so
                    // names made only of letters stay as they are.
                    if (number.matches("^([^0-9]*)*$")) {
                        Logger.log(Log.DEBUG, "BlackListUtil", "stripSeparatorsCompact number is character-only.");
                    } else {
                        number = PhoneNumberUtils.stripSeparators(number);
                    }
                }
                if (TextUtils.isEmpty(number)) {
                    Logger.log(Log.ERROR, "BlackListUtil", "removeBlockNumber error ,number is empty");
                } else {
                    BlockedNumberContract.unblock(context, number);
                }
            }
            itemView.setBlacklisted(false);
        } else {
            itemView.setBlacklisted(true);
            Context context = getContext();
            String number = entry.address;
            // The return value is discarded.
            entry.getDisplayText();
            if (context != null && !TextUtils.isEmpty(number)) {
                Map<String, String> map = new HashMap<>();
                map.put("actionType", "ADD");
                map.put("participant_number", number);
                BlacklistUtil.enqueue(map, this);
            }
            // Sets checked to true even when the add request is skipped because the context or
            // number is missing.
            entry.checked = true;
        }
    }

    @Override
    public void onBlackListSucceeded(ActionRequest request, Object obj, Map map) {
    }

    @Override
    public void onBlackListFailed(ActionRequest request, Object obj) {
    }

    public static class AddKeywordTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... params) {
            String keyword = params[0];
            String resultCode = null;
            ContentResolver resolver = ((AppContext) AppHolder.instance).context.getContentResolver();
            try (Cursor cursor = resolver.query(KeywordContract.keywordsUri, KeywordContract.projection, "type = ?", new String[]{"1"}, null)) {
                // Keeps white keywords to at most 100; at 100 the insert is skipped and "max_mode"
                // is reported.
                if (cursor != null && cursor.getCount() >= 100) {
                    resultCode = "max_mode";
                }
            } catch (Exception e) {
                Logger.log(Log.ERROR, "InterceptMmsFragment", "White Keyword : Query white keyword error. " + e);
            }
            // A failed count query leaves resultCode null, so the insert is still attempted.
            if (TextUtils.isEmpty(resultCode)) {
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("body", keyword);
                    contentValues.put("type", "1");
                    contentValues.put("date", System.currentTimeMillis());
                    Uri uri = resolver.insert(KeywordContract.keywordsUri, contentValues);

                    if (uri != null) {
                        resultCode = "success_mode";
                    }
                } catch (Exception e) {
                    Logger.log(Log.ERROR, "InterceptMmsFragment", "White Keyword : cursor data update error. e = " + e);
                }
            }

            return resultCode;
        }

        @Override
        public void onPostExecute(String resultCode) {
            String result;
            super.onPostExecute(resultCode);
            Context context = ((AppContext) AppHolder.instance).context;
            if ("max_mode".equals(resultCode)) {
                result = context.getString(R.string.max_keywords_num_tips, "100");
            } else {
                // A null result, from a failed insert, returns without a toast or log.
                if (!"success_mode".equals(resultCode)) {
                    return;
                }
                result = context.getString(R.string.add_white_keyword_success_tips);
            }
            ToastUtils.showToast(result);
            Logger.log(Log.DEBUG, "InterceptMmsFragment", "White Keyword : update keyword database result = " + resultCode);
        }
    }

    public class AddKeywordClickListener implements View.OnClickListener {
        public String keyword;

        public AddKeywordClickListener(String keyword) {
            this.keyword = keyword;
        }

        public void onClick(View view) {
            new AddKeywordTask().execute(keyword);
        }
    }
}
