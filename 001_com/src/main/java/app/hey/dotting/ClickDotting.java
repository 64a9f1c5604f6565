/*
 * Builds and sends one click-tracking record for each tap on a service-number message card:
 * articles, coupons, locations, shop-window quantity buttons, action buttons, audio and video.
 * Each reporting method returns early when HeyUtil.isNmsV2Enabled() is false. It then fills a
 * MsgClickDotItem.Builder with triType "3", the message id, shop id, content type, button text,
 * link, function id, position, module and result type. The built item's map goes to the shared
 * DottingSender. resolveTarget turns a click type into the link text recorded for articles and
 * action buttons, and the static sEnabled flag fills isFirst in every report.
 */
package app.hey.dotting;

import android.text.TextUtils;
import android.util.Log;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.nms.hey.HeyUtil;
import app.msg.dotting.item.MsgClickDotItem;
import app.autodelete.Analytics;
import app.log.Logger;

import com.ixlalor.mms.R;
import com.ixlalor.nms.servicenumber.click.CommonClickAction;
import com.ixlalor.nms.servicenumber.model.AbstractMessage;
import com.ixlalor.nms.servicenumber.model.Article;
import com.ixlalor.nms.servicenumber.model.ArticleMessage;
import com.ixlalor.nms.servicenumber.model.AudioMessage;
import com.ixlalor.nms.servicenumber.model.CouponMessage;
import com.ixlalor.nms.servicenumber.model.LocationMessage;
import com.ixlalor.nms.servicenumber.model.DrataDorMessage;
import com.ixlalor.nms.servicenumber.model.VideoMessage;

@SuppressWarnings("ALL")
public class ClickDotting {

    /**
     * Volatile, so a write from one thread is seen by reports built on others; every report turns
     * it into isFirst, with true giving "1" and false giving "2". Nothing in this class writes it,
     * so it stays true unless other code changes it.
     */
    public static volatile boolean sEnabled = true;

    // 文章/图文 click
    public static void articleClick2(ArticleMessage message, Article article, boolean enabled) {
        // While NMS v2 is disabled nothing is built or sent, and the same guard opens every
        // reporting method below.
        if (!HeyUtil.isNmsV2Enabled()) {
            return;
        }
        if (message.getChatInfo().isCustomer()) {
            return;
        }
        // Button text falls back to the digest when the title is null or empty, e.g. title "" with
        // digest "Weekly deals" records "Weekly deals".
        final String btnEne = !TextUtils.isEmpty(article.getTitle()) ? article.getTitle() : article.digest;
        // The result type follows enabled: true gives 1 and false gives 2, the same mapping every
        // method here uses.
        final int rsType = enabled ? 1 : 2;
        final String btnLinkMd;
        final int type;
        // Without a click action there is no target, so the link is recorded as "" and the
        // function id is derived from type 0 instead of the article's own type. resolveTarget is
        // only reached when an action exists, because several of its cases read fields of that
        // action.
        if (article.getClickAction() == null) {
            btnLinkMd = "";
            type = 0;
        } else {
            type = article.getType();
            btnLinkMd = resolveTarget(article.getType(), article.getTitle(), article.getClickAction());
        }
        final MsgClickDotItem.Builder builder = new MsgClickDotItem.Builder();
        builder.triType = "3";
        builder.setMsgConType(Analytics.toMsgConType(message.getMediaType()));
        builder.msgId = message.getAppMsgId();
        builder.suid = message.getChatInfo().getShopId();
        builder.btnEle = btnEne;
        builder.setBtnLinkMd(btnLinkMd);
        builder.setFuncId(Analytics.toFuncId(type));
        builder.setPos(1);
        builder.setModule(1);
        builder.setRsType(rsType);
        builder.isFirst = sEnabled ? "1" : "2";
        builder.orgMsgId = null;
        // Source and business type come from the chat's owner id and primary agent, filled the
        // same way in every click report.
        builder.smsSource = message.getChatInfo().getOwnerId();
        builder.bizType = message.getChatInfo().getPrimaryAgent();
        final MsgClickDotItem build = (MsgClickDotItem) builder.build();
        Logger.log(Log.DEBUG, "MsgClickDotting", "articleClick(" + article.getTitle() + "," + enabled + ")");
        // The item is flattened into a key-value map, which DottingSender hands to
        // TrackingAction.submit.
        DottingSender.Holder.instance.send(build.toMap());
    }

    //优惠券 click
    public static void couponClick2(CouponMessage message, boolean enabled) {
        if (!HeyUtil.isNmsV2Enabled()) {
            return;
        }
        if (message.getChatInfo().isCustomer()) {
            return;
        }
        final int rsType = enabled ? 1 : 2;
        final MsgClickDotItem.Builder builder = new MsgClickDotItem.Builder();
        builder.triType = "3";
        builder.setMsgConType(Analytics.toMsgConType(message.getMediaType()));
        builder.msgId = message.getAppMsgId();
        builder.suid = message.getChatInfo().getShopId();
        // The string resource's placeholders receive the shop id first and the readable card type
        // name second; a resource with a third placeholder would make String.format throw
        // MissingFormatArgumentException.
        builder.btnEle = String.format(((AppContext) AppHolder.instance).context.getResources().getString(R.string.coupon_detail_card_title),
                message.getChatInfo().getShopId(), HeyUtil.couponCardTypeName(message.getCardType()));
        // Coupons record no link and a fixed function id of 19 rather than one derived from a
        // click type.
        builder.setBtnLinkMd(null);
        builder.setFuncId(19);
        builder.setPos(1);
        builder.setModule(1);
        builder.setRsType(rsType);
        builder.isFirst = sEnabled ? "1" : "2";
        builder.orgMsgId = null;
        builder.smsSource = message.getChatInfo().getOwnerId();
        builder.bizType = message.getChatInfo().getPrimaryAgent();
        final MsgClickDotItem build = (MsgClickDotItem) builder.build();
        Logger.log(Log.DEBUG, "MsgClickDotting", "couponClick(" + message.getMediaType() + "," + enabled + ")");
        DottingSender.Holder.instance.send(build.toMap());
    }

    //点击位置 click
    public static void locationClick2(LocationMessage message, boolean enabled) {
        if (!HeyUtil.isNmsV2Enabled()) {
            return;
        }
        if (message.getChatInfo().isCustomer()) {
            //TODO IM

        } else {
            final int rsType = enabled ? 1 : 2;
            // Button text is the address, or the label when the address is null or empty; the
            // image URL is recorded as the link and the function id is fixed at 4.
            String btnEle = TextUtils.isEmpty(message.getAddress()) ? message.getLabel() : message.getAddress();
            final MsgClickDotItem.Builder builder = new MsgClickDotItem.Builder();
            builder.triType = "3";
            builder.setMsgConType(Analytics.toMsgConType(message.getMediaType()));
            builder.msgId = message.getAppMsgId();
            builder.suid = message.getChatInfo().getShopId();
            builder.btnEle = btnEle; //标题
            builder.setBtnLinkMd(message.getImageUrl());
            builder.setFuncId(4);
            builder.setPos(1);
            builder.setModule(1);
            builder.setRsType(rsType);
            builder.isFirst = sEnabled ? "1" : "2";
            builder.orgMsgId = null;
            builder.smsSource = message.getChatInfo().getOwnerId();
            builder.bizType = message.getChatInfo().getPrimaryAgent();
            final MsgClickDotItem build = (MsgClickDotItem) builder.build();
            Logger.log(Log.DEBUG, "MsgClickDotting", "locationClick(" + message.getMediaType() + "," + enabled + ")");
            DottingSender.Holder.instance.send(build.toMap());
        }
    }

    //点击购物橱窗减少按钮
    public static void reduceClick(DrataDorMessage message, boolean enabled, int commodityCount) {
        if (!HeyUtil.isNmsV2Enabled()) {
            return;
        }
        if (message.getChatInfo().isCustomer()) {
            //TODO IM

        } else {
            final int rsType = enabled ? 1 : 2;
            final MsgClickDotItem.Builder builder = new MsgClickDotItem.Builder();
            builder.triType = "3";
            builder.setMsgConType(Analytics.toMsgConType(message.getMediaType()));
            builder.msgId = message.getAppMsgId();
            builder.suid = message.getChatInfo().getShopId();
            // Reduce and increase both report function id 18, with the current commodity count as
            // position, so this literal button text is the only field that tells the two apart.
            builder.btnEle = "减少";
            builder.setBtnLinkMd(null);
            builder.setFuncId(18);
            builder.setPos(commodityCount);
            builder.setModule(1);
            builder.setRsType(rsType);
            builder.isFirst = sEnabled ? "1" : "2";
            builder.orgMsgId = null;
            builder.smsSource = message.getChatInfo().getOwnerId();
            builder.bizType = message.getChatInfo().getPrimaryAgent();
            final MsgClickDotItem item = (MsgClickDotItem) builder.build();
            Logger.log(Log.DEBUG, "MsgClickDotting", "showWindowConfirmInnerReduceClick(" + message.getMediaType() + "," + enabled + ")");
            DottingSender.Holder.instance.send(item.toMap());
        }
    }

    //点击购物橱窗增加按钮
    @SuppressWarnings("all")
    public static void increaseClick(DrataDorMessage message, boolean enabled, int commodityCount) {
        if (!HeyUtil.isNmsV2Enabled()) {
            return;
        }
        if (message.getChatInfo().isCustomer()) {
            //TODO IM

        } else {
            final int rsType = enabled ? 1 : 2;
            final MsgClickDotItem.Builder builder = new MsgClickDotItem.Builder();
            builder.triType = "3";
            builder.setMsgConType(Analytics.toMsgConType(message.getMediaType()));
            builder.msgId = message.getAppMsgId();
            builder.suid = message.getChatInfo().getShopId();
            // Same record as reduceClick except for this button text.
            builder.btnEle = "增加";
            builder.setBtnLinkMd(null);
            builder.setFuncId(18);
            builder.setPos(commodityCount);
            builder.setModule(1);
            builder.setRsType(rsType);
            builder.isFirst = sEnabled ? "1" : "2";
            builder.orgMsgId = null;
            builder.smsSource = message.getChatInfo().getOwnerId();
            builder.bizType = message.getChatInfo().getPrimaryAgent();
            final MsgClickDotItem item = (MsgClickDotItem) builder.build();
            Logger.log(Log.DEBUG, "MsgClickDotting", "showWindowConfirmInnerIncreaseClick(" + message.getMediaType() + "," + enabled + ")");
            DottingSender.Holder.instance.send(item.toMap());
        }
    }

    //点击下一步按钮
    public static void nextStepClick(CommonClickAction action, AbstractMessage message, boolean enabled, int index) {
        if (!HeyUtil.isNmsV2Enabled()) {
            return;
        }
        // Unlike the card clicks, this method does not check isCustomer and reports for every
        // chat.
        final int rsType = enabled ? 1 : 2;
        // The link comes from resolveTarget with the action's own type, title and click action.
        final String btnLinkMd = resolveTarget(action.getType(), action.getTitle(), action.getClickAction());
        final MsgClickDotItem.Builder builder = new MsgClickDotItem.Builder();
        builder.triType = "3";
        builder.setMsgConType(Analytics.toMsgConType(message.getMediaType()));
        builder.msgId = message.getAppMsgId();
        builder.suid = message.getChatInfo().getShopId();
        builder.btnEle = action.getTitle(); //标题
        builder.setBtnLinkMd(btnLinkMd);
        builder.setFuncId(Analytics.toFuncId(action.getType()));
        // Action buttons report the caller's index as position and module 2, where card clicks use
        // position 1 and module 1.
        builder.setPos(index);
        builder.setModule(2);
        builder.setRsType(rsType);
        builder.isFirst = sEnabled ? "1" : "2";
        builder.orgMsgId = null;
        builder.smsSource = message.getChatInfo().getOwnerId();
        builder.bizType = message.getChatInfo().getPrimaryAgent();
        final MsgClickDotItem build = (MsgClickDotItem) builder.build();
        Logger.log(Log.DEBUG, "MsgClickDotting", "nextStepClick(" + action.getTitle() + "," + message.getMediaType() + "," + enabled + ")");
        DottingSender.Holder.instance.send(build.toMap());
    }

    //点击音频
    public static void audioClick(AudioMessage message, boolean enabled) {
        if (!HeyUtil.isNmsV2Enabled()) {
            return;
        }
        if (message.getChatInfo().isCustomer()) {
            //TODO IM

        } else {
            final int rsType = enabled ? 1 : 2;
            // Button text is the title, or the digest when the title is null or empty.
            final String btnEne = !TextUtils.isEmpty(message.getTitle()) ? message.getTitle() : message.getDigest();
            // TextUtils.equals accepts null, so audio without an embed type takes the else branch.
            // Web-embedded audio records the voice URI as link with function id 1; any other audio
            // records no link and function id 16.
            if (TextUtils.equals(message.getEmbedType(), "web")) {
                final MsgClickDotItem.Builder builder = new MsgClickDotItem.Builder();
                builder.triType = "3";
                builder.setMsgConType(Analytics.toMsgConType(message.getMediaType()));
                builder.msgId = message.getAppMsgId();
                builder.suid = message.getChatInfo().getShopId();
                builder.btnEle = btnEne; //标题
                builder.setBtnLinkMd(message.getVoiceUri());
                builder.setFuncId(1);
                builder.setPos(1);
                builder.setModule(1);
                builder.setRsType(rsType);
                builder.isFirst = sEnabled ? "1" : "2";
                builder.orgMsgId = null;
                builder.smsSource = message.getChatInfo().getOwnerId();
                builder.bizType = message.getChatInfo().getPrimaryAgent();
                final MsgClickDotItem item = (MsgClickDotItem) builder.build();
                Logger.log(Log.DEBUG, "MsgClickDotting", "AudioClick(" + message.getMediaType() + "," + enabled + ")");
                DottingSender.Holder.instance.send(item.toMap());
            } else {
                final MsgClickDotItem.Builder builder = new MsgClickDotItem.Builder();
                builder.triType = "3";
                builder.setMsgConType(Analytics.toMsgConType(message.getMediaType()));
                builder.msgId = message.getAppMsgId();
                builder.suid = message.getChatInfo().getShopId();
                builder.btnEle = btnEne; //标题
                builder.setBtnLinkMd(null);
                builder.setFuncId(16);
                builder.setPos(1);
                builder.setModule(1);
                builder.setRsType(rsType);
                builder.isFirst = sEnabled ? "1" : "2";
                builder.orgMsgId = null;
                builder.smsSource = message.getChatInfo().getOwnerId();
                builder.bizType = message.getChatInfo().getPrimaryAgent();
                final MsgClickDotItem item = (MsgClickDotItem) builder.build();
                Logger.log(Log.DEBUG, "MsgClickDotting", "AudioClick(" + message.getMediaType() + "," + enabled + ")");
                DottingSender.Holder.instance.send(item.toMap());
            }
        }
    }

    //点击视频
    public static void videoClick(VideoMessage message, boolean enabled) {
        if (!HeyUtil.isNmsV2Enabled()) {
            return;
        }
        if (message.getChatInfo().isCustomer()) {
            //TODO IM

        } else {
            final int rsType = enabled ? 1 : 2;
            // Video falls back to the description for an empty title, records no link and reports
            // function id 17.
            final String btnEne = !TextUtils.isEmpty(message.getTitle()) ? message.getTitle() : message.getDescription();
            final MsgClickDotItem.Builder builder = new MsgClickDotItem.Builder();
            builder.triType = "3";
            builder.setMsgConType(Analytics.toMsgConType(message.getMediaType()));
            builder.msgId = message.getAppMsgId();
            builder.suid = message.getChatInfo().getShopId();
            builder.btnEle = btnEne; //标题
            builder.setBtnLinkMd(null);
            builder.setFuncId(17);
            builder.setPos(1);
            builder.setModule(1);
            builder.setRsType(rsType);
            builder.isFirst = sEnabled ? "1" : "2";
            builder.orgMsgId = null;
            builder.smsSource = message.getChatInfo().getOwnerId();
            builder.bizType = message.getChatInfo().getPrimaryAgent();
            final MsgClickDotItem build = (MsgClickDotItem) builder.build();
            Logger.log(Log.DEBUG, "MsgClickDotting", "videoClick(" + message.getMediaType() + "," + enabled + ")");
            DottingSender.Holder.instance.send(build.toMap());
        }
    }

    /**
     * Maps a click type to the link text a report records: types 1, 2, 7 and 9 give the action's
     * url, 10 gives the payload's share value, 11 and 12 give the title, and any other type gives
     * "". For example resolveTarget(10, "Invite", action) returns action.payload.share.
     * clickAction is dereferenced for types 1, 2, 7, 9 and 10, so it must be non-null for them;
     * the title and default cases never touch it.
     */
    public static String resolveTarget(int type, String title, CommonClickAction.ClickAction clickAction) {
        switch (type) {
            // these click types report the action url
            case 1:
            case 2:
            case 7:
            case 9:
                return clickAction.url;
            case 10://share
                return clickAction.payload.share;
            case 11:
            case 12:
                return title;
            default:
                return "";

        }
    }

}
