/*
 * Declares the binding type for the loading row. It exposes the progress bar and the info label as
 * final fields, and offers inflate and bind entry points that create or attach a binding for
 * bridavia_layout_passenger_bag_loading. Each overload without a component delegates to its
 * deprecated twin with the default component, and those twins call into the data binding library
 * with this layout's id.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;

/**
 * Binding for the row shown while the flights are loaded.
 */
public abstract class BridaviaLayoutPassengerBagLoadingBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar pbUpdatingTag;

  @NonNull
  public final AppCompatTextView tvInfoLabel;

  protected BridaviaLayoutPassengerBagLoadingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar pbUpdatingTag, AppCompatTextView tvInfoLabel) {
    // The count of observable fields this binding tracks is passed straight to the superclass
    // along with the root.
    super(_bindingComponent, _root, _localFieldCount);
    this.pbUpdatingTag = pbUpdatingTag;
    this.tvInfoLabel = tvInfoLabel;
  }

  @NonNull
  public static BridaviaLayoutPassengerBagLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered through DataBindingUtil, which is null unless one was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaLayoutPassengerBagLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the new view is
    // returned unattached.
    return ViewDataBinding.<BridaviaLayoutPassengerBagLoadingBinding>inflateInternal(inflater, R.layout.bridavia_layout_passenger_bag_loading, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaLayoutPassengerBagLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaLayoutPassengerBagLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root view gets no layout parameters from a container and stays
    // detached.
    return ViewDataBinding.<BridaviaLayoutPassengerBagLoadingBinding>inflateInternal(inflater, R.layout.bridavia_layout_passenger_bag_loading, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_layout_passenger_bag_loading.
   */
  public static BridaviaLayoutPassengerBagLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaLayoutPassengerBagLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding the library finds for this layout id being of this type.
    return (BridaviaLayoutPassengerBagLoadingBinding)bind(component, view, R.layout.bridavia_layout_passenger_bag_loading);
  }
}
