/*
 * A CardBase subtype whose only addition is the public HIGHLIGHT phrase pair.
 */
package com.calrorix.android.smscard;

public class CardOperator extends CardBase {

	public final static String[] HIGHLIGHT = { "已用国内", "剩余国内" };
}
