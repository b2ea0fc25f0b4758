/*
 * Binds one bag row, filling its two text views from a Bag variable. setBag stores the bag, raises
 * flag 0x1 and asks for a rebind, while invalidateAll sets flag 0x2 instead. executeBindings then
 * takes and clears the flags under the lock. When either flag is set, it reads line1 and line2
 * from the stored bag and writes them to tvLine1 and tvLine2.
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
 * Binds one bag row: its two label lines come from the bag variable.
 */
public class BridaviaLayoutPassengerBagBindingImpl extends BridaviaLayoutPassengerBagBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the state frame and the chevron are found by id. Slots 1 and 2, the two bound text
        // views, are found from their binding tags.
        sViewsWithIds.put(R.id.layout_bag_state, 3);
        sViewsWithIds.put(R.id.ic_chevron, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public BridaviaLayoutPassengerBagBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, the two text views, the state frame and the chevron.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BridaviaLayoutPassengerBagBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLine1.setTag(null);
        this.tvLine2.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first pass writes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id other than bag, so the caller learns the layout has no such
        // variable. A value that is not a Bag fails at the cast.
        if (BR.bag == variableId) {
            setBag((com.bridavia.ebtframework.model.Bag) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBag(@Nullable com.bridavia.ebtframework.model.Bag Bag) {
        this.mBag = Bag;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that the bag variable changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(BR.bag);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The Bag is not observed, so a change inside the same Bag object appears only after
        // setBag or invalidateAll marks the row dirty again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and then zeroed under the lock. A setBag that lands during the pass
        // therefore raises a fresh flag and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bagLine1 = null;
        java.lang.String bagLine2 = null;
        // Read once into a local, so both lines come from the same Bag even if setBag replaces it
        // during the pass.
        com.bridavia.ebtframework.model.Bag bag = mBag;

        // 0x3 covers both flags. After setBag alone the flags are 0x1, and after invalidateAll
        // they are 0x2; either one gives a nonzero result that refreshes both lines.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null bag leaves both lines null, which empties the two text views.
                if (bag != null) {
                    // read bag.line1
                    bagLine1 = bag.getLine1();
                    // read bag.line2
                    bagLine2 = bag.getLine2();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The text adapter skips the write when the new text equals what the view already
            // shows.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLine1, bagLine1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLine2, bagLine2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bag
        flag 1 (0x2L): null
    flag mapping end*/
}
