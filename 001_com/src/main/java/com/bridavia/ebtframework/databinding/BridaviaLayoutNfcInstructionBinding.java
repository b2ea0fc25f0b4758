/*
 * Exposes the animation view and three text views of the NFC instruction layout as public final
 * fields. The binding holds no state of its own beyond these fields. Instances come from the
 * static inflate or bind methods, which all resolve to the same layout id.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bridavia.ebtframework.R;

/**
 * Typed view holder for R.layout.bridavia_layout_nfc_instruction. It declares no variables, so its
 * content is set directly through the exposed views.
 */
public abstract class BridaviaLayoutNfcInstructionBinding extends ViewDataBinding {
  @NonNull
  public final TextView labelDescription;

  @NonNull
  public final TextView labelLink;

  /**
   * Filled from slot 1 of the subclass's array, located by view id like the three text views.
   */
  @NonNull
  public final LottieAnimationView lottieInstructions;

  @NonNull
  public final TextView title;

  /**
   * Stores the views handed over by the subclass; no binding pass ever writes to them.
   */
  protected BridaviaLayoutNfcInstructionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView labelDescription, TextView labelLink,
      LottieAnimationView lottieInstructions, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelDescription = labelDescription;
    this.labelLink = labelLink;
    this.lottieInstructions = lottieInstructions;
    this.title = title;
  }

  /**
   * Delegates with the default component; attachToRoot true also adds the inflated root to root.
   */
  @NonNull
  public static BridaviaLayoutNfcInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BridaviaLayoutNfcInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BridaviaLayoutNfcInstructionBinding>inflateInternal(inflater, R.layout.bridavia_layout_nfc_instruction, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and unattached; the caller adds the returned root to a hierarchy.
   */
  @NonNull
  public static BridaviaLayoutNfcInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BridaviaLayoutNfcInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BridaviaLayoutNfcInstructionBinding>inflateInternal(inflater, R.layout.bridavia_layout_nfc_instruction, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_layout_nfc_instruction.
   */
  public static BridaviaLayoutNfcInstructionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding created for this layout id, passing the component argument through.
   */
  @Deprecated
  public static BridaviaLayoutNfcInstructionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (BridaviaLayoutNfcInstructionBinding)bind(component, view, R.layout.bridavia_layout_nfc_instruction);
  }
}
