// Stands in for the vendor's UI library (a private fork of Material Components that can't be had
// here). The bottom action bar; its tinted background comes from the public BottomAppBar.
package com.google.android.material.bottomappbar;

import android.content.Context;
import android.util.AttributeSet;

public class BottomActionbar extends BottomAppBar {

    public BottomActionbar(Context context) {
        super(context);
    }

    public BottomActionbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomActionbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
