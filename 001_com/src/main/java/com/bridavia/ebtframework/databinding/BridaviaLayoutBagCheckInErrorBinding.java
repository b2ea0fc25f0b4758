/*
 * Gives typed access to the four views of bridavia_layout_bag_check_in_error: a retry button, an
 * icon, a progress bar and an error text. Callers obtain an instance from one of the inflate
 * overloads or by binding an already inflated root. All of these paths resolve through
 * ViewDataBinding using the single layout id bridavia_layout_bag_check_in_error.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;

/**
 * Binding for the state layout shown when checking in the bag failed.
 */
public abstract class BridaviaLayoutBagCheckInErrorBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnTryAgain;

  @NonNull
  public final AppCompatImageView ivCross;

  /**
   * The progress bar and the retry button share one layout. Nothing in this class changes their
   * visibility, so switching between them is left to the caller.
   */
  @NonNull
  public final ProgressBar pbCheckInError;

  @NonNull
  public final AppCompatTextView tvCheckInError;

  /**
   * The parameter order is btnTryAgain, ivCross, pbCheckInError, tvCheckInError. Each argument is
   * stored directly, and the int goes to ViewDataBinding unchanged.
   */
  protected BridaviaLayoutBagCheckInErrorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnTryAgain, AppCompatImageView ivCross,
      ProgressBar pbCheckInError, AppCompatTextView tvCheckInError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTryAgain = btnTryAgain;
    this.ivCross = ivCross;
    this.pbCheckInError = pbCheckInError;
    this.tvCheckInError = tvCheckInError;
  }

  @NonNull
  public static BridaviaLayoutBagCheckInErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills the component from DataBindingUtil.getDefaultComponent(), which is null unless one has
    // been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaLayoutBagCheckInErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and binding both key on this one layout id, so renaming the layout resource means
    // changing every reference in this class.
    return ViewDataBinding.<BridaviaLayoutBagCheckInErrorBinding>inflateInternal(inflater, R.layout.bridavia_layout_bag_check_in_error, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaLayoutBagCheckInErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaLayoutBagCheckInErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root stays detached until the caller
    // adds it somewhere.
    return ViewDataBinding.<BridaviaLayoutBagCheckInErrorBinding>inflateInternal(inflater, R.layout.bridavia_layout_bag_check_in_error, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_layout_bag_check_in_error.
   */
  public static BridaviaLayoutBagCheckInErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaLayoutBagCheckInErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is correct only because bind is looked up by this layout's id.
    return (BridaviaLayoutBagCheckInErrorBinding)bind(component, view, R.layout.bridavia_layout_bag_check_in_error);
  }
}
