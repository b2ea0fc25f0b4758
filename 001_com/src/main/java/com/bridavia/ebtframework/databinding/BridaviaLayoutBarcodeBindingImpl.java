/*
 * Connects the bag label preview layout to the view fields of its base binding. The public
 * constructor collects the views into an array indexed by slot, and the private one hands those
 * slots to the superclass. No expression is bound, so a rebind pass only clears the dirty flag and
 * never writes to a view. Any text in the passenger, booking and flight views is written through
 * the exposed fields, not by this class.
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
 * Binding for the bag label preview: passenger, booking and up to three flight legs.
 */
public class BridaviaLayoutBarcodeBindingImpl extends BridaviaLayoutBarcodeBinding {

    /**
     * Null because the layout includes no other binding layouts, so mapBindings has no nested
     * bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so ids
     * start at 1 and the highest slot, 17, fits in an array of 18.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.tv_booking_provider, 2);
        sViewsWithIds.put(R.id.layout_first, 3);
        sViewsWithIds.put(R.id.label_first, 4);
        sViewsWithIds.put(R.id.tv_first_flight_code, 5);
        sViewsWithIds.put(R.id.tv_first_destination, 6);
        sViewsWithIds.put(R.id.tv_first_flight_date, 7);
        sViewsWithIds.put(R.id.layout_second, 8);
        sViewsWithIds.put(R.id.label_second, 9);
        sViewsWithIds.put(R.id.tv_second_flight_code, 10);
        sViewsWithIds.put(R.id.tv_second_destination, 11);
        sViewsWithIds.put(R.id.tv_second_flight_date, 12);
        sViewsWithIds.put(R.id.layout_third, 13);
        sViewsWithIds.put(R.id.label_third, 14);
        sViewsWithIds.put(R.id.tv_third_flight_code, 15);
        sViewsWithIds.put(R.id.tv_third_destination, 16);
        sViewsWithIds.put(R.id.tv_third_flight_date, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public BridaviaLayoutBarcodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array size: the root plus the 17 views in the id table. A view added to the
        // table needs this count raised, or its slot falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private BridaviaLayoutBarcodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot given to that id in the table; for example, bindings[4] is
        // label_first and bindings[17] is tv_third_flight_date. The argument order must match the
        // superclass constructor, and 0 says no observable fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so a later lookup for the same view returns this
        // instance.
        setRootTag(root);
        // Marks everything dirty so that the first pass writes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x1 is this layout's only flag. The lock keeps this write consistent with
        // hasPendingBindings and executeBindings, which read or clear the same field.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts at all ones, so bindings stay pending until the first pass clears
            // them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable object is registered, since the field count passed up is 0, so there is
        // never a change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound here, so clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
