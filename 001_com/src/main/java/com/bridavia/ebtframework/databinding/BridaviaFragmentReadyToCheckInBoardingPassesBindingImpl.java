/*
 * Binds the ready-to-check-in boarding passes layout. The constructor maps the inflated tree into
 * four slots, passes the linear layout, the toolbar binding and the web view to the base class,
 * then schedules a first pass. No variables of its own are bound, so each pass only clears the
 * dirty bits and runs the included toolbar binding. A whole change in the toolbar reaches
 * onFieldChange, sets a bit, and the next pass repeats that.
 */
package com.bridavia.ebtframework.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.BR;

public class BridaviaFragmentReadyToCheckInBoardingPassesBindingImpl extends BridaviaFragmentReadyToCheckInBoardingPassesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots: 0 is the root, 1 the included toolbar binding, and 2 and 3 the views found
        // by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The toolbar layout is included inside the view in slot 0, and its binding is placed in
        // slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"bridavia_toolbar"},
            new int[] {1},
            new int[] {com.bridavia.ebtframework.R.layout.bridavia_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.layout_boarding_passes, 2);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.web_view_pre_load, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public BridaviaFragmentReadyToCheckInBoardingPassesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BridaviaFragmentReadyToCheckInBoardingPassesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the toolbar at local field id 0, which is the only case
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[2]
            , (com.bridavia.ebtframework.databinding.BridaviaToolbarBinding) bindings[1]
            , (android.webkit.WebView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Resets the tag the root view carried while the tree was mapped.
        this.mboundView0.setTag(null);
        setContainedBinding(toolbar);
        // Links this binding to its root view so the binding can be looked up from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits with the 0x2 bit alone, so a pass is pending even
                // though no expression reads that bit.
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
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; the call reports true for every id.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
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
    /**
     * Only a whole-binding change (BR._all) marks this binding dirty and returns true; any other
     * field id returns false.
     */
    private boolean onChangeToolbar(com.bridavia.ebtframework.databinding.BridaviaToolbarBinding Toolbar, int fieldId) {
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
            // No expressions are bound here, so the pass only clears the bits and lets the toolbar
            // apply its own pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
