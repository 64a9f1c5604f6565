/*
 * Adapts a message cursor to a RecyclerView of conversation rows of many view kinds, and keeps the
 * selection state for those rows. swapCursor wraps each incoming cursor in a CountedCursor whose
 * count marks the position of an extra description row. getItemViewType picks a numeric view type
 * per row from the content type, feature flags, app mode and a per-message card detection cache;
 * createViewHolder inflates the matching view and gives it the host, and bindMessage binds the row
 * and fills the selection caches. toggleSelection and bindMessage share the id sets: a selected
 * message gets a copied CacheRequest and a normal or classified tag only when its row is next
 * bound. The conversation id and archive mode in force at cursor swap and holder creation decide
 * the description row and which OTP view variant is built.
 */
package com.android.mms.ui.conversation;

import app.log.Logger;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.cache.task.ConversationTypeUtils;
import app.conversation.list.CacheRequest;
import app.conversation.card.BaseCardView;
import app.conversation.card.TouchAwareItem;
import app.file.FeatureFlags;
import app.file.Preconditions;
import app.support.cursor.CountedCursor;

import com.android.mms.ui.CursorRecyclerAdapter;
import com.garvivan.rcs.constans.UiConstants;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.view.ChatbotCardView;
import com.garvivan.rcs.view.GroupNotifyItem;
import com.ixlalor.hey.ui.message.ui.HeyAudioWithBigPiczItemView;
import com.ixlalor.hey.ui.message.ui.HeyAudioWithSmallPiczItemView;
import com.ixlalor.hey.ui.message.ui.HeyVideoWithPiczItemView;
import com.ixlalor.hey.ui.message.view.CommonHeyMessageView;
import com.ixlalor.hey.ui.message.view.ConversationDrataDorCardView;
import com.ixlalor.mms.R;
import com.ixlalor.mms.databinding.TedCouponViewContainerBinding;
import com.ixlalor.mms.databinding.TedItemDratadorOuterBinding;
import com.ixlalor.mms.databinding.TedPushMessageAudioWithBigpicBinding;
import com.ixlalor.mms.databinding.TedPushMessageAudioWithSmallpicBinding;
import com.ixlalor.mms.databinding.TedPushMessageItemLocationBinding;
import com.ixlalor.mms.databinding.TedPushMessageItemMultipleBinding;
import com.ixlalor.mms.databinding.TedPushMessageItemSingleBinding;
import com.ixlalor.mms.databinding.TedPushMessageItemSinglePicBinding;
import com.ixlalor.mms.databinding.TedPushMessageItemStructureTextBinding;
import com.ixlalor.mms.databinding.TedPushMessageVideoWithPicBinding;
import com.ixlalor.mms.views.ConversationIndiaGeneralView;
import com.ixlalor.mms.views.ConversationIndiaOTPArchiveView;
import com.ixlalor.mms.views.ConversationIndiaOTPView;
import com.ixlalor.mms.views.ConversationIndiaTransportView;
import com.calrorix.android.data.SmsEntity;

import java.util.HashMap;
import java.util.TreeSet;

public class ConversationMessageAdapter extends CursorRecyclerAdapter {



    /**
     * Holds one row's view together with the view type it was created for; bindMessage dispatches
     * on this stored type.
     */
    public static class ConversationMessageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Cursor position recorded at the last bind, set only for view types 6, 20 and 21 so
         * findPosition can look it up; stays -1 for the other types.
         */
        public int position = -1;

        public final View view;
        public final int viewType;

        public ConversationMessageViewHolder(View view, int viewType,
                                             View.OnClickListener clickListener,
                                             View.OnLongClickListener longClickListener,
                                             BaseCardView.ActionListener actionListener){
            super(view);
            this.view = view;
            this.viewType = viewType;

            // Card views route their actions to the adapter's shared listener; other views never
            // receive it.
            if (this.view instanceof BaseCardView) {
                ((BaseCardView) this.view).setActionListener(actionListener);
            }

            // the description item (9) and group notifications (10) take no clicks
            if (this.viewType != 9 && this.viewType != 10) {
                this.view.setOnClickListener(clickListener);
                this.view.setOnLongClickListener(longClickListener);
            }
        }

        public int getViewType() {
            return viewType;
        }
    }

    /**
     * Ids of selected messages in ascending order; every bind passes this set so views can draw
     * their selected state.
     */
    public TreeSet<Long> selectedIds = new TreeSet<>();
    /**
     * Selected ids whose rows were bound as plain messages (type 0); filled in bindMessage and
     * trimmed in toggleSelection.
     */
    public TreeSet<Long> normalIds = new TreeSet<>();
    /**
     * Selected ids whose rows were bound as classified card types 1, 2, 20 or 21.
     */
    public TreeSet<Long> classifiedIds = new TreeSet<>();
    /**
     * Maps the last raw cursor passed to swapCursor to its CountedCursor wrapper, so swapping the
     * same cursor again reuses the wrapper; it holds at most one entry.
     */
    public HashMap<Cursor, Cursor> cursorMap = new HashMap<>();
    /**
     * Maps a bound view's data key to its holder for types 6, 20 and 21; findPosition reads the
     * holder's recorded position.
     */
    public HashMap<String, ConversationMessageViewHolder> holderMap = new HashMap<>();

    /**
     * Per selected message id, a CacheRequest bound from the cursor at bind time, so the selection
     * keeps its own copy of each message's data.
     */
    public LongSparseArray<CacheRequest> dataCache = new LongSparseArray<>();
    public ChatbotCardView.SuggestionClickListener mSuggestionClickListener;
    /**
     * Starts at -1 and changes only through setConversationId; swapCursor reads it to size the
     * description slot of a new wrapper.
     */
    public long conversationId = -1;
    /**
     * Passed to every bind call; recomputed whenever setConversationId receives a different id.
     */
    public boolean isNonGroup = true;
    /**
     * Read only in createViewHolder for type 6, so a change affects only holders created
     * afterwards.
     */
    public boolean archiveMode = false;

    /**
     * Parses the key as a long, so a non-numeric key throws NumberFormatException; true only for
     * ids tagged while selected and bound as a classified card.
     */
    public boolean isClassified(String key){
        return classifiedIds.contains(Long.valueOf(key));
    }

    /**
     * Same parsing as isClassified; true only for selected ids bound as the plain message view.
     */
    public boolean isNormalId(String key){
        return normalIds.contains(Long.valueOf(key));
    }

    /**
     * Adds the id when absent and removes it when present, returning the new selection size; a
     * null key clears the selection and all three caches and returns 0. Selecting only marks the
     * id: the cached copy and the normal or classified tag come from the next bindMessage of that
     * row. Example: toggling "42" twice returns 1 then 0, and the second call drops 42 from
     * dataCache, normalIds and classifiedIds.
     */
    public int toggleSelection(String key){
        boolean res = false;
        if (key == null) {
            selectedIds.clear();
            dataCache.clear();
            normalIds.clear();
            classifiedIds.clear();
            return 0;
        }
        long id = Long.valueOf(key);
        if(!selectedIds.contains(id)){
            selectedIds.add(id);
        }
        else {
            res = selectedIds.remove(id);
        }
        // Only a removal clears the per-id caches; adding leaves them for bindMessage to fill.
        if(res) {
            if (dataCache.get(id) != null) {
                dataCache.remove(id);
            }
            normalIds.remove(id);
            classifiedIds.remove(id);
        }
        return selectedIds.size();
    }

    /**
     * Listeners and host handed to every created holder or view; fixed at construction.
     */
    public final View.OnClickListener clickListener;
    public final View.OnLongClickListener longClickListener;
    public final ConversationMessageView.Host host;
    public final BaseCardView.ActionListener actionListener;

    public ConversationMessageAdapter(final Context context, final Cursor cursor,
                                      final ConversationMessageView.Host host,
                                      final View.OnClickListener clickListener,
                                      final View.OnLongClickListener longClickListener,
                                      final BaseCardView.ActionListener actionListener) {
        super(context, cursor, 0);
        this.host = host;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.actionListener = actionListener;
        // Stable ids let RecyclerView match holders to messages across data changes, which is why
        // getItemId gives the description row an id of its own.
        setHasStableIds(true);
    }

    /** The description row (type 9) holds no message, so it takes id 0, which no message has. */
    @Override
    public long getItemId(int position) {
        final Cursor cursor = getCursor();
        if (cursor instanceof CountedCursor && ((CountedCursor) cursor).count == position) {
            return 0;
        }
        return super.getItemId(position);
    }

    /**
     * Returns one of twenty-one numeric view types that createViewHolder and bindMessage both
     * switch on; 0 is the plain message view and the fallback for anything unmatched.
     */
    @Override
    public int getItemViewType(int position) {
        final Cursor cursor = getCursor();
        // The row at the position equal to the wrapper's count is the description row; a count of
        // -1 never matches a position, so non-group conversations have none.
        if (cursor instanceof CountedCursor && ((CountedCursor) cursor).count == position) {
            return 9;
        }
        final Cursor message = (Cursor) getItem(position);

        String contentType = message.getString(CacheRequest.CONTENT_TYPE_INDEX);

        // RCS group events become the notification row only while RCS is enabled; otherwise they
        // fall through to the checks below.
        if (RcsApiInitController.getRcsEnableState()) {
            if ("rcs/groupchat-event".equalsIgnoreCase(contentType)
                    || "application/vnd.oma.cpm-groupdata+xml".equalsIgnoreCase(contentType)) {
                return 10;
            }
        }

        // Content types containing nms/ map from their message class into the 2xx family, class n
        // mostly becoming 200 plus n; class 7 maps to 200 and unknown classes to the plain view.
        if(contentType.contains("nms/")) {
            switch (CacheRequest.MessageTypes.classOf(message)) {
                case 1:
                    return 201;
                case 2:
                    return 202;
                case 6:
                    return 206;
                case 7:
                    return 200;
                case 9:
                    return 209;
                case 10:
                    return 210;
                case 11:
                    return 211;
                case 12:
                    return 212;
                case 16:
                    return 216;
                case 17:
                    return 217;
                default:
                    return 0;
            }
        } else if (FeatureFlags.isEnabled(FeatureFlags.Capability.IDENTIFY_SMS)) {
            int smsType = CacheRequest.MessageTypes.smsTypeOf(message);
            // The app mode's ordinal picks the scheme: 0 maps SMS types straight to card views, 1
            // applies the classification check, and any other mode gives the plain view.
            switch (((AppContext) AppHolder.instance).mode.currentMode().ordinal()) {
                // Example: smsType 104 gives 5, 6 gives 7, 14 gives 6, 109 gives 22, and any type
                // not listed gives 0.
                case 0:
                    switch (smsType) {
                        case 12:
                        case 102:
                        case 103:
                        case 104:
                        case 105:
                        case 106:
                        case 107:
                        case 108:
                            return 5;
                        case 6:
                            return 7;
                        case 14:
                            return 6;
                        case 109:
                            return 22;
                        default:
                            return 0;
                    }
                case 1:
                    // Mode 1 classifies a row only when the parser's detected card type equals the
                    // row's SMS type and the conversation's category does not reject it.
                    String threadId = host.getConversationId();
                    boolean classified = false;
                    if(smsType > 0) {
                        // Detection is cached per message id, so a cached message skips parsing; a
                        // cached 0 means no card and is not reparsed either.
                        Long msgId = Long.valueOf(message.getString(CacheRequest.MESSAGE_ID_INDEX));
                        Integer typeDetected = CacheRequest.MessageTypes.cache.get(msgId);
                        if (typeDetected == null) {
                            int partCount = message.getInt(CacheRequest.PART_COUNT_INDEX);
                            String strBody = message.getString(CacheRequest.PARSED_DATA_INDEX);
                            // The parser's card is the part's parsed data; a multi-part value is
                            // a quoted list, and only its first segment carries the JSON parsed
                            // below.
                            if (partCount > 1) {
                                strBody = CacheRequest.splitQuotedString(strBody)[0];
                            }

                            // A missing entity or card base leaves the detected type at 0, which
                            // no positive SMS type equals, so the row stays unclassified.
                            SmsEntity smsEntity = SmsEntity.fromJSON(strBody);
                            typeDetected = 0;
                            if (smsEntity != null && smsEntity.getCardBase() != null) {
                                typeDetected = smsEntity.getCardBase().getCardBaseType();
                                // Card types 6 and 7 without main data count as no card, so they
                                // fall back to 0 before being cached.
                                if ((typeDetected == 6 || typeDetected == 7)
                                        && smsEntity.getCardBase().getMainData() == null) {
                                    Logger.log(3, "Mms-dev", "SmsParser", "shouldDisplayingCard false");
                                    typeDetected = 0;
                                }
                            }
                            CacheRequest.MessageTypes.cache.put(msgId, typeDetected);
                        }

                        // With the CLASSIFY capability and a non-empty thread id, SMS types 3, 6
                        // and 7 are kept only in transport-category threads and type 10 only in
                        // general-category threads; other types are never rejected here.
                        boolean ignore = false;
                        if (FeatureFlags.isEnabled(FeatureFlags.Capability.CLASSIFY) && !TextUtils.isEmpty(threadId)) {
                            switch (smsType) {
                                case 3:
                                    ignore = !ConversationTypeUtils.isTransportCategory(threadId);
                                    break;
                                case 10:
                                    ignore = !ConversationTypeUtils.isGeneralCategory(threadId);
                                    break;
                                case 6:
                                case 7:
                                    ignore = !ConversationTypeUtils.isTransportCategory(threadId);
                                    break;

                            }
                        }
                        // Example: smsType 6 with detected type 6 in a transport-category thread
                        // is classified and gets view type 21.
                        if (!ignore && smsType == typeDetected) {
                            classified = true;
                        }
                    }

                    // In a transport thread only types 6 and 7 get the transport card 21 and other
                    // classified types get 20; elsewhere, other and general threads give 20, types
                    // 6 and 7 give 2 and the rest 1. With CLASSIFY on and a thread id known, types
                    // 6 and 7 are rejected outside transport threads, so 2 is reached only when
                    // that check is skipped.
                    if (classified) {
                        if (ConversationTypeUtils.isTransportCategory(host.getConversationId())) {
                            if (smsType == 6 || smsType == 7) {
                                return 21;
                            }
                        } else {
                            if (ConversationTypeUtils.isOtherCategory(host.getConversationId())
                                    || ConversationTypeUtils.isGeneralCategory(host.getConversationId())) {
                                return 20;
                            }
                            if (smsType == 6 || smsType == 7) {
                                return 2;
                            }
                            return 1;
                        }
                        return 20;
                    }
            }
        }

        // Unclassified mode-1 rows and unmatched modes end here as the plain message view.
        return 0;
    }

    /**
     * Returns the adapter's own cache object, so callers see and change the same map the adapter
     * fills.
     */
    public LongSparseArray<CacheRequest> getDataCache() {
        return dataCache;
    }

    public TreeSet<Long> getSelectedIds() {
        return selectedIds;
    }

    public void setSuggestionClickListener(ChatbotCardView.SuggestionClickListener listener) {
        this.mSuggestionClickListener = listener;
    }
    /**
     * The base adapter supplies the row's cursor; all binding happens in bindMessage.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Context context, Cursor cursor) {
        ConversationMessageViewHolder messageHolder = (ConversationMessageViewHolder) holder;
        bindMessage(messageHolder, cursor);
    }

    /**
     * Binds by the holder's stored view type. Then, for a selected message whose data is not
     * cached yet, it stores a CacheRequest bound from the cursor and tags the id as normal or
     * classified. Views of types 6, 20 and 21 also record their cursor position under their data
     * key for findPosition.
     */
    public void bindMessage(ConversationMessageViewHolder holder, Cursor cursor) {
        String key = null;
        switch (holder.getViewType()) {
            case 0:
                Preconditions.checkState(holder.view instanceof ConversationMessageView);
                ((ConversationMessageView) holder.view).bind(holder.getAdapterPosition(), cursor, isNonGroup, selectedIds);
                break;
            case 5:
                ((ConversationIndiaGeneralView) holder.view).bind(cursor, isNonGroup, selectedIds);
                break;
            case 7:
                ((ConversationIndiaTransportView) holder.view).bind(cursor, isNonGroup, selectedIds);
                break;
            case 6:
                // The cast follows the view class the holder was created with, since archiveMode
                // may have changed since createViewHolder chose it.
                if(holder.view instanceof ConversationIndiaOTPArchiveView){
                    ConversationIndiaOTPArchiveView v = (ConversationIndiaOTPArchiveView) holder.view;
                    v.bindData(cursor, selectedIds);
                    key = v.getData().key;
                }else{
                    ConversationIndiaOTPView v = (ConversationIndiaOTPView) holder.view;
                    v.bind(cursor, isNonGroup, selectedIds);
                    key = v.getData().key;
                }
                // The position is recorded after binding, next to the key the view took from this
                // row, so findPosition can map that key back to the row.
                holder.position = cursor.getPosition();
                if(key != null){
                    holderMap.put(key, holder);
                }
                break;
            case 1:
            case 2:
                Preconditions.checkState(holder.view instanceof BaseCardView);
                ((BaseCardView) holder.view).bind(cursor, isNonGroup, selectedIds);
                break;
            case 20:
                Preconditions.checkState(holder.view instanceof ClassificationConversationGeneralCardView);
                ClassificationConversationGeneralCardView genView = (ClassificationConversationGeneralCardView) holder.view;
                genView.bind(cursor, isNonGroup, selectedIds);
                holder.position = cursor.getPosition();
                key = genView.getData().key;
                if(key != null) {
                    holderMap.put(key, holder);
                }
                break;
            case 21:
                Preconditions.checkState(holder.view instanceof ClassificationConversationTransportCardView);
                ClassificationConversationTransportCardView transView = (ClassificationConversationTransportCardView) holder.view;
                transView.bind(cursor, isNonGroup, selectedIds);
                holder.position = cursor.getPosition();
                key = transView.getData().key;
                if(key != null) {
                    holderMap.put(key, holder);
                }
                break;
            case 206:
                Preconditions.checkState(holder.view instanceof CommonHeyMessageView);
                CommonHeyMessageView commonHeyMessageViewMessage = (CommonHeyMessageView) holder.view;
                commonHeyMessageViewMessage.bind(cursor, isNonGroup, selectedIds);
                break;
            case 202:
                Preconditions.checkState(holder.view instanceof CommonHeyMessageView);
                CommonHeyMessageView commonHeyMessageViewFile = (CommonHeyMessageView) holder.view;
                commonHeyMessageViewFile.bind(cursor, isNonGroup, selectedIds);
                break;
            case 212:
                Preconditions.checkState(holder.view instanceof CommonHeyMessageView);
                CommonHeyMessageView commonHeyMessageViewLocation = (CommonHeyMessageView) holder.view;
                commonHeyMessageViewLocation.bind(cursor, isNonGroup, selectedIds);
                break;
            case 201:
                Preconditions.checkState(holder.view instanceof CommonHeyMessageView);
                CommonHeyMessageView commonHeyMessageViewContact = (CommonHeyMessageView) holder.view;
                commonHeyMessageViewContact.bind(cursor, isNonGroup, selectedIds);
                break;
            case 200:
                Preconditions.checkState(holder.view instanceof CommonHeyMessageView);
                CommonHeyMessageView commonHeyMessageViewSinglePic = (CommonHeyMessageView) holder.view;
                commonHeyMessageViewSinglePic.bind(cursor, isNonGroup, selectedIds);
                break;
            case 210:
                Preconditions.checkState(holder.view instanceof HeyAudioWithSmallPiczItemView);
                HeyAudioWithSmallPiczItemView voicePicView = (HeyAudioWithSmallPiczItemView) holder.view;
                voicePicView.bind(cursor, isNonGroup, selectedIds);
                break;

            case 209:
                Preconditions.checkState(holder.view instanceof HeyAudioWithBigPiczItemView);
                HeyAudioWithBigPiczItemView voiceBigpicView = (HeyAudioWithBigPiczItemView) holder.view;
                voiceBigpicView.bind(cursor, isNonGroup, selectedIds);
                break;
            case 211:
                Preconditions.checkState(holder.view instanceof HeyVideoWithPiczItemView);
                HeyVideoWithPiczItemView videoWithPiczItemView = (HeyVideoWithPiczItemView) holder.view;
                videoWithPiczItemView.bind(cursor, isNonGroup, selectedIds);
                break;
            case 217:
                Preconditions.checkState(holder.view instanceof BaseCardView);
                ConversationDrataDorCardView conversationDrataDorCardView = (ConversationDrataDorCardView) holder.view;
                conversationDrataDorCardView.bind(cursor, isNonGroup, selectedIds);
                break;
            case 22:
                Preconditions.checkState(holder.view instanceof PromoCouponsConversationMessageView);
                PromoCouponsConversationMessageView promoCouponsConversationMessageView = (PromoCouponsConversationMessageView) holder.view;
                holder.getAdapterPosition();
                promoCouponsConversationMessageView.bind(cursor,selectedIds);
                break;
            case 216:
                Preconditions.checkState(holder.view instanceof CommonHeyMessageView);
                CommonHeyMessageView commonHeyMessageViewCoupon = (CommonHeyMessageView) holder.view;
                commonHeyMessageViewCoupon.bind(cursor, isNonGroup, selectedIds);
                break;
            case 9:
                Preconditions.checkState(holder.view instanceof ConversationDescriptionView);
                ConversationDescriptionView conversationDescriptionView = (ConversationDescriptionView) holder.view;
                // The description row binds from the host's description data and state, not from
                // the cursor.
                conversationDescriptionView.updateDescription(host.getDescriptionData(), host.getDescriptionState());
                break;
            case 10:
                // Group notification rows bind from the cursor alone, without the selection set.
                GroupNotifyItem groupNotifyItem = (GroupNotifyItem) holder.view;
                groupNotifyItem.bind(cursor);
                break;
        }

        // Only TouchAwareItem views expose a CacheRequest; their message id decides whether
        // selection data is cached.
        View v = holder.view;
        if(v instanceof TouchAwareItem){
            CacheRequest request = ((TouchAwareItem) v).getData();
            // A view without data gets -1, which the id > 0 test skips.
            long id = request != null? Long.valueOf(request.messageId) : -1;
            // The dataCache check limits this to one copy per selection: rebinding a selected row
            // keeps the first copy until toggleSelection removes it.
            if(id > 0 && selectedIds.contains(id) && dataCache.get(id) == null) {
                // A new CacheRequest is bound from the cursor, so the cached entry is a separate
                // object from the one the view holds.
                CacheRequest requestCopy = new CacheRequest();
                requestCopy.bind(cursor);
                dataCache.put(id, requestCopy);
                // Selected rows of other view types are still cached but get neither tag, so
                // isNormalId and isClassified return false for them.
                if(holder.viewType == 0){
                    normalIds.add(id);
                }
                else if(holder.viewType == 1
                        || holder.viewType == 20
                        || holder.viewType == 2
                        || holder.viewType == 21 ){
                    classifiedIds.add(id);
                }
            }
        }
    }

    /**
     * Inflates the view for a type from getItemViewType, sets the host on every view except the
     * description and group notification rows, and wraps it in a holder wired to the adapter's
     * listeners; an unknown type throws IllegalArgumentException.
     */
    @Override
    public ConversationMessageViewHolder createViewHolder(final Context context,
                                                          final ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View view;
        switch (viewType) {
            case 0: {
                view = (ConversationMessageView) layoutInflater.inflate(R.layout.conversation_message_view, parent, false);
                ((ConversationMessageView) view).setHost(host);

                // The suggestion listener is read when the holder is created, and only when MAAP
                // is enabled, so setSuggestionClickListener must be called before holders are
                // created for it to reach them.
                if (RcsApiInitController.isMaapEnable()) {
                    ((ConversationMessageView) view).setSuggestionClickListener(mSuggestionClickListener);
                }
                ((ConversationMessageView) view).setImageViewDelayLoader(null);
                break;
            }
            case 5: {
                view = (ConversationIndiaGeneralView) layoutInflater.inflate(R.layout.conversation_card_india_item, parent, false);
                ((ConversationIndiaGeneralView) view).setHost(host);
                break;
            }
            case 7: {
                view = (ConversationIndiaTransportView) layoutInflater.inflate(R.layout.conversation_card_india_transport_item, parent, false);
                ((ConversationIndiaTransportView) view).setHost(host);
                break;
            }
            case 6: {
                // The archive variant is built only when archives are available and archiveMode is
                // set at creation time; bindMessage tells the two variants apart by class.
                if(FeatureFlags.isArchiveAvailable() && archiveMode){
                    view = layoutInflater.inflate(R.layout.conversation_card_india_otp_archive_item, parent, false);
                    ((ConversationIndiaOTPArchiveView)view).setHost(host);
                }else {
                    view = layoutInflater.inflate(R.layout.conversation_card_india_otp_item, parent, false);
                    ((ConversationIndiaOTPView) view).setHost(host);
                }
                break;
            }
            case 2: {
                view = layoutInflater.inflate(R.layout.conversation_card_transport_item, parent, false);
                ((ConversationTransportCardView) view).setHost(host);
                break;
            }
            case 20: {
                view = layoutInflater.inflate(R.layout.classification_conversation_card_general_item, parent, false);
                ((ClassificationConversationGeneralCardView) view).setHost(host);
                break;
            }
            case 21: {
                view = layoutInflater.inflate(R.layout.classification_conversation_card_transport_item, parent, false);
                ((ClassificationConversationTransportCardView) view).setHost(host);
                break;
            }
            case 1: {
                view = layoutInflater.inflate(R.layout.conversation_card_general_item, parent, false);
                ((ClassificationConversationGeneralCardView) view).setHost(host);
                break;
            }
            case 206: {
                TedPushMessageItemStructureTextBinding tedPushMessageItemStructureTextBinding = TedPushMessageItemStructureTextBinding.inflate(layoutInflater, parent, false);
                view = (CommonHeyMessageView) tedPushMessageItemStructureTextBinding.getRoot();
                ((CommonHeyMessageView) view).setHost(host);
                break;
            }

            case 202: {
                TedPushMessageItemMultipleBinding binding = TedPushMessageItemMultipleBinding.inflate(layoutInflater, parent, false);
                view = (CommonHeyMessageView) binding.getRoot();
                ((CommonHeyMessageView) view).setHost(host);
                break;
            }
            case 212: {
                TedPushMessageItemLocationBinding binding = TedPushMessageItemLocationBinding.inflate(layoutInflater, parent, false);
                view = (CommonHeyMessageView) binding.getRoot();
                ((CommonHeyMessageView) view).setHost(host);
                break;
            }

            case 201: {
                TedPushMessageItemSingleBinding binding = TedPushMessageItemSingleBinding.inflate(layoutInflater, parent, false);
                view = (CommonHeyMessageView) binding.getRoot();
                ((CommonHeyMessageView) view).setHost(host);
                break;
            }
            case 200: {
                TedPushMessageItemSinglePicBinding binding = TedPushMessageItemSinglePicBinding.inflate(layoutInflater, parent, false);
                view = (CommonHeyMessageView) binding.getRoot();
                ((CommonHeyMessageView) view).setHost(host);
                break;

            }
            // These three types inflate through DataBindingUtil with the parent's context instead
            // of the passed-in context.
            case 210: {
                TedPushMessageAudioWithSmallpicBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.ted_push_message_audio_with_smallpic, parent, false);
                view = (HeyAudioWithSmallPiczItemView) binding.getRoot();
                ((HeyAudioWithSmallPiczItemView) view).setHost(host);
                break;
            }

            case 209: {
                TedPushMessageAudioWithBigpicBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.ted_push_message_audio_with_bigpic, parent, false);
                view = (HeyAudioWithBigPiczItemView) binding.getRoot();
                ((HeyAudioWithBigPiczItemView) view).setHost(host);
                break;
            }
            case 211: {
                TedPushMessageVideoWithPicBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.ted_push_message_video_with_pic, parent, false);
                view = (HeyVideoWithPiczItemView) binding.getRoot();
                ((HeyVideoWithPiczItemView) view).setHost(host);
                break;
            }
            case 217: {
                TedItemDratadorOuterBinding dratadorOuterBinding = TedItemDratadorOuterBinding.inflate(layoutInflater, parent, false);
                view = dratadorOuterBinding.getRoot();
                Preconditions.checkState(view instanceof BaseCardView);
                ConversationDrataDorCardView conversationDrataDorCardView = (ConversationDrataDorCardView) view;
                conversationDrataDorCardView.setHost(host);
                break;
            }
            case 22:
                view = layoutInflater.inflate(R.layout.promo_coupons_conversation_message_view, parent, false);
                ((PromoCouponsConversationMessageView) view).setHost(host);
                break;
            case 216: {
                TedCouponViewContainerBinding couponBinding = TedCouponViewContainerBinding.inflate(layoutInflater, parent, false);
                view = (CommonHeyMessageView) couponBinding.getRoot();
                ((CommonHeyMessageView) view).setHost(host);
                break;
            }
            // The description and group notification views get no host; they bind from host data
            // or the cursor alone.
            case 9: {
                view = (ConversationDescriptionView) layoutInflater.inflate(R.layout.conversation_description_item, parent, false);
                break;
            }
            case 10: {
                view = (GroupNotifyItem) layoutInflater.inflate(R.layout.rcs_group_notify_item, parent, false);
                break;
            }
            default:
                throw new IllegalArgumentException("Unsupported view type");
        }
        return new ConversationMessageViewHolder(view, viewType, clickListener, longClickListener,
                actionListener);
    }

    /**
     * Acts only when the id changes: it recomputes isNonGroup, resets the current wrapper's
     * description slot, and redraws all rows if refresh is true. Example: switching to a normal
     * group whose cursor has 30 rows sets count to 30, so position 30 becomes the description row;
     * switching to any other kind sets -1, and no position matches.
     */
    public void setConversationId(long conversationId,boolean refresh) {
        if (this.conversationId != conversationId) {
            this.conversationId = conversationId;
            this.isNonGroup = UiConstants.ConversationType.isNonGroup(this.conversationId);
            final Cursor c = getCursor();
            if (c instanceof CountedCursor) {
                long id = this.conversationId;
                ((CountedCursor) c).count =
                        UiConstants.ConversationType.isNormalGroup(id) ? c.getCount() : -1;
            }
            // With refresh false the caller must trigger a redraw, or bound rows keep the old
            // group flag and description placement.
            if(refresh)
                notifyDataSetChanged();
        }
    }

    /**
     * Wraps each non-null cursor in a CountedCursor before the base adapter sees it, so
     * getItemViewType and getItemId can place the description row. Swapping the same raw cursor
     * again reuses its wrapper and keeps its count. A new cursor gets a new wrapper sized from the
     * current conversation id, and a later setConversationId with a different id updates that
     * count. A null cursor clears the map and is passed on as null.
     */
    @Override
    public Cursor swapCursor(Cursor newCursor) {
        long id = conversationId;
        Cursor res = newCursor;
        if (res == null) {
            cursorMap.clear();
        }
        else {
            res = cursorMap.get(res);
            if (res == null) {
                int count = UiConstants.ConversationType.isNormalGroup(id) ? newCursor.getCount() : -1;
                res = new CountedCursor(newCursor, count);
                // Clearing before the put keeps only the newest pair, so the map never holds
                // earlier cursors.
                cursorMap.clear();
                cursorMap.put(newCursor, res);
            }
        }
        if (res != null && newCursor != null) {
            // The raw cursor's extras are set on the wrapper on every swap, reused wrappers
            // included.
            res.setExtras(newCursor.getExtras());
        }
        return super.swapCursor(res);
    }

    /**
     * Returns the position recorded at the last bind of the holder stored under this key, or -1
     * for a null or unknown key; only views of types 6, 20 and 21 register keys.
     */
    public int findPosition(String key) {
        if (key != null) {
            ConversationMessageViewHolder h = holderMap.get(key);
            if (h != null) {
                return h.position;
            }
        }
        return -1;
    }

    /**
     * Takes effect only for OTP holders created afterwards; existing holders keep the variant they
     * were built with.
     */
    public void setArchiveMode(boolean archiveMode) {
        this.archiveMode = archiveMode;
    }

}
