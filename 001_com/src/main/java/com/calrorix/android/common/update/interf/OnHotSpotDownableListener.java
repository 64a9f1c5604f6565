/*
 * Single-method hook that returns the boolean answer for isHotSpotDownable when a caller asks.
 */
package com.calrorix.android.common.update.interf;

public interface OnHotSpotDownableListener {

    boolean isHotSpotDownable();

}
