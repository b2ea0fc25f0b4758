/*
 * Resolves the permission-disabled layout into six array slots, passes the typed views to the
 * abstract parent, and ties the included toolbar binding to its own rebinding. Pending work is
 * tracked in a long bit mask read and written under a lock on the instance. invalidateAll sets the
 * mask, onChangeToolbar adds to it, and executeBindings clears it. invalidateAll and
 * executeBindings also forward to the toolbar binding.
 */
package com.bridavia.ebtframework.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.BR;
import com.bridavia.ebtframework.R;

/**
 * Binding for the screen shown when the location permission was refused.
 */
public class BridaviaFragmentLocationPermissionDisabledBindingImpl extends BridaviaFragmentLocationPermissionDisabledBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root ConstraintLayout, slot 1 the toolbar include, slots 2 to 5 the views
        // with ids mapped below.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The toolbar include is found under the slot 0 view and its binding is stored in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"bridavia_toolbar"},
            new int[] {1},
            new int[] {R.layout.bridavia_toolbar});
        // Each slot number here has to agree with the cast at the same index in the private
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_location, 2);
        sViewsWithIds.put(R.id.tv_location_permission_disabled, 3);
        sViewsWithIds.put(R.id.tv_location_permission_disabled_description, 4);
        sViewsWithIds.put(R.id.action_open_settings, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public BridaviaFragmentLocationPermissionDisabledBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills the array from the two static tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BridaviaFragmentLocationPermissionDisabledBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; the toolbar is field 0.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (com.bridavia.ebtframework.databinding.BridaviaToolbarBinding) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // Registers the toolbar as a child binding of this one.
        setContainedBinding(this.toolbar);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first pass writes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1 only; the toolbar is refreshed through its own invalidateAll on the
                // next step instead of through flag 0.
                mDirtyFlags = 0x2L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending only inside the toolbar still makes this binding report true.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is accepted and ignored.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar gets the same owner so anything it observes follows this screen's lifecycle.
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
        // A BR._all change marks flag 0x1 and returns true; any other field id leaves the mask as
        // it was and returns false.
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
        synchronized(this) {
            // No expressions are bound here, so clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
        // After the mask is cleared, the toolbar's pending bindings run as part of the same pass.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
