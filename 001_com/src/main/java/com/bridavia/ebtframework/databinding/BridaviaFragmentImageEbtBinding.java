/*
 * Inflates or wraps the bridavia_fragment_image_ebt layout and returns it as this binding type.
 * Each inflate overload leads to inflateInternal with R.layout.bridavia_fragment_image_ebt, and
 * the bind overloads go to the base bind with the same layout id. The forms without a component
 * argument pass DataBindingUtil's default component to the deprecated forms that take one. Callers
 * reach views through the final fields, and the Boolean through its getter and abstract setter.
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
 * Typed, non-null references to the views of bridavia_fragment_image_ebt and its four included
 * layout bindings. A subclass supplies the setter and the binding logic.
 */
public abstract class BridaviaFragmentImageEbtBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCloseFramework;

  @NonNull
  public final AppCompatButton btnTryAgain;

  @NonNull
  public final ConstraintLayout holderImage;

  @NonNull
  public final LinearLayout holderProgress;

  @NonNull
  public final AppCompatImageView ivDeviceType;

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
  public final AppCompatImageView ivRegisterResult;

  @NonNull
  public final LinearLayout layoutButtonsWrapper;

  @NonNull
  public final BridaviaLayoutNfcInstructionBinding layoutEbtInstructions;

  @NonNull
  public final BridaviaLayoutEbtTextBinding layoutEbtText;

  @NonNull
  public final BridaviaLayoutEbtInfoBinding layoutImageEbtInfo;

  @NonNull
  public final LottieAnimationView lottieInstructions;

  @NonNull
  public final ProgressBar pbUpdatingTag;

  @NonNull
  public final BridaviaToolbarEbtBinding toolbar;

  @NonNull
  public final AppCompatTextView tvImageProgress;

  @NonNull
  public final AppCompatTextView tvImageSubtitle;

  @NonNull
  public final Group updateProgressGroup;

  /**
   * Nullable, so it stays null until the setter runs. It is protected so a subclass's setter can
   * write it and its binding logic can read it.
   */
  @Bindable
  protected Boolean mShowNfcInstructionAnimation;

  /**
   * Parameters follow the field names in string order, so ivProgress10 comes right after
   * ivProgress1. Passing the progress images in numeric order would compile and silently swap
   * views, since all of them are ImageView.
   */
  protected BridaviaFragmentImageEbtBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnCloseFramework, AppCompatButton btnTryAgain,
      ConstraintLayout holderImage, LinearLayout holderProgress,
      AppCompatImageView ivDeviceType, ImageView ivProgress1, ImageView ivProgress10,
      ImageView ivProgress2, ImageView ivProgress3, ImageView ivProgress4, ImageView ivProgress5,
      ImageView ivProgress6, ImageView ivProgress7, ImageView ivProgress8, ImageView ivProgress9,
      AppCompatImageView ivRegisterResult, LinearLayout layoutButtonsWrapper,
      BridaviaLayoutNfcInstructionBinding layoutEbtInstructions,
      BridaviaLayoutEbtTextBinding layoutEbtText, BridaviaLayoutEbtInfoBinding layoutImageEbtInfo,
      LottieAnimationView lottieInstructions, ProgressBar pbUpdatingTag,
      BridaviaToolbarEbtBinding toolbar, AppCompatTextView tvImageProgress,
      AppCompatTextView tvImageSubtitle, Group updateProgressGroup) {
    // _localFieldCount sizes the base class's table of observed fields, one entry per observable a
    // subclass registers.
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
    this.layoutImageEbtInfo = layoutImageEbtInfo;
    this.lottieInstructions = lottieInstructions;
    this.pbUpdatingTag = pbUpdatingTag;
    this.toolbar = toolbar;
    this.tvImageProgress = tvImageProgress;
    this.tvImageSubtitle = tvImageSubtitle;
    this.updateProgressGroup = updateProgressGroup;
  }

  /**
   * Abstract so the concrete binding decides how a new value is stored and how its views are
   * marked for rebinding.
   */
  public abstract void setShowNfcInstructionAnimation(@Nullable Boolean ShowNfcInstructionAnimation);

  /**
   * Returns the last value set, or null if the setter was never called.
   */
  @Nullable
  public Boolean getShowNfcInstructionAnimation() {
    return mShowNfcInstructionAnimation;
  }

  /**
   * Uses the default component currently set on DataBindingUtil. With attachToRoot true, the
   * inflated layout is added to root.
   */
  @NonNull
  public static BridaviaFragmentImageEbtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentImageEbtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic call returns the binding mapped to this layout resource, cast to this type.
    // Every public inflate path ends here.
    return ViewDataBinding.<BridaviaFragmentImageEbtBinding>inflateInternal(inflater, R.layout.bridavia_fragment_image_ebt, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaFragmentImageEbtBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root gets no parent-supplied layout params until it
    // is added to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentImageEbtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attach, which matches the parentless public overload.
    return ViewDataBinding.<BridaviaFragmentImageEbtBinding>inflateInternal(inflater, R.layout.bridavia_fragment_image_ebt, null, false, component);
  }

  /**
   * For a view already inflated from bridavia_fragment_image_ebt; the view should be that layout's
   * root.
   */
  @NonNull
  public static BridaviaFragmentImageEbtBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentImageEbtBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind uses the layout id to choose the binding for this view, and the result is cast
    // to this type.
    return (BridaviaFragmentImageEbtBinding)bind(component, view, R.layout.bridavia_fragment_image_ebt);
  }
}
