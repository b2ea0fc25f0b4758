/*
 * Gives typed access to the views of the bridavia_fragment_no_devices_found layout: a retry
 * button, a cross image, two text views and the nested toolbar binding. The static inflate
 * overloads create the view tree, and bind attaches to one that already exists. Each path is
 * handled by ViewDataBinding, which builds the concrete binding and fills the final fields through
 * the protected constructor.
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
 * Binding for the screen shown when no tag answered the scan.
 */
public abstract class BridaviaFragmentNoDevicesFoundBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnTryAgain;

  @NonNull
  public final AppCompatImageView ivCross;

  /**
   * Binding of the included toolbar layout, not a view; its views are reached through its own
   * fields.
   */
  @NonNull
  public final BridaviaToolbarBinding toolbar;

  @NonNull
  public final AppCompatTextView tvNoDevicesFound;

  @NonNull
  public final AppCompatTextView tvNoDevicesFoundDescription;

  /**
   * Only the concrete subclass calls this, with views it has already pulled from the layout;
   * _localFieldCount goes straight to the base class.
   */
  protected BridaviaFragmentNoDevicesFoundBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnTryAgain, AppCompatImageView ivCross,
      BridaviaToolbarBinding toolbar, AppCompatTextView tvNoDevicesFound,
      AppCompatTextView tvNoDevicesFoundDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTryAgain = btnTryAgain;
    this.ivCross = ivCross;
    this.toolbar = toolbar;
    this.tvNoDevicesFound = tvNoDevicesFound;
    this.tvNoDevicesFoundDescription = tvNoDevicesFoundDescription;
  }

  @NonNull
  public static BridaviaFragmentNoDevicesFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentNoDevicesFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false the new view is not added to root, which then only provides layout
    // parameters.
    return ViewDataBinding.<BridaviaFragmentNoDevicesFoundBinding>inflateInternal(inflater, R.layout.bridavia_fragment_no_devices_found, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaFragmentNoDevicesFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentNoDevicesFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must add the returned root to a view group.
    return ViewDataBinding.<BridaviaFragmentNoDevicesFoundBinding>inflateInternal(inflater, R.layout.bridavia_fragment_no_devices_found, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_fragment_no_devices_found.
   */
  public static BridaviaFragmentNoDevicesFoundBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaFragmentNoDevicesFoundBinding bind(@NonNull View view, @Nullable Object component) {
    // The library uses the layout id to choose which binding to build for view.
    return (BridaviaFragmentNoDevicesFoundBinding)bind(component, view, R.layout.bridavia_fragment_no_devices_found);
  }
}
