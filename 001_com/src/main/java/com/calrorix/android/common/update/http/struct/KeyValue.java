/*
 * Immutable pair of a string key and any value whose equality and hash depend on the key alone, so
 * pairs with the same key but different values compare equal.
 */
package com.calrorix.android.common.update.http.struct;

public class KeyValue {
    public final String key;
    public final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        KeyValue keyValue = (KeyValue) o;

        return !(key == null ? keyValue.key != null : !key.equals(keyValue.key));

    }

    public String getValueStr() {
        // Returns null for a null value rather than the string "null".
        return value == null ? null : value.toString();
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "KeyValue{" + "key='" + key + '\'' + ", value=" + value + '}';
    }
}
