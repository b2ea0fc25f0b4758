/*
 * Drives the bag check-in screen, whose root layout includes a toolbar and three state panels:
 * loading, error and success. A caller hands in a BagCheckInState through setBagCheckInState or
 * setVariable, which raises a dirty bit and asks for a rebind. executeBindings later reads the
 * bits, shows the one panel whose state matches and hides the others. Dirty bits live in
 * mDirtyFlags, guarded by synchronized(this); invalidateAll and whole-binding changes in any of
 * the four included bindings also raise them. Lifecycle owners, invalidation, pending checks and
 * binding passes are all passed on to those four child bindings.
 */
package com.bridavia.ebtframework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.bridavia.ebtframework.BR;
import com.bridavia.ebtframework.R;

/**
 * Concrete binding for the bag check-in layout; toolbar, the three layoutBagCheckIn bindings and
 * mBagCheckInState are written here but declared in BridaviaFragmentCheckingBagInBinding.
 */
public class BridaviaFragmentCheckingBagInBindingImpl extends BridaviaFragmentCheckingBagInBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five binding slots: slot 0 is the root view and slots 1 to 4 hold the included bindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // All four includes sit directly inside slot 0, the root. The names, slot indexes and
        // layout ids line up by position, so toolbar lands in slot 1, loading in 2, error in 3 and
        // success in 4, which is how the private constructor casts them.
        sIncludes.setIncludes(0, 
            new String[] {"bridavia_toolbar", "bridavia_layout_bag_check_in_loading", "bridavia_layout_bag_check_in_error", "bridavia_layout_bag_check_in_success"},
            new int[] {1, 2, 3, 4},
            new int[] {R.layout.bridavia_toolbar, R.layout.bridavia_layout_bag_check_in_loading,
                R.layout.bridavia_layout_bag_check_in_error, R.layout.bridavia_layout_bag_check_in_success});
        // No views are looked up by id, so every slot is filled from the include table or the
        // root.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public BridaviaFragmentCheckingBagInBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns an array of five entries, indexed like
        // the slot numbers above, which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BridaviaFragmentCheckingBagInBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable local fields, one per included binding, matching cases
        // 0 to 3 in onFieldChange. The superclass takes the children in alphabetical name order,
        // not slot order, so the indexes passed run 3, 2, 4, 1.
        super(bindingComponent, root, 4
            , (com.bridavia.ebtframework.databinding.BridaviaLayoutBagCheckInErrorBinding) bindings[3]
            , (com.bridavia.ebtframework.databinding.BridaviaLayoutBagCheckInLoadingBinding) bindings[2]
            , (com.bridavia.ebtframework.databinding.BridaviaLayoutBagCheckInSuccessBinding) bindings[4]
            , (com.bridavia.ebtframework.databinding.BridaviaToolbarBinding) bindings[1]
            );
        // Registering each child makes it part of this binding, so its rebinds are driven from
        // this parent.
        setContainedBinding(this.layoutBagCheckInError);
        setContainedBinding(this.layoutBagCheckInLoading);
        setContainedBinding(this.layoutBagCheckInSuccess);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag used to locate the root once the view has been captured.
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolbar);
        // Stores this binding on the root view so a later lookup of the binding for that view
        // finds this instance.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with the single invalidate bit and
        // schedules the first pass, so the panels get their visibility before the screen shows.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the invalidate-all bit; together with the state bit 0x10 it forms the
                // 0x30 mask that executeBindings checks before changing panel visibility.
                mDirtyFlags = 0x20L;
        }
        // Children are invalidated too, because their dirty bits are kept apart from this
        // parent's.
        toolbar.invalidateAll();
        layoutBagCheckInLoading.invalidateAll();
        layoutBagCheckInError.invalidateAll();
        layoutBagCheckInSuccess.invalidateAll();
        // Only schedules the pass; the views change later, when executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own pending bits are checked first; otherwise this reports pending if any child
            // still has work, and false only when all five bindings are clean.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (layoutBagCheckInLoading.hasPendingBindings()) {
            return true;
        }
        if (layoutBagCheckInError.hasPendingBindings()) {
            return true;
        }
        if (layoutBagCheckInSuccess.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the bagCheckInState id is handled; the cast throws ClassCastException if a value of
        // another type is passed for that id.
        if (BR.bagCheckInState == variableId) {
            setBagCheckInState((com.bridavia.ebtframework.model.BagCheckInState) variable);
        }
        else {
            // A false result tells the caller this binding has no variable with that id and
            // nothing was changed.
            variableSet = false;
        }
            return variableSet;
    }

    public void setBagCheckInState(@Nullable com.bridavia.ebtframework.model.BagCheckInState BagCheckInState) {
        // The field is written before the bit is raised, so the next pass reads the new state.
        // Null is accepted and hides all three panels.
        this.mBagCheckInState = BagCheckInState;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Lets observers of this binding learn that bagCheckInState changed.
        notifyPropertyChanged(BR.bagCheckInState);
        super.requestRebind();
    }
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Each included binding gets the same owner as the parent, so observation in all five
        // starts and stops together.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
        layoutBagCheckInLoading.setLifecycleOwner(lifecycleOwner);
        layoutBagCheckInError.setLifecycleOwner(lifecycleOwner);
        layoutBagCheckInSuccess.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId names the child that reported: 0 success, 1 toolbar, 2 loading, 3 error. A
        // true result means the change dirtied this binding and a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutBagCheckInSuccess((com.bridavia.ebtframework.databinding.BridaviaLayoutBagCheckInSuccessBinding) object, fieldId);
            case 1 :
                return onChangeToolbar((com.bridavia.ebtframework.databinding.BridaviaToolbarBinding) object, fieldId);
            case 2 :
                return onChangeLayoutBagCheckInLoading((com.bridavia.ebtframework.databinding.BridaviaLayoutBagCheckInLoadingBinding) object, fieldId);
            case 3 :
                return onChangeLayoutBagCheckInError((com.bridavia.ebtframework.databinding.BridaviaLayoutBagCheckInErrorBinding) object, fieldId);
        }
        // Ids outside 0 to 3 are ignored.
        return false;
    }
    private boolean onChangeLayoutBagCheckInSuccess(com.bridavia.ebtframework.databinding.BridaviaLayoutBagCheckInSuccessBinding LayoutBagCheckInSuccess, int fieldId) {
        // Only a whole-binding change of the child counts; other field ids are left to the child.
        // Bit 0x1, like 0x2, 0x4 and 0x8 below, lies outside the 0x30 mask, so it never alters
        // panel visibility.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(com.bridavia.ebtframework.databinding.BridaviaToolbarBinding Toolbar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutBagCheckInLoading(com.bridavia.ebtframework.databinding.BridaviaLayoutBagCheckInLoadingBinding LayoutBagCheckInLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutBagCheckInError(com.bridavia.ebtframework.databinding.BridaviaLayoutBagCheckInErrorBinding LayoutBagCheckInError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies the pending bits and clears them under the lock, so a setter that runs during
            // this pass raises fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The three flags start false, and that is what they keep when the state is null.
        java.lang.Boolean androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingSuccess = false;
        java.lang.Boolean androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingError = false;
        java.lang.Boolean androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingLoading = false;
        int androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingSuccessViewVISIBLEViewGONE = 0;
        // Read once into a local so the three comparisons below all see the same value even if the
        // setter runs meanwhile.
        com.bridavia.ebtframework.model.BagCheckInState bagCheckInState = mBagCheckInState;
        int androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingErrorViewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingLoadingViewVISIBLEViewGONE = 0;

        // Visibility is recomputed only when the state changed (0x10) or everything was
        // invalidated (0x20); child-only changes skip it.
        if ((dirtyFlags & 0x30L) != 0) {



                // The comparisons are by reference against three BagCheckInState constants, so at
                // most one can be true. For example Loading gives loading true and the other two
                // false; a null state, or one equal to none of the three, leaves all three false.
                if (bagCheckInState != null) {
                    // read bagCheckInState == BagCheckInState.Loading
                    androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingLoading = (bagCheckInState) == (com.bridavia.ebtframework.model.BagCheckInState.Loading);
                    // read bagCheckInState == BagCheckInState.Success
                    androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingSuccess = (bagCheckInState) == (com.bridavia.ebtframework.model.BagCheckInState.Success);
                    // read bagCheckInState == BagCheckInState.Error
                    androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingError = (bagCheckInState) == (com.bridavia.ebtframework.model.BagCheckInState.Error);
                }
            if((dirtyFlags & 0x30L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingLoading) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x30L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingSuccess) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x30L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingError) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingLoading ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingLoadingViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingSuccess ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingSuccessViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingSuccess) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingError ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingErrorViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingError) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Uses the same mask as the block above, so the three ints, whose default 0 equals
        // View.VISIBLE, are applied only after being assigned there. With state Loading the
        // loading panel becomes VISIBLE and the error and success panels GONE, which also drops
        // them from layout.
        if ((dirtyFlags & 0x30L) != 0) {

            this.layoutBagCheckInError.getRoot().setVisibility(androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingErrorViewVISIBLEViewGONE);
            this.layoutBagCheckInLoading.getRoot().setVisibility(androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingLoadingViewVISIBLEViewGONE);
            this.layoutBagCheckInSuccess.getRoot().setVisibility(androidxDatabindingViewDataBindingSafeUnboxLayoutBagCheckInLoadingSuccessViewVISIBLEViewGONE);
        }
        // Each child then runs its own pending work, whether or not this parent had bits set.
        executeBindingsOn(toolbar);
        executeBindingsOn(layoutBagCheckInLoading);
        executeBindingsOn(layoutBagCheckInError);
        executeBindingsOn(layoutBagCheckInSuccess);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): LayoutBagCheckInSuccess
        flag 1 (0x2L): toolbar
        flag 2 (0x4L): LayoutBagCheckInLoading
        flag 3 (0x8L): LayoutBagCheckInError
        flag 4 (0x10L): bagCheckInState
        flag 5 (0x20L): null
        flag 6 (0x40L): android.view.View.GONE
        flag 7 (0x80L): android.view.View.VISIBLE
        flag 8 (0x100L): android.view.View.GONE
        flag 9 (0x200L): android.view.View.VISIBLE
        flag 10 (0x400L): android.view.View.GONE
        flag 11 (0x800L): android.view.View.VISIBLE
    flag mapping end*/
}
