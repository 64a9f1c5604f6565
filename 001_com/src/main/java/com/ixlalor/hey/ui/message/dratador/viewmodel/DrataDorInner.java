/*
 * Per-row data-binding view model for one ShopItem in a DrataDor card. The row's type string
 * ("normal", "select" or "adder") is set after construction and decides which getters return text
 * and which click handlers act. Count changes from the increase and reduce buttons and the check
 * box are written back into the shared ShopItem. Each is followed by outer.notifyUpdate() so the
 * card totals recompute, and is reported through ClickDotting with a 1-based position. Item and
 * detail clicks go to ClickActions with the outer's conversation id, and item clicks may also send
 * an analytics event.
 */
package com.ixlalor.hey.ui.message.dratador.viewmodel;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.autodelete.Analytics;
import app.autodelete.LogUtil;
import app.hey.dotting.ClickDotting;
import app.hey.dotting.DottingSender;
import app.msg.dotting.item.MsgClickDotItem;
import app.nms.hey.ClickActions;
import app.nms.hey.HeyUtil;
import app.dratador.callback.InnerPropertyCallback;
import app.messaging.common.text.TextBuilder;
import app.log.Logger;

import com.ixlalor.nms.service.entity.hey.HeyMessage;
import com.ixlalor.nms.servicenumber.click.CommonClickAction;
import com.ixlalor.nms.servicenumber.model.ShopItem;
import com.ixlalor.nms.servicenumber.model.ShopItemPrice;
import com.ixlalor.nms.servicenumber.model.DrataDorMessage;

import java.util.List;

public class DrataDorInner extends BaseObservable {
    private final static String TAG = "DrataDorInner   :  ";
    /**
     * Holds the item given to the constructor. Getters read it through getShopItem, and handlers
     * write selection counts and flags back into that same object, which the outer view model also
     * reads.
     */
    public final ObservableField<ShopItem> shopItem = new ObservableField<>();
    public final ObservableField<String> imageUrl = new ObservableField<>();
    public final HeyMessage message;
    /**
     * Zero-based row index. Analytics calls pass position + 1, so the first row reports 1.
     */
    public final int position;

    /**
     * Seeded in the constructor from the item's selected count. The increase and reduce handlers
     * do nothing while it is null.
     */
    public ObservableField<Integer> count = new ObservableField<>();
    public DrataDorOuter outer;
    /**
     * Set through setType after construction from the outer's window type. It is compared against
     * "normal", "select" and "adder".
     */
    public String type;

    public ObservableField<Boolean> checkedState = new ObservableField<>();
    /**
     * Selection flag watched by the InnerPropertyCallback registered in the constructor.
     * onCheckChanged sets it.
     */
    public ObservableBoolean selected = new ObservableBoolean(false);

    public DrataDorInner(DrataDorOuter outer, ShopItem shopItem,
                           final HeyMessage message, int position) {
        this.shopItem.set(shopItem);
        imageUrl.set(shopItem.getImageUrl());
        this.outer = outer;
        this.message = message;
        this.position = position;
        selected.addOnPropertyChangedCallback(new InnerPropertyCallback(this));
        // type has no value yet while the constructor runs, so isNormalType() is false here and
        // count is always seeded from the item. For example, it becomes 2 if two units were
        // already selected.
        if (!isNormalType()) {
            ShopItem conBean = this.shopItem.get();
            int smallCount = conBean == null ? 0 : conBean.getSelectCommodityCount();
            count.set(smallCount);
        }
    }

    @Bindable
    public boolean isAdder() {
        return TextUtils.equals(type, "adder");
    }

    public void setType(String type) {
        this.type = type;
    }



    public void onCardClick() {
        LogUtil.debug(TAG, "onCardViewClick: -----------");
        // Only "select" rows toggle the checked flag. The flag is flipped on the item directly,
        // without changing counts or notifying the outer.
        if (!TextUtils.equals(type, "select")) {
            return;
        }
        boolean state = getShopItem().isChecked();
        getShopItem().setChecked(!state);
    }

    public void onIncreaseCountClick() {
        Integer count = this.count.get();
        if (count == null) {
            return;
        }
        // Works on the boxed value read above. For example, 2 becomes 3, is written into the item
        // and into the field, and the outer then recomputes its totals.
        count++;
        checkedState.set(true);
        ShopItem bean = getShopItem();
        if (bean == null) {
            return;
        }
        bean.setSelectCommodityCount(count);
        LogUtil.debug(TAG, "onIncreaseCountClick:" + "-------oldCount : " + count);
        this.count.set(count);
        // Refreshes the outer's count, price and confirm bindings through notifyUpdate before the
        // click is reported.
        outer.notifyUpdate();
        ClickDotting.increaseClick(message.getDrataDorMessage(),
                !message.isOutgoing(), position + 1);
    }

    public void onReduceCountClick() {
        LogUtil.debug(TAG, "onReduceCountClick: --------");
        Integer count = this.count.get();
        // A null or zero count stops here, so this path never takes the count below zero. For
        // example, 1 becomes 0 and a further tap does nothing.
        if (count == null || count == 0) {
            return;
        }
        count--;
        ShopItem bean = getShopItem();
        if (bean == null) {
            return;
        }
        bean.setSelectCommodityCount(count);
        this.count.set(count);
        outer.notifyUpdate();
        ClickDotting.reduceClick(message.getDrataDorMessage(),
                !message.isOutgoing(), position + 1);
    }

    public void onItemClick(View view) {
        ShopItem item = getShopItem();
        if (item == null) {
            return;
        }

        // The click action runs first, for every window type. Analytics below are optional.
        ClickActions.handleClickAction(view, item, outer.getDataSourceId());

        DrataDorMessage msg = message.getDrataDorMessage();
        boolean isIncoming = !message.isOutgoing();
        int dotPos = position + 1;
        // Analytics are sent only when NMS v2 is on and the chat is not a customer chat. rsType is
        // 1 for incoming and 2 for outgoing messages.
        if (HeyUtil.isNmsV2Enabled() && !msg.getChatInfo().isCustomer()) {
            // A null or empty title falls back to the item's digest for the button element.
            String title = !TextUtils.isEmpty(item.getTitle()) ? item.getTitle() : item.digest;
            int rsType = isIncoming ? 1 : 2;
            MsgClickDotItem.MsgClickBuilder builder = new MsgClickDotItem.MsgClickBuilder();
            builder.triType = "3";
            builder.setMsgConType(Analytics.toMsgConType(msg.getMediaType()));
            builder.msgId = msg.getAppMsgId();
            builder.suid = msg.getChatInfo().getShopId();
            builder.btnEle = title;
            builder.setBtnLinkMd(item.imageUrl);
            builder.setFuncId(Analytics.toFuncId(item.getType()));
            builder.setPos(dotPos);
            builder.setModule(1);
            builder.setRsType(rsType);
            // isFirst is "1" when ClickDotting.sEnabled is set, otherwise "2".
            builder.isFirst = ClickDotting.sEnabled ? "1" : "2";
            builder.orgMsgId = null;
            builder.smsSource = msg.getChatInfo().getOwnerId();
            builder.bizType = msg.getChatInfo().getPrimaryAgent();
            MsgClickDotItem dotItem = (MsgClickDotItem) builder.build();
            Logger.println(Log.DEBUG, "MsgClickDotting", TextBuilder.of("shopInWindowClick(").append(item.getTitle())
                    .append(",").append(isIncoming).append(")").toString());
            DottingSender.Holder.instance.send(dotItem.toMap());
        }
    }



    public void onDetailClick(View view) {
        LogUtil.debug(TAG, "onDrataDorDetailClick:" + "  ----------------");
        // Uses only the item's first button, as chosen by getButtonBean, and ignores the tap for
        // items without buttons. The analytics position is 1 rather than the row position.
        CommonClickAction button = getButtonBean();
        if (button != null) {
            ClickActions.handleClickAction(view, button, outer.getDataSourceId());
            ClickDotting.nextStepClick(button, message.getDrataDorMessage(), !message.isOutgoing(), 1);
        }
    }


    @Bindable
    public String getDigest() {
        ShopItem contentBean = getShopItem();
        if (contentBean == null) {
            LogUtil.debug(TAG, "getChildDigest: contentBean is null.");
            return null;
        }
        return contentBean.getDigest();
    }

    @Bindable
    public String getImageUrl() {
        return imageUrl.get();
    }

    @Bindable
    public String getNormalBtnName() {
        // Only normal rows show a button name. Other types, and items without buttons, yield an
        // empty string.
        if (!isNormalType()) {
            return "";
        }
        CommonClickAction button = getButtonBean();
        if (button == null) {
            LogUtil.debug(TAG, "getChildNormalBtnName: contentBeanPrice is null.");
            return "";
        }
        return button.getTitle();
    }

    @Bindable
    public String getPriceText() {
        // Price shows only for non-normal rows. A missing price reads as ￥0.0; otherwise the digit
        // follows the sign, so 9.9 gives ￥9.9.
        if (isNormalType()) {
            return "";
        }
        ShopItem contentBean = getShopItem();
        if (contentBean == null) {
            LogUtil.debug(TAG, "getChildDigest: contentBean is null.");
            return "";
        }

        ShopItemPrice priceBean = contentBean.getPrice();
        if (priceBean == null) {
            LogUtil.debug(TAG, "getChildDigest: contentBeanPrice is null.");
            return "￥" + "0.0";
        }
        return TextBuilder.concat("￥",String.valueOf(priceBean.getDigit()));
    }

    @Bindable
    public String getButtonTitle() {
        // ShopItem is used as a CommonClickAction. A null title gives an empty string.
        CommonClickAction button = getShopItem();
        if (button == null || button.getTitle() == null) {
            return "";
        }
        return button.getTitle().trim();
    }

    public final ShopItem getShopItem() {
        return shopItem.get();
    }

    @Bindable
    public int getSelectCommodityCount2() {
        return getShopItem().getSelectCommodityCount();
    }

    @Bindable
    public boolean isChecked2() {
        return getShopItem().isChecked();
    }

    @Bindable
    public boolean isChildViewClickable() {
        ShopItem contentBean = getShopItem();
        if (contentBean == null) {
            return false;
        }

        // onConfirmClick in the outer sets the block flag on every item, after which every row
        // reports its child views as not clickable.
        boolean state = !contentBean.isBlockChildClickable();
        LogUtil.debug(TAG, "isChildViewClickable : " + state);
        return state;
    }

    @Bindable
    public final boolean isNormalType() {
        return TextUtils.equals(type, "normal");
    }

    public boolean hasClickAction() {
        // ShopItem is used as a CommonClickAction here. The result is true only when an item
        // exists and carries a click action.
        CommonClickAction button = getShopItem();
        return button != null && button.getClickAction() != null;
    }

    @Bindable
    public boolean isSelectType() {
        return TextUtils.equals(type, "select");
    }

    @Bindable
    public boolean isAdderType() {
        return TextUtils.equals(type, "adder");
    }

    @Bindable
    public boolean isNormalVisible() {
        return isNormalType();
    }

    @Bindable
    public boolean isNotNormal() {
        return !isNormalType();
    }

    public final CommonClickAction getButtonBean() {
        ShopItem contentBean = getShopItem();
        if (contentBean == null) {
            LogUtil.debug(TAG, "getButtonBean: contentBean is null.");
            return null;
        }
        List<CommonClickAction> buttonBeans = contentBean.getButtonList();
        // Only the first button is used. An empty list gives null.
        return buttonBeans != null && !buttonBeans.isEmpty() ? buttonBeans.get(0) : null;
    }

    @Bindable
    public boolean isAdderMode() {
        return TextUtils.equals(type, "adder");
    }

    @Bindable
    public String getSelectCountText() {
        // Pads to two digits: 0 shows as "00", and 1 to 9 go through TextBuilder.prefix with "0".
        // Values of 10 or more, such as 12, print as they are.
        int count = getShopItem().getSelectCommodityCount();
        String text = count + "";
        if (count == 0) {
            text = "00";
        } else if (count > 0 && count < 10) {
            text = TextBuilder.prefix("0",count);
        }
        return text;
    }

    public void onCheckChanged(boolean state) {
        ShopItem item = getShopItem();
        if (item == null) {
            return;
        }
        // The count moves by one from the item's stored count, and the count field is left as it
        // was. Checking at 2 gives 3; unchecking at 3 gives 2.
        int checkCount = item.getSelectCommodityCount();

        item.setChecked(state);
        if (state) {
            checkCount++;
        } else {
            checkCount--;
        }
        LogUtil.debug(TAG, "onCommodityCheck--:" + "completed " + state + " , checkCount :" + checkCount);
        item.setSelectCommodityCount(checkCount);
        // ObservableBoolean notifies only when the value changes, so the InnerPropertyCallback
        // fires only on a real toggle.
        selected.set(state);
        outer.notifyUpdate();
        // Checking reports an increase click and unchecking a reduce click, both with the 1-based
        // row position.
        if (state) {
            ClickDotting.increaseClick(message.getDrataDorMessage(), !message.isOutgoing(), position + 1);
        } else {
            ClickDotting.reduceClick(message.getDrataDorMessage(), !message.isOutgoing(), position + 1);
        }

    }
}
