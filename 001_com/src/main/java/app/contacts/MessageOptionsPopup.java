/*
 * Builds and sizes a popup menu of conversation actions on top of ListPopupWindow. prepareMenu
 * must run before the popup is shown. It fills the parallel titles and actionIds lists from a
 * PopupMenuOptions and counts the icon actions. It then measures every row through MenuAdapter to
 * pick the popup width and the icon spacing. Row 0 of the adapter is a strip of icon buttons
 * driven by the same options, and the other rows are text labels. Taps on an icon or a text row
 * both go to performAction, which reports the action id to the MenuCallback and dismisses the
 * popup shortly after; each dismissal then reaches the callback through hide.
 */
package app.contacts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.google.android.material.internal.ViewUtils;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageOptionsPopup implements AdapterView.OnItemClickListener {

    /**
     * Calls isMenuLocked, drops its result and always returns false; its callers here ignore the
     * return value as well.
     */
    public static boolean dismissIfNeeded(MessageOptionsPopup messageOptionsPopup) {
        messageOptionsPopup.isMenuLocked();
        return false;
    }

    /**
     * Row 0 is the icon strip and row i (i ≥ 1) shows titles[i - 1], so getCount is titles.size()
     * + 1. titles is null until prepareMenu fills it, and getCount would throw before then.
     */
    public class MenuAdapter extends BaseAdapter {
        /**
         * Holds the six icon buttons of row 0 and serves as their shared click listener, routing
         * each tap by the clicked view's id.
         */
        public class IconItemHolder implements View.OnClickListener {
            public ImageView callIcon;
            public ImageView deleteIcon;
            public ImageView duoCallIcon;
            public ImageView topOffIcon;
            public ImageView topOnIcon;
            public ImageView videoCallIcon;

            public IconItemHolder(View view) {
                this.deleteIcon = (ImageView) view.findViewById(R.id.action_delete);
                this.topOnIcon = (ImageView) view.findViewById(R.id.action_top_on);
                this.topOffIcon = (ImageView) view.findViewById(R.id.action_top_off);
                this.duoCallIcon = (ImageView) view.findViewById(R.id.action_duo_call);
                this.videoCallIcon = (ImageView) view.findViewById(R.id.action_video_call);
                this.callIcon = (ImageView) view.findViewById(R.id.action_call);
                this.deleteIcon.setOnClickListener(this);
                this.topOnIcon.setOnClickListener(this);
                this.topOffIcon.setOnClickListener(this);
                this.duoCallIcon.setOnClickListener(this);
                this.videoCallIcon.setOnClickListener(this);
                this.callIcon.setOnClickListener(this);
            }

            /**
             * Only visible icons get the margin, and the view's layout params must be
             * LinearLayout.LayoutParams or the cast throws. It reads endMargin as it stands at
             * bind time.
             */
            public final void applyEndMargin(View view) {
                if (view.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.setMarginEnd(MessageOptionsPopup.this.endMargin);
                    view.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onClick(View view) {
                // The view id doubles as the action id passed to MenuCallback.onAction, so the
                // icon ids in op_menu_icons_item are the ids callers receive.
                MessageOptionsPopup.performAction(MessageOptionsPopup.this, view.getId());
            }

            /**
             * Maps true to VISIBLE and false to GONE.
             */
            public final int visibilityOf(boolean visible) {
                return visible ? View.VISIBLE : View.GONE;
            }
        }

        public class TextItemHolder {
            public TextView nameView;

            public TextItemHolder(View view) {
                this.nameView = (TextView) view.findViewById(R.id.operate_name);
            }
        }

        private MenuAdapter() {
        }

        @Override
        public int getCount() {
            int size = MessageOptionsPopup.this.titles.size();
            MessageOptionsPopup.this.isMenuLocked();
            return size + 1;
        }

        @Override
        public String getItem(int i) {
            MessageOptionsPopup.dismissIfNeeded(MessageOptionsPopup.this);
            // Example: titles ["Archive", "Block"] gives three rows; getItem(0) is null (the icon
            // strip) and getItem(2) is "Block".
            if (i == 0) {
                return null;
            }
            ArrayList<String> titles = MessageOptionsPopup.this.titles;
            MessageOptionsPopup.this.isMenuLocked();
            return titles.get(i - 1);
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public int getItemViewType(int i) {
            MessageOptionsPopup.dismissIfNeeded(MessageOptionsPopup.this);
            return i == 0 ? 0 : 1;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MessageOptionsPopup.dismissIfNeeded(MessageOptionsPopup.this);
            // the first row holds the icon actions, the rest are text items
            int itemViewType = i == 0 ? 0 : 1;
            if (itemViewType != 0) {
                if (itemViewType == 1) {
                    TextItemHolder textItemHolder;
                    // The tag type check keeps a recycled icon-strip view from being bound as a
                    // text row; the icon branch below checks the reverse case.
                    if (view == null || !(view.getTag() instanceof TextItemHolder)) {
                        view = LayoutInflater.from(MessageOptionsPopup.this.context).inflate(R.layout.op_menu_text_item, viewGroup, false);
                        textItemHolder = new TextItemHolder(view);
                        view.setTag(textItemHolder);
                    } else {
                        textItemHolder = (TextItemHolder) view.getTag();
                    }
                    textItemHolder.nameView.setText(getItem(i));
                }
            } else {
                IconItemHolder iconItemHolder;
                if (view == null || !(view.getTag() instanceof IconItemHolder)) {
                    view = LayoutInflater.from(MessageOptionsPopup.this.context).inflate(R.layout.op_menu_icons_item, viewGroup, false);
                    iconItemHolder = new IconItemHolder(view);
                    view.setTag(iconItemHolder);
                } else {
                    iconItemHolder = (IconItemHolder) view.getTag();
                }
                // onItemClick ignores position 0, so the strip's actions reach performAction only
                // through IconItemHolder.onClick.
                view.setEnabled(false);
                PopupMenuOptions options = MessageOptionsPopup.this.menu;
                iconItemHolder.deleteIcon.setVisibility(iconItemHolder.visibilityOf(options.showDelete));
                iconItemHolder.duoCallIcon.setVisibility(iconItemHolder.visibilityOf(options.showDuoCall));
                iconItemHolder.duoCallIcon.setImageResource(options.duoCallIconRes);
                iconItemHolder.videoCallIcon.setVisibility(iconItemHolder.visibilityOf(options.showVideoCall));
                iconItemHolder.callIcon.setVisibility(iconItemHolder.visibilityOf(options.showCall));
                // Pin icons appear in the icon row only when fewer than three other icons are
                // shown; otherwise prepareMenu moves them to the text list.
                iconItemHolder.topOnIcon.setVisibility(iconItemHolder.visibilityOf(MessageOptionsPopup.this.shownCount < 3 && options.showTopOn));
                iconItemHolder.topOffIcon.setVisibility(iconItemHolder.visibilityOf(MessageOptionsPopup.this.shownCount < 3 && options.showTopOff));
                // Margins are applied only once endMargin is positive, and only to the delete icon
                // and the three call icons; the pin icons keep the margins from their layout.
                if (MessageOptionsPopup.this.endMargin > 0) {
                    iconItemHolder.applyEndMargin(iconItemHolder.deleteIcon);

                    iconItemHolder.applyEndMargin(iconItemHolder.duoCallIcon);

                    iconItemHolder.applyEndMargin(iconItemHolder.videoCallIcon);
                    iconItemHolder.applyEndMargin(iconItemHolder.callIcon);
                }
            }

            return view;
        }
    }

    /**
     * Receives actions and dismissals; while it is null, taps do nothing and the popup stays open.
     */
    public MenuCallback actionListener;
    public int anchorMargin;
    public int anchorOffset;
    /**
     * Action ids in the same order as titles, so the text row at position p maps to actionIds[p -
     * 1].
     */
    public ArrayList<Integer> actionIds;
    public int screenWidth;
    public int iconSize;
    public Context context;
    /**
     * Space after each visible icon in the strip; it starts from a dimension, and prepareMenu only
     * ever raises it.
     */
    public int endMargin;
    /**
     * Label for each action id. addAction looks titles up here, and prepareMenu rewrites the
     * block-network-recipient entry on each call.
     */
    public Map<Integer, String> labels;
    public MenuAdapter adapter;
    /**
     * Bound to the context's main looper so the delayed dismiss in performAction runs on the UI
     * thread.
     */
    public final Handler handler;
    public int minWidth;
    public ListPopupWindow popupWindow;
    /**
     * Number of icon actions requested by the options, counted by prepareMenu; it decides whether
     * the pin actions go in the strip or in the text list.
     */
    public int shownCount = 0;
    public int spaceLeft;
    public int spaceRight;
    public PopupMenuOptions menu;
    public int marginRight;
    public ArrayList<String> titles;

    public MessageOptionsPopup(Context context) {
        this.context = context;
        this.handler = new Handler(context.getMainLooper());
        this.labels = new HashMap<>();
        Resources resources = context.getResources();
        this.labels.put(R.id.action_top_off, resources.getString(R.string.cancel_on_top));
        this.labels.put(R.id.action_top_on, resources.getString(R.string.sticky_on_top));
        this.labels.put(R.id.action_add_contact, resources.getString(R.string.action_add_contact));
        this.labels.put(R.id.action_archive, resources.getString(R.string.action_archive));
        this.labels.put(R.id.action_unarchive, resources.getString(R.string.action_unarchive));
        this.labels.put(R.id.action_importance_list, resources.getString(R.string.action_importance_list));
        this.labels.put(R.id.action_clear_importance, resources.getString(R.string.action_clear_importance));
        this.labels.put(R.id.action_block_network_recipient, resources.getString(R.string.block_merchant));
        this.labels.put(R.id.action_add_to_blacklist, resources.getString(R.string.add_to_blacklist));
        this.labels.put(R.id.action_remove_from_blacklist, resources.getString(R.string.remove_from_blacklist));
        this.labels.put(R.id.action_people_and_options, resources.getString(R.string.action_people_and_options));
        this.labels.put(R.id.action_block_chatbot, resources.getString(R.string.rcs_chatbot_detail_block));
        this.labels.put(R.id.action_unblock_chatbot, resources.getString(R.string.rcs_chatbot_detail_unblock));
        this.labels.put(R.id.rcs_chatbot_detail, resources.getString(R.string.rcs_chatbot_detail));
        this.labels.put(R.id.action_shop_setting_conversation_entry, resources.getString(R.string.shop_setting_conversation_entry));
        this.labels.put(R.id.debug_nms_fast_failing, "Toggle NMS fast failing");
        // Floor on the popup width, 180 dp converted to pixels; prepareMenu widens the popup only
        // to fit a wider row.
        this.minWidth = (int) ViewUtils.dpToPx(context, 180);
        this.marginRight = resources.getDimensionPixelOffset(R.dimen.op_control_margin_screen_right3);
        this.spaceLeft = resources.getDimensionPixelOffset(R.dimen.op_control_margin_space3);
        this.spaceRight = resources.getDimensionPixelOffset(R.dimen.op_control_margin_space3);
        this.iconSize = resources.getDimensionPixelOffset(R.dimen.op_control_icon_size_display5);
        this.endMargin = resources.getDimensionPixelOffset(R.dimen.op_control_margin_screen_right2);
        this.screenWidth = resources.getDisplayMetrics().widthPixels;
        this.popupWindow = new ListPopupWindow(context);
        this.popupWindow.setOverlapAnchor(true);
        this.popupWindow.setModal(true);
        this.adapter = new MenuAdapter();
        this.popupWindow.setAdapter(this.adapter);
        this.popupWindow.setOnItemClickListener(this);
        // hide runs on every dismissal, including the delayed one from performAction, so
        // MenuCallback.dismiss hears about each close.
        this.popupWindow.setOnDismissListener(this::hide);
    }

    public final void countShown(boolean shown) {
        if (shown) {
            this.shownCount++;
        }
    }

    public final boolean isMenuLocked() {
        return false;
    }

    /**
     * Keeps actionIds and titles the same length; an id missing from labels would add a null
     * title.
     */
    public final void addAction(int i) {
        this.actionIds.add(Integer.valueOf(i));
        this.titles.add(this.labels.get(Integer.valueOf(i)));
    }

    /**
     * Reports the action with a null second argument, then dismisses 50 ms later through the
     * main-thread handler. The popupWindow field is read when the delayed runnable runs, not when
     * it is posted.
     */
    public static void performAction(MessageOptionsPopup popup, int actionId) {
        if (popup.actionListener != null) {
            popup.actionListener.onAction(actionId, null);
            popup.handler.postDelayed(() -> {
                ListPopupWindow listPopupWindow = popup.popupWindow;
                if (listPopupWindow != null) {
                    listPopupWindow.dismiss();
                }
            }, 50);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Example: with actionIds [archive, block], position 2 runs block; position 0 is the icon
        // strip and is skipped.
        if (position != 0) {
            performAction(this, this.actionIds.get(position - 1).intValue());
        }
    }

    /**
     * Serves as the popup's dismiss listener. It also dismisses the window itself, so it can be
     * called directly, and then tells the callback.
     */
    public void hide() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            if (this.actionListener != null) {
                this.actionListener.dismiss();
            }
        }
    }

    /**
     * Must run before the popup is shown and again whenever the options change; a null argument
     * leaves all previous state untouched.
     */
    public void prepareMenu(PopupMenuOptions oMenu) {
        if (oMenu != null) {
            Log.d("OPPopupWindow", oMenu.toString());
        }
        if (oMenu == null) {
            return;
        }
        this.menu = oMenu;
        // The lists are created on first use and cleared on later calls, so the adapter keeps
        // reading the same list objects.
        if (this.titles == null) {
            this.titles = new ArrayList<>();
            this.actionIds = new ArrayList<>();
        } else {
            this.titles.clear();
            this.actionIds.clear();
        }
        // Reset before counting so that only the four icon flags of this call decide shownCount,
        // from 0 to 4.
        this.shownCount = 0;

        countShown(oMenu.hasDuoCallIcon());
        countShown(oMenu.hasVideoCallIcon());
        countShown(oMenu.hasCallIcon());
        countShown(oMenu.hasDeleteIcon());
        // with three icons in the row, the pin actions move into the text list
        if (this.shownCount == 3) {
            // When added here, the pin actions become the first text rows, directly under the icon
            // strip.
            if (oMenu.hasTopOffItem()) {
                addAction(R.id.action_top_off);
            }
            if (oMenu.hasTopOnItem()) {
                addAction(R.id.action_top_on);
            }
        }
        // Text rows appear in the order of these checks, whatever order the options were set in.
        if (oMenu.showAddContact) {
            addAction(R.id.action_add_contact);
        }
        if (oMenu.showArchive) {
            addAction(R.id.action_archive);
        }
        if (oMenu.showUnarchive) {
            addAction(R.id.action_unarchive);
        }
        if (oMenu.showImportanceList) {
            addAction(R.id.action_importance_list);
        }
        if (oMenu.showClearImportance) {
            addAction(R.id.action_clear_importance);
        }
        if (oMenu.showBlockNetworkRecipient) {
            // The label for this action comes from the options as a string resource. It replaces
            // the previous entry in labels before addAction reads it.
            this.labels.put(Integer.valueOf(R.id.action_block_network_recipient), this.context.getString(oMenu.blockNetworkRecipientLabel));
            addAction(R.id.action_block_network_recipient);
        }
        if (oMenu.showAddToBlacklist) {
            addAction(R.id.action_add_to_blacklist);
        }
        if (oMenu.showRemoveFromBlacklist) {
            addAction(R.id.action_remove_from_blacklist);
        }
        if (oMenu.showPeopleAndOptions) {
            addAction(R.id.action_people_and_options);
        }
        if (oMenu.showBlockChatbot) {
            addAction(R.id.action_block_chatbot);
        }
        if (oMenu.showUnblockChatbot) {
            addAction(R.id.action_unblock_chatbot);
        }
        if (oMenu.showChatbotDetail) {
            addAction(R.id.rcs_chatbot_detail);
        }
        if (oMenu.showShopSettingEntry) {
            addAction(R.id.action_shop_setting_conversation_entry);
        }
        if (oMenu.showNmsFastFailing) {
            addAction(R.id.debug_nms_fast_failing);
        }
        int width = this.minWidth;
        BaseAdapter adapter = this.adapter;
        Context context = this.context;
        // Example: screenWidth 1080 with both spaces 48 px gives maxWidth 984; rows measuring 300
        // and 520 px with a minWidth of 540 px give a popup width of 540.
        int maxWidth = (this.screenWidth - this.spaceLeft) - this.spaceRight;
        // Unspecified specs let each row report its natural width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = adapter.getCount();
        int itemViewType = 0;
        int contentWidth = 0;
        FrameLayout measureParent = null;
        View view = null;
        // measure the widest item, capped at the available width
        for (int index = 0; index < count; index++) {
            // A view is reused only while the row type stays the same, as a list would recycle it.
            // Index 0 starts with no view, and the first text row drops the strip view.
            int viewType = adapter.getItemViewType(index);
            if (viewType != itemViewType) {
                itemViewType = viewType;
                view = null;
            }
            if (measureParent == null) {
                measureParent = new FrameLayout(context);
            }
            // The icon strip is measured with endMargin as the previous call left it, because
            // endMargin is recomputed only after this loop.
            view = adapter.getView(index, view, measureParent);
            view.measure(widthSpec, heightSpec);
            int measuredWidth = view.getMeasuredWidth();
            // Once a row reaches the available width, the scan stops and the width is capped
            // there.
            if (measuredWidth >= maxWidth) {
                contentWidth = maxWidth;
                break;
            }
            if (measuredWidth > contentWidth) {
                contentWidth = measuredWidth;
            }
        }
        width = Math.max(width, contentWidth);
        this.popupWindow.setWidth(width);
        Rect rect = new Rect();
        // The background's left and right padding are taken out of the width available to the
        // icons.
        Drawable background = this.popupWindow.getBackground();
        int padding = 0;
        if (background != null) {
            background.getPadding(rect);
            padding = rect.left + rect.right;
        }
        // space left over after three icons, used as the icons' end margin
        int freeWidth = ((this.popupWindow.getWidth() - padding) - (this.spaceLeft + this.spaceRight)) - (this.iconSize * 3);
        // Example: width 540, no padding, spaces of 48 each and iconSize 96 give freeWidth 540 -
        // 96 - 288 = 156, so endMargin becomes 78 if it was below that.
        if (freeWidth / 2 > this.endMargin) {
            this.endMargin = freeWidth / 2;
        }
        this.anchorMargin = this.marginRight;
        // Left edge that puts the popup's right edge anchorMargin from the screen's right edge,
        // e.g. 1080 - 48 - 540 = 492.
        this.anchorOffset = this.screenWidth - this.anchorMargin - width;
    }

    /**
     * Implemented by the popup's owner: onAction gets each chosen action id, and dismiss is called
     * on each close.
     */
    public interface MenuCallback {
        void show();

        void dismiss();

        void onAction(int actionId, Integer num);
    }
}
