/*
 * Declares the holder for the EBT deregistration layout, with typed public references to its
 * buttons, progress indicators, images, text views and animation view, plus the child bindings of
 * its included layouts. One bindable Boolean, showNfcInstructionAnimation, has a getter here while
 * its setter stays abstract. Static inflate and bind factories create or attach the holder, using
 * DataBindingUtil's default component when none is given.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bridavia.ebtframework.R;

/**
 * Holds every referenced view of bridavia_fragment_deregister_ebt. It also holds the bindings of
 * four included layouts: the info, NFC instruction and text layouts and the toolbar.
 */
public abstract class BridaviaFragmentDeregisterEbtBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor, like every view field below.
   */
  @NonNull
  public final AppCompatButton btnCloseFramework;

  @NonNull
  public final AppCompatButton btnTryAgain;

  @NonNull
  public final ConstraintLayout holderImage;

  @NonNull
  public final LinearLayout holderProgress;

  @NonNull
  public final AppCompatImageView ivDeregisterResult;

  @NonNull
  public final AppCompatImageView ivDeviceType;

  /**
   * The ten progress images are separate fields with no array over them, so code that steps
   * through them must name each one.
   */
  @NonNull
  public final ImageView ivProgress1;

  @NonNull
  public final ImageView ivProgress10;

  @NonNull
  public final ImageView ivProgress2;

  @NonNull
  public final ImageView ivProgress3;

  @NonNull
  public final ImageView ivProgress4;

  @NonNull
  public final ImageView ivProgress5;

  @NonNull
  public final ImageView ivProgress6;

  @NonNull
  public final ImageView ivProgress7;

  @NonNull
  public final ImageView ivProgress8;

  @NonNull
  public final ImageView ivProgress9;

  @NonNull
  public final LinearLayout layoutButtonsWrapper;

  /**
   * Child binding of an included layout, not a view; its root view is reached through getRoot().
   */
  @NonNull
  public final BridaviaLayoutEbtInfoBinding layoutDeregisterEbtInfo;

  @NonNull
  public final BridaviaLayoutNfcInstructionBinding layoutEbtInstructions;

  @NonNull
  public final BridaviaLayoutEbtTextBinding layoutEbtText;

  @NonNull
  public final LottieAnimationView lottieInstructions;

  @NonNull
  public final ProgressBar pbUpdatingTag;

  /**
   * Typed as BridaviaToolbarEbtBinding, a different type from the BridaviaToolbarBinding the other
   * screens in this package hold.
   */
  @NonNull
  public final BridaviaToolbarEbtBinding toolbar;

  @NonNull
  public final AppCompatTextView tvDeregisterProgress;

  @NonNull
  public final AppCompatTextView tvDeregisterSubtitle;

  /**
   * A ConstraintLayout Group, which applies visibility and elevation to all the views it
   * references at once.
   */
  @NonNull
  public final Group updateProgressGroup;

  /**
   * Null until set; the getter returns it without unboxing, so callers must handle null.
   */
  @Bindable
  protected Boolean mShowNfcInstructionAnimation;

  /**
   * Arguments are positional and follow alphabetical field order, so ivProgress10 comes right
   * after ivProgress1, as the eighth view argument, ahead of ivProgress2. All are ImageView, so
   * passing them in numeric order still compiles but wires the wrong views.
   */
  protected BridaviaFragmentDeregisterEbtBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnCloseFramework, AppCompatButton btnTryAgain,
      ConstraintLayout holderImage, LinearLayout holderProgress,
      AppCompatImageView ivDeregisterResult, AppCompatImageView ivDeviceType, ImageView ivProgress1,
      ImageView ivProgress10, ImageView ivProgress2, ImageView ivProgress3, ImageView ivProgress4,
      ImageView ivProgress5, ImageView ivProgress6, ImageView ivProgress7, ImageView ivProgress8,
      ImageView ivProgress9, LinearLayout layoutButtonsWrapper,
      BridaviaLayoutEbtInfoBinding layoutDeregisterEbtInfo,
      BridaviaLayoutNfcInstructionBinding layoutEbtInstructions,
      BridaviaLayoutEbtTextBinding layoutEbtText, LottieAnimationView lottieInstructions,
      ProgressBar pbUpdatingTag, BridaviaToolbarEbtBinding toolbar,
      AppCompatTextView tvDeregisterProgress, AppCompatTextView tvDeregisterSubtitle,
      Group updateProgressGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCloseFramework = btnCloseFramework;
    this.btnTryAgain = btnTryAgain;
    this.holderImage = holderImage;
    this.holderProgress = holderProgress;
    this.ivDeregisterResult = ivDeregisterResult;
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
    this.layoutButtonsWrapper = layoutButtonsWrapper;
    this.layoutDeregisterEbtInfo = layoutDeregisterEbtInfo;
    this.layoutEbtInstructions = layoutEbtInstructions;
    this.layoutEbtText = layoutEbtText;
    this.lottieInstructions = lottieInstructions;
    this.pbUpdatingTag = pbUpdatingTag;
    this.toolbar = toolbar;
    this.tvDeregisterProgress = tvDeregisterProgress;
    this.tvDeregisterSubtitle = tvDeregisterSubtitle;
    this.updateProgressGroup = updateProgressGroup;
  }

  /**
   * Abstract: the implementing class decides how the value reaches the views.
   */
  public abstract void setShowNfcInstructionAnimation(@Nullable Boolean showNfcInstructionAnimation);

  @Nullable
  public Boolean getShowNfcInstructionAnimation() {
    return mShowNfcInstructionAnimation;
  }

  @NonNull
  public static BridaviaFragmentDeregisterEbtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless the app set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentDeregisterEbtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates bridavia_fragment_deregister_ebt by id and returns its binding; attachToRoot
    // decides whether the new view joins root.
    return ViewDataBinding.<BridaviaFragmentDeregisterEbtBinding>inflateInternal(inflater, R.layout.bridavia_fragment_deregister_ebt, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaFragmentDeregisterEbtBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller attaches getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentDeregisterEbtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with a false attach flag, so no parent layout params are applied at inflation.
    return ViewDataBinding.<BridaviaFragmentDeregisterEbtBinding>inflateInternal(inflater, R.layout.bridavia_fragment_deregister_ebt, null, false, component);
  }

  @NonNull
  public static BridaviaFragmentDeregisterEbtBinding bind(@NonNull View view) {
    // Same default component as the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentDeregisterEbtBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of bridavia_fragment_deregister_ebt; the result is cast to this
    // type.
    return (BridaviaFragmentDeregisterEbtBinding)bind(component, view, R.layout.bridavia_fragment_deregister_ebt);
  }
}
