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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

/**
 * This is a bottom-sheet menu of actions for a detected link. Each option array is index-matched
 * to a string-array resource of the same length, which the OptionAdapter precondition enforces.
 */
public class LinkDialogFragment extends BottomSheetDialogFragment {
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
    private static final String LINK_DIALOG_FRAGMENT_TAG = "link_dialogfragment_tag";
    public FragmentActivity hostActivity;
    public OnDismissListener dismissListener;

    public static void dispatchAction(LinkDialogFragment linkDialogFragment, int i2, int i3, String str) {
        linkDialogFragment.handleSelection(i2, i3, str);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.hostActivity = getActivity();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        Bundle arguments = getArguments();
        int resId = arguments.getInt("resId");
        String optString = arguments.getString("linkText");
        int[] iconResIds = arguments.getIntArray("iconResIds");
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService("layout_inflater");
        String[] stringArray = getResources().getStringArray(resId);
        View inflate = layoutInflater.inflate(R.layout.op_alert_dialog_menu_layout, null);
        ((TextView) inflate.findViewById(R.id.title)).setText(optString);
        OptionAdapter optionAdapter = new OptionAdapter(stringArray, iconResIds);
        ListView listView = (ListView) inflate.findViewById(R.id.content_list);
        listView.setAdapter(optionAdapter);
        listView.setDividerHeight(0);
        // The listener receives resId and the link text so that handleSelection can choose the
        // action set from the resource id.
        listView.setOnItemClickListener(new OptionClickListener(this, resId, optString));
        onCreateDialog.setContentView(inflate);
        onCreateDialog.setCanceledOnTouchOutside(true);
        Window window = onCreateDialog.getWindow();
        // This is MATCH_PARENT width and WRAP_CONTENT height. The gravity value 80 is
        // Gravity.BOTTOM.
        window.setLayout(-1, -2);
        window.setGravity(80);
        return onCreateDialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        OnDismissListener onDismissListener = this.dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public static void showLinkDialog(Activity activity, int i2, int[] iArr, String str) {
        if (activity != null && (activity instanceof FragmentActivity)) {
            FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            // Looking up the fixed tag blocks stacked dialogs, because a second call while one is
            // showing does nothing.
            if (((LinkDialogFragment) supportFragmentManager.findFragmentByTag(LINK_DIALOG_FRAGMENT_TAG)) == null) {
                LinkDialogFragment linkDialogFragment = new LinkDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("resId", i2);
                bundle.putString("linkText", str);
                bundle.putIntArray("iconResIds", iArr);
                linkDialogFragment.setArguments(bundle);
                // The listener is taken only from the activity and is not kept in the arguments,
                // so a fragment recreated by the system has no dismiss listener.
                if (activity instanceof OnDismissListener) {
                    linkDialogFragment.dismissListener = (OnDismissListener) activity;
                }
                linkDialogFragment.show(supportFragmentManager, LINK_DIALOG_FRAGMENT_TAG);
            }
        }
    }

    public static void copyToClipboard(Activity activity, String str) {
        ((ClipboardManager) activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, str));
        ToastUtils.showToast(R.string.copy_success, 1);
    }

    public static void openUrl(Context context, String str) {
        if (!str.regionMatches(true, 0, "http://", 0, 7) && !str.regionMatches(true, 0, "https://", 0, 8) && !str.regionMatches(true, 0, "rtsp://", 0, 7)) {
            str = TextBuilder.concat("http://", str);
        }
        String replace = str.replace("Http://", "http://").replace("Https://", "https://").replace("HTTP://", "http://").replace("HTTPS://", "https://").replace("Rtsp://", "rtsp://").replace("RTSP://", "rtsp://");
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(replace));
        intent.addCategory("android.intent.category.BROWSABLE");
        if (replace.substring(replace.length() - 4).compareToIgnoreCase(".mp4") == 0 || replace.substring(replace.length() - 4).compareToIgnoreCase(".3gp") == 0) {
            intent.setDataAndType(Uri.parse(replace), "video/*");
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exc) {
            ToastUtils.showToast(R.string.uc_startapk_failed, 1);
        } catch (SecurityException e2) {
            Logger.log(6, "Mms", e2.getMessage());
            ToastUtils.showToast(R.string.url_open_error_toast, 1);
        }
    }

    public class OptionAdapter extends BaseAdapter {
        public boolean firstItemDisabled = false;
        public List<Integer> iconResIds = new ArrayList<>();
        public List<String> items = new ArrayList<>();

        public OptionAdapter(String[] strArr, int[] iArr) {
            // Each label needs exactly one icon; a null array or unequal lengths fail the check.
            Preconditions.b(strArr != null && iArr != null && strArr.length == iArr.length);
            items.clear();
            iconResIds.clear();
            for (String str : strArr) {
                items.add(str);
            }
            for (int num : iArr) {
                iconResIds.add(Integer.valueOf(num));
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i2) {
            return items.get(i2);
        }

        @Override
        public long getItemId(int i2) {
            return (long) i2;
        }

        @Override
        public View getView(int i2, View view, ViewGroup viewGroup) {
            String str = items.get(i2);
            ViewHolder viewHolder;
            if (view == null) {
                view = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.op_alert_dialog_menu_list_item_layout, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) view.findViewById(R.id.popup_text);
                viewHolder.iconView = (ImageView) view.findViewById(R.id.popup_icon);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.iconView.setImageResource(iconResIds.get(i2).intValue());
            viewHolder.textView.setText(str);
            return view;
        }

        @Override
        public boolean isEnabled(int i2) {
            // Row 0 is disabled only when firstItemDisabled is set, and nothing here sets it.
            return (i2 != 0 || !firstItemDisabled) && super.isEnabled(i2);
        }

        public class ViewHolder {
            public ImageView iconView;
            public TextView textView;
        }
    }

    public static void showOptionsFor(Activity activity, LinkParser.LinkType aVar, String str) {
        // The dispatch is by enum position, so reordering LinkType constants changes which menu
        // opens: 0 number, 1 date, 2 email, 3 URL. Other positions do nothing.
        int ordinal = aVar.ordinal();
        if (ordinal == 0) {
            showLinkDialog(activity, R.array.number_options, numberIconResIds, str);
        } else if (ordinal == 1) {
            showLinkDialog(activity, R.array.date_options, dateIconResIds, str);
        } else if (ordinal == 2) {
            showLinkDialog(activity, R.array.email_options, emailIconResIds, str);
        } else if (ordinal == 3) {
            showLinkDialog(activity, R.array.Url_options, urlIconResIds, str);
        }
    }

    public static void sendDelayedMessage(Handler handler, LinkParser.LinkType aVar, String str) {
        int type = aVar.ordinal();
        // Positions map to message codes 0→5, 1→8, 2→7, 3→6, and anything else to -1. Because
        // hasMessages skips a type already queued, repeated taps within 125 ms post only once.
        int what = type != 0 ? type != 1 ? type != 2 ? type != 3 ? -1 : 6 : 7 : 8 : 5;
        if (handler != null && !handler.hasMessages(what)) {
            Bundle bundle = new Bundle();
            bundle.putString("value", str);
            Message obtain = Message.obtain(handler, what);
            obtain.setData(bundle);
            handler.sendMessageDelayed(obtain, 125);
        }
    }

    /**
     * The email action indices are: 0 starts an email, 1 is passed to ActivationManager's
     * b(activity, text), and 2 copies. This matches the three email icons.
     */
    public void handleOption(int i2, String str) {
        try {
            if (i2 != 0) {
                if (i2 == 1) {
                    ActivationManager.b().insertContact(hostActivity, str);
                } else if (i2 == 2) {
                    copyToClipboard(hostActivity, str);
                }
            } else {
                ActivationManager.b().composeEmail((Context) hostActivity, str, (String) null, (String) null);
            }
        } catch (ActivityNotFoundException exc) {
            ToastUtils.showToast(R.string.uc_startapk_failed, 1);
        }
    }

    /**
     * i2 is the option array resource and i3 is the tapped row. The row meanings must follow the
     * order of the labels in each string array.
     */
    public final void handleSelection(int i2, int i3, String str) {
        if (i2 != R.array.Url_options) {
            if (i2 != R.array.date_options) {
                if (i2 != R.array.email_options) {
                    if (i2 == R.array.number_options) {
                        try {
                            if (i3 != 0) {
                                if (i3 != 1) {
                                    if (i3 != 2) {
                                        // Number rows are 0 call, 1 and 2 ActivationManager
                                        // actions, and 3 copy. Any other index does nothing.
                                        if (i3 == 3) {
                                            copyToClipboard(hostActivity, str);
                                            return;
                                        }
                                        return;
                                    }
                                    ActivationManager.b().insertContact(hostActivity, str);
                                } else {
                                    ActivationManager.b().sendSmsTo(hostActivity, str, "");
                                }
                            } else {
                                ActivationManager.b().startCallWithTouchPoint((Context) hostActivity, str, (Point) null, (PhoneAccountHandle) null, false);
                            }
                        } catch (ActivityNotFoundException exc) {
                            ToastUtils.showToast(R.string.uc_startapk_failed, 1);
                        }
                    }
                } else {
                    handleOption(i3, str);
                }
            } else if (i3 == 0) {
                try {
                    copyToClipboard(hostActivity, str);
                } catch (ActivityNotFoundException exc2) {
                    ToastUtils.showToast(R.string.uc_startapk_failed, 1);
                }
            }
        } else if (i3 != 0) {
            if (i3 == 1) {
                try {
                    copyToClipboard(hostActivity, str);
                } catch (ActivityNotFoundException exc3) {
                    ToastUtils.showToast(R.string.uc_startapk_failed, 1);
                }
            }
        } else {
            try {
                openUrl(hostActivity, str);
            } catch (ActivityNotFoundException exc4) {
                ToastUtils.showToast(R.string.uc_startapk_failed, 1);
            }
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
