/*
 * Supplies the two pages of a contacts screen, a contact list and a group list, to a pager through
 * FragmentPagerAdapter. The page titles are read from app resources at construction, and their
 * count fixes the page count at two. Fragments are created lazily in getItem, but instantiateItem
 * re-captures whichever fragment the manager returns, including a restored one, and attaches the
 * callbacks to it. As a result, the cached fields point at the live fragments that
 * refreshFragments reloads.
 */
package com.android.mms.ui.contact;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.contacts.picker.SelectionCallback;
import app.bugle.AppContext;
import app.bugle.AppHolder;

import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.conversation.OPContactsGroupFragment;
import com.ixlalor.mms.ui.conversation.OPContactsListFragment;
import com.ixlalor.mms.widget.NestedLinearLayout;

public class ContactsPagerAdapter extends FragmentPagerAdapter {
    public OPContactsListFragment listFragment;
    public SelectionCallback listener;
    public OPContactsGroupFragment groupFragment;
    public String[] pageTitles;
    public NestedLinearLayout.ChildVisibilityListener nestedListener;

    public ContactsPagerAdapter(SelectionCallback listener,  NestedLinearLayout.ChildVisibilityListener nestedListener,
                                FragmentManager fragmentManager) {
        super(fragmentManager);
        this.listener = listener;
        this.nestedListener = nestedListener;
        // The page count comes from this array's length, so its positions 0 and 1 must match the
        // cases in getItem.
        this.pageTitles = new String[2];
        pageTitles[0] = ((AppContext) AppHolder.instance).resources.getString(R.string.contact_label);
        pageTitles[1] = ((AppContext) AppHolder.instance).resources.getString(R.string.group_label);

    }


    public String[] getPageTitles() {
        return pageTitles;
    }

    /**
     * Either fragment may still be null before its page has been instantiated, and that fragment
     * is then skipped.
     */
    public void refreshFragments() {
        if (groupFragment != null) {
            this.groupFragment.refreshExpandList();
        }
        if (listFragment != null) {
            listFragment.refreshAdapter();
        }
    }

    /**
     * The base adapter calls this only when it finds no existing fragment for the position; any
     * position other than 0 or 1 returns null.
     */
    public Fragment getItem(int n) {
        Fragment fragment;
        switch (n) {
            case 0:
                if (listFragment == null) {
                    listFragment = new OPContactsListFragment();
                }
                fragment = listFragment;
                break;
            case 1:
                if (groupFragment == null) {
                    groupFragment = new OPContactsGroupFragment();
                }
                fragment = this.groupFragment;
                break;
            default:
               fragment = null;
        }

        return fragment;
    }

    public int getCount() {
        return pageTitles.length;
    }

    /**
     * The position doubles as the id that the base adapter uses to find fragments again, so the
     * pages must keep their order.
     */
    public long getItemId(int n) {
        return n;
    }

    public CharSequence getPageTitle(int position) {
        return this.pageTitles[position];
    }

    /**
     * Runs for new and restored fragments alike, so the callbacks are attached here rather than in
     * getItem, which a restored fragment never passes through.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
       if (fragment instanceof OPContactsListFragment) {
            listFragment = (OPContactsListFragment) fragment;
            listFragment.setContactStateHost(listener);
            listFragment.setLayoutListener(nestedListener);
        } else if (fragment instanceof OPContactsGroupFragment) {
            groupFragment = (OPContactsGroupFragment) fragment;
            groupFragment.setListener(listener);
        }
        return fragment;
    }

}
