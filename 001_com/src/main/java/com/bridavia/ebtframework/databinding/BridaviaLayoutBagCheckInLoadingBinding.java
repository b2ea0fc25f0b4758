/*
 * Wraps the two views of bridavia_layout_bag_check_in_loading, a progress bar and a title text,
 * and offers inflate and bind factories for that layout. The factories come in pairs. The overload
 * without a component fetches DataBindingUtil's default component and forwards to the overload
 * that takes one, which calls ViewDataBinding with this layout's id.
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
 * Binding for the state layout shown while the bag is being checked in.
 */
public abstract class BridaviaLayoutBagCheckInLoadingBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar pbUpdatingTag;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * pbUpdatingTag comes before tvTitle in both the parameter list and the assignments. Any caller
   * must keep that order because the types differ only by class.
   */
  protected BridaviaLayoutBagCheckInLoadingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar pbUpdatingTag, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pbUpdatingTag = pbUpdatingTag;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static BridaviaLayoutBagCheckInLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing attachToRoot true adds the inflated view to root. False uses root only to size the
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaLayoutBagCheckInLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BridaviaLayoutBagCheckInLoadingBinding>inflateInternal(inflater, R.layout.bridavia_layout_bag_check_in_loading, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaLayoutBagCheckInLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Starts from the default component and, through the next overload, inflates with no parent
    // and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaLayoutBagCheckInLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is returned detached, so it must be added to a container before it is shown.
    return ViewDataBinding.<BridaviaLayoutBagCheckInLoadingBinding>inflateInternal(inflater, R.layout.bridavia_layout_bag_check_in_loading, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_layout_bag_check_in_loading.
   */
  public static BridaviaLayoutBagCheckInLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaLayoutBagCheckInLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of this layout, because the lookup is keyed by the layout id and
    // the result is cast to this type.
    return (BridaviaLayoutBagCheckInLoadingBinding)bind(component, view, R.layout.bridavia_layout_bag_check_in_loading);
  }
}
