/*
 * Gives typed access to the views of the bridavia_fragment_location_disabled layout: a button, an
 * image, two text views and the nested toolbar binding. Callers either inflate the layout with an
 * inflate overload or attach to an already inflated root with bind. Every path ends in
 * ViewDataBinding, which builds the concrete binding and fills these final fields through the
 * protected constructor.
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
 * Binding for the screen shown while the location service is off.
 */
public abstract class BridaviaFragmentLocationDisabledBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnEnableLocation;

  @NonNull
  public final AppCompatImageView ivLocation;

  /**
   * Binding of the included toolbar layout, not a view; the toolbar's own views are reached
   * through it.
   */
  @NonNull
  public final BridaviaToolbarBinding toolbar;

  @NonNull
  public final AppCompatTextView tvLocationDisabled;

  @NonNull
  public final AppCompatTextView tvLocationDisabledDescription;

  /**
   * Only the concrete subclass calls this, passing views it has already found in the inflated
   * layout; _localFieldCount tells the base class how many observed fields to track.
   */
  protected BridaviaFragmentLocationDisabledBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnEnableLocation, AppCompatImageView ivLocation,
      BridaviaToolbarBinding toolbar, AppCompatTextView tvLocationDisabled,
      AppCompatTextView tvLocationDisabledDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnableLocation = btnEnableLocation;
    this.ivLocation = ivLocation;
    this.toolbar = toolbar;
    this.tvLocationDisabled = tvLocationDisabled;
    this.tvLocationDisabledDescription = tvLocationDisabledDescription;
  }

  @NonNull
  public static BridaviaFragmentLocationDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so the result matches the four-argument form called
    // with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentLocationDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; when false, root only supplies
    // layout parameters and may be null.
    return ViewDataBinding.<BridaviaFragmentLocationDisabledBinding>inflateInternal(inflater, R.layout.bridavia_fragment_location_disabled, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaFragmentLocationDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentLocationDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and false, so the caller must add the returned root view to a
    // parent itself.
    return ViewDataBinding.<BridaviaFragmentLocationDisabledBinding>inflateInternal(inflater, R.layout.bridavia_fragment_location_disabled, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_fragment_location_disabled.
   */
  public static BridaviaFragmentLocationDisabledBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaFragmentLocationDisabledBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for view.
    return (BridaviaFragmentLocationDisabledBinding)bind(component, view, R.layout.bridavia_fragment_location_disabled);
  }
}
