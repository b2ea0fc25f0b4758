/*
 * Declares the views and included bindings of the register-EBT layout as final public fields, plus
 * one boxed Boolean variable whose setter the subclass supplies. The static inflate and bind
 * methods produce a binding of this type through ViewDataBinding, either from a LayoutInflater or
 * from an already inflated root view. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated forms. A subclass constructor hands in
 * every view it has already found; after that, callers read the fields and set the variable.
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
 * Binding base for bridavia_fragment_register_ebt. Plain fields are views with ids, and the four
 * *Binding fields are included layouts whose own bindings run with this one.
 */
public abstract class BridaviaFragmentRegisterEbtBinding extends ViewDataBinding {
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

  /**
   * Included layouts are exposed as their bindings, not as views; the views inside them are
   * reached through these objects.
   */
  @NonNull
  public final BridaviaLayoutNfcInstructionBinding layoutEbtInstructions;

  @NonNull
  public final BridaviaLayoutEbtTextBinding layoutEbtText;

  @NonNull
  public final BridaviaLayoutEbtInfoBinding layoutRegisterEbtInfo;

  @NonNull
  public final LottieAnimationView lottieInstructions;

  @NonNull
  public final ProgressBar pbUpdatingTag;

  @NonNull
  public final BridaviaToolbarEbtBinding toolbar;

  @NonNull
  public final AppCompatTextView tvRegisterProgress;

  @NonNull
  public final AppCompatTextView tvRegisterSubtitle;

  @NonNull
  public final Group updateProgressGroup;

  /**
   * Boxed, so it can hold null; it stays null until the setter runs, and the getter returns
   * whatever value was last stored.
   */
  @Bindable
  protected Boolean mShowNfcInstructionAnimation;

  /**
   * _localFieldCount tells the base class how many observed fields the subclass uses. Every other
   * argument is stored unchanged in the field with the same name, so passing arguments in the
   * wrong order would give fields the wrong views.
   */
  protected BridaviaFragmentRegisterEbtBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnCloseFramework, AppCompatButton btnTryAgain,
      ConstraintLayout holderImage, LinearLayout holderProgress, AppCompatImageView ivDeviceType,
      ImageView ivProgress1, ImageView ivProgress10, ImageView ivProgress2, ImageView ivProgress3,
      ImageView ivProgress4, ImageView ivProgress5, ImageView ivProgress6, ImageView ivProgress7,
      ImageView ivProgress8, ImageView ivProgress9, AppCompatImageView ivRegisterResult,
      LinearLayout layoutButtonsWrapper, BridaviaLayoutNfcInstructionBinding layoutEbtInstructions,
      BridaviaLayoutEbtTextBinding layoutEbtText, BridaviaLayoutEbtInfoBinding layoutRegisterEbtInfo,
      LottieAnimationView lottieInstructions, ProgressBar pbUpdatingTag,
      BridaviaToolbarEbtBinding toolbar, AppCompatTextView tvRegisterProgress,
      AppCompatTextView tvRegisterSubtitle, Group updateProgressGroup) {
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
    this.tvRegisterProgress = tvRegisterProgress;
    this.tvRegisterSubtitle = tvRegisterSubtitle;
    this.updateProgressGroup = updateProgressGroup;
  }

  /**
   * The subclass stores the value, marks it dirty and requests a rebind, and executeBindings then
   * turns it into view visibility.
   */
  public abstract void setShowNfcInstructionAnimation(@Nullable Boolean showNfcInstructionAnimation);

  @Nullable
  public Boolean getShowNfcInstructionAnimation() {
    return mShowNfcInstructionAnimation;
  }

  @NonNull
  public static BridaviaFragmentRegisterEbtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the new view is not added
    // to it, as LayoutInflater defines.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentRegisterEbtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates bridavia_fragment_register_ebt and returns the binding created through the given
    // component.
    return ViewDataBinding.<BridaviaFragmentRegisterEbtBinding>inflateInternal(inflater, R.layout.bridavia_fragment_register_ebt, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaFragmentRegisterEbtBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view takes no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentRegisterEbtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<BridaviaFragmentRegisterEbtBinding>inflateInternal(inflater, R.layout.bridavia_fragment_register_ebt, null, false, component);
  }

  /**
   * The view must be the root of bridavia_fragment_register_ebt; the result is cast to this type.
   */
  public static BridaviaFragmentRegisterEbtBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaFragmentRegisterEbtBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind for this layout id; the cast assumes the binding
    // returned belongs to this layout.
    return (BridaviaFragmentRegisterEbtBinding)bind(component, view, R.layout.bridavia_fragment_register_ebt);
  }
}
