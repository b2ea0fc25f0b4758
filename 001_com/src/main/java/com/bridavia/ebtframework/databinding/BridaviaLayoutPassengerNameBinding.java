/*
 * Declares the binding type for the passenger name header. It holds the single name text view as a
 * public final field and offers inflate and bind entry points for bridavia_layout_passenger_name.
 * The overloads without a component pass the default component to their deprecated twins, which
 * hand the layout id to the data binding library.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;

/**
 * Binding for the header row that names a passenger.
 */
public abstract class BridaviaLayoutPassengerNameBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvPassengerName;

  protected BridaviaLayoutPassengerNameBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvPassengerName) {
    // The observable field count goes to the superclass unchanged, and the name view is kept so
    // callers can write the passenger name into it.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvPassengerName = tvPassengerName;
  }

  @NonNull
  public static BridaviaLayoutPassengerNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root; otherwise root only supplies its
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaLayoutPassengerNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BridaviaLayoutPassengerNameBinding>inflateInternal(inflater, R.layout.bridavia_layout_passenger_name, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaLayoutPassengerNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout is inflated detached and with no container layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaLayoutPassengerNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BridaviaLayoutPassengerNameBinding>inflateInternal(inflater, R.layout.bridavia_layout_passenger_name, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_layout_passenger_name.
   */
  public static BridaviaLayoutPassengerNameBinding bind(@NonNull View view) {
    // Falls back to the default component, which is null unless one was registered through
    // DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaLayoutPassengerNameBinding bind(@NonNull View view, @Nullable Object component) {
    // The library returns the binding for this view and layout id, and the cast narrows it to this
    // type.
    return (BridaviaLayoutPassengerNameBinding)bind(component, view, R.layout.bridavia_layout_passenger_name);
  }
}
