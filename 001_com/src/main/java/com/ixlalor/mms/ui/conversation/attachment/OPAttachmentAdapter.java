/*
 * Shows a compose draft's attachments in a RecyclerView. It picks one of ten view types for each
 * MessagePart from its content type, and for audio also from whether RCS is enabled and whether
 * the part is UST audio. It then inflates the matching layout and binds the part to it. Each bound
 * view gets this adapter as its AttachmentSelectListener, so a selection inside an item returns
 * through onAttachmentSelected and goes on to the ComposeMessageView. setComposeMessageView has to
 * be called before audio items are bound or any item is clicked or selected, since those paths
 * dereference it.
 */
package com.ixlalor.mms.ui.conversation.attachment;

import app.log.Logger;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.vcalendar.VCalendarLoader;
import app.autodelete.CalendarShare;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.conversation.list.MessagePart;
import app.messaging.core.datamodel.data.PersonContact;
import app.conversation.list.PersonInfo;
import app.ui.ActivationManager;
import app.file.Preconditions;
import app.file.StringUtils;
import app.file.ToastUtils;

import com.android.mms.ui.conversation.ComposeMessageView;
import com.google.android.material.internal.ViewUtils;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.utils.TotalUtils;
import com.garvivan.rcs.view.RcsFileAttachmentView;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.conversation.OPAttachmentView;

import java.util.ArrayList;
import java.util.List;

public class OPAttachmentAdapter extends RecyclerView.Adapter<OPAttachmentAdapter.OPViewHolder>
        implements OPAttachmentView.AttachmentSelectListener {

    /**
     * View type ids returned by getItemViewType and stored in each OPViewHolder, so
     * onBindViewHolder can switch on the type the view was created for.
     */
    private static final int VIEW_TYPE_IMAGE = 10;
    private static final int VIEW_TYPE_VIDEO = 11;
    private static final int VIEW_TYPE_AUDIO = 12;
    private static final int VIEW_TYPE_VCARD = 13;
    private static final int VIEW_TYPE_VCALENDAR = 14;
    private static final int VIEW_TYPE_PDF = 15;
    private static final int VIEW_TYPE_FILE = 16;
    private static final int VIEW_TYPE_LOCATION = 17;
    private static final int VIEW_TYPE_AUDIO_UST = 18;
    private static final int VIEW_TYPE_AUDIO_FILE_UST = 19;

    public Context mContext;
    /**
     * Maximum item width in pixels, read once from the draft_attachment_item_width dimension;
     * onBindViewHolder shrinks any wider item to it.
     */
    public int mItemWidth;
    public ComposeMessageView mComposeMessageView;
    public List<MessagePart> mItems = new ArrayList<>();
    /**
     * Mode passed in with setItems; applyItemMargins uses the larger top margin when it is 1 and
     * the smaller one for any other value.
     */
    public int mViewMode;

    public OPAttachmentAdapter(Context context) {
        mContext = context;
        mItemWidth = context.getResources().getDimensionPixelOffset(R.dimen.draft_attachment_item_width);
    }

    public void setComposeMessageView(ComposeMessageView composeMessageView) {
        mComposeMessageView = composeMessageView;
    }

    /**
     * Keeps the given list itself as the backing data rather than a copy, so the caller must not
     * change it without notifying the adapter; notifyDataSetChanged rebinds every item.
     */
    public void setItems(List<MessagePart> items, int viewMode) {
        mItems = items;
        mViewMode = viewMode;
        notifyDataSetChanged();
    }

    @Override
    public OPViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView;
        // Each type has its own layout except PDFs and generic files, which share the RCS file
        // view. Any unknown type falls back to the image layout. The holder records the type so
        // binding casts by the type the view was built for.
        switch (viewType) {
            case VIEW_TYPE_VIDEO:
                itemView = inflater.inflate(R.layout.op_attachment_video, parent, false);
                break;
            case VIEW_TYPE_AUDIO:
                itemView = inflater.inflate(R.layout.op_attachment_audio, parent, false);
                break;
            case VIEW_TYPE_VCARD:
                itemView = inflater.inflate(R.layout.op_attachment_vcard_view, parent, false);
                break;
            case VIEW_TYPE_VCALENDAR:
                itemView = inflater.inflate(R.layout.op_attachment_vcalendar, parent, false);
                break;
            case VIEW_TYPE_LOCATION:
                itemView = inflater.inflate(R.layout.op_attachment_location, parent, false);
                break;
            case VIEW_TYPE_PDF:
            case VIEW_TYPE_FILE:
                itemView = inflater.inflate(R.layout.rcs_file_attachment_view, parent, false);
                break;
            case VIEW_TYPE_AUDIO_UST:
                itemView = inflater.inflate(R.layout.op_attachment_audio_ust, parent, false);
                break;
            case VIEW_TYPE_AUDIO_FILE_UST:
                itemView = inflater.inflate(R.layout.op_attachment_audio_file_ust, parent, false);
                break;
            case VIEW_TYPE_IMAGE:
            default:
                itemView = inflater.inflate(R.layout.op_attachment_image, parent, false);
                break;
        }
        return new OPViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(OPViewHolder holder, int position) {
        final MessagePart part = mItems.get(position);
        // A null entry is skipped without binding, so a recycled view keeps whatever it showed
        // before.
        if (part == null) {
            return;
        }

        if (holder.itemView != null) {
            // Only layouts wider than mItemWidth are clamped. With mItemWidth 240, a width of 300
            // becomes 240, while MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative and stay as
            // they are.
            final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp.width > mItemWidth) {
                lp.width = mItemWidth;
                holder.itemView.setLayoutParams(lp);
            }
        }

        switch (holder.viewType) {
            case VIEW_TYPE_IMAGE:
                // checkArgument guards the cast and fails fast if the inflated root is not the
                // expected view class. A click opens the image through the compose view, passing
                // the view's screen bounds.
                Preconditions.checkArgument(holder.itemView instanceof OPAsyncImageView);
                final OPAsyncImageView imageView = (OPAsyncImageView) holder.itemView;
                imageView.bindAttachment(part, this);
                imageView.setOnClickListener(view -> {
                    Rect location = ToastUtils.getViewBounds(view);
                    final Uri uri = part.uri;
                    if (uri != null) {
                        mComposeMessageView.openImage(uri, location);
                    } else {
                        Logger.log(Log.ERROR, "Mms", "The image uri is null");
                    }
                });
                break;
            case VIEW_TYPE_VIDEO:
                Preconditions.checkArgument(holder.itemView instanceof OPAsyncVideoView);
                final OPAsyncVideoView videoView = (OPAsyncVideoView) holder.itemView;
                videoView.bindVideo(part, this);
                break;
            case VIEW_TYPE_AUDIO:
                Preconditions.checkArgument(holder.itemView instanceof OPAsyncAudioView);
                final OPAsyncAudioView audioView = (OPAsyncAudioView) holder.itemView;
                // The audio playback manager comes from the compose view's host, so
                // mComposeMessageView must already be set when this binds.
                audioView.bindDraft(part, this, mComposeMessageView.getHost().getAudioPlaybackManager());
                applyItemMargins(holder.itemView);
                break;
            case VIEW_TYPE_AUDIO_UST:
            case VIEW_TYPE_AUDIO_FILE_UST:
                Preconditions.checkArgument(holder.itemView instanceof OPAsyncAudioViewForUST);
                final OPAsyncAudioViewForUST audioViewForUST = (OPAsyncAudioViewForUST) holder.itemView;
                audioViewForUST.bindAttachment(part, this, mComposeMessageView.getHost().getAudioPlaybackManager());
                // Only UST voice clips get the adjusted margins; UST audio files share the view
                // class but keep their layout margins.
                if (holder.viewType == VIEW_TYPE_AUDIO_UST) {
                    applyItemMargins(holder.itemView);
                }
                break;
            case VIEW_TYPE_VCARD:
                Preconditions.checkArgument(holder.itemView instanceof OPPersonItemView);
                final OPPersonItemView personView = (OPPersonItemView) holder.itemView;
                personView.bind(part, this);
                personView.setListener(new OPPersonItemView.Listener() {
                    @Override
                    public void onPersonClick(PersonInfo info) {
                        // A contact without a URI has nothing to open, so the click is ignored.
                        Preconditions.checkArgument(info instanceof PersonContact);
                        final PersonContact personContact = (PersonContact) info;
                        if (!personContact.hasUri()) {
                            return;
                        }
                        final Uri uri = personContact.getUri();
                        ActivationManager.getInstance().openVCardDetail(personView.getContext(), uri);
                    }

                    @Override
                    public boolean onPersonLongClick(PersonInfo info) {
                        return false;
                    }
                });
                break;
            case VIEW_TYPE_VCALENDAR:
                Preconditions.checkArgument(holder.itemView instanceof OPCalendarItemView);
                final OPCalendarItemView calendarView = (OPCalendarItemView) holder.itemView;
                calendarView.bindAttachment(part, this);
                calendarView.setListener(new OPCalendarItemView.ItemListener() {
                    @Override
                    public void onItemClick(VCalendarLoader data) {
                        Preconditions.checkArgument(data instanceof VCalendarLoader);
                        // An event that failed to load shows the load-failed toast instead of
                        // opening the detail screen.
                        if (data.loaded) {
                            Uri uri = data.uri;
                            ActivationManager.getInstance().openVCalendarDetail(calendarView.getContext(), uri);
                        } else {
                            ToastUtils.showToast(CalendarShare.getLoadFailedMessage());
                        }
                    }

                    @Override
                    public boolean onItemLongClick(VCalendarLoader data) {
                        return false;
                    }
                });
                break;
            case VIEW_TYPE_LOCATION:
                // A click passes the part's latitude, longitude, name and address to the location
                // detail screen.
                final DraftLocationItemView locationView = (DraftLocationItemView) holder.itemView;
                locationView.bindDraftLocation(part, this);
                locationView.setOnClickListener(v -> {
                    if (part != null) {
                        ActivationManager.getInstance()
                                .openLocationDetail(locationView.getContext(), part.latitude,
                                        part.longitude, part.locationName, part.locationAddress);
                    }
                });
                break;
            case VIEW_TYPE_PDF:
            case VIEW_TYPE_FILE:
                Preconditions.checkArgument(holder.itemView instanceof RcsFileAttachmentView);
                final RcsFileAttachmentView fileView = (RcsFileAttachmentView) holder.itemView;
                fileView.bindMessagePartData(part, OPAttachmentAdapter.this);
                fileView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // PDFs open through a viewer intent built by TotalUtils, and a long toast
                        // is shown when no activity can handle it. Other files go to
                        // TotalUtils.openFile with the application-level context taken from
                        // AppHolder.
                        if (holder.viewType == VIEW_TYPE_PDF) {
                            Intent intent = TotalUtils.getPdfFileIntent(part.uri);
                            try {
                                fileView.getContext().startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                ToastUtils.showToast(R.string.activity_not_found_message, Toast.LENGTH_LONG);
                            }
                        } else {
                            final AppContext appContext = (AppContext) AppHolder.instance;
                            TotalUtils.openFile(appContext.context, part, null);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Sets the top margin to 19dp when mViewMode is 1 and to 7dp otherwise, and the right margin
     * to 7dp, converting with dpToPx. Left and bottom margins are kept. The cast needs
     * RecyclerView.LayoutParams, which views inflated against the RecyclerView parent carry.
     */
    public final void applyItemMargins(View item) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) item.getLayoutParams();
        int verticalMargin;
        if (mViewMode == 1) {
            verticalMargin = 19;
        } else {
            verticalMargin = 7;
        }
        int topMargin = (int) ViewUtils.dpToPx(mContext, verticalMargin);
        int rightMargin = (int) ViewUtils.dpToPx(mContext, 7);
        layoutParams.setMargins(layoutParams.leftMargin, topMargin, rightMargin, layoutParams.bottomMargin);
        item.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in a fixed order and the first match wins, so a part matching several
        // tests takes the earlier type. A vCalendar is recognised by part.isVCalendar rather than
        // by content type, and anything unmatched is shown as a generic file.
        final MessagePart part = mItems.get(position);
        if (StringUtils.isImage(part.contentType)) {
            return VIEW_TYPE_IMAGE;
        } else if (StringUtils.isVideo(part.contentType)) {
            return VIEW_TYPE_VIDEO;
        } else if (StringUtils.isAudio(part.contentType)) {
            // With RCS enabled, audio splits into UST clips and UST audio files; otherwise all
            // audio uses the plain draft audio view.
            if (RcsApiInitController.getRcsEnableState()) {
                return part.isUstAudio() ? VIEW_TYPE_AUDIO_UST : VIEW_TYPE_AUDIO_FILE_UST;
            }
            return VIEW_TYPE_AUDIO;
        } else if (StringUtils.isVCard(part.contentType)) {
            return VIEW_TYPE_VCARD;
        } else if (part.isVCalendar()) {
            return VIEW_TYPE_VCALENDAR;
        } else if (StringUtils.isLocation(part.contentType)) {
            return VIEW_TYPE_LOCATION;
        } else if (StringUtils.isPdf(part.contentType)) {
            return VIEW_TYPE_PDF;
        } else {
            return VIEW_TYPE_FILE;
        }
    }

    @Override
    public void onAttachmentSelected(MessagePart part) {
        mComposeMessageView.handleAttachment(part);
    }

    /**
     * Holds the view type chosen at creation, so binding does not recompute it from the part.
     */
    public static class OPViewHolder extends RecyclerView.ViewHolder {
        public final int viewType;

        public OPViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
        }
    }
}
