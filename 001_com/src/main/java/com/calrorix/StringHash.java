package com.calrorix;

/**
 * Mark type names and the hashes that identify a mark's text.
 */
public class StringHash {
    /** Mark types in server order; the index is the mark type. */
    public static final String[] typeNames = {
            "骚扰电话", "诈骗电话", "广告推销", "房产中介", "快递送餐", "出租车", "保险理财", "招聘猎头", "高频呼叫号码"
    };

    public static int hash(String text) {
        return text == null ? 0 : text.hashCode();
    }

    /** FNV-1a over the characters, used for locally set marks. */
    public static int altHash(String text) {
        int h = 0x811c9dc5;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                h ^= text.charAt(i);
                h *= 0x01000193;
            }
        }
        return h;
    }
}
