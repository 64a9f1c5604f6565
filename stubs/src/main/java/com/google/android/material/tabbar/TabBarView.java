// Stands in for the vendor's UI library (a private fork of Material Components that can't be had
// here). The tab bar whose menu items name the pages; the public BottomNavigationView gives it.
package com.google.android.material.tabbar;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class TabBarView extends BottomNavigationView {

    public TabBarView(Context context) {
        super(context);
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
