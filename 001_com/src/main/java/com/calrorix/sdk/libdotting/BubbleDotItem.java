/*
 * Describes a message-bubble tracking event and builds its key. Its Builder copies the shared
 * fields via applyTo and adds analyzeFunction. buildKey writes version, engine, item type "2", the
 * bubble kind code and "00", then the action code, position, business id, number, button text and
 * link hash. It ends with the analysis source code and the extension. Only click events count as
 * click actions, so other events are immediate only when the builder flag was set.
 */
package com.calrorix.sdk.libdotting;

/**
 * 此类定义：	1.	气泡条目
 */

public class BubbleDotItem extends DotItem {

    /**
     * 打点类型：下划线气泡
     */
    public static final int FUNC_UNDERLINE_BUBBLE = 1;

    /**
     * 打点类型：卡片气泡
     */
    public static final int FUNC_CARD_BUBBLE = 2;

    /**
     * 功能：1——点击.
     */
    public static final int FUNC_TYPE_CLICK = 1;

    /**
     * 功能：2——弹窗.
     */
    public static final int FUNC_TYPE_POPUP_SHOW = 2;

    /**
     * 功能：3——初次展示.
     */
    public static final int FUNC_TYPE_FIRST_SHOW = 3;

    /**
     * 功能：4——历史展示.
     */
    public static final int FUNC_TYPE_HISTORY_SHOW = 4;

    /**
     * 分析方式:1——本地分析.
     */
    public static final int ANALYZE_LOCAL = 1;

    /**
     * 分析方式:2——缓存.
     */
    public static final int ANALYZE_CACHE = 2;

    /**
     * 分析方式:3——云端分析.
     */
    public static final int ANALYZE_NETWORK = 3;

    /**
     * Holds one of the ANALYZE_* values; it is 0 when unset, which buildKey writes as "00".
     */
    public int analyzeFunction;
    
    public BubbleDotItem() {
        super();
        this.itemType = "2";
    }

    public static BubbleDotItem create() {
        return new BubbleDotItem();
    }

    @Override
    public String buildKey() {
        StringBuilder sb = new StringBuilder(getVersion());
        sb.append(getEngineType() + itemType);
        switch (getFunction()) {
            case FUNC_UNDERLINE_BUBBLE:
                sb.append("01");
                break;
            case FUNC_CARD_BUBBLE:
                sb.append("02");
                break;
            default:
                sb.append("00");
                break;
        }
        sb.append("00");
        // Action codes run one above the constant: FUNC_TYPE_CLICK (1) writes "02" and
        // FUNC_TYPE_HISTORY_SHOW (4) writes "05", so "01" never appears in this slot.
        switch (getFunctionType()) {
            case FUNC_TYPE_CLICK:
                sb.append("02");
                break;
            case FUNC_TYPE_POPUP_SHOW:
                sb.append("03");
                break;
            case FUNC_TYPE_FIRST_SHOW:
                sb.append("04");
                break;
            case FUNC_TYPE_HISTORY_SHOW:
                sb.append("05");
                break;
            default:
                sb.append("00");
                break;
        }
        // position is an int appended in decimal with no padding, so its width varies: 3 adds "3"
        // and 12 adds "12".
        sb.append(getPosition())
          .append(getBusinessId())
          .append(getNumber())
          .append(getButtonText())
          .append(getButtonLinkMd5());
        // ANALYZE_LOCAL, ANALYZE_CACHE and ANALYZE_NETWORK map to "01" to "03"; anything else maps
        // to "00".
        switch (getAnalyzeFunction()) {
            case ANALYZE_LOCAL:
                sb.append("01");
                break;
            case ANALYZE_CACHE:
                sb.append("02");
                break;
            case ANALYZE_NETWORK:
                sb.append("03");
                break;
            default:
                sb.append("00");
                break;
        }
        appendExtension(sb);
        return sb.toString();
    }

    @Override
    public boolean isClickAction() {
        // This drives DotItem.isImmediate: a click is immediate even when the builder's
        // isImmediate flag is false.
        return getFunctionType() == FUNC_TYPE_CLICK;
    }

    public static class Builder extends DotItem.Builder<BubbleDotItem> {

        public int analyzeFunction;

        public Builder setAnalyzeFunction(int analyzeFunction) {
            this.analyzeFunction = analyzeFunction;
            return this;
        }

        @Override
        public BubbleDotItem build() {
            BubbleDotItem item = BubbleDotItem.create();
            // applyTo never touches analyzeFunction, so assigning it first is not undone.
            item.analyzeFunction = analyzeFunction;
            applyTo(item);
            return item;
        }
    }

    public int getAnalyzeFunction() {
        return analyzeFunction;
    }
}
