/*
 * Holds the toolbar's views for the screens that include it: the container and the back, title,
 * profile and close controls. It also holds a showProfile value that the Impl only stores.
 * Instances come from the inflate overloads or bind, which resolve to bridavia_toolbar and the
 * default binding component unless one is passed. No view has a bound expression, so text,
 * visibility and clicks on them are set from outside the binding.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;

/**
 * Binding for the framework toolbar: back, title, profile and close.
 */
public abstract class BridaviaToolbarBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatImageView btnProfile;

  /**
   * The layout's root; the Impl casts slot 0 into it.
   */
  @NonNull
  public final ConstraintLayout holder;

  /**
   * No expression writes the title; its text is set from outside the binding.
   */
  @NonNull
  public final AppCompatTextView labelTitle;

  /**
   * Declared by the layout but used by no expression: the fragments set the profile button's
   * visibility themselves.
   */
  @Bindable
  protected Boolean mShowProfile;

  /**
   * The Impl passes 0 for _localFieldCount, so no observable is watched.
   */
  protected BridaviaToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnBack, AppCompatImageView btnClose, AppCompatImageView btnProfile,
      ConstraintLayout holder, AppCompatTextView labelTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnClose = btnClose;
    this.btnProfile = btnProfile;
    this.holder = holder;
    this.labelTitle = labelTitle;
  }

  /**
   * The Impl only stores the value; no rebind follows, and getShowProfile returns it unchanged,
   * null included.
   */
  public abstract void setShowProfile(@Nullable Boolean showProfile);

  @Nullable
  public Boolean getShowProfile() {
    return mShowProfile;
  }

  /**
   * attachToRoot decides whether the view is added to root; root may be null.
   */
  @NonNull
  public static BridaviaToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BridaviaToolbarBinding>inflateInternal(inflater, R.layout.bridavia_toolbar, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the view stays detached.
   */
  @NonNull
  public static BridaviaToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BridaviaToolbarBinding>inflateInternal(inflater, R.layout.bridavia_toolbar, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_toolbar.
   */
  public static BridaviaToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on the view having been inflated from bridavia_toolbar.
   */
  @Deprecated
  public static BridaviaToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    return (BridaviaToolbarBinding)bind(component, view, R.layout.bridavia_toolbar);
  }
}
