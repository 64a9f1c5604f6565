package com.android.mms.ui;

/**
 * Base of the screens that only host fragments.
 */
public class BaseBugleFragmentActivity extends BaseBugleActivity {
}
