/*
 * Turns the two NFC flags into visibility for two sections of the EBT info layout. Each setter
 * stores its value, ORs a bit into mDirtyFlags and requests a rebind; the bits are 0x1 for phone,
 * 0x2 for EBT and 0x4 for everything. executeBindings then takes and clears those bits under the
 * lock and updates only the views whose inputs changed. mDirtyFlags is shared between the setters
 * and the binding pass, so every access to it is synchronized.
 */
package com.bridavia.ebtframework.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.BR;
import com.bridavia.ebtframework.R;

public class BridaviaLayoutEbtInfoBindingImpl extends BridaviaLayoutEbtInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views found by id are placed at fixed slots 5 and 6 of the seven-slot array that
        // mapBindings fills; slots 0 to 4 hold the root and the other bound views.
        sViewsWithIds.put(R.id.layout_press_button, 5);
        sViewsWithIds.put(R.id.btn_activate_with_nfc, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView3;

    public BridaviaLayoutEbtInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BridaviaLayoutEbtInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            );
        // Clears the tags that marked these views for mapBindings, so after setRootTag only the
        // root carries a binding tag.
        this.layoutActivateWithNfc.setTag(null);
        this.layoutNfcUnsupported.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Marks every expression dirty, so the first binding pass sets both visibilities even
        // though no flag has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any pending bits with 0x4, which both masks
                // used in executeBindings (0x7 and 0x5) include.
                mDirtyFlags = 0x4L;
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
        // Returns false for ids this layout does not declare; a non-Boolean value for a matching
        // id throws ClassCastException.
        if (BR.nfcSupportedByPhone == variableId) {
            setNfcSupportedByPhone((Boolean) variable);
        }
        else if (BR.nfcSupportedByEbt == variableId) {
            setNfcSupportedByEbt((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNfcSupportedByPhone(@Nullable Boolean NfcSupportedByPhone) {
        this.mNfcSupportedByPhone = NfcSupportedByPhone;
        synchronized(this) {
            // 0x1 falls within both masks 0x7 and 0x5, so a phone change updates both sections.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.nfcSupportedByPhone);
        super.requestRebind();
    }
    public void setNfcSupportedByEbt(@Nullable Boolean NfcSupportedByEbt) {
        this.mNfcSupportedByEbt = NfcSupportedByEbt;
        synchronized(this) {
            // 0x2 falls only within 0x7, so an EBT change updates the activation section but
            // leaves layoutNfcUnsupported as it is.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.nfcSupportedByEbt);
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
            // Taking and resetting under the lock means a setter that runs during this pass leaves
            // its bit set for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean nfcSupportedByPhone = mNfcSupportedByPhone;
        java.lang.Boolean nfcSupportedByEbt = mNfcSupportedByEbt;
        int layoutActivateWithNfcVISIBLE = 0;
        boolean androidXDatabindingViewDataBindingSafeUnboxNfcSupportedByPhone = false;
        int mboundView3VISIBLE = 0;
        boolean androidXDatabindingViewDataBindingSafeUnboxNfcSupportedByEbt = false;

        if ((dirtyFlags & 0x7L) != 0) {



                    // read ViewDataBinding.safeUnbox(nfcSupportedByPhone)
                    androidXDatabindingViewDataBindingSafeUnboxNfcSupportedByPhone = ViewDataBinding.safeUnbox(nfcSupportedByPhone);
                if((dirtyFlags & 0x5L) != 0) {
                    if(androidXDatabindingViewDataBindingSafeUnboxNfcSupportedByPhone) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(androidXDatabindingViewDataBindingSafeUnboxNfcSupportedByPhone) {
                            // 0x400 marks a supported phone and gates reading the EBT flag below.
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                // read ViewDataBinding.safeUnbox(nfcSupportedByPhone) ? View.GONE : View.VISIBLE
                mboundView3VISIBLE = ((androidXDatabindingViewDataBindingSafeUnboxNfcSupportedByPhone) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x400L) != 0) {

                    // read ViewDataBinding.safeUnbox(nfcSupportedByEbt)
                    androidXDatabindingViewDataBindingSafeUnboxNfcSupportedByEbt = ViewDataBinding.safeUnbox(nfcSupportedByEbt);
        }
        if ((dirtyFlags & 0x7L) != 0) {

                // read ViewDataBinding.safeUnbox(nfcSupportedByPhone) ? ViewDataBinding.safeUnbox(nfcSupportedByEbt) : false
                androidXDatabindingViewDataBindingSafeUnboxNfcSupportedByEbt = ((androidXDatabindingViewDataBindingSafeUnboxNfcSupportedByPhone) ? (androidXDatabindingViewDataBindingSafeUnboxNfcSupportedByEbt) : (false));
            if((dirtyFlags & 0x7L) != 0) {
                if(androidXDatabindingViewDataBindingSafeUnboxNfcSupportedByEbt) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {
            if((dirtyFlags & 0x20L) != 0) {
                if(androidXDatabindingViewDataBindingSafeUnboxNfcSupportedByPhone) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read ViewDataBinding.safeUnbox(nfcSupportedByPhone) ? View.INVISIBLE : View.GONE
                layoutActivateWithNfcVISIBLE = ((androidXDatabindingViewDataBindingSafeUnboxNfcSupportedByPhone) ? (android.view.View.INVISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x40L) != 0) {

                    // NFC supported by both phone and EBT
                    layoutActivateWithNfcVISIBLE = android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.layoutActivateWithNfc.setVisibility(layoutActivateWithNfcVISIBLE);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.layoutNfcUnsupported.setVisibility(mboundView3VISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
