/*
 * Fills the abstract binding's view fields from the inflated layout and keeps two rows in step
 * with nfcSupported. A setter call records a dirty bit and asks for a rebind. executeBindings then
 * takes and clears the bits under the lock. If either the variable bit or the full-invalidate bit
 * is set, it writes both visibilities. The lock guards only mDirtyFlags, so the view writes run
 * outside it.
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
 * Binding for the activation hint of the update screen: press the button on the tag, or tap it
 * with the phone when NFC is supported.
 */
public class BridaviaLayoutUpdateEbtInfoBindingImpl extends BridaviaLayoutUpdateEbtInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only slots 3 and 4 are found by id; slots 0 to 2 are found by mapBindings through their
        // tags, which the constructor clears afterwards.
        sViewsWithIds.put(R.id.layout_press_button, 3);
        sViewsWithIds.put(R.id.btn_activate_with_nfc, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public BridaviaLayoutUpdateEbtInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count: the root plus four views, matching indices 0 to 4 cast in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BridaviaLayoutUpdateEbtInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the abstract constructor, not the slot numbers: slot 4 is the
        // NFC button, slots 1 to 3 the three rows.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.layoutActivateWithNfc.setTag(null);
        this.layoutNfcUnsupported.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first pass writes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit; executeBindings tests 0x3, so the visibilities
                // are written even when nfcSupported was never set.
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
        // Any other id returns false, telling the caller this layout has no such variable.
        if (BR.nfcSupported == variableId) {
            setNfcSupported((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNfcSupported(@Nullable java.lang.Boolean NfcSupported) {
        this.mNfcSupported = NfcSupported;
        synchronized(this) {
            // ORed in so that a pending full-invalidate bit survives until the next pass.
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs listeners of nfcSupported; requestRebind then schedules
        // executeBindings rather than running it at once.
        notifyPropertyChanged(BR.nfcSupported);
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
            // The flags are cleared before the views are written, so a setter call made during the
            // write marks a fresh pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.Boolean nfcSupported = mNfcSupported;
        int nfcSupportedViewVISIBLEViewGONE = 0;
        int nfcSupportedViewGONEViewVISIBLE = 0;

        // Example: setNfcSupported(true) sets 0x1, so the NFC row becomes VISIBLE and the
        // unsupported row GONE; false or null gives the reverse.
        if ((dirtyFlags & 0x3L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(nfcSupported); null counts as false
                boolean safeUnboxNfcSupported = androidx.databinding.ViewDataBinding.safeUnbox(nfcSupported);

                // read safeUnbox(nfcSupported) ? View.VISIBLE : View.GONE
                nfcSupportedViewVISIBLEViewGONE = ((safeUnboxNfcSupported) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read safeUnbox(nfcSupported) ? View.GONE : View.VISIBLE
                nfcSupportedViewGONEViewVISIBLE = ((safeUnboxNfcSupported) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            this.layoutActivateWithNfc.setVisibility(nfcSupportedViewVISIBLEViewGONE);
            this.layoutNfcUnsupported.setVisibility(nfcSupportedViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): nfcSupported
        flag 1 (0x2L): null
    flag mapping end*/
}
