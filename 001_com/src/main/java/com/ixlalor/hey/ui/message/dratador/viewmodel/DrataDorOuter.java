/*
 * Card-level data-binding view model for a DrataDor message. It holds the message's ShopItems,
 * window title, more action and submit action, and computes the selected count and total price
 * from the items' selected counts. Row view models call notifyUpdate after each change, which
 * refreshes the stored message status and re-notifies the count, price and confirm bindings.
 * onConfirmClick checks connectivity and service state and builds a JSON order. It then locks the
 * items and the confirm button and sends the order as a "windowSubmit" command, and may report
 * analytics.
 */
package com.ixlalor.hey.ui.message.dratador.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.messaging.action2.MessageStatusUpdater;
import app.autodelete.Analytics;
import app.autodelete.JsonUtils;
import app.autodelete.LogUtil;
import app.nms.NmsHelper;
import app.hey.dotting.ClickDotting;
import app.hey.dotting.DottingSender;
import app.msg.dotting.item.MsgClickDotItem;
import app.nms.hey.ClickActions;
import app.nms.hey.HeyUtil;
import app.messaging.action.BaseAction;
import app.messaging.action.SendCommandAction;
import app.conversation.list.CacheRequest;
import app.file.AddressBook;
import app.file.FeatureFlags;
import app.file.Preconditions;
import app.file.ToastUtils;
import app.messaging.common.text.TextBuilder;
import app.log.Logger;

import com.ixlalor.mms.BR;
import com.ixlalor.mms.R;
import com.ixlalor.nms.service.entity.hey.HeyMessage;
import com.ixlalor.nms.servicenumber.click.CommonClickAction;
import com.ixlalor.nms.servicenumber.model.ShopItem;
import com.ixlalor.nms.servicenumber.model.ShopItemPrice;
import com.ixlalor.nms.servicenumber.model.DrataDorMessage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrataDorOuter extends BaseObservable {
    private static final String TAG = "com.ixlalor.hey.ui.message.dratador.viewmodel.DrataDorOuter";
    /**
     * Filled from the message content in the constructor. It holds the same ShopItem objects, so
     * counts set through either list are seen by both.
     */
    public List<ShopItem> shopItems = new ArrayList<>();
    public CacheRequest dataSource;
    /**
     * Row view models registered through addChildViewModel. Only non-normal windows add to it.
     */
    public List<DrataDorInner> childViewModels = new ArrayList<>();
    public Context context;
    public HeyMessage heyMessage;
    public DrataDorMessage drataDorMessage;

    public DrataDorOuter(Context context, CacheRequest dataSource, boolean hasNewMessage,
                           boolean hasMessageList, boolean isLastMessage) {
        this.context = context;
        HeyMessage message = dataSource.getMessage();
        // Both the message and its DrataDor payload are checked with Preconditions before any
        // field is assigned.
        Preconditions.checkNotNull(message);
        DrataDorMessage shopMsg = message.getDrataDorMessage();
        Preconditions.checkNotNull(shopMsg);
        this.dataSource = dataSource;
        this.heyMessage = message;
        List<ShopItem> shopItems = shopMsg.getContent();
        this.shopItems.clear();
        this.shopItems.addAll(shopItems);
        this.drataDorMessage = shopMsg;
    }

    @Bindable
    public List<ShopItem> getShopItems() {
        return shopItems;
    }

    public String getDataSourceId() {
        return dataSource.conversationId;
    }

    public String getWindowType() {
        // Empty when the message has no window; otherwise the message's type string. Rows take
        // this as their own type, and isNormalWindow compares it with "normal".
        return drataDorMessage.getWindow() == null ? "" : drataDorMessage.getType();
    }

    @Bindable
    public String getMoreTitle() {
        CommonClickAction moreBean = drataDorMessage.getMore();
        return moreBean != null ? moreBean.getTitle() : "";
    }

    @Bindable
    public String getWindowTitle() {
        return drataDorMessage.getWindow() == null ? "" : drataDorMessage.getTitle();
    }

    @Bindable
    public String getSubmitTitle() {
        CommonClickAction button = drataDorMessage.getSubmit();
        if (button == null) {
            return "";
        }
        return button.getTitle();
    }

    @Bindable
    public String getSelectedCountText() {
        // Normal windows show no count. Otherwise this also numbers the items 0, 1, 2 and so on,
        // and stores the sum in the message. For example, counts 1, 0 and 3 give "4".
        if (isNormalWindow()) {
            return "";
        }
        int allCount = 0;
        int index = 0;
        for (ShopItem item : drataDorMessage.getContent()) {
            item.setCurrIndex(index);
            index++;
            allCount += item.getSelectCommodityCount();
        }
        drataDorMessage.setAllCount(allCount);
        return String.valueOf(allCount);
    }

    @Bindable
    public String getTotalSelectPrice() {
        if (isNormalWindow()) {
            return "";
        }
        List<ShopItem> items = getShopItems();
        // Sums count times price over all items in BigDecimal, with a missing price counted as 0.
        // For example, 2 × 3.5 plus 1 × 10 gives 17.
        BigDecimal total = new BigDecimal(0);
        for (ShopItem item : items) {
            int count = item.getSelectCommodityCount();
            double money = item.getPrice() != null ? item.getPrice().getDigit() : 0;
            BigDecimal quantity = new BigDecimal(count);
            // new BigDecimal(double) keeps the double's exact binary value, so a price such as 0.1
            // carries extra digits until the rounding below.
            BigDecimal price = new BigDecimal(money);
            total = total.add(quantity.multiply(price));
        }
        String unit = "";
        List<ShopItem> shopItems = getShopItems();
        // The currency unit comes from the first item's price, or is ￥ when that item has no
        // price.
        if (shopItems != null) {
            ShopItem item = shopItems.get(0);
            if (item != null) {
                ShopItemPrice itemPrice = item.getPrice();
                unit = itemPrice == null ? "￥" : itemPrice.getUnit();
            }
        }
        // Rounded half up to two places, so the example above prints as the unit followed by
        // 17.00.
        BigDecimal roundedTotal = total.setScale(2, BigDecimal.ROUND_HALF_UP);
        String cr = unit + roundedTotal;
        LogUtil.debug(TAG, TextBuilder.of("getTotalSelectPrice: All money with no format: ")
                .append(roundedTotal.toString()).toString());
        LogUtil.debug(TAG, "getTotalSelectPrice: All money with had format: " +
                roundedTotal.toString());
        LogUtil.debug(TAG, "cr:" + cr);
        return unit + roundedTotal;
    }


    public HeyMessage getHeyMessage() {
        return heyMessage;
    }

    @Bindable
    public boolean isNormalWindow() {
        return TextUtils.equals(getWindowType(), "normal");
    }

    @Bindable
    public boolean isConfirmClickable() {
        LogUtil.debug(TAG, TextBuilder.of("isWindowConfirmClickable: ------------ :")
                .append(!drataDorMessage.isBlockConfirm()).toString());
        // Confirm stays enabled until onConfirmClick sets the message's block flag and the binding
        // is notified.
        return !drataDorMessage.isBlockConfirm();
    }

    public void onConfirmClick() {
        // The checks run in order. No connection shows a toast, a missing Hey service or NMS
        // feature shows a not-activated dialog, and a disabled service number shows a no-receive
        // dialog. The dialogs need a FragmentActivity context; otherwise the click just ends.
        if (!AddressBook.getInstance().isConnected()) {
            ToastUtils.show(R.string.no_connection, Toast.LENGTH_LONG);
            return;
        }

        if (!HeyUtil.hasHeyService() || !FeatureFlags.isEnabled(FeatureFlags.Capability.NMS)) {
            if (context instanceof FragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                HeyUtil.showNotActivatedDialog(context, fragmentManager);
            }
            return;
        }

        if (!NmsHelper.isServiceNumberEnabled(200)) {
            if (context instanceof FragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                HeyUtil.showNoReceiveServiceDialog(context, fragmentManager);
            }
            return;
        }

        ClickActions.isSupported();

        List<ShopItem> content = drataDorMessage.getContent();
        CommonClickAction submit = drataDorMessage.getSubmit();
        // The submit action must have type 13 and a non-null data id, both checked through
        // Preconditions before anything is sent.
        int type = submit.getType();
        String dataId = submit.getDataId();
        Preconditions.checkNotNull(dataId);
        Preconditions.checkState(type == 13);

        LogUtil.debug(TAG, "onCommodityConfirmClick: " + "type   : " + type);
        LogUtil.debug(TAG, "onCommodityConfirmClick: " + "dataId : " + dataId);
        int allCount = 0;
        for (ShopItem shopItem : content) {
            allCount += shopItem.getSelectCommodityCount();
        }
        // Nothing is sent while every item's count is zero; a toast reports that nothing is
        // selected.
        if (allCount == 0) {
            ToastUtils.show(R.string.no_select_in_shop_window, Toast.LENGTH_LONG);
            return;
        }

        // Builds {"dataId": ..., "data": [{"productId": ..., "count": ...}]}. For example, counts
        // 2 and 0 give a single entry with count 2.
        JSONArray array = new JSONArray();
        for (ShopItem shopItem : content) {
            // Every item is locked, including zero-count items that are left out of the order.
            shopItem.setBlockChildClickable(true);
            int count = shopItem.getSelectCommodityCount();
            if (count == 0) {
                continue;
            }
            String commodityId = shopItem.getProductId();
            try {
                JSONObject object = new JSONObject();
                object.put("productId", commodityId);
                object.put("count", count);
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject data = new JSONObject();
        try {
            data.put("dataId", dataId);
            data.put("data", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Setting the block flag before sending makes isConfirmClickable false once notified. The
        // same flag is passed to the status update of the first data source item.
        drataDorMessage.setBlockConfirm(true);
        String jsonStr = data.toString();

        LogUtil.debug(TAG, "onCommodityConfirmClick: " + "jsonStr  :" + jsonStr);
        String result = JsonUtils.toJson(drataDorMessage);
        LogUtil.debug(TAG, "onCommodityConfirmClick: " + "allCount : " + allCount);
        LogUtil.debug(TAG, "onCommodityConfirmClick: " + "result   : " + result);

        MessageStatusUpdater.updateStatus(dataSource.items.get(0), drataDorMessage.isBlockConfirm());
        String id = getDataSourceId();
        String msgId = dataSource.messageId;
        // The command goes to the conversation id with the JSON payload under the "windowSubmit"
        // name, and the message id travels in its parameters.
        BaseAction action = new SendCommandAction(id, jsonStr, "windowSubmit");
        action.actionParameters.putString(SendCommandAction.msgIdKey, msgId);
        action.start();
        for (DrataDorInner inner : childViewModels) {
        }

        DrataDorMessage msg = drataDorMessage;
        boolean isIncoming = !heyMessage.isOutgoing();
        // Analytics follow the same rule as row item clicks: NMS v2 on and a non-customer chat.
        // The link field carries the submitted JSON and the position is 1.
        if (HeyUtil.isNmsV2Enabled() && !msg.getChatInfo().isCustomer()) {
            String title = msg.getSubmit() != null ? msg.getSubmit().getTitle() : "";
            int rsType = isIncoming ? 1 : 2;
            MsgClickDotItem.MsgClickBuilder builder = new MsgClickDotItem.MsgClickBuilder();
            builder.triType = "3";
            builder.setMsgConType(Analytics.toMsgConType(msg.getMediaType()));
            builder.msgId = msg.getAppMsgId();
            builder.suid = msg.getChatInfo().getShopId();
            builder.btnEle = title;
            builder.setBtnLinkMd(jsonStr);
            builder.setFuncId(Analytics.toFuncId(msg.getSubmit().getType()));
            builder.setPos(1);
            builder.setModule(1);
            builder.setRsType(rsType);
            builder.isFirst = ClickDotting.sEnabled ? "1" : "2";
            builder.orgMsgId = null;
            builder.smsSource = msg.getChatInfo().getOwnerId();
            builder.bizType = msg.getChatInfo().getPrimaryAgent();
            MsgClickDotItem dotItem = (MsgClickDotItem) builder.build();
            Logger.println(Log.DEBUG, "MsgClickDotting", TextBuilder.of("drataDorConfirmClick(").append(msg.getMediaType())
                    .append(",").append(jsonStr).append(")").toString());
            DottingSender.Holder.instance.send(dotItem.toMap());
        }
    }


    /**
     * Rows call this after each count or check change. It re-reads the status of the first data
     * source item, then tells the bindings to re-query the count text, total price and confirm
     * state, which recompute from the items.
     */
    public void notifyUpdate() {
        MessageStatusUpdater.refreshStatus(dataSource.items.get(0));
        notifyPropertyChanged(BR.selectedCountText);
        notifyPropertyChanged(BR.totalSelectPrice);
        notifyPropertyChanged(BR.confirmClickable);
    }

    public void onDiscoverMoreClick(View view) {
        LogUtil.debug(TAG, "onDiscoverMoreClick: ------------");
        CommonClickAction button = drataDorMessage.getMore();
        if (button == null) {
            return;
        }

        // Analytics are reported before the action runs. A message without a more action ignores
        // the tap.
        ClickDotting.nextStepClick(button, drataDorMessage, !heyMessage.isOutgoing(), 1);
        ClickActions.handleClickAction(view, button, getDataSourceId());
    }

    public void addChildViewModel(DrataDorInner childViewModel) {
        String msgType = getWindowType();
        LogUtil.debug(TAG, "setChildViewModel:" + "msgType :" + msgType);
        // Normal windows keep no children. Other windows append the row model on every call, with
        // no check for duplicates.
        if (!TextUtils.equals(msgType, "normal")) {
            childViewModels.add(childViewModel);
        }
    }
}
