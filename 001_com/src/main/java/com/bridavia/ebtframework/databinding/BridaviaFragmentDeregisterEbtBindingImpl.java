/*
 * Binds the deregister EBT screen. The constructor collects 29 views and included bindings from
 * the inflated tree into slots, passes the named ones to the base class, links the four included
 * bindings as children and queues a first full bind. All state lives in one long bit mask,
 * mDirtyFlags, guarded by synchronizing on the binding. Setters and child change callbacks OR bits
 * into it, and executeBindings copies it, clears it and applies only the parts whose bits are set.
 * The one bindable input, showNfcInstructionAnimation, switches between the device image and the
 * two animation views, and a full invalidate also loads the title and description texts.
 */
package com.bridavia.ebtframework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.bridavia.ebtframework.BR;
import com.bridavia.ebtframework.R;

public class BridaviaFragmentDeregisterEbtBindingImpl extends BridaviaFragmentDeregisterEbtBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 29 is the size of the bindings array, and it must match the count passed to mapBindings
        // in the public constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(29);
        // Slot 1, the inner ConstraintLayout, hosts four included layouts whose bindings go to
        // slots 5 to 8, in the same order as the layout names and layout ids.
        sIncludes.setIncludes(1, 
            new String[] {"bridavia_toolbar_ebt", "bridavia_layout_ebt_text", "bridavia_layout_ebt_info", "bridavia_layout_nfc_instruction"},
            new int[] {5, 6, 7, 8},
            new int[] {R.layout.bridavia_toolbar_ebt, R.layout.bridavia_layout_ebt_text,
                R.layout.bridavia_layout_ebt_info, R.layout.bridavia_layout_nfc_instruction});
        // Views found by id rather than by a binding tag get fixed slots 9 to 28. Slots 0 to 4 are
        // the tagged views that the constructor later untags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.holder_image, 9);
        sViewsWithIds.put(R.id.pb_updating_tag, 10);
        sViewsWithIds.put(R.id.iv_deregister_result, 11);
        sViewsWithIds.put(R.id.holder_progress, 12);
        sViewsWithIds.put(R.id.iv_progress_1, 13);
        sViewsWithIds.put(R.id.iv_progress_2, 14);
        sViewsWithIds.put(R.id.iv_progress_3, 15);
        sViewsWithIds.put(R.id.iv_progress_4, 16);
        sViewsWithIds.put(R.id.iv_progress_5, 17);
        sViewsWithIds.put(R.id.iv_progress_6, 18);
        sViewsWithIds.put(R.id.iv_progress_7, 19);
        sViewsWithIds.put(R.id.iv_progress_8, 20);
        sViewsWithIds.put(R.id.iv_progress_9, 21);
        sViewsWithIds.put(R.id.iv_progress_10, 22);
        sViewsWithIds.put(R.id.tv_deregister_progress, 23);
        sViewsWithIds.put(R.id.tv_deregister_subtitle, 24);
        sViewsWithIds.put(R.id.layout_buttons_wrapper, 25);
        sViewsWithIds.put(R.id.btn_close_framework, 26);
        sViewsWithIds.put(R.id.btn_try_again, 27);
        sViewsWithIds.put(R.id.update_progress_group, 28);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView4;

    public BridaviaFragmentDeregisterEbtBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns an Object[29] filled from the two tables, so
        // each bindings[i] below is the view or included binding placed in slot i.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private BridaviaFragmentDeregisterEbtBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed local fields: the four included bindings, numbered 0 to 3 in
        // onFieldChange. Arguments follow the base constructor's parameter order, not slot order;
        // for example, btnCloseFramework is slot 26 but comes first.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatButton) bindings[26]
            , (androidx.appcompat.widget.AppCompatButton) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[25]
            , (com.bridavia.ebtframework.databinding.BridaviaLayoutEbtInfoBinding) bindings[7]
            , (com.bridavia.ebtframework.databinding.BridaviaLayoutNfcInstructionBinding) bindings[8]
            , (com.bridavia.ebtframework.databinding.BridaviaLayoutEbtTextBinding) bindings[6]
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (android.widget.ProgressBar) bindings[10]
            , (com.bridavia.ebtframework.databinding.BridaviaToolbarEbtBinding) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.constraintlayout.widget.Group) bindings[28]
            );
        // The tags that let mapBindings find bound views are cleared once the views are held.
        this.ivDeviceType.setTag(null);
        // Each included binding is linked to this one as its container, so its changes arrive at
        // onFieldChange here.
        setContainedBinding(this.layoutDeregisterEbtInfo);
        setContainedBinding(this.layoutEbtInstructions);
        setContainedBinding(this.layoutEbtText);
        this.lottieInstructions.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.mboundView4.setTag(null);
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // This runs last, after every field is assigned, so the first executeBindings pass sees
        // all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so only flag 5 (0x20) is left set. executeBindings
                // tests 0x30, so this bit alone also recomputes the visibilities from the current
                // Boolean, besides setting the two texts.
                mDirtyFlags = 0x20L;
        }
        // The children are invalidated separately because this mask covers only this binding's own
        // expressions.
        toolbar.invalidateAll();
        layoutEbtText.invalidateAll();
        layoutDeregisterEbtInfo.invalidateAll();
        layoutEbtInstructions.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding's own mask is non-zero or any included binding still has work.
     * The mask is read under the lock, then the children are asked in turn, and the first true
     * ends the search.
     */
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
        if (layoutEbtText.hasPendingBindings()) {
            return true;
        }
        if (layoutDeregisterEbtInfo.hasPendingBindings()) {
            return true;
        }
        if (layoutEbtInstructions.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only for the showNfcInstructionAnimation id; any other id changes nothing and
     * returns false. For that id, a non-Boolean value fails the cast, while null is accepted.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.showNfcInstructionAnimation == variableId) {
            setShowNfcInstructionAnimation((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowNfcInstructionAnimation(@Nullable java.lang.Boolean ShowNfcInstructionAnimation) {
        // The value is stored before flag 4 (0x10) is set, so the pass that the rebind request
        // schedules reads the new value.
        this.mShowNfcInstructionAnimation = ShowNfcInstructionAnimation;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.showNfcInstructionAnimation);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The same owner is handed to every included binding so they all observe with one
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
        layoutEbtText.setLifecycleOwner(lifecycleOwner);
        layoutDeregisterEbtInfo.setLifecycleOwner(lifecycleOwner);
        layoutEbtInstructions.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId follows the flag mapping: 0 is the toolbar, 1 the info layout, 2 the
        // instructions and 3 the text. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.bridavia.ebtframework.databinding.BridaviaToolbarEbtBinding) object, fieldId);
            case 1 :
                return onChangeLayoutDeregisterEbtInfo((com.bridavia.ebtframework.databinding.BridaviaLayoutEbtInfoBinding) object, fieldId);
            case 2 :
                return onChangeLayoutEbtInstructions((com.bridavia.ebtframework.databinding.BridaviaLayoutNfcInstructionBinding) object, fieldId);
            case 3 :
                return onChangeLayoutEbtText((com.bridavia.ebtframework.databinding.BridaviaLayoutEbtTextBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-binding change (BR._all) sets bit 0x1 and returns true; other field ids return
     * false and mark nothing. The bit makes hasPendingBindings report work, but executeBindings
     * does not test it.
     */
    private boolean onChangeToolbar(com.bridavia.ebtframework.databinding.BridaviaToolbarEbtBinding Toolbar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutDeregisterEbtInfo(com.bridavia.ebtframework.databinding.BridaviaLayoutEbtInfoBinding LayoutDeregisterEbtInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutEbtInstructions(com.bridavia.ebtframework.databinding.BridaviaLayoutNfcInstructionBinding LayoutEbtInstructions, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutEbtText(com.bridavia.ebtframework.databinding.BridaviaLayoutEbtTextBinding LayoutEbtText, int fieldId) {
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
        // The mask is copied and cleared under the lock. A change made while the views are being
        // updated then sets a fresh bit for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once, so all three views take their visibility from the same value.
        java.lang.Boolean showNfcInstructionAnimation = mShowNfcInstructionAnimation;
        int showNfcInstructionAnimationViewGONEViewVISIBLE = 0;
        int showNfcInstructionAnimationViewVISIBLEViewGONE = 0;

        // 0x30 covers flag 4 (the property was set) or flag 5 (a full invalidate).
        if ((dirtyFlags & 0x30L) != 0) {

                    // read showNfcInstructionAnimation, null counts as false
                    boolean safeUnboxShowNfcInstructionAnimation = ViewDataBinding.safeUnbox(showNfcInstructionAnimation);
                if((dirtyFlags & 0x30L) != 0) {
                    // The higher bits record the chosen branch in the local copy only; the shared
                    // mask is not touched.
                    if(safeUnboxShowNfcInstructionAnimation) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read showNfcInstructionAnimation ? View.VISIBLE : View.GONE
                    showNfcInstructionAnimationViewVISIBLEViewGONE = ((safeUnboxShowNfcInstructionAnimation) ? (View.VISIBLE) : (View.GONE));
                    // read showNfcInstructionAnimation ? View.GONE : View.VISIBLE
                    showNfcInstructionAnimationViewGONEViewVISIBLE = ((safeUnboxShowNfcInstructionAnimation) ? (View.GONE) : (View.VISIBLE));
            }
        // Worked case: true makes ivDeviceType GONE and lottieInstructions and mboundView4
        // VISIBLE, while false or null gives the reverse.
        if ((dirtyFlags & 0x30L) != 0) {

            this.ivDeviceType.setVisibility(showNfcInstructionAnimationViewGONEViewVISIBLE);
            this.lottieInstructions.setVisibility(showNfcInstructionAnimationViewVISIBLEViewGONE);
            this.mboundView4.setVisibility(showNfcInstructionAnimationViewVISIBLEViewGONE);
        }
        // The texts depend on no variable, so only a full invalidate (0x20) loads them. Setting
        // the Boolean alone leaves them as they are.
        if ((dirtyFlags & 0x20L) != 0) {

            this.layoutEbtText.setDescription(getRoot().getResources().getString(R.string.bridavia_deregister_activate_device_text));
            this.layoutEbtText.setTitle(getRoot().getResources().getString(R.string.bridavia_deregister_activate_device_title));
        }
        // The included bindings run their pending work after this binding's own views, in a fixed
        // order.
        executeBindingsOn(toolbar);
        executeBindingsOn(layoutEbtText);
        executeBindingsOn(layoutDeregisterEbtInfo);
        executeBindingsOn(layoutEbtInstructions);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): layoutDeregisterEbtInfo
        flag 2 (0x4L): layoutEbtInstructions
        flag 3 (0x8L): layoutEbtText
        flag 4 (0x10L): showNfcInstructionAnimation
        flag 5 (0x20L): null
        flag 6 (0x40L): showNfcInstructionAnimation ? View.VISIBLE : View.GONE
        flag 7 (0x80L): showNfcInstructionAnimation ? View.VISIBLE : View.GONE
        flag 8 (0x100L): showNfcInstructionAnimation ? View.GONE : View.VISIBLE
        flag 9 (0x200L): showNfcInstructionAnimation ? View.GONE : View.VISIBLE
    flag mapping end*/
}
