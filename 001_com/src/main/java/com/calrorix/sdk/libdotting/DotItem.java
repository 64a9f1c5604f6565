/*
 * Base for tracking events: subclasses supply buildKey and isClickAction, and this class holds the
 * fields their keys are built from. A subclass Builder collects values, pre-aligning string fields
 * with TedDotting.alignString, and its build calls applyTo to copy them into a new item and stamp
 * one EventTime. getGeneratedKey builds the key once and caches it in generatedKey. from(Cursor)
 * rebuilds a keyless item from a stored row holding a key, a count and at most one event time. The
 * md5 and toHex helpers turn a button link into the 32-character hex digest stored as
 * buttonLinkMd5.
 */
package com.calrorix.sdk.libdotting;

import android.database.Cursor;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 此类a.	定义：I.	打点条目：包含各项打点内容.
 */

public abstract class DotItem {

    /**
     * Engine identifiers are single characters that every subclass key writes directly after the
     * "03" version.
     */
    public static final String ENGINE_TEDDY = "0";
    public static final String ENGINE_CMCC = "1";
    public static final String ENGINE_CTCC = "2";
    public static final String ENGINE_CUCC = "3";

    public static final String SEPARATOR = "|";
    
    public int function;
    public int subFunction;
    public int functionType;
    public int position;
    /**
     * This is the same 24 zeros as ZERO_24, and it stays when the builder's business id is empty.
     */
    public String businessId = "000000000000000000000000";
    /**
     * Builder overwrites these with its own values, which default to the same aligned forms at
     * widths 20, 32 and 15.
     */
    public String number = TedDotting.alignString(null, 20);
    public String buttonLinkMd5 = TedDotting.alignString(null, 32);
    public String buttonText = TedDotting.alignString(null, 15);
    public boolean immediate;
    public String[] extension;
    public String engineType = ENGINE_TEDDY;
    public String itemType;

    /**
     * Holds the key cached by getGeneratedKey, or the key read back by from(Cursor).
     */
    public String generatedKey;
    /**
     * count is filled only from a database row in from(Cursor); eventTimeList gets one entry per
     * applyTo call, or one from a row.
     */
    public int count;
    public List<EventTime> eventTimeList = new ArrayList<>(3);
    public static final String ZERO_24 = "000000000000000000000000";

    
    public abstract static class Builder<T extends DotItem> {

        public String businessId  = ZERO_24;
        public int function;
        public int subFunction;
        public int functionType;
        public int position;
        public String number = TedDotting.alignString(null, 20);
        /**
         * Defaults to 1; applyTo uses it as the type of the EventTime it adds.
         */
        public int eventTimeType = 1;
        public String buttonLinkMd5 = TedDotting.alignString(null, 32);
        public String buttonText = TedDotting.alignString(null, 15);
        public String engineType = ENGINE_TEDDY;
        public boolean isImmediate;
        public String[] extension;

        public void applyTo(DotItem item) {
            item.engineType = this.engineType;
            item.function = this.function;
            item.subFunction = this.subFunction;
            item.functionType = this.functionType;
            item.position = this.position;
            // A null or empty business id keeps the item's 24-zero default instead of putting an
            // empty field into the key.
            if (!TextUtils.isEmpty(this.businessId)) {
                item.businessId = businessId;
            }
            // The time is taken now, at build time, not when the key is built; calling applyTo
            // twice on one item adds two entries.
            item.eventTimeList.add(new EventTime(this.eventTimeType));
            item.number = this.number;
            item.buttonText = this.buttonText;
            item.buttonLinkMd5 = this.buttonLinkMd5;
            // A null extension leaves the item's extension null, which appendExtension skips.
            if (extension != null) {
                item.extension = extension;
            }
            item.immediate = isImmediate;
        }

        public Builder<T> setExtension(String... extension) {
            this.extension = extension;
            return this;
        }

        public Builder<T> setEngineType(String engineType) {
            this.engineType = engineType;
            return this;
        }

        public Builder<T> setFunction(int function) {
            this.function = function;
            return this;
        }

        public Builder<T> setSubFunction(int subFunction) {
            this.subFunction = subFunction;
            return this;
        }

        public Builder<T> setFunctionType(int functionType) {
            this.functionType = functionType;
            return this;
        }

        public Builder<T> setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder<T> setBusinessId(String businessId) {
            this.businessId = businessId;
            return this;
        }

        public Builder<T> setNumber(String number) {
            this.number = TedDotting.alignString(number, 20);
            return this;
        }

        public Builder<T> setEventTimeType(int eventTimeType) {
            this.eventTimeType = eventTimeType;
            return this;
        }

        public Builder<T> setButtonLink(String buttonLink) {
            // A null or empty link leaves the width-32 default; otherwise the link's MD5 hex, 32
            // characters, is stored.
            if (!TextUtils.isEmpty(buttonLink)) {
                buttonLinkMd5 = TedDotting.alignString(md5(buttonLink), 32);
            }
            return this;
        }

        public Builder<T> setButtonText(String buttonText) {
            this.buttonText = TedDotting.alignString(buttonText, 15);
            return this;
        }

        public Builder<T> setIsImmediate(boolean isImmediate) {
            this.isImmediate = isImmediate;
            return this;
        }

        public abstract T build();
    }

    
    public abstract String buildKey();
    public abstract boolean isClickAction();

    public String getGeneratedKey() {
        // Computed once, so later field changes do not alter a cached key. For an item from
        // from(Cursor) with no stored key, buildKey returns null, so every call returns null.
        if (TextUtils.isEmpty(generatedKey)) {
            generatedKey = buildKey();
        }
        return generatedKey;
    }

    public String getVersion() {
        return "03";
    }

    public int getFunction() {
        return function;
    }

    public int getSubFunction() {
        return subFunction;
    }

    public int getFunctionType() {
        return functionType;
    }

    public int getPosition() {
        return position;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getNumber() {
        return number;
    }

    public String getButtonLinkMd5() {
        return buttonLinkMd5;
    }

    public String getButtonText() {
        return buttonText;
    }

    public boolean isImmediate() {
        // An event is immediate if the builder flag was set or if the subclass counts it as a
        // click.
        if (immediate) {
            return true;
        }
        return isClickAction();
    }

    public String getEngineType() {
        return engineType;
    }

    public List<EventTime> getEventTimeList() {
        return eventTimeList;
    }

    public int getCount() {
        return count;
    }


    public static DotItem from(final Cursor cursor) {
        DotItem item = new DotItem() {
            @Override
            public String buildKey() {
                return null;
            }

            @Override
            public boolean isClickAction() {
                return false;
            }
        };
        // Expected column order: 0 key, 1 count, 2 event time, 3 event type. Null columns leave
        // the defaults (null key, count 0), and a null cursor yields an empty item.
        if (cursor != null) {
            if (!cursor.isNull(0) && !TextUtils.isEmpty(cursor.getString(0))) {
                item.generatedKey = cursor.getString(0);
            }
            if (!cursor.isNull(1)) {
                item.count = cursor.getInt(1);
            }
            String time = null;
            if (!cursor.isNull(2) && !TextUtils.isEmpty(cursor.getString(2))) {
                time = cursor.getString(2);
            }
            int type = 0;
            if (!cursor.isNull(3)) {
                type = cursor.getInt(3);
            }
            // An EventTime is added only when the time is non-empty and the type is non-zero, so a
            // row with a time but type 0 adds nothing.
            if (!TextUtils.isEmpty(time) && type != 0) {
                EventTime et = new EventTime(time, type);
                item.getEventTimeList().add(et);
            }
        }
        return item;
    }

    public static class EventTime {

        public int type;
        public final String time;
        
        public EventTime(int type) {
            this.type = type;
            // Formats the current time as yyyyMMddHHmmss, 14 characters in the default time zone,
            // then passes it through alignString at width 14.
            this.time = TedDotting.alignString(new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()), 14);
        }
        
        public EventTime(String time, int type) {
            this.type = type;
            this.time = time;
        }

        public int getType() {
            return type;
        }

        public String getTime() {
            return time;
        }
    }

    public final void appendExtension(final StringBuilder sb) {
        // Null or empty arrays add nothing. Elements are concatenated with no separator, nulls are
        // skipped and empty strings add nothing, so {"a", null, "", "b"} appends "ab".
        if (this.extension == null) {
            // do nothing
        } else if (this.extension.length == 0) {
            // do nothing
        } else if (this.extension.length == 1) {
            if (!TextUtils.isEmpty(this.extension[0])) {
                sb.append(this.extension[0]);
            }
        } else {
            for (int i = 0, j = this.extension.length - 1; i < j; i++) {
                if (this.extension[i] != null) {
                    sb.append(this.extension[i]);
                }
            }
            if (!TextUtils.isEmpty(this.extension[this.extension.length - 1])) {
                sb.append(this.extension[this.extension.length - 1]);
            }
        }
    }

    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(final String s) {
        return md5Hex(s);
    }

    public static String md5Hex(final String s) {
        try {
            final MessageDigest md5 = MessageDigest.getInstance("MD5");
            // UTF-8 bytes give the same digest for non-ASCII links on every device; a null string
            // throws NullPointerException here.
            final byte[] bytes = s.getBytes("UTF-8");
            final byte[] hash = md5.digest(bytes);
            return toHex(hash);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Checked exceptions are rethrown unchecked, so setButtonLink needs no try block.
            throw new RuntimeException(e);
        }
    }

    public static String toHex(final byte[] bytes) {
        // A null array returns an empty string rather than throwing.
        if (bytes == null) {
            return "";
        }
        final int len = bytes.length;
        final StringBuilder sb = new StringBuilder(len * 2);

        for (final byte aByte : bytes) {
            // >> binds tighter than &, and the mask drops sign-extended bits: byte -1 gives 15 for
            // both nibbles, producing "ff". A 16-byte MD5 digest therefore yields 32 characters.
            sb.append(HEX_DIGITS[aByte >> 4 & 0xf]);
            sb.append(HEX_DIGITS[aByte & 0xf]);
        }
        return sb.toString();
    }


    public interface ShowType {
        // 首屏.
        int FIRST_SCREEN = 1;
        // 历史记录.
        int HISTORY = 2;
    }

}
