/*
 * Declares the binding type for the row shown when a passenger has no bag. It exposes the header
 * image and the info label as public final fields, with inflate and bind entry points for
 * bridavia_layout_passenger_no_bags. Each overload lacking a component forwards to its deprecated
 * twin with the default component, and those twins call into the data binding library.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;

/**
 * Binding for the row shown when a passenger has no bag to check in.
 */
public abstract class BridaviaLayoutPassengerNoBagsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivHeader;

  @NonNull
  public final AppCompatTextView tvInfoLabel;

  protected BridaviaLayoutPassengerNoBagsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivHeader, AppCompatTextView tvInfoLabel) {
    // The observable field count and the root go to the superclass first, so the view fields are
    // set on a fully constructed binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHeader = ivHeader;
    this.tvInfoLabel = tvInfoLabel;
  }

  @NonNull
  public static BridaviaLayoutPassengerNoBagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless one has been registered through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaLayoutPassengerNoBagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false, root is used only for layout parameters and the returned view has
    // no parent.
    return ViewDataBinding.<BridaviaLayoutPassengerNoBagsBinding>inflateInternal(inflater, R.layout.bridavia_layout_passenger_no_bags, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaLayoutPassengerNoBagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaLayoutPassengerNoBagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view comes back detached with no container layout
    // parameters.
    return ViewDataBinding.<BridaviaLayoutPassengerNoBagsBinding>inflateInternal(inflater, R.layout.bridavia_layout_passenger_no_bags, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_layout_passenger_no_bags.
   */
  public static BridaviaLayoutPassengerNoBagsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaLayoutPassengerNoBagsBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding the library returns for this view and layout id; the view must come from
    // this layout for the cast to hold.
    return (BridaviaLayoutPassengerNoBagsBinding)bind(component, view, R.layout.bridavia_layout_passenger_no_bags);
  }
}
