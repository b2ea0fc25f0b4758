/*
 * Exposes the chevron icon, the bag state frame and two text lines of the passenger bag layout as
 * public final fields, and keeps one Bag in a protected field. A caller inflates or binds the
 * layout through the static methods, then passes a Bag to the abstract setBag. getBag returns the
 * protected field, which stays null until a subclass stores a value.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;
import com.bridavia.ebtframework.model.Bag;

/**
 * Typed view holder for R.layout.bridavia_layout_passenger_bag. It declares one nullable Bag
 * variable; the layout's expressions decide which views it drives.
 */
public abstract class BridaviaLayoutPassengerBagBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icChevron;

  @NonNull
  public final FrameLayout layoutBagState;

  @NonNull
  public final AppCompatTextView tvLine1;

  @NonNull
  public final AppCompatTextView tvLine2;

  /**
   * Protected so that the subclass implementing setBag can store into it; the getter returns this
   * same reference.
   */
  @Bindable
  protected Bag mBag;

  /**
   * Keeps the views handed over by the subclass constructor; this base class neither reads nor
   * changes any of them.
   */
  protected BridaviaLayoutPassengerBagBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView icChevron, FrameLayout layoutBagState,
      AppCompatTextView tvLine1, AppCompatTextView tvLine2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icChevron = icChevron;
    this.layoutBagState = layoutBagState;
    this.tvLine1 = tvLine1;
    this.tvLine2 = tvLine2;
  }

  public abstract void setBag(@Nullable Bag bag);

  @Nullable
  public Bag getBag() {
    return mBag;
  }

  /**
   * Delegates with the default component; attachToRoot true also adds the inflated root to root.
   */
  @NonNull
  public static BridaviaLayoutPassengerBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BridaviaLayoutPassengerBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BridaviaLayoutPassengerBagBinding>inflateInternal(inflater, R.layout.bridavia_layout_passenger_bag, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and unattached; the caller must add the returned root to a
   * hierarchy.
   */
  @NonNull
  public static BridaviaLayoutPassengerBagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BridaviaLayoutPassengerBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BridaviaLayoutPassengerBagBinding>inflateInternal(inflater, R.layout.bridavia_layout_passenger_bag, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_layout_passenger_bag.
   */
  public static BridaviaLayoutPassengerBagBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding created for this layout id, passing the component argument through.
   */
  @Deprecated
  public static BridaviaLayoutPassengerBagBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (BridaviaLayoutPassengerBagBinding)bind(component, view, R.layout.bridavia_layout_passenger_bag);
  }
}
