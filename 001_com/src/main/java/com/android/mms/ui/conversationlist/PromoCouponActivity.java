/*
 * Shows coupons passed in the launching intent as a tabbed pager. The serialized CouponList under
 * the "COUPONS" extra feeds the pager adapter, and a string array supplies the tab titles. Tabs
 * are added by hand, so two listeners keep tab and page in step: selecting a tab moves the pager,
 * and scrolling or selecting a page moves the tab indicator.
 */
package com.android.mms.ui.conversationlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.vcalendar.CouponList;

import com.android.mms.ui.BugleActionBarActivity;
import com.google.android.material.appbar.Appbar;
import com.google.android.material.tabs.TabLayout;
import com.ixlalor.mms.R;

public class PromoCouponActivity extends BugleActionBarActivity {

    public TabLayout tabLayout;
    public String[] tabTitles;
    public ViewPager viewPager;
    public PromoCouponViewPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_coupon);
        Appbar appBar = (Appbar) findViewById(R.id.appbar);
        appBar.setTitle(getString(R.string.promo_coupons_text));
        appBar.setDisplayHomeAsUpEnabled(true);
        appBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        Intent intent = getIntent();
        // The extra may be missing; a null list is still passed to the adapter. The subtitle, such
        // as 3 followed by the coupons label, is set only for a non-empty list.
        CouponList coupons = (CouponList) intent.getSerializableExtra("COUPONS");
        if(coupons != null && (coupons.coupons.size() > 0 ? true : false)){
            String title = coupons.coupons.size() + " " + getString(R.string.promo_coupons_text);
            appBar.setSubtitle(title);
        }
        pagerAdapter = new PromoCouponViewPagerAdapter(getSupportFragmentManager(), coupons);
        viewPager.setAdapter( pagerAdapter );

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setSmoothScrollingEnabled(true);
        tabTitles = viewPager.getContext().getResources().getStringArray( R.array.coupons_tab_array );

        // One tab is created per entry in the string array, so the tab count comes from that array
        // alone.
        for (int i = 0; i < tabTitles.length; i++) {

            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText( tabTitles[i]);

            tabLayout.addTab(tab);
        }
        viewPager.setCurrentItem(0);
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // rebuild their content.
        viewPager.setOffscreenPageLimit(4);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Skips the move when the pager already shows that page. That is the case when
                // onPageSelected below selected the tab, so the two listeners do not trigger each
                // other again.
                if (viewPager != null && viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Sets the indicator to the page index with zero offset, so it jumps between tabs
                // instead of following the drag.
                tabLayout.setScrollPosition(position, 0f, true);
            }

            @Override
            public void onPageSelected(int position) {
                if (tabLayout != null) {
                    // getTabAt returns null when the page index has no tab, which happens when the
                    // adapter has more pages than the title array has entries.
                    tabLayout.getTabAt(position).select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu is shown empty.
        return true;
    }
}
