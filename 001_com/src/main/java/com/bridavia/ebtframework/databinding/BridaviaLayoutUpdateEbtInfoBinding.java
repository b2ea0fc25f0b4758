/*
 * Holds the views of the NFC activation hint layout and its one bindable value, nfcSupported,
 * which the Impl subclass turns into the visibility of two hint rows. Callers get an instance
 * through an inflate overload or bind. These resolve to bridavia_layout_update_ebt_info and to the
 * default binding component unless a component is passed. The abstract setter is where the
 * subclass stores the value and schedules a rebind.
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
 * Binding for the activation hint of the update screen: press the button on the tag, or tap it
 * with the phone when NFC is supported.
 */
public abstract class BridaviaLayoutUpdateEbtInfoBinding extends ViewDataBinding {
  /**
   * Reached by its id; no expression of the layout writes to it.
   */
  @NonNull
  public final AppCompatButton btnActivateWithNfc;

  /**
   * Its visibility follows nfcSupported: visible only when the value unboxes to true.
   */
  @NonNull
  public final LinearLayout layoutActivateWithNfc;

  /**
   * The mirror of layoutActivateWithNfc: visible when nfcSupported is false or null, gone when
   * true.
   */
  @NonNull
  public final LinearLayout layoutNfcUnsupported;

  @NonNull
  public final LinearLayout layoutPressButton;

  /**
   * Nullable; null counts as not supported.
   */
  @Bindable
  protected Boolean mNfcSupported;

  /**
   * _localFieldCount counts the observable fields the binding watches; the Impl passes 0.
   */
  protected BridaviaLayoutUpdateEbtInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnActivateWithNfc, LinearLayout layoutActivateWithNfc,
      LinearLayout layoutNfcUnsupported, LinearLayout layoutPressButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnActivateWithNfc = btnActivateWithNfc;
    this.layoutActivateWithNfc = layoutActivateWithNfc;
    this.layoutNfcUnsupported = layoutNfcUnsupported;
    this.layoutPressButton = layoutPressButton;
  }

  /**
   * The getter below returns the stored Boolean without unboxing, so it can still be null.
   */
  public abstract void setNfcSupported(@Nullable Boolean nfcSupported);

  @Nullable
  public Boolean getNfcSupported() {
    return mNfcSupported;
  }

  /**
   * attachToRoot decides whether the new view is added to root; root may be null.
   */
  @NonNull
  public static BridaviaLayoutUpdateEbtInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaLayoutUpdateEbtInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BridaviaLayoutUpdateEbtInfoBinding>inflateInternal(inflater, R.layout.bridavia_layout_update_ebt_info, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the view stays detached.
   */
  @NonNull
  public static BridaviaLayoutUpdateEbtInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaLayoutUpdateEbtInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BridaviaLayoutUpdateEbtInfoBinding>inflateInternal(inflater, R.layout.bridavia_layout_update_ebt_info, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_layout_update_ebt_info.
   */
  public static BridaviaLayoutUpdateEbtInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on the view having been inflated from bridavia_layout_update_ebt_info.
   */
  @Deprecated
  public static BridaviaLayoutUpdateEbtInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (BridaviaLayoutUpdateEbtInfoBinding)bind(component, view, R.layout.bridavia_layout_update_ebt_info);
  }
}
