/*
 * Declares the holder for the dangerous-goods layout: public final references to its views and to
 * the toolbar's binding, one bindable Boolean for the checkbox state, and static factories that
 * inflate or bind the layout. The setter for that Boolean is left abstract;
 * BridaviaFragmentDangerousGoodsBindingImpl supplies it and turns the value into a checkbox image.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;
import com.bridavia.ebtframework.util.component.BottomReachedListenerWebView;

/**
 * Abstract holder for the dangerous-goods screen. Each field is a view from
 * bridavia_fragment_dangerous_goods, and toolbar is the binding of the included toolbar layout.
 */
public abstract class BridaviaFragmentDangerousGoodsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton actionReadMoreOrConfirm;

  @NonNull
  public final LinearLayout holderAcceptTerms;

  @NonNull
  public final LinearLayout holderToolbar;

  @NonNull
  public final AppCompatImageView ivAcceptTerms;

  @NonNull
  public final TextView labelInfo;

  @NonNull
  public final BridaviaToolbarBinding toolbar;

  @NonNull
  public final BottomReachedListenerWebView webViewDangerousGoods;

  /**
   * Null until a value is set; the getter returns it as is, and
   * BridaviaFragmentDangerousGoodsBindingImpl draws null as unchecked.
   */
  @Bindable
  protected Boolean mCheckBoxChecked;

  /**
   * The view arguments are positional and must match the slot casts in
   * BridaviaFragmentDangerousGoodsBindingImpl; _localFieldCount is the number of observed
   * children, 1 there, for the toolbar.
   */
  protected BridaviaFragmentDangerousGoodsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton actionReadMoreOrConfirm,
      LinearLayout holderAcceptTerms, LinearLayout holderToolbar, AppCompatImageView ivAcceptTerms,
      TextView labelInfo, BridaviaToolbarBinding toolbar,
      BottomReachedListenerWebView webViewDangerousGoods) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionReadMoreOrConfirm = actionReadMoreOrConfirm;
    this.holderAcceptTerms = holderAcceptTerms;
    this.holderToolbar = holderToolbar;
    this.ivAcceptTerms = ivAcceptTerms;
    this.labelInfo = labelInfo;
    this.toolbar = toolbar;
    this.webViewDangerousGoods = webViewDangerousGoods;
  }

  /**
   * In BridaviaFragmentDangerousGoodsBindingImpl this stores the value, raises a dirty bit and
   * schedules a rebind.
   */
  public abstract void setCheckBoxChecked(@Nullable Boolean checkBoxChecked);

  @Nullable
  public Boolean getCheckBoxChecked() {
    return mCheckBoxChecked;
  }

  @NonNull
  public static BridaviaFragmentDangerousGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless the app set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentDangerousGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by resource id and returns its binding; attachToRoot
    // decides whether the new view is added to root.
    return ViewDataBinding.<BridaviaFragmentDangerousGoodsBinding>inflateInternal(inflater, R.layout.bridavia_fragment_dangerous_goods, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaFragmentDangerousGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must add getRoot() to the hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentDangerousGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means no parent layout params are applied at
    // inflation.
    return ViewDataBinding.<BridaviaFragmentDangerousGoodsBinding>inflateInternal(inflater, R.layout.bridavia_fragment_dangerous_goods, null, false, component);
  }

  @NonNull
  public static BridaviaFragmentDangerousGoodsBinding bind(@NonNull View view) {
    // Same default component as the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentDangerousGoodsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of bridavia_fragment_dangerous_goods; the result is cast to this
    // type.
    return (BridaviaFragmentDangerousGoodsBinding)bind(component, view, R.layout.bridavia_fragment_dangerous_goods);
  }
}
