/*
 * Records the outcome of a request, with item type "7". The function field holds one of the
 * REQUEST_* outcome values. buildKey writes version, engine, item type, the outcome code, the
 * business id and the request code, which the Builder aligns to width 5. No other DotItem field
 * enters the key.
 */
package com.calrorix.sdk.libdotting;

/**
 * 此类定义：	1.	恒定气泡条目
 */
public class ConstantlyBubbleDotItem extends DotItem {
    
    /**
     * 功能：0—请求成功并返回数据
     */
    public static final int REQUEST_SUCCESS_HAVE_DATA = 0;
    
    /**
     * 功能：1—请求成功但没返回数据
     */
    public static final int REQUEST_SUCCESS_NO_DATA = 1;
    
    /**
     * 功能：2—无网络
     */
    public static final int REQUEST_NO_NETWORK = 2;
    
    /**
     * 功能：3—请求参数有误
     */
    public static final int REQUEST_PARAMETER_ERROR = 3;
    
    /**
     * 功能：4—服务器错误
     */
    public static final int REQUEST_SERVER_ERROR = 4;
    
    
    public String requestCode;
    
    
    public ConstantlyBubbleDotItem() {
        super();
        this.itemType = "7";
    }
    
    public static ConstantlyBubbleDotItem create() {
        return new ConstantlyBubbleDotItem();
    }

    @Override
    public String buildKey() {
        StringBuilder sb = new StringBuilder(getVersion());
        sb.append(getEngineType() + itemType);
        // Outcome values 0 to 4 map to "01" to "05". Since 0 is REQUEST_SUCCESS_HAVE_DATA, an
        // unset function writes "01", and only values outside 0 to 4 give "00".
        switch (getFunction()) {
            case REQUEST_SUCCESS_HAVE_DATA :
                sb.append("01");
                break;
            case REQUEST_SUCCESS_NO_DATA:
                sb.append("02");
                break;
            case REQUEST_NO_NETWORK:
                sb.append("03");
                break;
            case REQUEST_PARAMETER_ERROR:
                sb.append("04");
                break;
            case REQUEST_SERVER_ERROR:
                sb.append("05");
                break;
            default:
                sb.append("00");
                break;
        }
        sb.append(getBusinessId())
          .append(getRequestCode());
        return sb.toString();
    }

    public String getRequestCode() {
        return requestCode;
    }

    /**
     * Extends the raw DotItem.Builder, so build is declared to return DotItem rather than this
     * class.
     */
    public static class Builder extends DotItem.Builder {

        public String requestCode = TedDotting.alignString(null, 5);

        public Builder setRequestCode(String requestCode) {
            this.requestCode = TedDotting.alignString(requestCode, 5);
            return this;
        }

        @Override
        public DotItem build() {
            ConstantlyBubbleDotItem item = ConstantlyBubbleDotItem.create();
            item.requestCode = requestCode;
            applyTo(item);
            return item;
        }
    }

    @Override
    public boolean isClickAction() {
        // Never a click action, so an item is immediate only through the builder flag.
        return false;
    }
}
