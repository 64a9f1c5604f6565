/*
 * Holds the fragment and listener each picker uses; onDestroy drops both references.
 */
package app.attach.picker;

import androidx.fragment.app.Fragment;

public class AttachPicker {

    public Fragment mFragment;
    public AttachListener mListener;

    public void onDestroy() {
        mFragment = null;
        mListener = null;
    }
}
