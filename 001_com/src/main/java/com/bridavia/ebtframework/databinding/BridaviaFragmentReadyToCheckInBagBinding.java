/*
 * Holds typed references to the six views of the bridavia_fragment_ready_to_check_in_bag layout
 * and offers static factories that build an instance. The included toolbar is held as its own
 * binding object rather than as a view. Every inflate overload ends in
 * ViewDataBinding.inflateInternal and both bind overloads end in ViewDataBinding.bind, all with
 * that one layout id, so the layout resource and these fields must stay in step. Overloads without
 * a component argument fill it from DataBindingUtil.getDefaultComponent().
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;

/**
 * Binding for the screen that starts the check-in of a single bag.
 */
public abstract class BridaviaFragmentReadyToCheckInBagBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCheckIn;

  @NonNull
  public final AppCompatImageView ivHeader;

  @NonNull
  public final AppCompatTextView labelInfo;

  /**
   * The toolbar comes from an included layout, so callers reach its views through this nested
   * binding, not through a view reference.
   */
  @NonNull
  public final BridaviaToolbarBinding toolbar;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final WebView webViewPreLoad;

  /**
   * Each argument is stored in the field of the same name. labelInfo and tvTitle share the
   * AppCompatTextView type, so swapping them in a call would still compile but wire the wrong
   * views.
   */
  protected BridaviaFragmentReadyToCheckInBagBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnCheckIn, AppCompatImageView ivHeader,
      AppCompatTextView labelInfo, BridaviaToolbarBinding toolbar, AppCompatTextView tvTitle,
      WebView webViewPreLoad) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCheckIn = btnCheckIn;
    this.ivHeader = ivHeader;
    this.labelInfo = labelInfo;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.webViewPreLoad = webViewPreLoad;
  }

  @NonNull
  public static BridaviaFragmentReadyToCheckInBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which is null unless one was set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentReadyToCheckInBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root. With false, root only supplies
    // the layout params.
    return ViewDataBinding.<BridaviaFragmentReadyToCheckInBagBinding>inflateInternal(inflater, R.layout.bridavia_fragment_ready_to_check_in_bag, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaFragmentReadyToCheckInBagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentReadyToCheckInBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the root view detached, so the caller must add
    // getRoot() to a container itself.
    return ViewDataBinding.<BridaviaFragmentReadyToCheckInBagBinding>inflateInternal(inflater, R.layout.bridavia_fragment_ready_to_check_in_bag, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_fragment_ready_to_check_in_bag.
   */
  public static BridaviaFragmentReadyToCheckInBagBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaFragmentReadyToCheckInBagBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the lookup is keyed by this class's layout id. A view from another
    // layout would not produce this type.
    return (BridaviaFragmentReadyToCheckInBagBinding)bind(component, view, R.layout.bridavia_fragment_ready_to_check_in_bag);
  }
}
