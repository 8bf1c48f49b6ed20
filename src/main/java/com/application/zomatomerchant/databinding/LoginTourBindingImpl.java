/*
 * Binds a LoginTourViewModel to a layout made of a root RelativeLayout, two ZTextViews and an
 * ImageView. Calling setViewModel or invalidateAll sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears the flags under the lock, reads the heading,
 * subheading and image drawable id, and pushes them into the views through static helper methods.
 * No view is updated until that later pass runs.
 */
package com.application.zomatomerchant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LoginTourBindingImpl extends LoginTourBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public LoginTourBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 4 covers binding slots 0 to 3: the root at 0, titleText at 1, subtitleText at
        // 2 and tourImage at 3. No included layouts or id-only views are registered, so both
        // tables are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LoginTourBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zomato.ui.android.textviews.ZTextView) bindings[1]
            , (com.zomato.ui.android.textviews.ZTextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        // mapBindings finds bound views by their tags, so each tag is cleared once the view has
        // been captured.
        this.titleText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleText.setTag(null);
        this.tourImage.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x2, which still forces the
        // first executeBindings pass to set every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the flag that rebinds everything. It falls inside the 0x3 mask that
                // executeBindings tests, so the views are filled even when no view model has been
                // set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed, whichever property caused it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(com.application.zomatomerchant.data.LoginTourViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // The flag is ORed in, not assigned, so a pending 0x2 from invalidateAll survives this
            // call.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the same lock the setters use. A setter that runs
        // after this block marks new work and schedules another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelHeadingJavaLangObjectNull = null;
        com.application.zomatomerchant.data.LoginTourViewModel viewModel = this.viewModel;
        java.lang.String viewModelSubHeading = null;
        int viewModelImageDrawableId = 0;
        java.lang.String viewModelHeading = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // If the view model is null, the text views get null strings and the image helper
                // gets drawable id 0 instead of being skipped.
                if (viewModel != null) {
                    // read viewModel.heading
                    viewModelHeadingJavaLangObjectNull = viewModel.getHeading();
                    // read viewModel.subHeading
                    viewModelSubHeading = viewModel.getSubHeading();
                    // read viewModel.imageDrawableId
                    viewModelImageDrawableId = viewModel.getImageDrawableId();
                }

                viewModelHeading = (viewModelHeadingJavaLangObjectNull);
        }
        // Both dirty bits fall in 0x3, so any change rebinds all three views together. For
        // example, dirtyFlags 0x1 gives 0x1 & 0x3 = 1, which is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {

            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.titleText, viewModelHeading);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.subtitleText, viewModelSubHeading);
            com.application.zomatomerchant.data.LoginTourViewModel.setTourImageDrawable(this.tourImage, viewModelImageDrawableId);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
