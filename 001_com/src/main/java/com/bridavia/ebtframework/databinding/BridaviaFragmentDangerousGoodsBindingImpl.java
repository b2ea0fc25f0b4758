/*
 * Keeps the accept-terms checkbox image on the dangerous-goods screen in step with a Boolean.
 * setCheckBoxChecked or setVariable stores the value, raises a dirty bit under synchronized(this)
 * and requests a rebind. executeBindings then unboxes the value, treating null as false, and puts
 * either the checked or the unchecked drawable on ivAcceptTerms. The included toolbar is the only
 * child binding: it shares the lifecycle owner, invalidation and pending checks, and its own
 * bindings run at the end of each pass.
 */
package com.bridavia.ebtframework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.bridavia.ebtframework.BR;
import com.bridavia.ebtframework.R;

public class BridaviaFragmentDangerousGoodsBindingImpl extends BridaviaFragmentDangerousGoodsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots: 0 is the root, 1 holderToolbar, 2 ivAcceptTerms, 3 the toolbar include, and
        // 4 to 7 views found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        // The toolbar include sits inside slot 1, the holderToolbar container, and its binding is
        // stored in slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"bridavia_toolbar"},
            new int[] {3},
            new int[] {R.layout.bridavia_toolbar});
        // Each id maps a view to its slot, matching the private constructor's casts: label_info to
        // 4, the web view to 5, the button to 6 and the accept-terms holder to 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.label_info, 4);
        sViewsWithIds.put(R.id.web_view_dangerous_goods, 5);
        sViewsWithIds.put(R.id.action_read_more_or_confirm, 6);
        sViewsWithIds.put(R.id.holder_accept_terms, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public BridaviaFragmentDangerousGoodsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private BridaviaFragmentDangerousGoodsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, id 0, observes the toolbar binding, matching the single case in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.bridavia.ebtframework.databinding.BridaviaToolbarBinding) bindings[3]
            , (com.bridavia.ebtframework.util.component.BottomReachedListenerWebView) bindings[5]
            );
        // These views were located through their tags, which are cleared once the views are
        // captured.
        this.holderToolbar.setTag(null);
        this.ivAcceptTerms.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Overwrites the all-ones starting dirty value with the invalidate bit and schedules the
        // first pass, so the checkbox image is set before display.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 forces a full pass; with the checkbox bit 0x2 it forms the 0x6 mask that
                // executeBindings checks.
                mDirtyFlags = 0x4L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if own bits remain or the toolbar still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only checkBoxChecked is accepted; other ids return false with nothing changed, and a
        // non-Boolean value for this id fails the cast.
        if (BR.checkBoxChecked == variableId) {
            setCheckBoxChecked((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCheckBoxChecked(@Nullable Boolean CheckBoxChecked) {
        // Null is stored as is and later drawn as unchecked.
        this.mCheckBoxChecked = CheckBoxChecked;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.checkBoxChecked);
        super.requestRebind();
    }
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar follows the same owner as this binding.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.bridavia.ebtframework.databinding.BridaviaToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.bridavia.ebtframework.databinding.BridaviaToolbarBinding Toolbar, int fieldId) {
        // Only a whole-binding change of the toolbar marks this binding dirty; bit 0x1 lies
        // outside the 0x6 mask, so it re-runs the toolbar but leaves the checkbox image alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are copied and cleared under the lock, so a setter that runs during the pass
            // raises bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean checkBoxChecked = mCheckBoxChecked;
        android.graphics.drawable.Drawable ivAcceptTermsIvAcceptTermsCheckBoxCheckedIvAcceptTermsContextGetDrawableIvAcceptTermsCheckBoxCheckedIcCheckboxOnIvAcceptTermsContextGetDrawableIvAcceptTermsCheckBoxCheckedIcCheckboxOff = null;
        boolean checkBoxCheckedBoolean = false;
        java.lang.Boolean checkBoxCheckedJavaLangBoolean = null;

        // Runs only when the checkbox value changed or everything was invalidated.
        if ((dirtyFlags & 0x6L) != 0) {



                // safeUnbox turns null into false. For example true loads ic_checkbox_on, while
                // false or null load ic_checkbox_off, each from ivAcceptTerms' context.
                checkBoxCheckedJavaLangBoolean = checkBoxChecked;
                // read safeUnbox(checkBoxChecked)
                checkBoxCheckedBoolean = androidx.databinding.ViewDataBinding.safeUnbox(checkBoxCheckedJavaLangBoolean);
            if((dirtyFlags & 0x6L) != 0) {
                if(checkBoxCheckedBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read checkBoxChecked ? R.drawable.ic_checkbox_on : R.drawable.ic_checkbox_off
                ivAcceptTermsIvAcceptTermsCheckBoxCheckedIvAcceptTermsContextGetDrawableIvAcceptTermsCheckBoxCheckedIcCheckboxOnIvAcceptTermsContextGetDrawableIvAcceptTermsCheckBoxCheckedIcCheckboxOff = ((checkBoxCheckedBoolean) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(ivAcceptTerms.getContext(), R.drawable.ic_checkbox_on)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(ivAcceptTerms.getContext(), R.drawable.ic_checkbox_off)));
        }
        // Same mask as above, so the drawable is applied only after it was chosen there and never
        // while still at its initial null.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivAcceptTerms, ivAcceptTermsIvAcceptTermsCheckBoxCheckedIvAcceptTermsContextGetDrawableIvAcceptTermsCheckBoxCheckedIcCheckboxOnIvAcceptTermsContextGetDrawableIvAcceptTermsCheckBoxCheckedIcCheckboxOff);
        }
        // The toolbar's own pending bindings run after the checkbox image is set.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): checkBoxChecked
        flag 2 (0x4L): null
        flag 3 (0x8L): checkBoxChecked ? R.drawable.ic_checkbox_on : R.drawable.ic_checkbox_off
        flag 4 (0x10L): checkBoxChecked ? R.drawable.ic_checkbox_on : R.drawable.ic_checkbox_off
    flag mapping end*/
}
