/*
 * Binds an ArticleViewModel to a list row with a thumbnail and a title, and handles clicks on it.
 * setItem marks bit 0x4 and invalidateAll sets 0x8. executeBindings subscribes to the item's
 * imageUrl and title observables in slots 0 and 1, so later changes return through onFieldChange
 * as bits 0x1 and 0x2 and rebind only the image or only the title. A click on the container opens
 * the article through ClickActions and, when HeyUtil.isNmsV2Enabled() holds and the chat is not a
 * customer chat, also builds and sends a click analytics event.
 */
package com.ixlalor.mms.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.common.ui.image.loader.adapter.ImageLoader;
import app.hey.dotting.ClickDotting;
import app.hey.dotting.DottingSender;
import app.msg.dotting.item.MsgClickDotItem;
import app.dratador.binding.ArticleViewModel;
import app.nms.hey.ClickActions;
import app.nms.hey.HeyUtil;
import app.ui.listeners.ClickListener;
import app.autodelete.Analytics;
import app.messaging.common.text.TextBuilder;

import app.log.Logger;

import com.ixlalor.mms.R;
import com.ixlalor.nms.servicenumber.model.Article;
import com.ixlalor.nms.servicenumber.model.ArticleMessage;

public class TedPushItemMutipleSecondBindingImpl extends TedPushItemMutipleSecondBinding implements ClickListener.ClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // content_divider is the only view located by id, placed in slot 3.
        sViewsWithIds.put(R.id.content_divider, 3);
    }
    /**
     * Built with source id 1, though onItemClick does not look at the id.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback0;

    public TedPushItemMutipleSecondBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, 0 to 3, for the container, thumbnail, title and divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TedPushItemMutipleSecondBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 gives slot 0 to the image URL observable and slot 1 to the
        // title observable.
        super(bindingComponent, root, 2
            , (android.view.View) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.container.setTag(null);
        this.thumbnail.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so the first bind can attach it to the container.
        mCallback0 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in every mask below, so everything is refreshed, including the
                // container's click listener, which is set only under this bit.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 14 is accepted; other ids return false.
        if (14 == variableId) {
            setItem((ArticleViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable ArticleViewModel Item) {
        // setItem registers no observables itself; the new item's fields are registered when
        // executeBindings reads them, so the previous item's fields stay registered until that
        // pass.
        this.mItem = Item;
        synchronized(this) {
            // 0x4 is in masks 0xd, 0xc and 0xe, so a new item refreshes the image, the container
            // visibility and the title.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 : {
                ObservableField itemImageUrl = (ObservableField) object;
                return onChangeItemImageUrl(fieldId);
            }
            case 1 : {
                ObservableField itemTitle = (ObservableField) object;
                return onChangeItemTitle(fieldId);
            }
        }
        return false;
    }
    /**
     * An ObservableField reports its changes with id 0; this sets 0x1, which only mask 0xd
     * includes, so only the image is reloaded.
     */
    public final boolean onChangeItemImageUrl(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x2, which only mask 0xe includes, so only the title text is updated.
     */
    public final boolean onChangeItemTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the bits under the lock keeps changes made during binding for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemImageUrlGet = null;
        androidx.databinding.ObservableField<java.lang.String> itemImageUrl = null;
        ArticleViewModel item = mItem;
        boolean itemHasImage = false;
        int itemHasImageViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.String> itemTitle = null;
        java.lang.String itemTitleGet = null;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                        if (item != null) {
                            // read item.imageUrl
                            itemImageUrl = item.imageUrl;
                        }
                        // Registering whichever field was just read means later set() calls on it
                        // trigger a rebind; with no item, null is registered.
                        updateRegistration(0, itemImageUrl);
                if (itemImageUrl != null) {
                    // read item.imageUrl.get()
                    itemImageUrlGet = itemImageUrl.get();
                }
            }
            // Visibility follows item.hasArticle, a plain field that is not observed, so only a
            // new item or a full rebind refreshes it: true shows the container, false or no item
            // hides the whole row.
            if ((dirtyFlags & 0xcL) != 0) {

                        if (item != null) {
                            // read item.hasImage
                            itemHasImage = item.hasArticle;
                        }
                if((dirtyFlags & 0xcL) != 0) {
                    if(itemHasImage) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                        // read item.hasImage ? View.VISIBLE : View.GONE
                        itemHasImageViewVISIBLEViewGONE = (itemHasImage) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xeL) != 0) {

                        if (item != null) {
                            // read item.title
                            itemTitle = item.title;
                        }
                        updateRegistration(1, itemTitle);
                if (itemTitle != null) {
                    // read item.title.get()
                    itemTitleGet = itemTitle.get();
                }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.container.setOnClickListener(mCallback0);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.container.setVisibility(itemHasImageViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Reloads the thumbnail with a corner dimension, a colour and a placeholder drawable
            // from resources, plus two fixed integers; a null URL is passed through as is.
            ImageLoader.loadImage(this.thumbnail, itemImageUrlGet, (int) this.thumbnail.getResources().getDimension(R.dimen.oneplus_contorl_radius_r12), 2, getColorFromResource(this.thumbnail, R.color.image_stork), 15, getDrawableFromResource(this.thumbnail, R.drawable.placeholder_radius_r12));
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.titleText, itemTitleGet);
        }
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // item != null
        boolean itemJavaLangObjectNull = false;
        ArticleViewModel item = mItem;



        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {

            // The article click is handled first, before and independently of the analytics event
            // below; item.key goes along as the extra argument.
            ClickActions.handleArticleClick(callbackArg_0, item.article,
                    new Object[]{item.key});
            ArticleMessage articleMessage = item.heyMessage.getArticleMessage();
            Article article = item.article;
            boolean isIncoming = !item.heyMessage.isOutgoing();
            // Reported position is the item index plus 2; for example index 0 is reported as 2.
            int pos = item.index + 2;
            // The analytics event is sent only when HeyUtil.isNmsV2Enabled() is true and the chat
            // info is not a customer chat.
            if (HeyUtil.isNmsV2Enabled() && !articleMessage.getChatInfo().isCustomer()) {
                // Uses the title, falling back to the digest when the title is null or empty.
                String buttonMsg = TextUtils.isEmpty(article.getTitle()) ? article.digest : article.getTitle();
                // Incoming messages report 1 and outgoing ones 2.
                int rsType = isIncoming ? 1 : 2;
                String detailDeepLink = "";
                int funcCode = 0;
                // Without a click action, the deep link and funcCode keep their defaults.
                if (article.getClickAction() != null) {
                    detailDeepLink = ClickDotting.resolveTarget(article.getType(), article.getTitle(), article.getClickAction());
                    funcCode = article.getType();
                }

                MsgClickDotItem.MsgClickBuilder dotBuilder = new MsgClickDotItem.MsgClickBuilder();
                dotBuilder.triType = "3";
                dotBuilder.setMsgConType(Analytics.toMsgConType(articleMessage.getMediaType()));
                dotBuilder.msgId = articleMessage.getAppMsgId();
                dotBuilder.suid = articleMessage.getChatInfo().getShopId();
                dotBuilder.btnEle = buttonMsg;
                dotBuilder.setBtnLinkMd(detailDeepLink);
                dotBuilder.setFuncId(Analytics.toFuncId(funcCode));
                dotBuilder.setPos(pos);
                dotBuilder.setModule(1);
                dotBuilder.setRsType(rsType);
                // Reports "1" when ClickDotting.sEnabled is true and "2" otherwise.
                dotBuilder.isFirst = ClickDotting.sEnabled ? "1" : "2";
                dotBuilder.orgMsgId = null;
                dotBuilder.smsSource = articleMessage.getChatInfo().getOwnerId();
                dotBuilder.bizType = articleMessage.getChatInfo().getPrimaryAgent();
                MsgClickDotItem dotItem = (MsgClickDotItem) dotBuilder.build();

                // Logs the title and direction before the event is sent.
                Logger.log(3, "MsgClickDotting", TextBuilder.create("multipleItemArticleClick(")
                        .append(article.getTitle()).append(",")
                        .append(isIncoming).append(")").toString());

                // Sends the event as the map produced by the built MsgClickDotItem.
                DottingSender.Holder.instance.send(dotItem.toMap());
            }
        }
    }
    /**
     * Runs after the super constructor and before the constructor body, so invalidateAll replaces
     * this all-ones value with 0x8.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
