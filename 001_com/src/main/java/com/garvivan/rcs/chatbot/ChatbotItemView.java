/*
 * Shows one chatbot row, with its name, service id and round icon, and reports taps on the row and
 * on the icon. bind attaches a ChatbotData to the DataLoader, and updateViewAppearance reads it
 * back through ensureLoaded to fill the texts and set up the icon. The loader follows the view's
 * window state: it connects on attach and detaches on detach. A row tap goes to the
 * ChatbotItemClickListener, and an icon tap opens the chatbot detail screen through
 * ActivationManager.
 */
package com.garvivan.rcs.chatbot;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.feature.avatar.AvatarRequest;
import app.feature.avatar.AvatarFetcher;
import app.avatar.NameToken;
import app.messaging.core.datamodel.binding.Binding;
import app.messaging.core.datamodel.binding.DataLoader;
import app.ui.ActivationManager;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.android.mms.ui.FlippableContactIconView;
import com.garvivan.services.rcs.chatbot.Chatbot;
import com.ixlalor.mms.R;

public class ChatbotItemView extends LinearLayout {
    /**
     * Created on first use in updateViewAppearance and reused for later binds.
     */
    public AvatarFetcher mContactsDefaultPhotoManager;
    public FlippableContactIconView mContactIconView;
    public final DataLoader<ChatbotData> mBinding = new DataLoader<>(this);
    public TextView mNameTextView;
    public TextView mServiceIdTextView;
    public ChatbotItemClickListener mListener;
    /**
     * Listener added by the last updateViewAppearance call; it is kept so the next call can remove
     * it before adding a new one.
     */
    public OnAttachStateChangeListener mOnAttachStateChangeListener;

    public interface ChatbotItemClickListener {
        void onClicked(ChatbotData chatbot);
    }

    public ChatbotItemView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.chat_bot_item_view,
                this, true);
    }

    /**
     * Binding the same data again only refreshes the views. Different data first unbinds the old
     * data, then binds the new. A null argument leaves the view unbound, which clears both texts.
     */
    public void bind(ChatbotData bindChatbot) {
        if (mBinding.isBound()) {
            final Binding binding = mBinding;
            binding.ensureLoaded();
            final ChatbotData data = (ChatbotData) binding.data;
            if (data.equals(bindChatbot)) {
                updateViewAppearance();
                return;
            } else {
                mBinding.unbind();
            }
        }
        if (bindChatbot != null) {
            mBinding.bind(bindChatbot);
        }
        updateViewAppearance();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Connects the loader on every attach; onDetachedFromWindow undoes this only while data is
        // bound.
        mBinding.connect();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mBinding.isBound()) {
            mBinding.detach();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child views are looked up only after inflation finishes, so updateViewAppearance relies
        // on this step having run before the first bind.
        mNameTextView = findViewById(R.id.name);
        mServiceIdTextView = findViewById(R.id.service_id);
        mContactIconView = findViewById(R.id.contact_icon);
    }

    /**
     * A null listener returns before the click handler is touched. Because mListener is now null,
     * any existing handler does nothing on a tap.
     */
    public void setListener(final ChatbotItemClickListener listener) {
        mListener = listener;
        if (mListener == null) {
            return;
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The tap reports the data that is bound at click time, so the handler need not be
                // replaced when the view is bound to other data.
                if (mListener != null && mBinding.isBound()) {
                    final Binding binding = mBinding;
                    binding.ensureLoaded();
                    mListener.onClicked((ChatbotData) binding.data);
                }
            }
        });
    }

    public void updateViewAppearance() {
        if (mBinding.isBound()) {
            Binding binding = mBinding;
            binding.ensureLoaded();
            Chatbot data = ((ChatbotData) binding.data).getChatbot();
            mNameTextView.setText(data.getServiceName());
            mServiceIdTextView.setText(data.getServiceId());
            binding.ensureLoaded();
            final String serviceIcon = ((ChatbotData) binding.data).getChatbot().getServiceIcon();
            // Without removing the previous listener, each rebind would add another, and every
            // attach would start one Glide load per earlier binding, including old icon URLs.
            if(mOnAttachStateChangeListener != null) {
                mContactIconView.removeOnAttachStateChangeListener(mOnAttachStateChangeListener);
            }
            // An empty name token is passed to the avatar loader to get a generic drawable, which
            // serves as the placeholder while the icon loads.
            NameToken name = new NameToken("", -1);
            final AvatarRequest request = new AvatarRequest(name, null, null, 0);
            request.defaultIcon = -1;
            if (mContactsDefaultPhotoManager == null) {
                mContactsDefaultPhotoManager = new AvatarFetcher(
                        ((AppContext) AppHolder.instance).avatarStore);
            }
            final Drawable defaultDrawable = mContactsDefaultPhotoManager.loader.load(request);
            // The icon loads once the icon view is attached to a window, not while bound and
            // detached.
            mOnAttachStateChangeListener = new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    ((RequestBuilder<?>) Glide.with(getContext())
                            .load(serviceIcon)
                            .placeholder(defaultDrawable))
                            .into(mContactIconView);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            };
            mContactIconView.addOnAttachStateChangeListener(mOnAttachStateChangeListener);
            // If the icon view is already attached, no attach event will come, so the load is
            // started directly here.
            if (mContactIconView.isAttachedToWindow()) {
                mOnAttachStateChangeListener.onViewAttachedToWindow(mContactIconView);
            }
            mContactIconView.setCornerRadii(84.0F, 84.0F, 84.0F, 84.0F);
            // The icon tap reads the data bound at tap time, parses the service icon string into a
            // Uri, and passes it with the service id and name to the detail screen.
            mContactIconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivationManager activationManager = ActivationManager.getInstance();
                    Binding clickBinding = mBinding;
                    clickBinding.ensureLoaded();
                    String serviceId = ((ChatbotData) clickBinding.data).getChatbot()
                            .getServiceId();
                    clickBinding.ensureLoaded();
                    Uri iconUri = Uri.parse(((ChatbotData) clickBinding.data).getChatbot()
                            .getServiceIcon());
                    clickBinding.ensureLoaded();
                    activationManager.openChatbotDetail(getContext(), serviceId, iconUri,
                            ((ChatbotData) clickBinding.data).getChatbot().getServiceName());
                }
            });
        } else {
            // An unbound view clears its texts but keeps the previous icon and the icon click
            // handler.
            mNameTextView.setText("");
            mServiceIdTextView.setText("");
        }
    }
}
