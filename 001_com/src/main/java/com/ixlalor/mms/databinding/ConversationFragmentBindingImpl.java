/*
 * Keeps the conversation screen's empty page in step with a BannerViewModel. It binds fifteen
 * views from the inflated layout, watches two ObservableInt fields of the model, and rewrites the
 * empty page's visibility and text when they change. Setters and field callbacks only set bits in
 * mDirtyFlags and ask for a rebind. executeBindings later snapshots and clears those bits under
 * the lock, re-reads the model, re-registers its observers and touches only the views whose inputs
 * changed. Once viewStub has been inflated, it also runs the bindings of that stub's layout.
 */
package com.ixlalor.mms.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.model.BannerViewModel;

import com.ixlalor.mms.R;

public class ConversationFragmentBindingImpl extends ConversationFragmentBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view that has an id to its slot in the bindings array. Slots 0 to 3 have no
        // entry here, so mapBindings fills them from the layout's binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sim_selector, 4);
        sViewsWithIds.put(R.id.message_compose_view_container, 5);
        sViewsWithIds.put(R.id.chat_banner_container, 6);
        sViewsWithIds.put(R.id.archive_otp_message_view, 7);
        sViewsWithIds.put(R.id.list, 8);
        sViewsWithIds.put(R.id.quick_reply_container, 9);
        sViewsWithIds.put(R.id.rcs_typing_view, 10);
        sViewsWithIds.put(R.id.banner_stub, 11);
        sViewsWithIds.put(R.id.rv_suggestion, 12);
        sViewsWithIds.put(R.id.split_line, 13);
        sViewsWithIds.put(R.id.conversation_bottom_actionmode, 14);
    }
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ConversationFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the bindings array, one slot for each index from 0 to 14 that the
        // private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ConversationFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots this binding can register: local id 0 for status and
        // 1 for visibility, as used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[7]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[11])
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[6]
            , (com.ixlalor.mms.widget.SpringRelativeLayout) bindings[1]
            , (com.google.android.material.bottomnavigation.BottomActionModeView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.view.View) bindings[5]
            , (com.google.android.material.emptyview.EmptyPageView) bindings[2]
            , (com.android.mms.ui.conversation.QuickReplyContainerView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[13]
            );
        // Links the stub back to this binding, so the binding it gets once inflated can be reached
        // from executeBindings.
        this.viewStub.setContainingBinding(this);
        // Clears the binding tag that mapBindings used to find this view, so the view's tag is
        // left empty.
        this.frameContainer.setTag(null);
        this.springLayout.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyPage.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first rebind fills every bound view even before a view
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Bit 3 alone already falls in both masks that
                // executeBindings tests (0xf and 0xd), so no other bit is needed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from the first setter call or field change until executeBindings clears
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 42 is the only variable id this binding accepts; any other id returns false and leaves
        // mViewModel unchanged.
        if (42 == variableId) {
            setViewModel((BannerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BannerViewModel ViewModel) {
        // The field is written outside the lock, and only the flag update is synchronized. The new
        // model's status and visibility are read and observed at the next executeBindings.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 2 falls in both the 0xf and 0xd masks, so a new model recomputes both the
            // visibility and the empty text.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for status and 1 for visibility.
        // Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                androidx.databinding.ObservableInt viewModelStatus = (androidx.databinding.ObservableInt) object;
                return onChangeViewModelStatus(fieldId);
            case 1 :
                androidx.databinding.ObservableInt viewModelVisibility = (androidx.databinding.ObservableInt) object;
                return onChangeViewModelVisibility(fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelStatus(int fieldId) {
        // Only fieldId 0 is acted on. It sets bit 0, which falls in both 0xf and 0xd, so
        // visibility and text are both recomputed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelVisibility(int fieldId) {
        // Bit 1 is in mask 0xf but not in 0xd, so a visibility change refreshes the empty page's
        // visibility but leaves its text alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed in one locked step, so a change that lands during this
        // pass sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BannerViewModel viewModel = mViewModel;
        androidx.databinding.ObservableInt viewModelStatus = null;
        androidx.databinding.ObservableInt viewModelVisibility = null;
        boolean viewModelStatusOne = false;
        int viewModelStatusZeroInt8ViewModelVisibilityGet = 0;
        int viewModelVisibilityGet = 0;
        int viewModelStatusGet = 0;
        boolean viewModelStatusZero = false;
        java.lang.String emptyPageAndroidStringOtpArchivedNotFoundEmptyPageAndroidStringEmptyImportanceTextViewModelStatusGet1 = null;

        // Any of bits 0 to 3 causes status to be re-read. With a null model or a null status
        // field, status reads as 0.
        if ((dirtyFlags & 0xfL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.status
                        viewModelStatus = viewModel.status;
                    }
                    // Re-registering slot 0 moves the listener onto the current status object, or
                    // removes it when that object is null.
                    updateRegistration(0, viewModelStatus);


                    if (viewModelStatus != null) {
                        // read viewModel.status.get()
                        viewModelStatusGet = viewModelStatus.get();
                    }


                    // read viewModel.status.get() == 0
                    viewModelStatusZero = (viewModelStatusGet) == (0);
                // Records which branch was taken: 0x80 when status is 0, otherwise 0x40. Bit 0x40
                // gates the visibility read further down.
                if((dirtyFlags & 0xfL) != 0) {
                    if(viewModelStatusZero) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // The text depends on status alone. For example, status 1 selects
                // otp_archived_not_found, while 0, 2 or any other value selects
                // empty_importance_text.
                if ((dirtyFlags & 0xdL) != 0) {
                    // read viewModel.status.get() == 1
                    viewModelStatusOne = (viewModelStatusGet) == (1);
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelStatusOne) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read viewModel.status.get() == 1 ? @string/otp_archived_not_found : @string/empty_importance_text
                    emptyPageAndroidStringOtpArchivedNotFoundEmptyPageAndroidStringEmptyImportanceTextViewModelStatusGet1 = ((viewModelStatusOne) ? (emptyPage.getResources().getString(R.string.otp_archived_not_found)) : (emptyPage.getResources().getString(R.string.empty_importance_text)));
                }
        }

        // Visibility is read and observed only when status is not 0, because status 0 overrides it
        // in the step below.
        if ((dirtyFlags & 0x40L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.visibility
                        viewModelVisibility = viewModel.visibility;
                    }
                    updateRegistration(1, viewModelVisibility);


                    if (viewModelVisibility != null) {
                        // read viewModel.visibility.get()
                        viewModelVisibilityGet = viewModelVisibility.get();
                    }
        }

        // Example: status 0 gives 8 (View.GONE) whatever visibility holds, while status 2 with
        // visibility 4 gives 4.
        if ((dirtyFlags & 0xfL) != 0) {
            // read viewModel.status.get() == 0 ? 8 : viewModel.visibility.get()
            viewModelStatusZeroInt8ViewModelVisibilityGet = ((viewModelStatusZero) ? (8) : (viewModelVisibilityGet));
        }
        if ((dirtyFlags & 0xfL) != 0) {
            this.emptyPage.setVisibility(viewModelStatusZeroInt8ViewModelVisibilityGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.emptyPage.setEmptyText(emptyPageAndroidStringOtpArchivedNotFoundEmptyPageAndroidStringEmptyImportanceTextViewModelStatusGet1);
        }
        // Runs the inflated stub's pending bindings in this same pass. Before the stub is
        // inflated, getBinding returns null and this step is skipped.
        if (viewStub.getBinding() != null) {
            executeBindingsOn(viewStub.getBinding());
        }
    }
    // bit 0: viewModel.status, bit 1: viewModel.visibility, bit 2: viewModel, bit 3: invalidate all
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
