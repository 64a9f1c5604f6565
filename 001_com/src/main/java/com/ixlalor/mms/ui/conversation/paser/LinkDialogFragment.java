/*
 * Shows a bottom-sheet menu of actions for a piece of text and runs the action the user picks.
 * showOptionsFor chooses an option string array and a matching icon array from the link type's
 * ordinal. showLinkDialog puts them, together with the text, into the arguments and shows one
 * tagged instance. onCreateDialog builds the list through OptionAdapter, and handleSelection
 * branches on the array resource and the tapped row. The handlers use the activity cached in
 * onAttach, and dismissal is passed on to a host that implements OnDismissListener.
 * sendDelayedMessage is a separate path that posts the text to a Handler instead of showing the
 * menu.
 */
package com.ixlalor.mms.ui.conversation.paser;

import app.log.Logger;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telecom.PhoneAccountHandle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ui.ActivationManager;
import app.file.ToastUtils;
import app.file.Preconditions;
import app.messaging.common.text.TextBuilder;
import app.contacts.picker.view.widget.link.LinkParser;
import app.contacts.picker.view.widget.link.OptionClickListener;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.List;

public class LinkDialogFragment extends BottomSheetDialogFragment {
    /**
     * Each icon array must have the same length and order as the labels of its option string
     * array. OptionAdapter checks the lengths, and handleSelection relies on the order.
     */
    public static final int[] dateIconResIds = new int[]{
        R.drawable.ic_clipboard_simple
    };
    public static final int[] emailIconResIds = new int[]{
        R.drawable.ic_email_simple,
        R.drawable.ic_contacts_simple,
        R.drawable.ic_clipboard_simple
    };
    public static final int[] urlIconResIds = new int[]{
        R.drawable.ic_browser_simple,
        R.drawable.ic_clipboard_simple
    };
    public static final int[] numberIconResIds = new int[]{
        R.drawable.ic_phone_simple,
        R.drawable.ic_message_simple,
        R.drawable.ic_contacts_simple,
        R.drawable.ic_clipboard_simple
    };
    /**
     * Looked up before each show so that only one instance is shown at a time.
     */
    private static final String LINK_DIALOG_FRAGMENT_TAG = "link_dialogfragment_tag";
    public FragmentActivity hostActivity;
    public OnDismissListener dismissListener;

    /**
     * Static entry point that forwards to handleSelection, so callers can run a chosen option with
     * the resource, row and text.
     */
    public static void dispatchAction(LinkDialogFragment linkDialogFragment, int optionsResId, int position, String linkText) {
        linkDialogFragment.handleSelection(optionsResId, position, linkText);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Cached here because the action handlers need an Activity to start intents and reach the
        // clipboard after a row is tapped.
        this.hostActivity = getActivity();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        Bundle arguments = getArguments();
        int resId = arguments.getInt("resId");
        String linkText = arguments.getString("linkText");
        int[] iconResIds = arguments.getIntArray("iconResIds");
        // Starts from the bottom-sheet dialog built by the superclass and replaces its content
        // with the inflated menu.
        Dialog dialog = super.onCreateDialog(bundle);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String[] stringArray = getResources().getStringArray(resId);
        View contentView = layoutInflater.inflate(R.layout.op_alert_dialog_menu_layout, null);
        ((TextView) contentView.findViewById(R.id.title)).setText(linkText);
        OptionAdapter optionAdapter = new OptionAdapter(stringArray, iconResIds);
        ListView listView = (ListView) contentView.findViewById(R.id.content_list);
        listView.setAdapter(optionAdapter);
        listView.setDividerHeight(0);
        // The listener gets this fragment, the option array resource and the text, which are the
        // same inputs handleSelection takes.
        listView.setOnItemClickListener(new OptionClickListener(this, resId, linkText));
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Full width and pinned to the bottom of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        OnDismissListener onDismissListener = this.dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public static void showLinkDialog(Activity activity, int optionsResId, int[] iconResIds, String linkText) {
        if (activity != null && (activity instanceof FragmentActivity)) {
            FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            // If an instance with this tag already exists, nothing happens, so a quick double tap
            // opens only one menu. A non-FragmentActivity or a null activity is ignored in the
            // same way.
            if (((LinkDialogFragment) supportFragmentManager.findFragmentByTag(LINK_DIALOG_FRAGMENT_TAG)) == null) {
                LinkDialogFragment linkDialogFragment = new LinkDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("resId", optionsResId);
                bundle.putString("linkText", linkText);
                bundle.putIntArray("iconResIds", iconResIds);
                linkDialogFragment.setArguments(bundle);
                // The dismiss callback is wired only when the activity itself implements the
                // interface.
                if (activity instanceof OnDismissListener) {
                    linkDialogFragment.dismissListener = (OnDismissListener) activity;
                }
                linkDialogFragment.show(supportFragmentManager, LINK_DIALOG_FRAGMENT_TAG);
            }
        }
    }

    public static void copyToClipboard(Activity activity, String text) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
        ToastUtils.showToast(R.string.copy_success, Toast.LENGTH_LONG);
    }

    public static void openUrl(Context context, String url) {
        if (!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8) && !url.regionMatches(true, 0, "rtsp://", 0, 7)) {
            url = TextBuilder.concat("http://", url);
        }
        String normalizedUrl = url.replace("Http://", "http://").replace("Https://", "https://").replace("HTTP://", "http://").replace("HTTPS://", "https://").replace("Rtsp://", "rtsp://").replace("RTSP://", "rtsp://");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(normalizedUrl));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (normalizedUrl.substring(normalizedUrl.length() - 4).compareToIgnoreCase(".mp4") == 0 || normalizedUrl.substring(normalizedUrl.length() - 4).compareToIgnoreCase(".3gp") == 0) {
            intent.setDataAndType(Uri.parse(normalizedUrl), "video/*");
        }
        // A missing handler app shows one toast. A SecurityException is logged and shows a
        // different toast.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exc) {
            ToastUtils.showToast(R.string.uc_startapk_failed, Toast.LENGTH_LONG);
        } catch (SecurityException e) {
            Logger.log(Log.ERROR, "Mms", e.getMessage());
            ToastUtils.showToast(R.string.url_open_error_toast, Toast.LENGTH_LONG);
        }
    }

    /**
     * Adapter for the menu rows, pairing each label with the icon at the same index.
     */
    public class OptionAdapter extends BaseAdapter {
        public boolean firstItemDisabled = false;
        public List<Integer> iconResIds = new ArrayList<>();
        public List<String> items = new ArrayList<>();

        public OptionAdapter(String[] labels, int[] iconIds) {
            // Null arrays or arrays of different lengths fail this check. For example, a number
            // menu needs four labels and four icons.
            Preconditions.checkTrue(labels != null && iconIds != null && labels.length == iconIds.length);
            items.clear();
            iconResIds.clear();
            for (String label : labels) {
                items.add(label);
            }
            for (int num : iconIds) {
                iconResIds.add(Integer.valueOf(num));
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            String label = items.get(position);
            // A recycled row keeps its ViewHolder in the tag, so the child views are looked up
            // only when a row is first inflated.
            ViewHolder viewHolder;
            if (view == null) {
                // getContext here is the enclosing fragment's, because the adapter is an inner
                // class.
                view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.op_alert_dialog_menu_list_item_layout, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) view.findViewById(R.id.popup_text);
                viewHolder.iconView = (ImageView) view.findViewById(R.id.popup_icon);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.iconView.setImageResource(iconResIds.get(position).intValue());
            viewHolder.textView.setText(label);
            return view;
        }

        @Override
        public boolean isEnabled(int position) {
            // When firstItemDisabled is set, row 0 cannot be tapped. Every other row follows the
            // default enabled state.
            return (position != 0 || !firstItemDisabled) && super.isEnabled(position);
        }

        public class ViewHolder {
            public ImageView iconView;
            public TextView textView;
        }
    }

    public static void showOptionsFor(Activity activity, LinkParser.LinkType linkType, String linkText) {
        // Ordinal 0 maps to the number menu, 1 to date, 2 to email and 3 to URL. Any other ordinal
        // shows nothing.
        int ordinal = linkType.ordinal();
        if (ordinal == 0) {
            showLinkDialog(activity, R.array.number_options, numberIconResIds, linkText);
        } else if (ordinal == 1) {
            showLinkDialog(activity, R.array.date_options, dateIconResIds, linkText);
        } else if (ordinal == 2) {
            showLinkDialog(activity, R.array.email_options, emailIconResIds, linkText);
        } else if (ordinal == 3) {
            showLinkDialog(activity, R.array.Url_options, urlIconResIds, linkText);
        }
    }

    public static void sendDelayedMessage(Handler handler, LinkParser.LinkType linkType, String linkText) {
        int type = linkType.ordinal();
        // Maps ordinal 0 to message 5, 1 to 8, 2 to 7 and 3 to 6, and any other ordinal to -1.
        int what = type != 0 ? type != 1 ? type != 2 ? type != 3 ? -1 : 6 : 7 : 8 : 5;
        // A message with the same code that is still pending blocks a new one, so repeated calls
        // within the 125 ms delay post only once.
        if (handler != null && !handler.hasMessages(what)) {
            Bundle bundle = new Bundle();
            // The text travels in the message data under the key "value".
            bundle.putString("value", linkText);
            Message message = Message.obtain(handler, what);
            message.setData(bundle);
            handler.sendMessageDelayed(message, 125);
        }
    }

    /**
     * The email action indices are: 0 starts an email, 1 is passed to ActivationManager's
     * insertContact(activity, text), and 2 copies. This matches the three email icons.
     */
    public void handleEmailOption(int position, String email) {
        // A missing app for any of these actions shows a toast instead of crashing the menu.
        try {
            if (position != 0) {
                if (position == 1) {
                    ActivationManager.getInstance().insertContact(hostActivity, email);
                } else if (position == 2) {
                    copyToClipboard(hostActivity, email);
                }
            } else {
                ActivationManager.getInstance().composeEmail((Context) hostActivity, email, (String) null, (String) null);
            }
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(R.string.uc_startapk_failed, Toast.LENGTH_LONG);
        }
    }

    /**
     * optionsResId is the option array resource and position is the tapped row. The row meanings must follow the
     * order of the labels in each string array.
     */
    public final void handleSelection(int optionsResId, int position, String linkText) {
        if (optionsResId != R.array.Url_options) {
            if (optionsResId != R.array.date_options) {
                if (optionsResId != R.array.email_options) {
                    // For the number menu, row 0 places a call, 1 opens a message with an empty
                    // body, 2 adds a contact and 3 copies. Rows past 3 do nothing.
                    if (optionsResId == R.array.number_options) {
                        try {
                            if (position != 0) {
                                if (position != 1) {
                                    if (position != 2) {
                                        if (position == 3) {
                                            copyToClipboard(hostActivity, linkText);
                                            return;
                                        }
                                        return;
                                    }
                                    ActivationManager.getInstance().insertContact(hostActivity, linkText);
                                } else {
                                    ActivationManager.getInstance().sendSmsTo(hostActivity, linkText, "");
                                }
                            } else {
                                // The touch point and phone account are passed as null and the
                                // final flag as false.
                                ActivationManager.getInstance().startCallWithTouchPoint((Context) hostActivity, linkText, (Point) null, (PhoneAccountHandle) null, false);
                            }
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showToast(R.string.uc_startapk_failed, Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    handleEmailOption(position, linkText);
                }
            } else if (position == 0) {
                // The date menu has one row, and it copies the text. Other rows are ignored.
                try {
                    copyToClipboard(hostActivity, linkText);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(R.string.uc_startapk_failed, Toast.LENGTH_LONG);
                }
            }
        } else if (position != 0) {
            if (position == 1) {
                try {
                    copyToClipboard(hostActivity, linkText);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(R.string.uc_startapk_failed, Toast.LENGTH_LONG);
                }
            }
        } else {
            try {
                openUrl(hostActivity, linkText);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showToast(R.string.uc_startapk_failed, Toast.LENGTH_LONG);
            }
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
