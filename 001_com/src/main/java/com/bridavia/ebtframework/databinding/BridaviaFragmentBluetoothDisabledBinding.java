/*
 * Declares the view handles for the Bluetooth-off layout and the static entry points that obtain
 * them, either by inflating that layout or by binding a view already inflated from it. Each
 * inflate or bind overload without a component argument forwards to its deprecated twin with the
 * default component, and those overloads call into ViewDataBinding with the fixed layout resource
 * id. The constructor only stores handles that a subclass has already found and cast. The abstract
 * class declares no bound variables of its own.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;

/**
 * Binding for the screen shown while Bluetooth is switched off.
 */
public abstract class BridaviaFragmentBluetoothDisabledBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnEnableBluetooth;

  @NonNull
  public final AppCompatImageView ivBluetooth;

  /**
   * Holds the binding of the included toolbar layout rather than a view, so the toolbar's own
   * views are reached through this object.
   */
  @NonNull
  public final BridaviaToolbarBinding toolbar;

  @NonNull
  public final AppCompatTextView tvBluetoothDisabled;

  @NonNull
  public final AppCompatTextView tvBluetoothDisabledDescription;

  /**
   * Takes views already found in the inflated tree; the local field count tells the base class how
   * many observed fields the subclass tracks, and is passed on unchanged.
   */
  protected BridaviaFragmentBluetoothDisabledBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnEnableBluetooth, AppCompatImageView ivBluetooth,
      BridaviaToolbarBinding toolbar, AppCompatTextView tvBluetoothDisabled,
      AppCompatTextView tvBluetoothDisabledDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnableBluetooth = btnEnableBluetooth;
    this.ivBluetooth = ivBluetooth;
    this.toolbar = toolbar;
    this.tvBluetoothDisabled = tvBluetoothDisabled;
    this.tvBluetoothDisabledDescription = tvBluetoothDisabledDescription;
  }

  @NonNull
  public static BridaviaFragmentBluetoothDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentBluetoothDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so this cannot inflate any other layout; with attachToRoot
    // false, root only supplies layout parameters and the result is not added to it.
    return ViewDataBinding.<BridaviaFragmentBluetoothDisabledBinding>inflateInternal(inflater, R.layout.bridavia_fragment_bluetooth_disabled, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaFragmentBluetoothDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentBluetoothDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout parameters from a container and is
    // not attached anywhere; the caller places it.
    return ViewDataBinding.<BridaviaFragmentBluetoothDisabledBinding>inflateInternal(inflater, R.layout.bridavia_fragment_bluetooth_disabled, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_fragment_bluetooth_disabled.
   */
  public static BridaviaFragmentBluetoothDisabledBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaFragmentBluetoothDisabledBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from this layout, because the layout id passed here decides how its
    // children are mapped.
    return (BridaviaFragmentBluetoothDisabledBinding)bind(component, view, R.layout.bridavia_fragment_bluetooth_disabled);
  }
}
