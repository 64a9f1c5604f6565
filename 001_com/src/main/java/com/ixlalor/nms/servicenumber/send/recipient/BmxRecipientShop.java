/*
 * Recipient identified by a shop id, whose chat id is supplied at construction rather than looked
 * up. Equality and hashing use only the type and the shop id.
 */
package com.ixlalor.nms.servicenumber.send.recipient;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BmxRecipientShop extends BmxBaseRecipient {
    public final String mShopId;

    public BmxRecipientShop(String shopId, long chatId) {
        super(RecipientType.SHOP);
        mShopId = shopId;
        setChatId(chatId);
    }

    @Override
    public boolean fillChatId() {
        // No lookup happens here: it reports success whenever a shop id is present, even if the
        // chat id is still 0, so prepareChatId then returns true.
        return !TextUtils.isEmpty(mShopId);
    }

    public String getShopId() {
        return mShopId;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        return mShopId != null
                && obj instanceof BmxRecipientShop
                && mShopId.equals(((BmxRecipientShop) obj).mShopId);
    }

    @Override
    public int hashCode() {
        // A null shop id hashes with this fixed constant instead of a string hash.
        int nullIntId = 32107654; // 用于null时计算hashcode, 随便指定一个数字
        return getType().hashCode()
                & (mShopId != null ? mShopId.hashCode() : nullIntId);
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("%s{id=%s, chatId=%d}", getType(), mShopId, getChatId());
    }
}
