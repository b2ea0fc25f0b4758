/*
 * Connects the pop-up's views to the abstract binding and writes the e-mail address into the first
 * row's text view. setEmailAddress stores the value, sets a dirty bit and requests a rebind.
 * executeBindings later takes and clears the bits under the lock. It sets the text when either the
 * address bit or the full-invalidate bit is set.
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
 * Binding for the profile pop-up: the e-mail address in use and the change-e-mail and clear-tag
 * options.
 */
public class BridaviaPopupProfileBindingImpl extends BridaviaPopupProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the two holders are found by id; the root and the text view in slot 1 are found
        // through their tags, which the constructor then clears.
        sViewsWithIds.put(R.id.holder_change_email, 2);
        sViewsWithIds.put(R.id.holder_clear_tag, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;

    public BridaviaPopupProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, the text view and the two holders.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BridaviaPopupProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first pass writes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies within the 0x3 mask of executeBindings, so the first pass writes the
                // text even if no address was set, passing null.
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
        // Any other id returns false.
        if (BR.emailAddress == variableId) {
            setEmailAddress((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmailAddress(@Nullable java.lang.String EmailAddress) {
        this.mEmailAddress = EmailAddress;
        synchronized(this) {
            // ORed so that a pending full-invalidate bit is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.emailAddress);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing before the write lets a setter call made during it trigger another pass.
            mDirtyFlags = 0;
        }
        java.lang.String emailAddress = mEmailAddress;

        if ((dirtyFlags & 0x3L) != 0) {

            // The adapter leaves the view alone when the text is unchanged; a null address shows
            // an empty row.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, emailAddress);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): emailAddress
        flag 1 (0x2L): null
    flag mapping end*/
}
