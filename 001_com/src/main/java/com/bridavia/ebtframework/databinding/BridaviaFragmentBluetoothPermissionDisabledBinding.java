/*
 * Declares the view handles for the layout shown after the Bluetooth permission is refused, along
 * with static entry points that obtain them by inflating that layout or binding an existing view
 * from it. Overloads without a component use the default component and delegate to the deprecated
 * overloads, which pass the fixed layout id to ViewDataBinding. The constructor stores handles
 * that a subclass has already found and cast, and the class declares no bound variables.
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
 * Binding for the screen shown when the Bluetooth permission was refused.
 */
public abstract class BridaviaFragmentBluetoothPermissionDisabledBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton actionOpenSettings;

  @NonNull
  public final AppCompatImageView ivBluetooth;

  @NonNull
  public final AppCompatTextView labelBluetoothPermissionDisabled;

  @NonNull
  public final AppCompatTextView labelBluetoothPermissionDisabledDescription;

  /**
   * Binding of the included toolbar layout; the toolbar's views are reached through this object,
   * not directly.
   */
  @NonNull
  public final BridaviaToolbarBinding toolbar;

  /**
   * The argument order puts the toolbar last, unlike the Bluetooth-off binding, so a subclass must
   * pass its mapped slots in exactly this order.
   */
  protected BridaviaFragmentBluetoothPermissionDisabledBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton actionOpenSettings, AppCompatImageView ivBluetooth,
      AppCompatTextView labelBluetoothPermissionDisabled,
      AppCompatTextView labelBluetoothPermissionDisabledDescription,
      BridaviaToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionOpenSettings = actionOpenSettings;
    this.ivBluetooth = ivBluetooth;
    this.labelBluetoothPermissionDisabled = labelBluetoothPermissionDisabled;
    this.labelBluetoothPermissionDisabledDescription = labelBluetoothPermissionDisabledDescription;
    this.toolbar = toolbar;
  }

  @NonNull
  public static BridaviaFragmentBluetoothPermissionDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentBluetoothPermissionDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the returned root view is
    // not added to it.
    return ViewDataBinding.<BridaviaFragmentBluetoothPermissionDisabledBinding>inflateInternal(inflater, R.layout.bridavia_fragment_bluetooth_permission_disabled, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaFragmentBluetoothPermissionDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentBluetoothPermissionDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root has no layout parameters from a container and is
    // not attached anywhere.
    return ViewDataBinding.<BridaviaFragmentBluetoothPermissionDisabledBinding>inflateInternal(inflater, R.layout.bridavia_fragment_bluetooth_permission_disabled, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_fragment_bluetooth_permission_disabled.
   */
  public static BridaviaFragmentBluetoothPermissionDisabledBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaFragmentBluetoothPermissionDisabledBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout, because the fixed layout id decides how its
    // children are mapped.
    return (BridaviaFragmentBluetoothPermissionDisabledBinding)bind(component, view, R.layout.bridavia_fragment_bluetooth_permission_disabled);
  }
}
