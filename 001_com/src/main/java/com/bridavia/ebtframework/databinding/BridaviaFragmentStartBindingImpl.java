/*
 * Connects the start screen's layout to two Boolean variables, acceptedTerms and checkBoxChecked,
 * and to an included toolbar binding. The constructor maps fifteen view slots from the inflated
 * tree, passes them to the base type, and then calls invalidateAll. Each setter stores its value,
 * sets a bit in mDirtyFlags and requests a rebind. Later, executeBindings copies and clears those
 * bits, recomputes only the view properties whose bits are set, and then runs the toolbar's
 * bindings. Every read and write of mDirtyFlags is synchronized on this binding, so setters and
 * executeBindings can touch the flags from different threads without losing bits.
 */
package com.bridavia.ebtframework.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.BR;
import com.bridavia.ebtframework.R;

public class BridaviaFragmentStartBindingImpl extends BridaviaFragmentStartBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The fifteen slots are laid out as follows: 0 is the root, 1 to 3 are the views whose
        // properties the expressions set, 4 is the included toolbar, and 5 to 14 are the plain
        // views with ids listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // Slot 4 under the root slot 0 holds the bridavia_toolbar binding rather than a plain view,
        // so slot 4 is cast to BridaviaToolbarBinding below.
        sIncludes.setIncludes(0, 
            new String[] {"bridavia_toolbar"},
            new int[] {4},
            new int[] {R.layout.bridavia_toolbar});
        // Maps each view id to its slot in the bindings array, so that mapBindings can place each
        // view it finds by id. These slots must match the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 5);
        sViewsWithIds.put(R.id.iv_header, 6);
        sViewsWithIds.put(R.id.tv_start_description, 7);
        sViewsWithIds.put(R.id.tv_more_info_description, 8);
        sViewsWithIds.put(R.id.btn_more_info, 9);
        sViewsWithIds.put(R.id.layout_input_email, 10);
        sViewsWithIds.put(R.id.tv_info_label, 11);
        sViewsWithIds.put(R.id.layout_accept_terms, 12);
        sViewsWithIds.put(R.id.tv_terms_of_service, 13);
        sViewsWithIds.put(R.id.tv_email_error, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks root once and returns an Object array of 15 entries indexed by slot, and
     * the private constructor then unpacks that array.
     */
    public BridaviaFragmentStartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private BridaviaFragmentStartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, and the only one is the toolbar binding,
        // with local field id 0 in onFieldChange. The casts are positional and follow the base
        // constructor's parameter order, not slot order. For example, slot 9 comes first because
        // the first base parameter takes the button in that slot.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (com.bridavia.ebtframework.databinding.BridaviaToolbarBinding) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            );
        // Slots 1 to 3 and the root carry layout tags that are used only to find them while
        // mapping. Clearing those tags frees the views' tags once mapping is done.
        this.btnProceed.setTag(null);
        this.etEmail.setTag(null);
        this.ivAcceptTerms.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the toolbar as a child of this binding, so that its rebind requests are
        // forwarded here.
        setContainedBinding(this.toolbar);
        // Stores this binding on root so that it can be found again from the view.
        setRootTag(root);
        // Sets flag 3 so that the first executeBindings applies both variables even while they are
        // still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR, so any pending bits are replaced by
                // 0x8. That is enough, because both masks in executeBindings include 0x8.
                mDirtyFlags = 0x8L;
        }
        // The toolbar is invalidated as well, so a full refresh also reaches the views of the
        // included layout.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The binding is pending if any of its own bits is set. Otherwise it asks the toolbar,
            // so pending work in the included layout also counts.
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
        // Returns false for any id other than the two variables. A non-Boolean value for a known
        // id throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.acceptedTerms == variableId) {
            setAcceptedTerms((Boolean) variable);
        }
        else if (BR.checkBoxChecked == variableId) {
            setCheckBoxChecked((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAcceptedTerms(@Nullable Boolean AcceptedTerms) {
        // The field is written before the bit is set, so the pass that the bit triggers reads the
        // new value. For example, setAcceptedTerms(true) leaves 0x2, which matches mask 0xa but
        // not 0xc, so only btnProceed and etEmail are updated.
        this.mAcceptedTerms = AcceptedTerms;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.acceptedTerms);
        super.requestRebind();
    }
    @Override
    public void setCheckBoxChecked(@Nullable Boolean CheckBoxChecked) {
        // Bit 0x4 matches only mask 0xc, so this setter affects only the ivAcceptTerms drawable.
        this.mCheckBoxChecked = CheckBoxChecked;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.checkBoxChecked);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the owner on so that the included toolbar observes with the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id 0 is the toolbar, and any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.bridavia.ebtframework.databinding.BridaviaToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.bridavia.ebtframework.databinding.BridaviaToolbarBinding Toolbar, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1, and any single-property change of the
        // toolbar returns false. No mask in executeBindings tests 0x1. Its only effect is to make
        // hasPendingBindings true until the next pass.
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
        // Copies and clears the flags under the lock. A setter that runs after this point sets
        // fresh bits and schedules another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so every computation in this pass uses the same
        // values.
        java.lang.Boolean acceptedTerms = mAcceptedTerms;
        java.lang.Boolean checkBoxChecked = mCheckBoxChecked;
        boolean checkBoxCheckedAcceptedTerms = false;
        boolean acceptedTermsBoolean = false;
        android.graphics.drawable.Drawable ivAcceptTermsAndroidDrawableCheckBoxCheckedBridaviaIcCheckboxOnIvAcceptTermsAndroidDrawableCheckBoxCheckedBridaviaIcCheckboxOff = null;
        float btnProceedEtEmailAndroidDimenBridavia_spacing_mediumLargeBtnProceedEtEmailAndroidDimenBridavia_spacing_normal = 0;

        // Mask 0xa is bit 0x2 (acceptedTerms) or bit 0x8 (invalidateAll). A null acceptedTerms
        // unboxes to false, which disables the button and selects the
        // bridavia_spacing_medium_large margin.
        if ((dirtyFlags & 0xaL) != 0) {
            // read safeUnbox(acceptedTerms)
            acceptedTermsBoolean = androidx.databinding.ViewDataBinding.safeUnbox(acceptedTerms);
        if((dirtyFlags & 0xaL) != 0) {
            if(acceptedTermsBoolean) {
                    dirtyFlags |= 0xa0L;
            }
            else {
                    dirtyFlags |= 0x50L;
            }
        }


                // read etEmail.getResources().getDimension(acceptedTerms ? R.dimen.bridavia_spacing_normal : R.dimen.bridavia_spacing_medium_large)
                btnProceedEtEmailAndroidDimenBridavia_spacing_mediumLargeBtnProceedEtEmailAndroidDimenBridavia_spacing_normal = etEmail.getResources().getDimension(acceptedTermsBoolean ? R.dimen.bridavia_spacing_normal : R.dimen.bridavia_spacing_medium_large);
        }

        // Mask 0xc is bit 0x4 (checkBoxChecked) or bit 0x8. For example, a null checkBoxChecked
        // unboxes to false, so bridavia_ic_checkbox_off is loaded through the context of
        // ivAcceptTerms.
        if ((dirtyFlags & 0xcL) != 0) {
            // read safeUnbox(checkBoxChecked)
            checkBoxCheckedAcceptedTerms = androidx.databinding.ViewDataBinding.safeUnbox(checkBoxChecked);
        if((dirtyFlags & 0xcL) != 0) {
            if(checkBoxCheckedAcceptedTerms) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }


                // read safeUnbox(checkBoxChecked) ? @drawable/bridavia_ic_checkbox_on : @drawable/bridavia_ic_checkbox_off
                ivAcceptTermsAndroidDrawableCheckBoxCheckedBridaviaIcCheckboxOnIvAcceptTermsAndroidDrawableCheckBoxCheckedBridaviaIcCheckboxOff = AppCompatResources.getDrawable(ivAcceptTerms.getContext(), checkBoxCheckedAcceptedTerms ? R.drawable.bridavia_ic_checkbox_on : R.drawable.bridavia_ic_checkbox_off);
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

            // Proceed is enabled only while acceptedTerms is true. The margin is
            // bridavia_spacing_normal when terms are accepted and bridavia_spacing_medium_large
            // otherwise.
            this.btnProceed.setEnabled(acceptedTermsBoolean);
            com.bridavia.ebtlibrary.util.BindingAdaptersKt.setBottomMargin(this.etEmail, btnProceedEtEmailAndroidDimenBridavia_spacing_mediumLargeBtnProceedEtEmailAndroidDimenBridavia_spacing_normal);
        }
        // The drawable is applied only when its mask matched. Otherwise ivAcceptTerms keeps
        // whatever it last showed.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivAcceptTerms, ivAcceptTermsAndroidDrawableCheckBoxCheckedBridaviaIcCheckboxOnIvAcceptTermsAndroidDrawableCheckBoxCheckedBridaviaIcCheckboxOff);
        }
        // Runs the toolbar's bindings at the end of every pass, whichever bits were set.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): acceptedTerms
        flag 2 (0x4L): checkBoxChecked
        flag 3 (0x8L): null
    flag mapping end*/
}
