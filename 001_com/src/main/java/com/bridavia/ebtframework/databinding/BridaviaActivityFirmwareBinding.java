/*
 * Wraps the bridavia_activity_firmware layout, which exposes one view: the navigation fragment
 * container. The inflate overloads pass this layout's id to ViewDataBinding.inflateInternal, and
 * the bind overloads pass it to ViewDataBinding.bind. A missing component is replaced by
 * DataBindingUtil.getDefaultComponent() before either call. The container itself is located by
 * BridaviaActivityFirmwareBindingImpl and handed to the constructor.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.bridavia.ebtframework.R;

/**
 * Binding for the firmware activity layout: a full-screen host for the navigation fragment.
 */
public abstract class BridaviaActivityFirmwareBinding extends ViewDataBinding {
  /**
   * Holds the view that the Impl's id table maps from nav_host_fragment to slot 1.
   */
  @NonNull
  public final FragmentContainerView navHostFragment;

  protected BridaviaActivityFirmwareBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView navHostFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navHostFragment = navHostFragment;
  }

  /**
   * Delegates to the four-argument overload with the default component; with attachToRoot true the
   * inflated root is added to the given parent.
   */
  @NonNull
  public static BridaviaActivityFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaActivityFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BridaviaActivityFirmwareBinding>inflateInternal(inflater, R.layout.bridavia_activity_firmware, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaActivityFirmwareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaActivityFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BridaviaActivityFirmwareBinding>inflateInternal(inflater, R.layout.bridavia_activity_firmware, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_activity_firmware.
   */
  public static BridaviaActivityFirmwareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both bind overloads look the layout up by its id, and the cast expects the binding made for
   * that id to be this class.
   */
  @Deprecated
  public static BridaviaActivityFirmwareBinding bind(@NonNull View view, @Nullable Object component) {
    return (BridaviaActivityFirmwareBinding)bind(component, view, R.layout.bridavia_activity_firmware);
  }
}
