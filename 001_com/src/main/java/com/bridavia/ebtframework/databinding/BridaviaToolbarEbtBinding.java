/*
 * Holds the three views of the tag screens' toolbar: the container, back and close. Instances come
 * from the inflate overloads or bind, which resolve to bridavia_toolbar_ebt and the default
 * binding component unless one is given. There is no bindable value, so the binding only hands out
 * view references.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;

/**
 * Binding for the toolbar of the tag screens: back and close only.
 */
public abstract class BridaviaToolbarEbtBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatImageView btnClose;

  /**
   * The layout's root; the Impl casts slot 0 into it.
   */
  @NonNull
  public final ConstraintLayout holder;

  /**
   * The Impl passes 0 for _localFieldCount and watches no observable.
   */
  protected BridaviaToolbarEbtBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnBack, AppCompatImageView btnClose, ConstraintLayout holder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnClose = btnClose;
    this.holder = holder;
  }

  /**
   * attachToRoot decides whether the view is added to root; root may be null.
   */
  @NonNull
  public static BridaviaToolbarEbtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaToolbarEbtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BridaviaToolbarEbtBinding>inflateInternal(inflater, R.layout.bridavia_toolbar_ebt, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the view stays detached.
   */
  @NonNull
  public static BridaviaToolbarEbtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaToolbarEbtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BridaviaToolbarEbtBinding>inflateInternal(inflater, R.layout.bridavia_toolbar_ebt, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_toolbar_ebt.
   */
  public static BridaviaToolbarEbtBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on the view having been inflated from bridavia_toolbar_ebt.
   */
  @Deprecated
  public static BridaviaToolbarEbtBinding bind(@NonNull View view, @Nullable Object component) {
    return (BridaviaToolbarEbtBinding)bind(component, view, R.layout.bridavia_toolbar_ebt);
  }
}
