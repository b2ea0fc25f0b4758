/*
 * Declares the base binding for the firmware screen: references to 26 views and included bindings,
 * fixed in the constructor, plus one bindable Boolean that subclasses must set. The getter reads
 * the protected field directly, so any subclass setter has to store its value there for the two to
 * agree. The static inflate and bind overloads all resolve through ViewDataBinding with the
 * firmware layout id, and they pass DataBindingUtil's default component when none is given.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;

/**
 * Base binding for bridavia_fragment_firmware_ebt. It has the same view set as the deregister
 * screen, but with register-named info and result fields and firmware progress texts. Every view
 * field is final and set only in the constructor.
 */
public abstract class BridaviaFragmentFirmwareEbtBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton btnCloseFramework;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton btnTryAgain;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout holderImage;
    @NonNull
    public final android.widget.LinearLayout holderProgress;
    /**
     * This image and lottieInstructions are the views that the bindable Boolean is meant to switch
     * between.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivDeviceType;
    @NonNull
    public final android.widget.ImageView ivProgress1;
    @NonNull
    public final android.widget.ImageView ivProgress10;
    @NonNull
    public final android.widget.ImageView ivProgress2;
    @NonNull
    public final android.widget.ImageView ivProgress3;
    @NonNull
    public final android.widget.ImageView ivProgress4;
    @NonNull
    public final android.widget.ImageView ivProgress5;
    @NonNull
    public final android.widget.ImageView ivProgress6;
    @NonNull
    public final android.widget.ImageView ivProgress7;
    @NonNull
    public final android.widget.ImageView ivProgress8;
    @NonNull
    public final android.widget.ImageView ivProgress9;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivRegisterResult;
    @NonNull
    public final android.widget.LinearLayout layoutButtonsWrapper;
    /**
     * layoutEbtInstructions, layoutEbtText and layoutRegisterEbtInfo hold bindings of included
     * layouts, not views. Their inner views are reached through them.
     */
    @NonNull
    public final com.bridavia.ebtframework.databinding.BridaviaLayoutNfcInstructionBinding layoutEbtInstructions;
    @NonNull
    public final com.bridavia.ebtframework.databinding.BridaviaLayoutEbtTextBinding layoutEbtText;
    @NonNull
    public final com.bridavia.ebtframework.databinding.BridaviaLayoutEbtInfoBinding layoutRegisterEbtInfo;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieInstructions;
    @NonNull
    public final android.widget.ProgressBar pbUpdatingTag;
    @NonNull
    public final com.bridavia.ebtframework.databinding.BridaviaToolbarEbtBinding toolbar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvFirmwareUpdateProgress;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvFirmwareUpdateSubtitle;
    /**
     * A ConstraintLayout Group, which applies a visibility change to all the views it references
     * together.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group updateProgressGroup;
    @Bindable
    protected Boolean mShowNfcInstructionAnimation;
    /**
     * Parameters follow field names in string order, so ivProgress10 sits between ivProgress1 and
     * ivProgress2. A subclass must pass its views in exactly this order, because the progress
     * images share one type and a swapped pair would still compile.
     */
    protected BridaviaFragmentFirmwareEbtBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatButton btnCloseFramework
        , androidx.appcompat.widget.AppCompatButton btnTryAgain
        , androidx.constraintlayout.widget.ConstraintLayout holderImage
        , android.widget.LinearLayout holderProgress
        , androidx.appcompat.widget.AppCompatImageView ivDeviceType
        , android.widget.ImageView ivProgress1
        , android.widget.ImageView ivProgress10
        , android.widget.ImageView ivProgress2
        , android.widget.ImageView ivProgress3
        , android.widget.ImageView ivProgress4
        , android.widget.ImageView ivProgress5
        , android.widget.ImageView ivProgress6
        , android.widget.ImageView ivProgress7
        , android.widget.ImageView ivProgress8
        , android.widget.ImageView ivProgress9
        , androidx.appcompat.widget.AppCompatImageView ivRegisterResult
        , android.widget.LinearLayout layoutButtonsWrapper
        , com.bridavia.ebtframework.databinding.BridaviaLayoutNfcInstructionBinding layoutEbtInstructions
        , com.bridavia.ebtframework.databinding.BridaviaLayoutEbtTextBinding layoutEbtText
        , com.bridavia.ebtframework.databinding.BridaviaLayoutEbtInfoBinding layoutRegisterEbtInfo
        , com.airbnb.lottie.LottieAnimationView lottieInstructions
        , android.widget.ProgressBar pbUpdatingTag
        , com.bridavia.ebtframework.databinding.BridaviaToolbarEbtBinding toolbar
        , androidx.appcompat.widget.AppCompatTextView tvFirmwareUpdateProgress
        , androidx.appcompat.widget.AppCompatTextView tvFirmwareUpdateSubtitle
        , androidx.constraintlayout.widget.Group updateProgressGroup
    ) {
        // _localFieldCount tells the base class how many local fields it observes.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCloseFramework = btnCloseFramework;
        this.btnTryAgain = btnTryAgain;
        this.holderImage = holderImage;
        this.holderProgress = holderProgress;
        this.ivDeviceType = ivDeviceType;
        this.ivProgress1 = ivProgress1;
        this.ivProgress10 = ivProgress10;
        this.ivProgress2 = ivProgress2;
        this.ivProgress3 = ivProgress3;
        this.ivProgress4 = ivProgress4;
        this.ivProgress5 = ivProgress5;
        this.ivProgress6 = ivProgress6;
        this.ivProgress7 = ivProgress7;
        this.ivProgress8 = ivProgress8;
        this.ivProgress9 = ivProgress9;
        this.ivRegisterResult = ivRegisterResult;
        this.layoutButtonsWrapper = layoutButtonsWrapper;
        this.layoutEbtInstructions = layoutEbtInstructions;
        this.layoutEbtText = layoutEbtText;
        this.layoutRegisterEbtInfo = layoutRegisterEbtInfo;
        this.lottieInstructions = lottieInstructions;
        this.pbUpdatingTag = pbUpdatingTag;
        this.toolbar = toolbar;
        this.tvFirmwareUpdateProgress = tvFirmwareUpdateProgress;
        this.tvFirmwareUpdateSubtitle = tvFirmwareUpdateSubtitle;
        this.updateProgressGroup = updateProgressGroup;
    }
    /**
     * Left to the subclass, which decides how the value is stored and when the views are rebound.
     */
    public abstract void setShowNfcInstructionAnimation(@Nullable Boolean ShowNfcInstructionAnimation);
    @Nullable
    public Boolean getShowNfcInstructionAnimation() {
        return mShowNfcInstructionAnimation;
    }

    @NonNull
    public static BridaviaFragmentFirmwareEbtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BridaviaFragmentFirmwareEbtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the firmware layout and returns its binding typed as this
        // class.
        return ViewDataBinding.<BridaviaFragmentFirmwareEbtBinding>inflateInternal(inflater, R.layout.bridavia_fragment_firmware_ebt, root, attachToRoot, component);
    }

    @NonNull
    public static BridaviaFragmentFirmwareEbtBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BridaviaFragmentFirmwareEbtBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller attaches the returned root
        // itself.
        return ViewDataBinding.<BridaviaFragmentFirmwareEbtBinding>inflateInternal(inflater, R.layout.bridavia_fragment_firmware_ebt, null, false, component);
    }

    /**
     * view must be the root of bridavia_fragment_firmware_ebt, or the cast fails.
     */
    @NonNull
    public static BridaviaFragmentFirmwareEbtBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BridaviaFragmentFirmwareEbtBinding bind(@NonNull View view, @Nullable Object component) {
        // Delegates to ViewDataBinding.bind with the firmware layout id and casts the result;
        // component may be null.
        return (BridaviaFragmentFirmwareEbtBinding)bind(component, view, R.layout.bridavia_fragment_firmware_ebt);
    }
}
