/*
 * Declares an empty support-library fragment with a no-argument constructor.
 */
package com.ixlalor.mms.location;

import androidx.fragment.app.Fragment;

public class LocationDetailFragment extends Fragment {

    public LocationDetailFragment() {}
}
