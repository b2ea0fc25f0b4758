/*
 * Gives typed access to the bridavia_activity_deregister layout, whose only named view is the
 * navigation fragment container. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id. The overloads
 * without a component argument fill in DataBindingUtil.getDefaultComponent().
 * BridaviaActivityDeregisterBindingImpl is the concrete subclass that finds the container and
 * hands it to the constructor.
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
 * Binding for the deregister activity layout: a full-screen host for the navigation fragment.
 */
public abstract class BridaviaActivityDeregisterBinding extends ViewDataBinding {
  /**
   * Filled from slot 1 of the view array that the Impl builds from the nav_host_fragment id, and
   * never reassigned.
   */
  @NonNull
  public final FragmentContainerView navHostFragment;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the Impl passes 0
   * because the layout binds no expressions.
   */
  protected BridaviaActivityDeregisterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView navHostFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navHostFragment = navHostFragment;
  }

  @NonNull
  public static BridaviaActivityDeregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaActivityDeregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BridaviaActivityDeregisterBinding>inflateInternal(inflater, R.layout.bridavia_activity_deregister, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * to a hierarchy itself.
   */
  @NonNull
  public static BridaviaActivityDeregisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaActivityDeregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BridaviaActivityDeregisterBinding>inflateInternal(inflater, R.layout.bridavia_activity_deregister, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_activity_deregister.
   */
  public static BridaviaActivityDeregisterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaActivityDeregisterBinding bind(@NonNull View view, @Nullable Object component) {
    return (BridaviaActivityDeregisterBinding)bind(component, view, R.layout.bridavia_activity_deregister);
  }
}
