/*
 * Declares the binding type for the row shown when flights could not be loaded. It exposes the
 * cross image and the info label as public final fields, plus inflate and bind entry points for
 * bridavia_layout_passenger_unable_to_get_flights. The overloads without a component forward to
 * deprecated twins using the default component, and those twins pass this layout's id to the data
 * binding library.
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
 * Binding for the row shown when the flights could not be loaded.
 */
public abstract class BridaviaLayoutPassengerUnableToGetFlightsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivCross;

  @NonNull
  public final AppCompatTextView tvInfoLabel;

  protected BridaviaLayoutPassengerUnableToGetFlightsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivCross, AppCompatTextView tvInfoLabel) {
    // The superclass receives the root and the observable field count before the two view fields
    // are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCross = ivCross;
    this.tvInfoLabel = tvInfoLabel;
  }

  @NonNull
  public static BridaviaLayoutPassengerUnableToGetFlightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, which stays null unless one was registered through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaLayoutPassengerUnableToGetFlightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root is used for layout parameters, and the view is added to it only when attachToRoot is
    // true.
    return ViewDataBinding.<BridaviaLayoutPassengerUnableToGetFlightsBinding>inflateInternal(inflater, R.layout.bridavia_layout_passenger_unable_to_get_flights, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaLayoutPassengerUnableToGetFlightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaLayoutPassengerUnableToGetFlightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the returned root view has no container layout
    // parameters.
    return ViewDataBinding.<BridaviaLayoutPassengerUnableToGetFlightsBinding>inflateInternal(inflater, R.layout.bridavia_layout_passenger_unable_to_get_flights, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_layout_passenger_unable_to_get_flights.
   */
  public static BridaviaLayoutPassengerUnableToGetFlightsBinding bind(@NonNull View view) {
    // bind attaches to a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaLayoutPassengerUnableToGetFlightsBinding bind(@NonNull View view, @Nullable Object component) {
    // The library returns the binding for this view and layout id, and the cast narrows it to this
    // type.
    return (BridaviaLayoutPassengerUnableToGetFlightsBinding)bind(component, view, R.layout.bridavia_layout_passenger_unable_to_get_flights);
  }
}
