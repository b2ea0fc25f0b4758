/*
 * Declares the check-in progress layout's handles: a toolbar, error, loading and success included
 * bindings, plus one bindable state value. Static inflate and bind overloads obtain an instance
 * for the fixed layout resource, using the default component when none is given. The state is
 * written through the abstract setter, which a subclass must implement, and read back through the
 * getter. The handles are final and set only in the constructor.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;
import com.bridavia.ebtframework.model.BagCheckInState;

/**
 * Binding for the check-in progress screen: a toolbar and three included state layouts, one of
 * which is shown for the current state.
 */
public abstract class BridaviaFragmentCheckingBagInBinding extends ViewDataBinding {
  /**
   * Each of the three state fields is the binding of an included layout, not a view, so its inner
   * views are reached through it.
   */
  @NonNull
  public final BridaviaLayoutBagCheckInErrorBinding layoutBagCheckInError;

  @NonNull
  public final BridaviaLayoutBagCheckInLoadingBinding layoutBagCheckInLoading;

  @NonNull
  public final BridaviaLayoutBagCheckInSuccessBinding layoutBagCheckInSuccess;

  @NonNull
  public final BridaviaToolbarBinding toolbar;

  /**
   * Nullable; null hides all three state layouts.
   */
  @Bindable
  protected BagCheckInState mBagCheckInState;

  /**
   * The argument order is error, loading, success, toolbar; a subclass must pass its mapped slots
   * in this order.
   */
  protected BridaviaFragmentCheckingBagInBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BridaviaLayoutBagCheckInErrorBinding layoutBagCheckInError,
      BridaviaLayoutBagCheckInLoadingBinding layoutBagCheckInLoading,
      BridaviaLayoutBagCheckInSuccessBinding layoutBagCheckInSuccess,
      BridaviaToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutBagCheckInError = layoutBagCheckInError;
    this.layoutBagCheckInLoading = layoutBagCheckInLoading;
    this.layoutBagCheckInSuccess = layoutBagCheckInSuccess;
    this.toolbar = toolbar;
  }

  /**
   * Abstract, so each concrete binding decides how a new state is stored and when the views follow
   * it.
   */
  public abstract void setBagCheckInState(@Nullable BagCheckInState bagCheckInState);

  @Nullable
  public BagCheckInState getBagCheckInState() {
    // Returns the stored field as is, null included.
    return mBagCheckInState;
  }

  @NonNull
  public static BridaviaFragmentCheckingBagInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentCheckingBagInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BridaviaFragmentCheckingBagInBinding>inflateInternal(inflater, R.layout.bridavia_fragment_checking_bag_in, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaFragmentCheckingBagInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentCheckingBagInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Not attached to any parent; the caller adds the returned root view where it belongs.
    return ViewDataBinding.<BridaviaFragmentCheckingBagInBinding>inflateInternal(inflater, R.layout.bridavia_fragment_checking_bag_in, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_fragment_checking_bag_in.
   */
  public static BridaviaFragmentCheckingBagInBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaFragmentCheckingBagInBinding bind(@NonNull View view, @Nullable Object component) {
    return (BridaviaFragmentCheckingBagInBinding)bind(component, view, R.layout.bridavia_fragment_checking_bag_in);
  }
}
