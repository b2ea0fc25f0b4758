/*
 * Gives typed access to the bridavia_activity_update layout, whose one named view is the
 * navigation fragment container. Each inflate overload routes to ViewDataBinding.inflateInternal
 * with this layout's id, and each bind overload routes to ViewDataBinding.bind. Calls that omit
 * the component use DataBindingUtil.getDefaultComponent(). BridaviaActivityUpdateBindingImpl is
 * the subclass that locates the container and passes it to the constructor.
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
 * Binding for the update activity layout: a full-screen host for the navigation fragment.
 */
public abstract class BridaviaActivityUpdateBinding extends ViewDataBinding {
  /**
   * Taken from slot 1 of the Impl's view array, which its id table assigns to nav_host_fragment.
   */
  @NonNull
  public final FragmentContainerView navHostFragment;

  protected BridaviaActivityUpdateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView navHostFragment) {
    // The Impl passes a local field count of 0, since this layout has no observable data to watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.navHostFragment = navHostFragment;
  }

  @NonNull
  public static BridaviaActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BridaviaActivityUpdateBinding>inflateInternal(inflater, R.layout.bridavia_activity_update, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters from a parent are not applied and the root
    // stays detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BridaviaActivityUpdateBinding>inflateInternal(inflater, R.layout.bridavia_activity_update, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_activity_update.
   */
  public static BridaviaActivityUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaActivityUpdateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on ViewDataBinding.bind creating the binding that matches this layout's id.
    return (BridaviaActivityUpdateBinding)bind(component, view, R.layout.bridavia_activity_update);
  }
}
