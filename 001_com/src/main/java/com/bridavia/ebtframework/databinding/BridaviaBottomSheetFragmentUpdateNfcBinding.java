/*
 * Gives typed access to the bridavia_bottom_sheet_fragment_update_nfc layout: a Lottie animation,
 * a title and a description text view, and a cancel button. The inflate and bind overloads match
 * those of the activity bindings, routing through ViewDataBinding with this layout's id. The
 * default component is used when none is given. BridaviaBottomSheetFragmentUpdateNfcBindingImpl
 * finds the four views by id and passes them to the constructor. The layout declares no variables,
 * so nothing in this binding writes to these views.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bridavia.ebtframework.R;

/**
 * Binding for the bottom sheet that asks the user to hold the phone against the tag.
 */
public abstract class BridaviaBottomSheetFragmentUpdateNfcBinding extends ViewDataBinding {
  /**
   * Mapped from the animation_nfc id to slot 1 of the Impl's view array.
   */
  @NonNull
  public final LottieAnimationView animationNfc;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatTextView tvNfcDescription;

  @NonNull
  public final AppCompatTextView tvNfcTitle;

  /**
   * Parameter order differs from the id order: the Impl passes slots 1, 4, 3 and 2, so the
   * animation, button, description and title line up with the fields here.
   */
  protected BridaviaBottomSheetFragmentUpdateNfcBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LottieAnimationView animationNfc, AppCompatButton btnCancel,
      AppCompatTextView tvNfcDescription, AppCompatTextView tvNfcTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationNfc = animationNfc;
    this.btnCancel = btnCancel;
    this.tvNfcDescription = tvNfcDescription;
    this.tvNfcTitle = tvNfcTitle;
  }

  @NonNull
  public static BridaviaBottomSheetFragmentUpdateNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaBottomSheetFragmentUpdateNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BridaviaBottomSheetFragmentUpdateNfcBinding>inflateInternal(inflater, R.layout.bridavia_bottom_sheet_fragment_update_nfc, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false; the bottom sheet's host must attach the
   * returned root.
   */
  @NonNull
  public static BridaviaBottomSheetFragmentUpdateNfcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaBottomSheetFragmentUpdateNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BridaviaBottomSheetFragmentUpdateNfcBinding>inflateInternal(inflater, R.layout.bridavia_bottom_sheet_fragment_update_nfc, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_bottom_sheet_fragment_update_nfc.
   */
  public static BridaviaBottomSheetFragmentUpdateNfcBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaBottomSheetFragmentUpdateNfcBinding bind(@NonNull View view, @Nullable Object component) {
    return (BridaviaBottomSheetFragmentUpdateNfcBinding)bind(component, view, R.layout.bridavia_bottom_sheet_fragment_update_nfc);
  }
}
