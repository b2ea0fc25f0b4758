/*
 * Binds the image-update screen. One nullable Boolean, showNfcInstructionAnimation, turns the
 * device image off and the animation and the image in slot 4 on, or the reverse. Four included
 * layouts (toolbar, text, info and NFC instructions) are bound as child bindings, and
 * invalidation, pending checks, lifecycle owner and execution are all passed on to them. State is
 * a 64-bit dirty mask guarded by synchronized(this). Setters and child-change callbacks OR bits
 * into it, invalidateAll resets it, and executeBindings snapshots and clears it, then applies only
 * the parts whose bits were set before running the children.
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
 * Binds the image screen like the register screen: one Boolean drives the device image, the NFC
 * animation and its mask, and the included text layout gets the image-update strings.
 */
public class BridaviaFragmentImageEbtBindingImpl extends BridaviaFragmentImageEbtBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 29 is the total slot count handed to mapBindings. The includes sit inside the view in
        // slot 1 and take slots 5 to 8, matched by position to the layout names and resource ids
        // in the arrays below.
        sIncludes = new ViewDataBinding.IncludedLayouts(29);
        sIncludes.setIncludes(1, 
            new String[] {"bridavia_toolbar_ebt", "bridavia_layout_ebt_text", "bridavia_layout_ebt_info", "bridavia_layout_nfc_instruction"},
            new int[] {5, 6, 7, 8},
            new int[] {com.bridavia.ebtframework.R.layout.bridavia_toolbar_ebt, com.bridavia.ebtframework.R.layout.bridavia_layout_ebt_text, com.bridavia.ebtframework.R.layout.bridavia_layout_ebt_info,
                com.bridavia.ebtframework.R.layout.bridavia_layout_nfc_instruction});
        sViewsWithIds = new SparseIntArray();
        // Id-tagged views that carry no expression take slots 9 to 28. Slots 0 to 4 are not listed
        // here, and they are the views this class clears tags on or sets visibility on.
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.holder_image, 9);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.pb_updating_tag, 10);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_register_result, 11);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.holder_progress, 12);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_progress_1, 13);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_progress_2, 14);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_progress_3, 15);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_progress_4, 16);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_progress_5, 17);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_progress_6, 18);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_progress_7, 19);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_progress_8, 20);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_progress_9, 21);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.iv_progress_10, 22);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.tv_image_progress, 23);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.tv_image_subtitle, 24);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.layout_buttons_wrapper, 25);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.btn_close_framework, 26);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.btn_try_again, 27);
        sViewsWithIds.put(com.bridavia.ebtframework.R.id.update_progress_group, 28);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    /**
     * This view has no id of its own, so this field is the only handle to it, and it always takes
     * the same visibility as the animation.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView4;

    public BridaviaFragmentImageEbtBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size must be one more than the highest slot used above (28), or the casts below
        // would index past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private BridaviaFragmentImageEbtBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of local observable fields: the four included bindings, numbered 0 to 3
        // in onFieldChange. The casts pass slots in the base constructor's parameter order, not
        // slot order, so a new view must be placed to match both.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatButton) bindings[26]
            , (androidx.appcompat.widget.AppCompatButton) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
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
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[25]
            , (com.bridavia.ebtframework.databinding.BridaviaLayoutNfcInstructionBinding) bindings[8]
            , (com.bridavia.ebtframework.databinding.BridaviaLayoutEbtTextBinding) bindings[6]
            , (com.bridavia.ebtframework.databinding.BridaviaLayoutEbtInfoBinding) bindings[7]
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (android.widget.ProgressBar) bindings[10]
            , (com.bridavia.ebtframework.databinding.BridaviaToolbarEbtBinding) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.constraintlayout.widget.Group) bindings[28]
            );
        this.ivDeviceType.setTag(null);
        // Links each include to this binding as its container. The toolbar is linked further down,
        // after the root views are assigned.
        setContainedBinding(this.layoutEbtInstructions);
        setContainedBinding(this.layoutEbtText);
        setContainedBinding(this.layoutImageEbtInfo);
        this.lottieInstructions.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.mboundView4.setTag(null);
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // This must come last, because invalidateAll calls into all four child bindings, which are
        // only assigned by this point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the bit for the constant strings. It replaces the all-ones starting
                // value, so bits 0x1 to 0x10 stay clear until a setter or a child change sets
                // them. Since executeBindings tests 0x30, 0x20 on its own also reapplies the
                // visibility, with a still-null Boolean read as false.
                mDirtyFlags = 0x20L;
        }
        // Children are invalidated outside this lock, so each one sets its own flags under its own
        // monitor.
        toolbar.invalidateAll();
        layoutEbtText.invalidateAll();
        layoutImageEbtInfo.invalidateAll();
        layoutEbtInstructions.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if this mask or any child's state is pending, checked in the same order the
        // children are executed.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (layoutEbtText.hasPendingBindings()) {
            return true;
        }
        if (layoutImageEbtInfo.hasPendingBindings()) {
            return true;
        }
        if (layoutEbtInstructions.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id, including _all, returns false. For this id a non-Boolean value throws
        // ClassCastException at the cast.
        if (BR.showNfcInstructionAnimation == variableId) {
            setShowNfcInstructionAnimation((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowNfcInstructionAnimation(@Nullable Boolean ShowNfcInstructionAnimation) {
        // The field is written outside the lock, then bit 0x10 marks it for the next
        // executeBindings pass.
        this.mShowNfcInstructionAnimation = ShowNfcInstructionAnimation;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.showNfcInstructionAnimation);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passed down so the includes use the same owner as this binding, after the base class has
        // taken it.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
        layoutEbtText.setLifecycleOwner(lifecycleOwner);
        layoutImageEbtInfo.setLifecycleOwner(lifecycleOwner);
        layoutEbtInstructions.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id to child: 0 toolbar, 1 instructions, 2 info, 3 text, which set bits 0x1,
        // 0x2, 0x4 and 0x8. An unknown id returns false and leaves the mask unchanged.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.bridavia.ebtframework.databinding.BridaviaToolbarEbtBinding) object, fieldId);
            case 1 :
                return onChangeLayoutEbtInstructions((com.bridavia.ebtframework.databinding.BridaviaLayoutNfcInstructionBinding) object, fieldId);
            case 2 :
                return onChangeLayoutImageEbtInfo((com.bridavia.ebtframework.databinding.BridaviaLayoutEbtInfoBinding) object, fieldId);
            case 3 :
                return onChangeLayoutEbtText((com.bridavia.ebtframework.databinding.BridaviaLayoutEbtTextBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.bridavia.ebtframework.databinding.BridaviaToolbarEbtBinding Toolbar, int fieldId) {
        // Only a whole-binding change (_all) sets the child's bit and returns true. Any specific
        // property id returns false and changes nothing.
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
    private boolean onChangeLayoutImageEbtInfo(com.bridavia.ebtframework.databinding.BridaviaLayoutEbtInfoBinding LayoutImageEbtInfo, int fieldId) {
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
        // Snapshot and clear under the lock. A setter that runs during this pass then sets bits
        // that the next pass sees, and they are not wiped by this one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showNfcInstructionAnimation = mShowNfcInstructionAnimation;
        int showNfcInstructionAnimationIvDeviceTypeAndroidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimationViewGONEViewVISIBLE = 0;
        int showNfcInstructionAnimationLottieInstructionsAndroidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimationViewVISIBLEViewGONE = 0;

        // 0x30 covers both the Boolean (0x10) and a full invalidation (0x20). For example, after
        // only setShowNfcInstructionAnimation, dirtyFlags is 0x10, and 0x10 & 0x30 = 0x10, so the
        // visibility is recomputed but the strings under 0x20 are not.
        if ((dirtyFlags & 0x30L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(showNfcInstructionAnimation)
                boolean showNfcInstructionAnimationAndroidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimation = androidx.databinding.ViewDataBinding.safeUnbox(showNfcInstructionAnimation);
            if((dirtyFlags & 0x30L) != 0) {
                // safeUnbox turns null into false, so a null value shows the device image and
                // hides the animation and the slot-4 image.
                if(showNfcInstructionAnimationAndroidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimation) {
                        // Bits 0x40 to 0x200 only record which branch was taken in the local copy.
                        // Nothing later in this pass reads them.
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(showNfcInstructionAnimation) ? View.GONE : View.VISIBLE
                showNfcInstructionAnimationIvDeviceTypeAndroidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimationViewGONEViewVISIBLE = ((showNfcInstructionAnimationAndroidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimation) ? (View.GONE) : (View.VISIBLE));
                // read androidx.databinding.ViewDataBinding.safeUnbox(showNfcInstructionAnimation) ? View.VISIBLE : View.GONE
                showNfcInstructionAnimationLottieInstructionsAndroidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimationViewVISIBLEViewGONE = ((showNfcInstructionAnimationAndroidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimation) ? (View.VISIBLE) : (View.GONE));
        }
        // The device image gets the opposite of the animation. With true it is GONE while the
        // animation and the slot-4 image are VISIBLE, and with false or null it is the reverse.
        if ((dirtyFlags & 0x30L) != 0) {

            this.ivDeviceType.setVisibility(showNfcInstructionAnimationIvDeviceTypeAndroidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimationViewGONEViewVISIBLE);
            this.lottieInstructions.setVisibility(showNfcInstructionAnimationLottieInstructionsAndroidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimationViewVISIBLEViewGONE);
            this.mboundView4.setVisibility(showNfcInstructionAnimationLottieInstructionsAndroidxDatabindingViewDataBindingSafeUnboxShowNfcInstructionAnimationViewVISIBLEViewGONE);
        }
        // The strings are constant, so they are set only on the first pass or after invalidateAll
        // (bit 0x20), never on a Boolean change alone.
        if ((dirtyFlags & 0x20L) != 0) {

            this.layoutEbtText.setDescription(getRoot().getResources().getString(R.string.bridavia_update_image_activate_device_text));
            this.layoutEbtText.setTitle(getRoot().getResources().getString(R.string.bridavia_update_image_activate_device_title));
        }
        // Children run after this binding's own views, in the same order that hasPendingBindings
        // and invalidateAll use.
        executeBindingsOn(toolbar);
        executeBindingsOn(layoutEbtText);
        executeBindingsOn(layoutImageEbtInfo);
        executeBindingsOn(layoutEbtInstructions);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): layoutEbtInstructions
        flag 2 (0x4L): layoutImageEbtInfo
        flag 3 (0x8L): layoutEbtText
        flag 4 (0x10L): showNfcInstructionAnimation
        flag 5 (0x20L): null
        flag 6 (0x40L): androidx.databinding.ViewDataBinding.safeUnbox(showNfcInstructionAnimation) ? View.VISIBLE : View.GONE
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(showNfcInstructionAnimation) ? View.GONE : View.VISIBLE
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(showNfcInstructionAnimation) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): androidx.databinding.ViewDataBinding.safeUnbox(showNfcInstructionAnimation) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
