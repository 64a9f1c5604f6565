/*
 * Shows one contact or vCard attachment as a row with a name, a details line and a contact icon. A
 * PersonInfo record is held through a Binding. bind swaps records, registers this view as the
 * record's listener and calls updateViewAppearance, which the record's update and failure
 * callbacks also call to redraw. The child views are looked up in onFinishInflate, so binding must
 * come after inflation. Loading and failure text comes from flags set by setVcardStatus, and a
 * finished icon load widens the icon when the record holds several vCard entries.
 */
package com.ixlalor.mms.ui.conversation.attachment;

import app.log.Logger;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.messaging.core.datamodel.binding.Binding;
import app.conversation.list.PersonInfo;
import app.messaging.core.datamodel.data.VCardInfo;
import app.conversation.list.MessagePart;
import app.messaging.model.ComponentFactory;
import app.file.ToastUtils;

import com.android.mms.ui.ContactIconView;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.conversation.OPAttachmentView;

public class OPPersonItemView extends LinearLayout
        implements PersonInfo.Listener, View.OnLayoutChangeListener {
    public TextView mNameTextView;
    public TextView mDetailsTextView;
    public ContactIconView mContactIconView;
    public final Binding<PersonInfo> mBinding;
    public LayoutInflater layoutInflater;
    public Listener mListener;
    public boolean mCanShowDetail;
    public float mEdgeRingSize;
    public int mVcardCount = 0;
    public boolean mIsProgress = false;
    public boolean mIsFail = false;
    public ImageView mCloseView;
    public Runnable mPendingRefresh;

    public OPPersonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Without attributes, mCanShowDetail stays false and mEdgeRingSize stays 0. With
        // attributes, the defaults are true and the op_control_margin_space2 dimension.
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.VcardDetailView, 0, 0);
            mCanShowDetail = a.getBoolean(0, true);
            mEdgeRingSize = a.getDimension(1,
                    getResources().getDimensionPixelOffset(R.dimen.op_control_margin_space2));
            a.recycle();
        }

        layoutInflater = LayoutInflater.from(context);
        mBinding = new Binding<>(this);
    }

    public void bind(PersonInfo personInfo) {
        // A bind still waiting from refreshWhenDownloaded would replace this one.
        removeCallbacks(mPendingRefresh);
        String newKey = null;
        // Rebinding an equal record does nothing. Otherwise the previous record's key is kept in
        // newKey, so an unchanged record without a vCard can skip the redraw below.
        if (mBinding.isBound()) {
            mBinding.ensureBound();
            if (mBinding.data.equals(personInfo)) {
                return;
            }
            mBinding.ensureBound();
            // This cast succeeds only when the bound record is a VCardInfo.
            final VCardInfo oldPerson = (VCardInfo) mBinding.data;
            newKey = oldPerson.key;
            mBinding.unbind();
        }

        if (personInfo != null) {
            mBinding.bind(personInfo);
            mBinding.ensureBound();
            final PersonInfo boundPerson = mBinding.data;
            // The view becomes the record's listener only when the record reports itself bound,
            // and only then do updates reach onPersonDataUpdated and onPersonDataFailed.
            if (boundPerson.isBound()) {
                boundPerson.listener = this;
            }

            String displayName = getDisplayName();
            final String displayNameForAccessibility =
                    com.android.mms.ui.AccessibilityText.vocalize(displayName);
            mBinding.ensureBound();
            final VCardInfo person = (VCardInfo) mBinding.data;
            mNameTextView.setContentDescription(displayNameForAccessibility);
            // Runs after the icon image loads. The entry count changes only when the record
            // carries a vCard, and the count then drives the stacked-icon effect.
            mContactIconView.setImageLoadListener(() -> {
                if (mBinding.isBound()) {
                    if (person.hasVCard()) {
                        mVcardCount = (person.hasVCard() ? person.vCard : null).entries.size();
                    }
                    setEdgeRingEffect(mVcardCount);
                }
            });

            if (newKey != null &&
                    TextUtils.equals(newKey, person.key) && !person.hasVCard()) {
                // same person as before: no need to refresh the view
                return;
            }
        }
        // Also reached with a null record. The binding is then unbound, so the name and icon are
        // cleared.
        updateViewAppearance();
    }

    public void bind(MessagePart attachment, OPAttachmentView.AttachmentSelectListener listener) {
        // The factory builds the record from the attachment. The close button then reports that
        // same attachment back to the selection listener.
        bind(ComponentFactory.current().createRecord(layoutInflater.getContext(), attachment));
        if (mCloseView != null) {
            mCloseView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onAttachmentSelected(attachment);
                }
            });
        }
    }

    /**
     * Clears the view right away, then rebinds to a fresh record after 1000 ms. If the view is
     * rebound inside that window, the delayed bind is cancelled.
     */
    public void refreshWhenDownloaded(MessagePart attachment) {
        bind(null);
        // Kept in a field because removeCallbacks in bind needs this exact Runnable to cancel it.
        mPendingRefresh = () -> bind(ComponentFactory.current().createRecord(getContext(), attachment));
        postDelayed(mPendingRefresh, 1000);
    }

    public void setNameTextColor(int color) {
        mNameTextView.setTextColor(color);
    }

    public void setDetailsTextColor(int color) {
        mDetailsTextView.setTextColor(color);
    }

    public void setIconViewColor(int color) {
    }

    public void setListener(Listener listener) {
        mListener = listener;

        // A null listener returns early without removing earlier handlers. Those handlers then do
        // nothing, because each one checks mListener.
        if (mListener == null) {
            return;
        }

        // A tap and a long press go to the listener's onPersonClick and onPersonLongClick.
        setOnClickListener(view -> {
            if (mListener != null && mBinding.isBound()) {
                mBinding.ensureBound();
                mListener.onPersonClick(mBinding.data);
            }
        });

        setOnLongClickListener(view -> {
            if (mListener != null && mBinding.isBound()) {
                mBinding.ensureBound();
                mListener.onPersonLongClick(mBinding.data);
            }
            // Returning false leaves the long press unconsumed, whatever onPersonLongClick
            // returns.
            return false;
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After reattaching, the view registers again as the listener of the bound record when
        // that record reports itself bound.
        mBinding.onAttach();
        if (mBinding.isBound()) {
            mBinding.ensureBound();
            if (mBinding.data != null) {
                mBinding.ensureBound();
                final PersonInfo person = mBinding.data;
                if (person.isBound()) {
                    person.listener = this;
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBinding.isBound()) {
            mBinding.onDetach();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mNameTextView = findViewById(R.id.name);
        mDetailsTextView =  findViewById(R.id.details);
        mContactIconView = findViewById(R.id.contact_icon);
        mCloseView = findViewById(R.id.op_id_close);
        setContentDescription(getContext().getString(R.string.op_vcard_attachment_content_description));
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (mBinding.isBound()) {
            // Only the name view matters here, because getDisplayName ellipsizes against its
            // measured width and a layout change can alter that width.
            if (v == mNameTextView) {
                setNameTextView();
            }
        }
    }

    @Override
    public void onPersonDataUpdated(PersonInfo person) {
        // The callback's record is checked against the bound one through ensureBoundTo before the
        // redraw.
        mBinding.ensureBoundTo(person);
        updateViewAppearance();
    }

    @Override
    public void onPersonDataFailed(PersonInfo person, Exception exception) {
        mBinding.ensureBoundTo(person);
        updateViewAppearance();
    }

    public void updateViewAppearance() {
        if (mBinding.isBound()) {
            setNameTextView();
            mBinding.ensureBound();
            final String details = mBinding.data.getDetails();
            // Details text follows a priority: loading, then failure, then the record's own
            // details. With mIsProgress and mIsFail both true, the loading message still shows.
            // Empty details hide the line.
            if (mCanShowDetail) {
                if (mIsProgress) {
                    String message = getContext().getString(R.string.loading_vcard);
                    mDetailsTextView.setVisibility(View.VISIBLE);
                    mDetailsTextView.setText(message);
                } else if (mIsFail) {
                    String message = getContext().getString(R.string.failed_loading_vcard);
                    mDetailsTextView.setVisibility(View.VISIBLE);
                    mDetailsTextView.setText(message);
                } else if (TextUtils.isEmpty(details)) {
                    mDetailsTextView.setVisibility(View.GONE);
                } else {
                    mDetailsTextView.setVisibility(View.VISIBLE);
                    mDetailsTextView.setText(details);
                }
            } else {
                // With details disabled the line stays hidden, even while loading or after a
                // failure.
                mDetailsTextView.setVisibility(View.GONE);
            }

            mBinding.ensureBound();
            final Uri avatarUri = mBinding.data.getContactUri();
            mBinding.ensureBound();
            final long contactId = mBinding.data.getContactId();
            mBinding.ensureBound();
            final String lookupKey = mBinding.data.getLookupKey();
            mBinding.ensureBound();
            mContactIconView.setContactImage(
                    avatarUri,
                    contactId,
                    lookupKey,
                    mBinding.data.getNumber());
        } else {
            // When unbound, the name and icon are cleared, but the details line keeps its last
            // text and visibility.
            mNameTextView.setText("");
            mContactIconView.setImageDrawable(null);
        }
    }

    private void setNameTextView() {
        String name = getDisplayName();
        if (TextUtils.isEmpty(name)) {
            mNameTextView.setVisibility(GONE);
        } else {
            mNameTextView.setVisibility(VISIBLE);
            mNameTextView.setText(name);
        }
    }

    private String getDisplayName() {
        // A width in pixels, which stays 0 until the name view has been measured, so before the
        // first layout the raw name is returned.
        final int MAX_DISPLAY_NAME = mNameTextView.getMeasuredWidth();
        mBinding.ensureBound();
        String displayName = mBinding.data.getName();
        // Only names containing a comma are shortened. The result is wrapped as left-to-right text
        // so that mixed-direction names keep their order.
        if (MAX_DISPLAY_NAME != 0 && !TextUtils.isEmpty(displayName) && displayName.contains(",")) {
            BidiFormatter bidiFormatter = BidiFormatter.getInstance();
            return bidiFormatter.unicodeWrap(ToastUtils.ellipsize(displayName,
                    mNameTextView.getPaint(), MAX_DISPLAY_NAME).toString(),
                    TextDirectionHeuristics.LTR);
        }
        return displayName;
    }

    public interface Listener {
        void onPersonClick(PersonInfo info);

        boolean onPersonLongClick(PersonInfo info);
    }

    // Widens the icon and adds a stacked background when more than one vCard is attached.
    private void setEdgeRingEffect(int size) {
        if (size <= 1) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mContactIconView.getLayoutParams();
        // The icon is made wider than it is tall by the ring size. For example, a height of 96
        // with a ring of 12 gives a width of 108. FIT_START keeps the image at the left, so the
        // extra width shows the stacked background.
        int desiredWidth = layoutParams.height + (int) mEdgeRingSize;
        layoutParams.width = desiredWidth;
        mContactIconView.setLayoutParams(layoutParams);
        mContactIconView.setScaleType(ImageView.ScaleType.FIT_START);
        // Three or more entries share one background, and exactly two use another.
        if (size > 2) {
            mContactIconView.setBackground(getResources().getDrawable(
                    R.drawable.attachment_three_vcards_background));
        } else if (size == 2) {
            mContactIconView.setBackground(getResources().getDrawable(
                    R.drawable.attachment_two_vcards_background));
        }
    }

    /**
     * Only stores the flags. They take effect on the next updateViewAppearance, such as the one a
     * record update triggers.
     */
    public void setVcardStatus(boolean isProgress, boolean isFail) {
        mIsProgress = isProgress;
        mIsFail = isFail;
    }
}
