/*
 * Provides the binding for the bridavia_activity_register layout, exposing only the navigation
 * fragment container. Inflation goes through ViewDataBinding.inflateInternal and binding of an
 * existing view through ViewDataBinding.bind, both keyed by this layout's id. When no component is
 * supplied, the default one from DataBindingUtil is used. BridaviaActivityRegisterBindingImpl maps
 * the views and passes the container to the constructor.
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
 * Binding for the register activity layout: a full-screen host for the navigation fragment.
 */
public abstract class BridaviaActivityRegisterBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from slot 1 of the Impl's mapped views.
   */
  @NonNull
  public final FragmentContainerView navHostFragment;

  protected BridaviaActivityRegisterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView navHostFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navHostFragment = navHostFragment;
  }

  @NonNull
  public static BridaviaActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells inflateInternal which layout to inflate and bind; the type argument only
    // fixes the static result type.
    return ViewDataBinding.<BridaviaActivityRegisterBinding>inflateInternal(inflater, R.layout.bridavia_activity_register, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the parent-taking overload, but with a null parent and attachToRoot false.
    return ViewDataBinding.<BridaviaActivityRegisterBinding>inflateInternal(inflater, R.layout.bridavia_activity_register, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_activity_register.
   */
  public static BridaviaActivityRegisterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaActivityRegisterBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must already be the root of this layout, as the bind(View) comment states.
    return (BridaviaActivityRegisterBinding)bind(component, view, R.layout.bridavia_activity_register);
  }
}
