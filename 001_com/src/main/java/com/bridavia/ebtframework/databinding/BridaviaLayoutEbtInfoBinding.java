/*
 * Exposes the four views of the EBT info layout as public final fields and keeps the two NFC flags
 * in protected fields that only the implementing subclass writes. Callers get an instance from one
 * of the static inflate or bind methods and set the flags through the abstract setters. The
 * subclass then turns the flags into visibility changes on a later pass. The getters only echo the
 * stored values.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;

/**
 * Typed view holder for R.layout.bridavia_layout_ebt_info. The two Boolean variables decide which
 * NFC section is visible, and a null value counts as false.
 */
public abstract class BridaviaLayoutEbtInfoBinding extends ViewDataBinding {
  /**
   * Filled from a slot that the subclass locates by view id; neither flag changes this button.
   */
  @NonNull
  public final AppCompatButton btnActivateWithNfc;

  @NonNull
  public final LinearLayout layoutActivateWithNfc;

  @NonNull
  public final LinearLayout layoutNfcUnsupported;

  @NonNull
  public final LinearLayout layoutPressButton;

  /**
   * Stored by setNfcSupportedByPhone; the getter returns it exactly as set, null included, even
   * though the views treat null as false.
   */
  @Bindable
  protected Boolean mNfcSupportedByPhone;

  @Bindable
  protected Boolean mNfcSupportedByEbt;

  protected BridaviaLayoutEbtInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnActivateWithNfc, LinearLayout layoutActivateWithNfc,
      LinearLayout layoutNfcUnsupported, LinearLayout layoutPressButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnActivateWithNfc = btnActivateWithNfc;
    this.layoutActivateWithNfc = layoutActivateWithNfc;
    this.layoutNfcUnsupported = layoutNfcUnsupported;
    this.layoutPressButton = layoutPressButton;
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind, so the views change on a
   * later binding pass rather than when this returns.
   */
  public abstract void setNfcSupportedByPhone(@Nullable Boolean nfcSupportedByPhone);

  @Nullable
  public Boolean getNfcSupportedByPhone() {
    return mNfcSupportedByPhone;
  }

  public abstract void setNfcSupportedByEbt(@Nullable Boolean nfcSupportedByEbt);

  @Nullable
  public Boolean getNfcSupportedByEbt() {
    return mNfcSupportedByEbt;
  }

  /**
   * Delegates with the default component; with attachToRoot true the inflated view is also added
   * to root.
   */
  @NonNull
  public static BridaviaLayoutEbtInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BridaviaLayoutEbtInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BridaviaLayoutEbtInfoBinding>inflateInternal(inflater, R.layout.bridavia_layout_ebt_info, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and unattached, so the returned root still has to be added to a view
   * hierarchy.
   */
  @NonNull
  public static BridaviaLayoutEbtInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BridaviaLayoutEbtInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BridaviaLayoutEbtInfoBinding>inflateInternal(inflater, R.layout.bridavia_layout_ebt_info, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_layout_ebt_info.
   */
  public static BridaviaLayoutEbtInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaLayoutEbtInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (BridaviaLayoutEbtInfoBinding)bind(component, view, R.layout.bridavia_layout_ebt_info);
  }
}
