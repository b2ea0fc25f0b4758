/*
 * Exposes three views of bridavia_fragment_ready_to_check_in_boarding_passes: a LinearLayout
 * container, the included toolbar binding and a WebView. It also provides the static entry points
 * that inflate that layout or bind an already inflated root. Overloads that take no component look
 * up DataBindingUtil's default one and delegate to the overloads that accept it. Those pass
 * everything to ViewDataBinding with this layout's id.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;

/**
 * Binding for the list of passengers and bags found on the boarding passes.
 */
public abstract class BridaviaFragmentReadyToCheckInBoardingPassesBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutBoardingPasses;

  @NonNull
  public final BridaviaToolbarBinding toolbar;

  @NonNull
  public final WebView webViewPreLoad;

  /**
   * Arguments map one-to-one onto the fields of the same name. The int is handed unchanged to
   * ViewDataBinding as the count of observed local fields.
   */
  protected BridaviaFragmentReadyToCheckInBoardingPassesBinding(Object _bindingComponent,
      View _root, int _localFieldCount, LinearLayout layoutBoardingPasses,
      BridaviaToolbarBinding toolbar, WebView webViewPreLoad) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutBoardingPasses = layoutBoardingPasses;
    this.toolbar = toolbar;
    this.webViewPreLoad = webViewPreLoad;
  }

  @NonNull
  public static BridaviaFragmentReadyToCheckInBoardingPassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // the layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentReadyToCheckInBoardingPassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BridaviaFragmentReadyToCheckInBoardingPassesBinding>inflateInternal(inflater, R.layout.bridavia_fragment_ready_to_check_in_boarding_passes, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaFragmentReadyToCheckInBoardingPassesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentReadyToCheckInBoardingPassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view has no parent layout params until a caller adds it to a
    // container.
    return ViewDataBinding.<BridaviaFragmentReadyToCheckInBoardingPassesBinding>inflateInternal(inflater, R.layout.bridavia_fragment_ready_to_check_in_boarding_passes, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_fragment_ready_to_check_in_boarding_passes.
   */
  public static BridaviaFragmentReadyToCheckInBoardingPassesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaFragmentReadyToCheckInBoardingPassesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the lookup is keyed by this layout's id. The argument must be the
    // root of that layout, not one of its children.
    return (BridaviaFragmentReadyToCheckInBoardingPassesBinding)bind(component, view, R.layout.bridavia_fragment_ready_to_check_in_boarding_passes);
  }
}
