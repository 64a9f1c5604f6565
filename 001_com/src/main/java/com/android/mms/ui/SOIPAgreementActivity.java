/*
 * Shows a two-page agreement in a ViewPager with matching tabs and records the user's choice.
 * Selecting a tab and swiping a page each move the other one and call updateButtonVisibility. The
 * first page shows only Next, and the second shows Agree and Disagree. Agree or Disagree stores
 * the choice as the boolean preference "user_is_agreed_or_not", finishes the activity and reports
 * a tracking event.
 */
package com.android.mms.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import app.tracking.TrackingKey;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.action.ReportAction;

import com.google.android.material.appbar.Appbar;
import com.google.android.material.tabs.TabLayout;
import com.ixlalor.mms.R;
import com.ixlalor.mms.adapter.SOIPAgreementPagerAdapter;

public class SOIPAgreementActivity extends BugleActionBarActivity implements
		View.OnClickListener {
    public Button disagreeButton;
    public Button agreeButton;
    public Button nextButton;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public SOIPAgreementPagerAdapter pagerAdapter;
    /**
     * Position 0 shows only Next. Any other position shows Agree and Disagree, which with two
     * pages means the second page.
     */
    public final void updateButtonVisibility(int position) {
        if (position == 0) {
        	this.nextButton.setVisibility(View.VISIBLE);
            this.agreeButton.setVisibility(View.GONE);
            this.disagreeButton.setVisibility(View.GONE);
        } else {
        	this.nextButton.setVisibility(View.GONE);
            this.agreeButton.setVisibility(View.VISIBLE);
            this.disagreeButton.setVisibility(View.VISIBLE);
        }
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_soipagreement);
		Appbar actionBar = this.findViewById(R.id.appbar);
		actionBar.setDisplayHomeAsUpEnabled(true);
	     actionBar.setTitle(this.getResources().getString(R.string.oneplus_smart_sms_text));
	     // The app bar's navigation icon behaves like the back key.
	     actionBar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SOIPAgreementActivity.this.onBackPressed();
				}
			});
		this.disagreeButton = this.findViewById(R.id.disagree_button);
        this.agreeButton = this.findViewById(R.id.agree_button);
        this.nextButton = this.findViewById(R.id.next_button);
        this.viewPager = this.findViewById(R.id.viewPager);
        this.pagerAdapter = new SOIPAgreementPagerAdapter(this.getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout = this.findViewById(R.id.tabs);
        // Sets the first-page buttons directly, because the listeners below fire only on later
        // changes.
        this.updateButtonVisibility(0);
        String[] tabTitles = this.getResources().getStringArray(R.array.policy_text_array);
        int i;
        // Exactly two tabs are added, so the string array needs at least two entries.
        for(i = 0; i < 2; ++i) {
            TabLayout.Tab tab = this.tabLayout.newTab();
            tab.setText(tabTitles[i]);
            this.tabLayout.addTab(tab);
        }

        this.viewPager.setCurrentItem(0);
        // A limit of 2 keeps both pages alive while switching between them.
        this.viewPager.setOffscreenPageLimit(2);
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                // Moving the pager selects the matching tab, and selecting a tab moves the pager.
                // This check stops that echo once both agree.
                if(SOIPAgreementActivity.this.viewPager != null && SOIPAgreementActivity.this.viewPager.getCurrentItem() != pos) {
                	SOIPAgreementActivity.this.viewPager.setCurrentItem(pos);
                }

                SOIPAgreementActivity.this.updateButtonVisibility(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab reaches onTabSelected, which finds the pager already at this
                // position and only updates the buttons.
                if(SOIPAgreementActivity.this.tabLayout != null) {
                	SOIPAgreementActivity.this.tabLayout.getTabAt(position).select();
                }

                SOIPAgreementActivity.this.updateButtonVisibility(position);
            }
        });
        final Button disagreeButton = this.findViewById(R.id.disagree_button);
        final Button agreeButton = this.findViewById(R.id.agree_button);
        // Next, Agree and Disagree all go to onClick, which tells them apart by view id.
        disagreeButton.setOnClickListener(this);
         agreeButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.invalidateActionBar();
	}

	@Override
	public void onClick(View view) {
        // Next goes to the second page through both the tab and the pager.
        if(view.getId() == R.id.next_button) {
            this.tabLayout.getTabAt(1).select();
            this.viewPager.setCurrentItem(1);
        }
        else if(view.getId() == R.id.agree_button) {
        	((AppContext)AppHolder.instance).preferences.putBoolean("user_is_agreed_or_not",true);
        	// The preference is written before finish. The event report still runs afterwards,
        	// because finish does not stop this method.
        	this.finish();
        	ReportAction.reportEvent(TrackingKey.TAG_SOIP_TnC, TrackingKey.LABEL_SOIP_AGREE_TNC, TrackingKey.VALUE_SOIP_FEATURE);
        }
        else {
        	((AppContext)AppHolder.instance).preferences.putBoolean("user_is_agreed_or_not",false);
        	// Any click other than Next or Agree lands here and stores false.
        	this.finish();
        	ReportAction.reportEvent(TrackingKey.TAG_SOIP_TnC, TrackingKey.LABEL_SOIP_DISAGREE_TNC, TrackingKey.VALUE_SOIP_FEATURE);
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
