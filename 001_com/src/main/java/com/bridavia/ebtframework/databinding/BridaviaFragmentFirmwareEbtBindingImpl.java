/*
 * Binds the firmware-update EBT fragment layout to one bindable Boolean,
 * showNfcInstructionAnimation, and to four included layout bindings. The constructor resolves 29
 * view slots from the root through the static include and id tables, hands them to the superclass,
 * and registers the includes as children. Setting the Boolean marks bit 0x10 in mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears the flags under the object's lock,
 * applies only the branches whose bits are set, and finishes by running each include's own pending
 * bindings. Bit 0x20 marks a full rebind, which also writes the fixed title and description text.
 */
package com.bridavia.ebtframework.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bridavia.ebtframework.BR;
import com.bridavia.ebtframework.R;

public class BridaviaFragmentFirmwareEbtBindingImpl extends BridaviaFragmentFirmwareEbtBinding {

    /**
     * Describes the layouts included inside slot 1. The 29 is the total slot count and must equal
     * the count the constructor passes to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives views that carry no binding expression their slot in the bindings array, so they land
     * at indexes 9 to 28. Slots 0 to 4 are the views whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(29);
        // Index i of each array describes the same include: its layout name, its binding slot (5
        // to 8) and its layout resource. Reordering one array alone would pair a name with the
        // wrong slot or layout.
        sIncludes.setIncludes(1, 
            new String[] {"bridavia_toolbar_ebt", "bridavia_layout_ebt_text", "bridavia_layout_ebt_info", "bridavia_layout_nfc_instruction"},
            new int[] {5, 6, 7, 8},
            new int[] {com.bridavia.ebtframework.R.layout.bridavia_toolbar_ebt,
                com.bridavia.ebtframework.R.layout.bridavia_layout_ebt_text,
                com.bridavia.ebtframework.R.layout.bridavia_layout_ebt_info,
                com.bridavia.ebtframework.R.layout.bridavia_layout_nfc_instruction});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.holder_image, 9);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.pb_updating_tag, 10);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.tv_firmware_update_subtitle, 11);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_register_result, 12);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.holder_progress, 13);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_progress_1, 14);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_progress_2, 15);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_progress_3, 16);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_progress_4, 17);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_progress_5, 18);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_progress_6, 19);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_progress_7, 20);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_progress_8, 21);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_progress_9, 22);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_progress_10, 23);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.tv_firmware_update_progress, 24);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.layout_buttons_wrapper, 25);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.btn_close_framework, 26);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.btn_try_again, 27);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.update_progress_group, 28);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    /**
     * Slot 4 is held here because its visibility is bound. It is shown and hidden together with
     * lottieInstructions.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView4;

    /**
     * mapBindings walks the root view once and returns an array indexed by slot, which the private
     * constructor casts into typed fields.
     */
    public BridaviaFragmentFirmwareEbtBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private BridaviaFragmentFirmwareEbtBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of locally observed fields, one per include, matching cases 0 to 3
        // in onFieldChange. Arguments follow the superclass's parameter order, not slot order, and
        // each cast must match the view type in the layout, otherwise construction throws
        // ClassCastException.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatButton) bindings[26]
            , (androidx.appcompat.widget.AppCompatButton) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[25]
            , (com.bridavia.ebtframework.databinding.BridaviaLayoutNfcInstructionBinding) bindings[8]
            , (com.bridavia.ebtframework.databinding.BridaviaLayoutEbtTextBinding) bindings[6]
            , (com.bridavia.ebtframework.databinding.BridaviaLayoutEbtInfoBinding) bindings[7]
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (android.widget.ProgressBar) bindings[10]
            , (com.bridavia.ebtframework.databinding.BridaviaToolbarEbtBinding) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.constraintlayout.widget.Group) bindings[28]
            );
        // The bound views were found through their layout tags, so those tags are cleared once the
        // views sit in fields. setContainedBinding links each include to this binding.
        this.ivDeviceType.setTag(null);
        setContainedBinding(this.layoutEbtInstructions);
        setContainedBinding(this.layoutEbtText);
        setContainedBinding(this.layoutRegisterEbtInfo);
        this.lottieInstructions.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.mboundView4.setTag(null);
        setContainedBinding(this.toolbar);
        // Stores this binding on the root view so a later lookup from that view returns the same
        // instance.
        setRootTag(root);
        // Runs last so the first binding pass sees every field assigned. With the Boolean still
        // null, that pass shows ivDeviceType and hides lottieInstructions and mboundView4.
        invalidateAll();
    }

    /**
     * Sets only bit 0x20. Because executeBindings tests 0x30 for visibility, this bit alone also
     * reapplies visibility. Assignment rather than OR discards other pending bits, which are not
     * needed because 0x20 enters every branch. Each include is invalidated as well.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        toolbar.invalidateAll();
        layoutEbtText.invalidateAll();
        layoutRegisterEbtInfo.invalidateAll();
        layoutEbtInstructions.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding or any of the four includes has unapplied changes. The lock
     * guards only the read of mDirtyFlags, and the include checks run outside it.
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
        if (layoutRegisterEbtInfo.hasPendingBindings()) {
            return true;
        }
        if (layoutEbtInstructions.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Lets generic code set a variable by BR id. Only showNfcInstructionAnimation is accepted; any
     * other id returns false and changes nothing. A non-Boolean value for that id throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.showNfcInstructionAnimation == variableId) {
            setShowNfcInstructionAnimation((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the value before setting bit 0x10 so the next pass reads the new value.
     * notifyPropertyChanged informs observers of the bindable property, and requestRebind
     * schedules executeBindings.
     */
    public void setShowNfcInstructionAnimation(@Nullable Boolean ShowNfcInstructionAnimation) {
        this.mShowNfcInstructionAnimation = ShowNfcInstructionAnimation;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.showNfcInstructionAnimation);
        super.requestRebind();
    }

    /**
     * Hands the same owner to each include so lifecycle-aware observers inside them follow this
     * binding's lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
        layoutEbtText.setLifecycleOwner(lifecycleOwner);
        layoutRegisterEbtInfo.setLifecycleOwner(lifecycleOwner);
        layoutEbtInstructions.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId 0 to 3 identifies which include reported a change and selects dirty bit 0x1,
     * 0x2, 0x4 or 0x8. Returning true tells the base class a rebind is needed; any other id
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.bridavia.ebtframework.databinding.BridaviaToolbarEbtBinding) object, fieldId);
            case 1 :
                return onChangeLayoutEbtInstructions((com.bridavia.ebtframework.databinding.BridaviaLayoutNfcInstructionBinding) object, fieldId);
            case 2 :
                return onChangeLayoutRegisterEbtInfo((com.bridavia.ebtframework.databinding.BridaviaLayoutEbtInfoBinding) object, fieldId);
            case 3 :
                return onChangeLayoutEbtText((com.bridavia.ebtframework.databinding.BridaviaLayoutEbtTextBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-binding change (BR._all) counts. A single-property change returns false and
     * sets no bit. The three methods below follow the same rule.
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
    private boolean onChangeLayoutEbtInstructions(com.bridavia.ebtframework.databinding.BridaviaLayoutNfcInstructionBinding LayoutEbtInstructions, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutRegisterEbtInfo(com.bridavia.ebtframework.databinding.BridaviaLayoutEbtInfoBinding LayoutRegisterEbtInfo, int fieldId) {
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

    /**
     * Copies and zeroes mDirtyFlags inside the lock, so a change made during this pass lands in a
     * fresh set and triggers another pass rather than being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimationViewGONEViewVISIBLE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimationViewVISIBLEViewGONE = 0;
        // Read once into a local so both visibility values come from the same snapshot of the
        // field.
        java.lang.Boolean showNfcInstructionAnimation = mShowNfcInstructionAnimation;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimation = false;

        // 0x30 is set when the Boolean changed (0x10) or a full rebind was requested (0x20).
        // safeUnbox turns null into false.
        if ((dirtyFlags & 0x30L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(showNfcInstructionAnimation)
                androidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimation = androidx.databinding.ViewDataBinding.safeUnbox(showNfcInstructionAnimation);
            if((dirtyFlags & 0x30L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimation) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(showNfcInstructionAnimation) ? View.GONE : View.VISIBLE
                androidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimationViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimation) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read androidx.databinding.ViewDataBinding.safeUnbox(showNfcInstructionAnimation) ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimationViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimation) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Example: with true, ivDeviceType becomes GONE while lottieInstructions and mboundView4
        // become VISIBLE. With false or null the reverse applies, so the device image and the
        // animation pair never show together.
        if ((dirtyFlags & 0x30L) != 0) {

            this.ivDeviceType.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimationViewGONEViewVISIBLE);
            this.lottieInstructions.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimationViewVISIBLEViewGONE);
            this.mboundView4.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimationViewVISIBLEViewGONE);
        }
        // Only the full-rebind bit sets these strings, since they come from fixed resources and do
        // not depend on the Boolean. They are resolved through the root's Resources, so the
        // current configuration applies.
        if ((dirtyFlags & 0x20L) != 0) {

            this.layoutEbtText.setDescription(getRoot().getResources().getString(R.string.bridavia_update_firmware_activate_device_text));
            this.layoutEbtText.setTitle(getRoot().getResources().getString(R.string.bridavia_update_firmware_activate_device_title));
        }
        // Runs last and unconditionally. executeBindingsOn lets each include apply only its own
        // pending changes.
        executeBindingsOn(toolbar);
        executeBindingsOn(layoutEbtText);
        executeBindingsOn(layoutRegisterEbtInfo);
        executeBindingsOn(layoutEbtInstructions);
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll overwrites it with 0x20 before
     * any pass runs. Every read and write of this field happens under the object's lock.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): layoutEbtInstructions
        flag 2 (0x4L): layoutRegisterEbtInfo
        flag 3 (0x8L): layoutEbtText
        flag 4 (0x10L): showNfcInstructionAnimation
        flag 5 (0x20L): null
        flag 6 (0x40L): androidx.databinding.ViewDataBinding.safeUnbox(showNfcInstructionAnimation) ? View.GONE : View.VISIBLE
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(showNfcInstructionAnimation) ? View.GONE : View.VISIBLE
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(showNfcInstructionAnimation) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): androidx.databinding.ViewDataBinding.safeUnbox(showNfcInstructionAnimation) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
