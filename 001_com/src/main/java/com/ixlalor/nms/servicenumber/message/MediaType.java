/*
 * Integer codes for kinds of message media, returned by getMediaType implementations such as
 * ArticleMessage; each value must stay unique.
 */
package com.ixlalor.nms.servicenumber.message;

public interface MediaType {

    /** 非标准消息类型 */
    int INVALID = -1;

    /** 单图文 */
    int SINGLE_PIC_TEXT = 1;

    /** 多图消息 */
    int MULTI_PIC_TEXT = 2;

    /** 普通文本消息 */
    int PURE_TEXT = 15;

    /** 欺诈提醒 */
    int FRAUD_CAUTION = 5;

    /** 结构化消息 */
    int STRUCTURED_TEXT = 6;

    /** 纯图片 */
    int SINGLE_PICTURE = 7;

    /** 纯音频 */
    int PURE_AUDIO = 8;

    /** 音频+大图 */
    int AUDIO_WITH_BIGPIC = 9;

    /** 音频+小图 */
    int AUDIO_WITH_SMALLPIC = 10;

    /** 视频+图片 */
    int VIDEO_WITH_PIC = 11;

    /** 位置+文本 */
    int LOCATION_WITH_TEXT = 12;

    /** 快应用 */
    int INSTANT_APP = 13;

    /** 优惠券 */
    int COUPON = 16;

    /** 购物窗口 */
    int SHOP_WINDOW = 17;

    /** 信息IM */
    int IM_TEXT = 100;
    /**
     * IM codes run from 100 to 105 and then jump to 108. Constants are not declared in numeric
     * order: PURE_TEXT, for example, is 15.
     */
    int IM_IMAGE = 101;
    int IM_AUDIO = 102;
    int IM_VIDEO = 103;
    int IM_FILE = 104;
    int IM_LOCATION = 105;
    int IM_VCARD = 108;

}
