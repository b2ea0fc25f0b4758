/*
 * Holds references to the three views of bridavia_layout_bag_check_in_success: a result image, a
 * progress bar and a title text. It also supplies the inflate and bind factories for that layout.
 * Each factory without a component argument takes DataBindingUtil's default component, and every
 * path ends in ViewDataBinding with this single layout id.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;

/**
 * Binding for the state layout shown once the bag is checked in.
 */
public abstract class BridaviaLayoutBagCheckInSuccessBinding extends ViewDataBinding {
  /**
   * ivUpdateResult and pbCheckInSuccess sit in the same layout. Nothing here sets their
   * visibility, so showing one over the other is the caller's task.
   */
  @NonNull
  public final AppCompatImageView ivUpdateResult;

  @NonNull
  public final ProgressBar pbCheckInSuccess;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Arguments are stored in declared order into the fields of the same name. The int is the local
   * field count passed on to ViewDataBinding.
   */
  protected BridaviaLayoutBagCheckInSuccessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivUpdateResult, ProgressBar pbCheckInSuccess,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUpdateResult = ivUpdateResult;
    this.pbCheckInSuccess = pbCheckInSuccess;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static BridaviaLayoutBagCheckInSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless DataBindingUtil.setDefaultComponent was
    // called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaLayoutBagCheckInSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the root is added to root. Otherwise root only provides the layout
    // params.
    return ViewDataBinding.<BridaviaLayoutBagCheckInSuccessBinding>inflateInternal(inflater, R.layout.bridavia_layout_bag_check_in_success, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaLayoutBagCheckInSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaLayoutBagCheckInSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach getRoot() before it can be laid out.
    return ViewDataBinding.<BridaviaLayoutBagCheckInSuccessBinding>inflateInternal(inflater, R.layout.bridavia_layout_bag_check_in_success, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_layout_bag_check_in_success.
   */
  public static BridaviaLayoutBagCheckInSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaLayoutBagCheckInSuccessBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the lookup being keyed by this layout's id. A root from another layout
    // would not yield this type.
    return (BridaviaLayoutBagCheckInSuccessBinding)bind(component, view, R.layout.bridavia_layout_bag_check_in_success);
  }
}
