/*
 * Supplies the two pages of a pager, an agreement page and a policy page, creating a new fragment
 * each time the pager asks for one.
 */
package com.ixlalor.mms.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.android.mms.ui.conversationlist.AgreementFragment;
import com.android.mms.ui.conversationlist.SoipPolicyFragment;

public class SOIPAgreementPagerAdapter extends FragmentStatePagerAdapter {

    public SOIPAgreementPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Positions 0 and 1 match the count of 2, and any other position gets null.
        if (position == 0)
            return new AgreementFragment();
        else if (position == 1)
            return new SoipPolicyFragment();
        return null;
    }
}
