/*
 * Renders one SMS card row in a conversation list: a timestamp/status line, a CardView holding
 * subclass content, label/value information cells and action buttons, plus a SIM indicator and a
 * selection checkbox. bind copies a cursor row into the reused CacheRequest and parses its
 * SmsEntity. It then hands the card base to the subclass's bindCard, fills information and
 * actions, and finally applies selection, status and SIM state. onFinishInflate must run first,
 * and setHost must be called before bind, because binding reads the views it finds and the host's
 * state. onMeasure and onLayout then place the card below the timestamp and set the SIM indicator
 * and checkbox by hand.
 */
package app.conversation.card;

import app.log.Logger;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.common.text.TextBuilder;
import app.cache.store.CacheStore;
import app.cache.store.PropertyKind;
import app.cache.task.ConversationTypeUtils;
import app.conversation.list.CacheRequest;
import app.conversation.list.SimCatalog;
import app.ui.ActivationManager;
import app.ui.ComposeIntentFactory;
import app.file.FeatureFlags;
import app.file.Preconditions;
import app.file.ToastUtils;
import app.contacts.picker.link.LinkSpan;
import app.contacts.picker.link.MessageLinkifier;

import com.android.mms.ui.SimSlotIndicator;
import com.android.mms.ui.conversation.ConversationMessageView;
import com.android.mms.widget.InformationItemView;
import com.android.mms.widget.TwoColumnFlowLayout;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.conversation.paser.LinkDialogFragment;
import com.calrorix.android.data.SmsEntity;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.smscard.CardBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseCardView extends FrameLayout implements TouchAwareItem, LinkSpan.OnLinkClickListener, View.OnClickListener, View.OnLongClickListener {
    /**
     * Source of selection mode, SIM info, highlight setting, conversation id and message handler;
     * bind and the click paths read it, so it must be set before bind.
     */
    public ConversationMessageView.MessageHost host;
    /**
     * One CacheRequest per view, overwritten on every bind; actions, the reply button and getData
     * all see the row last bound.
     */
    public final CacheRequest data = new CacheRequest();
    /**
     * Receives code 0 with the CacheRequest from the detail button and code 2 with a cell's string
     * info from long clicks; it must be set before clicks reach it.
     */
    public ActionListener actionListener;
    /**
     * Copied from the host on each bind; while true, clicks go to the whole card, and buttons,
     * links and long clicks send nothing.
     */
    public boolean inSelectionMode;
    public CardView cardContainer;
    public View cardContent;
    public TextView timestampView;
    public View statusView;
    public View contentDivider;
    /**
     * Children of actions_container in layout order; left null when the layout has no such
     * container.
     */
    public Button[] actionButtons;
    public Button detailButton;
    public CheckBox checkbox;
    public TwoColumnFlowLayout informationContainer;
    /**
     * Cells inflated so far, reused by position on later binds; the list only grows.
     */
    public List<InformationItemView> informationItems = new ArrayList<>();
    public SimSlotIndicator simIndicator;
    public LinearLayout simIndicatorContainer;

    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * messageId must parse as a long or a NumberFormatException is thrown; a null selectedMessage
     * means not selected.
     */
    public void bind(Cursor cursor, boolean isScrolling, TreeSet<Long> selectedMessage) {
        data.bind(cursor);
        long messageId = Long.parseLong(data.messageId);
        boolean isMessageSelected = selectedMessage != null && selectedMessage.contains(messageId);
        inSelectionMode = host.isSelectionMode();

        // Set before bindEntity, which copies isSelected into the checkbox.
        setSelected(isMessageSelected);

        data.parseSmsEntity();

        SmsEntity entity = data.smsEntity;
        // With no parsed entity, the card, information and action views keep what the previous
        // bind left in them; only entity, status and SIM state are refreshed.
        if (entity != null) {
            Preconditions.checkNotNull(entity);
            CardBase cardBase = entity.getCardBase();

            Preconditions.checkNotNull(cardBase);
            Map<String, String> titleMap = cardBase.getTitle();
            Map<String, String> subTitleMap = cardBase.getSubTitle();
            Map<String, String> dataMap = cardBase.getData();
            Logger.log(Log.DEBUG, "Mms-parser", "bindView", TextBuilder.newBuilder("type = ").append(cardBase.mCardType).toString());
            Logger.log(Log.DEBUG, "Mms-parser", "bindView", titleMap == null ? "null" : titleMap.toString());
            Logger.log(Log.DEBUG, "Mms-parser", "bindView", subTitleMap == null ? "null" : subTitleMap.toString());
            Logger.log(Log.DEBUG, "Mms-parser", "bindView", dataMap == null ? "null" : dataMap.toString());

            bindCard(entity.getCardBase());
            bindInformation(entity.getCardBase().getData());
            bindActions(entity.getAllActionsWithQuickReplyGroup(1));
        }
        bindEntity(entity);
        updateStatus();
        updateSimSlot();
    }

    /**
     * The timestamp view shows the error text and is GONE when there is none or the row is
     * suppressed, which removes its height from measure and layout.
     */
    public void updateStatus() {
        String statusText = data.suppressed ? null : data.getErrorText();
        timestampView.setText(statusText);
        timestampView.setVisibility(TextUtils.isEmpty(statusText) ? View.GONE : View.VISIBLE);

        // Only incoming, delivered messages change statusView: it is shown when the IDENTIFY_SMS
        // capability is supported and the shared CacheStore reports PropertyKind.Property,
        // otherwise hidden. For other messages its visibility is left as it was.
        if (statusView != null && data.isIncoming() && data.isDelivered()) {
            boolean isIdentified = false;
            if (FeatureFlags.isSupported(FeatureFlags.Capability.IDENTIFY_SMS)) {
                CacheStore cacheStore = CacheStore.instance;
                data.parseSmsEntity();
                SmsEntity entity = data.smsEntity;
                isIdentified = (cacheStore.getType() == PropertyKind.Property);
            }
            if (isIdentified) {
                statusView.setVisibility(View.VISIBLE);
            } else {
                statusView.setVisibility(View.GONE);
            }
        }
    }

    public void updateSimSlot() {
        // Falls back to slot 0 when the host has no SIM info for data.simId.
        SimCatalog.SimInfo simSlot = host.getSimInfo(data.simId, true);
        simIndicator.setSlotId(simSlot != null ? simSlot.slotIndex : 0);
    }

    @Override
    public CacheRequest getData() {
        return data;
    }

    /**
     * Start padding plus ToastUtils.getEdgeOffset(1); used as the SIM indicator's left edge in
     * onLayout.
     */
    public int getRefinedPaddingLeft() {
        return super.getPaddingStart() + ToastUtils.getEdgeOffset(1);
    }

    /**
     * Uses the op_control_margin_screen_left3 dimension instead of the view's padding, so the card
     * width does not depend on setPadding; onMeasure and onLayout both use it as the card's left
     * margin.
     */
    public int getRefinedPaddingLeftExceptSim() {
        return getResources().getDimensionPixelSize(R.dimen.op_control_margin_screen_left3)
                + ToastUtils.getEdgeOffset(1);
    }

    public int getRefinedPaddingRight() {
        return super.getPaddingEnd() + ToastUtils.getEdgeOffset(2);
    }

    /**
     * Same dimension as the left margin, with getEdgeOffset(2), used as the card's right margin.
     */
    public int getRefinedPaddingRightExceptSim() {
        return getResources().getDimensionPixelSize(R.dimen.op_control_margin_screen_left3)
                + ToastUtils.getEdgeOffset(2);
    }

    @Override
    public void onClick(View view) {
        // Any child click in selection mode is passed to this view's own click handling, so the
        // whole card toggles as one item.
        if (inSelectionMode) {
            performClick();
            return;
        }
        Object tag = view.getTag();
        // Only an untagged detail button reports an action; information cells also send clicks
        // here but match neither condition.
        if (tag == null && view.getId() == R.id.view_detail_button) {
            actionListener.onAction(0, this, data);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // cardContainer, checkbox, timestampView, simIndicatorContainer, informationContainer,
        // contentDivider and detailButton are dereferenced later, so every card layout must
        // provide them.
        cardContainer = (CardView) findViewById(R.id.card_container);
        cardContent = findViewById(R.id.card_content);
        simIndicator = (SimSlotIndicator) findViewById(R.id.sim_indicator);
        simIndicatorContainer = (LinearLayout) findViewById(R.id.sim_indicator_container);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        timestampView = (TextView) findViewById(R.id.message_timestamp);
        statusView = findViewById(R.id.message_status);
        contentDivider = findViewById(R.id.content_divider);

        informationContainer = (TwoColumnFlowLayout) findViewById(R.id.information_container);
        detailButton = (Button) findViewById(R.id.view_detail_button);

        ViewGroup actionContainer = (ViewGroup) findViewById(R.id.actions_container);
        if (actionContainer != null) {
            // Every child of actions_container is cast to Button, so a non-Button child throws
            // ClassCastException.
            actionButtons = new Button[actionContainer.getChildCount()];
            for (int i = 0; i < actionButtons.length; i++) {
                actionButtons[i] = (Button) actionContainer.getChildAt(i);
            }
        }
        if (FeatureFlags.isConversationCardStyle()) {
            cardContainer.setBackground(getContext().getDrawable(R.drawable.conversation_in_card_bg));
        } else {
            cardContainer.setBackground(getContext().getDrawable(R.drawable.general_cardview_background));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Stores the touch point in the shared TouchAwareItem point before the normal interception
        // decision, so every touch passing through this card is recorded without taking it from
        // children.
        recordTouch(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //Process timestampView
        int timeHeight = 0;
        // Moves card and checkbox down by the timestamp height so they sit below it; for example,
        // a 40px timestamp moves a card at top 8 to 48. A checkbox handled by usesCheckboxLayout
        // is left alone.
        if (timestampView.getVisibility() != View.GONE) {
            timeHeight = timestampView.getMeasuredHeight();
            cardContainer.setTop(cardContainer.getTop() + timeHeight);
            cardContainer.setBottom(cardContainer.getBottom() + timeHeight);
            if (!usesCheckboxLayout()) {
                checkbox.setTop(checkbox.getTop() + timeHeight);
                checkbox.setBottom(checkbox.getBottom() + timeHeight);
            }
        }

        //Process simIndicator
        int simIndicatorWidth = simIndicatorContainer.getMeasuredWidth();
        int simIndicatorHeight = simIndicatorContainer.getMeasuredHeight();
        // Bottom of the card in this view's coordinates; the SIM indicator is bottom-aligned with
        // it. For example, padding top 8, timestamp 40 and card 200 give 248, so a 48px indicator
        // spans 200 to 248.
        int height = getPaddingTop() + timeHeight + cardContainer.getMeasuredHeight();

        int refinedCardLeft = getRefinedPaddingLeft();
        int refinedSimIndicatorBottom = height;
        int refinedSimIndicatorRight = refinedCardLeft + simIndicatorWidth;
        int refinedSimIndicatorTop = height - simIndicatorHeight;

        simIndicatorContainer.layout(refinedCardLeft, refinedSimIndicatorTop, refinedSimIndicatorRight, refinedSimIndicatorBottom);

        //Process cardContainer
        int refinedCardViewLeftExceptSim = getRefinedPaddingLeftExceptSim();
        // The left margin terms cancel, leaving width minus the right margin minus
        // getCardViewPaddingEnd. For example, width 1080, margins 48 each, and zero edge offsets
        // and padding end put the card at 48 to 1032, the same width onMeasure computes.
        int refinedCardViewRightExceptSim = refinedCardViewLeftExceptSim + (right - left)
                - getRefinedPaddingLeftExceptSim()
                - getRefinedPaddingRightExceptSim()
                - getCardViewPaddingEnd();

        cardContainer.setLeft(refinedCardViewLeftExceptSim);
        cardContainer.setRight(refinedCardViewRightExceptSim);

        //Process checkbox
        if (checkbox.getVisibility() != View.GONE && !usesCheckboxLayout()) {
            boolean isRTL = (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
            int checkboxWidth = checkbox.getMeasuredWidth();

            int b = getResources().getDimensionPixelSize(R.dimen.oneplus_contorl_layout_margin_left3);
            int refinedLeft = b + ToastUtils.getEdgeOffset(1);
            int refinedRight = b + ToastUtils.getEdgeOffset(2);
            int refinedCheckBoxLeft = isRTL ? left + refinedLeft : right - refinedRight - checkboxWidth;
            int checkboxRight = refinedCheckBoxLeft + checkboxWidth;
            checkbox.layout(refinedCheckBoxLeft, checkbox.getTop(), checkboxRight, checkbox.getBottom());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Long clicks on cells, or on text views whose tag holds the cell, are consumed even in
        // selection mode, where no action is sent; a text view's tag must be an
        // InformationItemView.
        if (view instanceof InformationItemView) {
            InformationItemView informationItemView = (InformationItemView) view;
            if (!inSelectionMode) {
                actionListener.onAction(2, this, informationItemView.getStringInfo());
            }
            return true;
        } else if (view instanceof TextView) {
            InformationItemView informationItemView = (InformationItemView) view.getTag();
            if (!inSelectionMode) {
                actionListener.onAction(2, this, informationItemView.getStringInfo());
            }
            return true;
        }
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures every child first, so timestampView has a measured height below; the SIM
        // container and card are then measured again with their own specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;

        int width = MeasureSpec.getSize(widthMeasureSpec);

        int simIndicatorContainerSpec;
        int simIndicatorContainerSpec1;
        // The width spec (spec1, passed first) is exactly 0 when the container is GONE, otherwise
        // exactly the side margin dimension, with unspecified height.
        if (simIndicatorContainer.getVisibility() == View.GONE) {
            simIndicatorContainerSpec = simIndicatorContainerSpec1 = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        } else {
            simIndicatorContainerSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            simIndicatorContainerSpec1 = MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.op_control_margin_screen_left3), MeasureSpec.EXACTLY);
        }
        simIndicatorContainer.measure(simIndicatorContainerSpec1, simIndicatorContainerSpec);

        // Same width as onLayout uses; for example, 1080 minus 48 and 48 gives an exact 984 for
        // the card, with unspecified height.
        int refinedCardViewWidthWithoutSim = width - getRefinedPaddingLeftExceptSim()
                - getRefinedPaddingRightExceptSim()
                - getCardViewPaddingEnd();
        int cardViewWidthMeasureSpec = MeasureSpec.makeMeasureSpec(refinedCardViewWidthWithoutSim, MeasureSpec.EXACTLY);
        int cardViewHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        cardContainer.measure(cardViewWidthMeasureSpec, cardViewHeightMeasureSpec);

        if (timestampView.getVisibility() != View.GONE) {
            height = timestampView.getMeasuredHeight();
        }
        // Height counts only timestamp, padding and card; the SIM indicator and checkbox overlap
        // this area and add nothing, and the width is kept from super.
        height += getPaddingTop() + cardContainer.getMeasuredHeight() + getPaddingBottom();

        setMeasuredDimension(getMeasuredWidth(), height);
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void setHost(ConversationMessageView.MessageHost host) {
        this.host = host;
    }

    /**
     * Binds the SMS card information.
     *
     * @param information a map of labels and information.
     */
    public void bindInformation(Map<String, String> information) {
        // Old cells are detached first, then re-added in map iteration order.
        informationContainer.removeAllViews();

        // A null map hides the divider and container; an empty map shows them with no cells.
        if (information != null) {
            contentDivider.setVisibility(View.VISIBLE);
            informationContainer.setVisibility(View.VISIBLE);

            // AtomicInteger gives the lambda a mutable counter; the finally block advances it even
            // when a cell throws, keeping position and cache index aligned.
            AtomicInteger index = new AtomicInteger();
            information.forEach((label, info) -> {
                CharSequence displayInfo = info;
                try {
                    // With highlighting on, links in the value get this view as listener, so taps
                    // reach onLinkClick.
                    if (host.isHighlightEnabled()) {
                        displayInfo = MessageLinkifier.linkify(info,
                                BaseCardView.this, R.color.oos11_message_incoming_text_color);
                    }

                    InformationItemView informationView = null;
                    // For example, a first bind with three entries inflates three cells; a later
                    // bind with two reuses the first two and leaves the third cached but not
                    // attached.
                    if (index.get() < informationItems.size()) {
                        informationView = informationItems.get(index.get());
                    } else {
                        informationView = (InformationItemView) LayoutInflater.from(getContext())
                                .inflate(R.layout.conversation_card_information_cell, null, false);
                        informationItems.add(informationView);
                    }
                    informationView.setLabel(label);
                    informationView.setInformation(displayInfo);
                    informationView.setOnClickListener(BaseCardView.this);
                    // Long clicks and link taps are enabled only outside selection mode.
                    informationView.setOnLongClickListener(!inSelectionMode ? BaseCardView.this : null);
                    informationView.setLinksClickable(!inSelectionMode);

                    informationContainer.addView(informationView);
                } catch (ClassCastException e) {
                    throw e;
                } finally {
                    index.getAndIncrement();
                }
            });
        } else {
            contentDivider.setVisibility(View.GONE);
            informationContainer.setVisibility(View.GONE);
        }
        informationContainer.forceLayout();
    }

    /**
     * Binds the SMS card actions.
     *
     * @param actions a list of card actions.
     */
    public void bindActions(List<ActionBase> actions) {
        // The detail button is always wired to onClick but disabled while selecting.
        detailButton.setOnClickListener(this);
        detailButton.setClickable(!inSelectionMode);
        detailButton.setEnabled(!inSelectionMode);

        boolean isVerticationCodeItem = false;
        boolean isCardTypeFlag = false;
        // Only service-folder conversations check the card type; data.smsEntity must be non-null
        // here, and bind only calls this after an entity was parsed.
        if (ConversationTypeUtils.isServiceFolder(host.getConversationId())) {
            data.parseSmsEntity();
            int type = data.smsEntity.getCardBase().getCardBaseType();
            isCardTypeFlag = (type == 3 || type == 10
                    || type == 14 || type == 6 || type == 7);
        }
        // For the listed card types, when no action has code 19 or 20, the first button becomes a
        // reply button; otherwise buttons map straight to actions.
        if (isCardTypeFlag) {
            //find veritification_code_card
            boolean isVerticationCodeCard;
            if (actions != null) {
                isVerticationCodeCard = false;
                for (ActionBase action : actions) {
                    if (action.action == 20 || action.action == 19) {
                        isVerticationCodeCard = true;
                        break;
                    }
                }
            } else {
                isVerticationCodeCard = false;
            }

            if (!isVerticationCodeCard) {
                isVerticationCodeItem = true;
            }
        }

        // index counts buttons taken by the reply button, and actions fill the rest. For example,
        // with three buttons, reply shown and four actions, buttons 1 and 2 get actions 0 and 1
        // and the others are not shown. The reply needs at least one action button.
        int index = 0;
        if (isVerticationCodeItem) {
            Button oneplusActionButton = actionButtons[index];
            oneplusActionButton.setText(getResources().getString(R.string.cardview_veritification_code_reply_btn));
            // Opens this conversation with show_keyboard set; clearing FLAG_ACTIVITY_NEW_TASK and
            // FLAG_ACTIVITY_CLEAR_TOP starts it in the current task without closing activities
            // above an existing instance. ActivationManager.getInstance() must return a
            // ComposeIntentFactory.
            oneplusActionButton.setOnClickListener(v -> {
                ActivationManager factory = ActivationManager.getInstance();
                Context context = v.getContext();
                Intent intent = ((ComposeIntentFactory) factory).buildConversationIntent(context, data.conversationId, null, false);
                intent.removeFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.removeFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("show_keyboard", true);
                context.startActivity(intent);
            });
            oneplusActionButton.setClickable(!inSelectionMode);
            oneplusActionButton.setEnabled(!inSelectionMode);
            oneplusActionButton.setVisibility(View.VISIBLE);
            index++;
        }

        // Buttons without an action are GONE so they take no space.
        for (int i = index; i < actionButtons.length; i++) {
            Button oneplusActionButton = actionButtons[i];
            if (actions != null && (i - index) < actions.size()) {
                ActionBase action = actions.get(i - index);
                oneplusActionButton.setText(action.buttonText);
                oneplusActionButton.setOnClickListener(action.getDefaultOnClickListener(getContext()));
                oneplusActionButton.setClickable(!inSelectionMode);
                oneplusActionButton.setEnabled(!inSelectionMode);
                oneplusActionButton.setVisibility(View.VISIBLE);
            } else {
                oneplusActionButton.setVisibility(View.GONE);
            }
        }
    }

    public void bindEntity(SmsEntity entity) {
        int bottomSpace = getResources().getDimensionPixelSize(R.dimen.op_control_margin_space4);
        // Horizontal padding is zeroed because measure and layout compute card margins from
        // dimensions; top padding is kept and bottom becomes the space4 dimension.
        setPadding(0, getPaddingTop(), 0, bottomSpace);

        checkbox.setChecked(isSelected());
        checkbox.setVisibility(inSelectionMode ? View.VISIBLE : View.GONE);

        //MULTI_SIM
        boolean isSimSelectionVisible = ConversationTypeUtils.isDualSim();
        // INVISIBLE rather than GONE on single-SIM devices, so onMeasure still gives the container
        // its margin width.
        simIndicatorContainer.setVisibility(isSimSelectionVisible ? View.VISIBLE : View.INVISIBLE);

        forceLayout();
    }

    @Override
    public void onLinkClick(String text, LinkSpan.LinkType linkHandler) {
        // Link taps are ignored while selecting; otherwise the text and link type go to
        // LinkDialogFragment through the host's handler.
        if (!inSelectionMode) {
            LinkDialogFragment.sendDelayedMessage(host.getHandler(), linkHandler, text);
        }
    }

    /**
     * Fills subclass content from the card base; bind calls it before bindInformation and
     * bindActions, and only when an entity was parsed.
     */
    public abstract void bindCard(CardBase cardBase);

    /**
     * Returning true leaves the checkbox where FrameLayout placed it: no timestamp shift and no
     * end-edge placement in onLayout.
     */
    public boolean usesCheckboxLayout() {
        return false;
    }

    /**
     * Extra end inset subtracted from the card width in both onMeasure and onLayout.
     */
    public int getCardViewPaddingEnd() {
        return 0;
    }

    @Override
    public View getMessageItemView() {
        return this;
    }

    /**
     * Codes sent by this class: 0 from the detail button with the CacheRequest, and 2 from long
     * clicks with the cell's string info.
     */
    public interface ActionListener {
        void onAction(int action, BaseCardView cardView, Object entity);
    }
}
