/*
 * Binds the bridavia_activity_image layout, in which the navigation fragment container is the one
 * view reachable by field. Static inflate and bind methods all pass this layout's id to
 * ViewDataBinding. Overloads that take no component use DataBindingUtil.getDefaultComponent(). The
 * concrete BridaviaActivityImageBindingImpl resolves the container by id and supplies it to the
 * constructor.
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
 * Binding for the image activity layout: a full-screen host for the navigation fragment.
 */
public abstract class BridaviaActivityImageBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView navHostFragment;

  /**
   * The Impl calls this with a local field count of 0 and the container cast from slot 1 of its
   * mapped views.
   */
  protected BridaviaActivityImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView navHostFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navHostFragment = navHostFragment;
  }

  @NonNull
  public static BridaviaActivityImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Reached by the three-argument overload; the component is typed Object here and passed on
   * unchanged to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static BridaviaActivityImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BridaviaActivityImageBinding>inflateInternal(inflater, R.layout.bridavia_activity_image, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaActivityImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaActivityImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BridaviaActivityImageBinding>inflateInternal(inflater, R.layout.bridavia_activity_image, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_activity_image.
   */
  public static BridaviaActivityImageBinding bind(@NonNull View view) {
    // Uses the default component, so a view bound here gets the same component as one inflated
    // without a component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaActivityImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (BridaviaActivityImageBinding)bind(component, view, R.layout.bridavia_activity_image);
  }
}
