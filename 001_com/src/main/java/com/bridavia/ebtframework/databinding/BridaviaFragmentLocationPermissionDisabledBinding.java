/*
 * Gives typed access to the views of the bridavia_fragment_location_permission_disabled layout: a
 * settings button, an image, two text views and the nested toolbar binding. A caller inflates the
 * layout through one of the inflate overloads or binds to a root that is already inflated. Both
 * routes go through ViewDataBinding, which builds the concrete binding and sets these final fields
 * once in the protected constructor.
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
 * Binding for the screen shown when the location permission was refused.
 */
public abstract class BridaviaFragmentLocationPermissionDisabledBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton actionOpenSettings;

  @NonNull
  public final AppCompatImageView ivLocation;

  /**
   * Holds the binding of the included toolbar layout rather than a view, so toolbar views are
   * reached through its own fields.
   */
  @NonNull
  public final BridaviaToolbarBinding toolbar;

  @NonNull
  public final AppCompatTextView tvLocationPermissionDisabled;

  @NonNull
  public final AppCompatTextView tvLocationPermissionDisabledDescription;

  /**
   * Called only from the concrete subclass with views already located in the layout;
   * _localFieldCount is passed on unchanged to the base class.
   */
  protected BridaviaFragmentLocationPermissionDisabledBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton actionOpenSettings, AppCompatImageView ivLocation,
      BridaviaToolbarBinding toolbar, AppCompatTextView tvLocationPermissionDisabled,
      AppCompatTextView tvLocationPermissionDisabledDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionOpenSettings = actionOpenSettings;
    this.ivLocation = ivLocation;
    this.toolbar = toolbar;
    this.tvLocationPermissionDisabled = tvLocationPermissionDisabled;
    this.tvLocationPermissionDisabledDescription = tvLocationPermissionDisabledDescription;
  }

  @NonNull
  public static BridaviaFragmentLocationPermissionDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so this behaves like the deprecated overload given that
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentLocationPermissionDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root is used only for layout parameters; with true, the new view is
    // also added to root.
    return ViewDataBinding.<BridaviaFragmentLocationPermissionDisabledBinding>inflateInternal(inflater, R.layout.bridavia_fragment_location_permission_disabled, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaFragmentLocationPermissionDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentLocationPermissionDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is detached and carries no parent layout parameters
    // until the caller adds it.
    return ViewDataBinding.<BridaviaFragmentLocationPermissionDisabledBinding>inflateInternal(inflater, R.layout.bridavia_fragment_location_permission_disabled, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_fragment_location_permission_disabled.
   */
  public static BridaviaFragmentLocationPermissionDisabledBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaFragmentLocationPermissionDisabledBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here decides which binding the library builds for view.
    return (BridaviaFragmentLocationPermissionDisabledBinding)bind(component, view, R.layout.bridavia_fragment_location_permission_disabled);
  }
}
