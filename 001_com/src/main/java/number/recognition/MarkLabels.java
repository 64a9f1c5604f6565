/*
 * Lists caller mark labels as Chinese strings and derives index constants from their positions.
 * Each constant is the label's index in LABELS, looked up with indexOf during class loading.
 * Reordering LABELS therefore changes the constants, and removing a label makes its constant -1.
 */
package number.recognition;

import java.util.Arrays;
import java.util.List;

public class MarkLabels {

    public static final String[] LABELS = new String[]{"无标记", "广告推销", "保险销售", "疑似诈骗", "骚扰电话", "房产中介",
    "快递外卖", "外卖送餐", "出租司机", "招聘猎头", "金融理财", "装修维修", "高频呼叫号码", "客服电话", "违法号码", "教育培训"
    };

    public static final int NO_MARK;
    public static final int PROMOTE_SALES;
    public static final int SUSPECTED_FRAUD;
    public static final int HARASSING_PHONE;
    public static final int REAL_ESTATE;
    public static final int EXPRESS_OR_OUT_FOOD;
    /**
     * A fixed-size view backed by LABELS: add or remove throws, and set writes through to the
     * array.
     */
    public static final List<String> LABEL_LIST = Arrays.asList(LABELS);

    static {
        String[] labelMarks = new String[]{"no_mark", "promote_sales", "insurance_sales", "suspected_fraud", "harassing_phone", "real_estate", "express_or_out_food", "takeaway_food", "taximan", "headhunting", "financial_adviser", "decoration", "suspicious", "customer_service", "illegal_number", "education_training"
        };
        // Worked example: NO_MARK is 0 and PROMOTE_SALES is 1, because those labels come first and
        // second in LABELS.
        NO_MARK = LABEL_LIST.indexOf("无标记");
        PROMOTE_SALES = LABEL_LIST.indexOf("广告推销");
        LABEL_LIST.indexOf("保险销售");
        SUSPECTED_FRAUD = LABEL_LIST.indexOf("疑似诈骗");
        HARASSING_PHONE = LABEL_LIST.indexOf("骚扰电话");
        REAL_ESTATE = LABEL_LIST.indexOf("房产中介");
        EXPRESS_OR_OUT_FOOD = LABEL_LIST.indexOf("快递外卖");
        LABEL_LIST.indexOf("外卖送餐");
        LABEL_LIST.indexOf("出租司机");
        LABEL_LIST.indexOf("招聘猎头");
        LABEL_LIST.indexOf("金融理财");
        LABEL_LIST.indexOf("装修维修");
        LABEL_LIST.indexOf("高频呼叫号码");
        LABEL_LIST.indexOf("客服电话");
        LABEL_LIST.indexOf("违法号码");
        LABEL_LIST.indexOf("教育培训");
    }
}
