/*
 * Holds the views of the profile pop-up and the bindable e-mail address that the Impl subclass
 * writes into the first row's text. Instances come from the inflate overloads or bind. These
 * resolve to bridavia_popup_profile and to the default binding component unless one is given. The
 * two option holders are plain view references with no bound value.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;

/**
 * Binding for the profile pop-up: the e-mail address in use and the change-e-mail and clear-tag
 * options.
 */
public abstract class BridaviaPopupProfileBinding extends ViewDataBinding {
  /**
   * Reached by id only; no expression writes to it.
   */
  @NonNull
  public final LinearLayout holderChangeEmail;

  @NonNull
  public final LinearLayout holderClearTag;

  /**
   * Nullable; shown as is in the first row.
   */
  @Bindable
  protected String mEmailAddress;

  /**
   * _localFieldCount counts observed fields; the Impl passes 0, so no observable is tracked.
   */
  protected BridaviaPopupProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout holderChangeEmail, LinearLayout holderClearTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.holderChangeEmail = holderChangeEmail;
    this.holderClearTag = holderClearTag;
  }

  /**
   * Implementations store the value, mark it dirty and schedule a rebind.
   */
  public abstract void setEmailAddress(@Nullable String emailAddress);

  @Nullable
  public String getEmailAddress() {
    return mEmailAddress;
  }

  /**
   * attachToRoot decides whether the view is added to root; root may be null.
   */
  @NonNull
  public static BridaviaPopupProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaPopupProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BridaviaPopupProfileBinding>inflateInternal(inflater, R.layout.bridavia_popup_profile, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the view stays detached.
   */
  @NonNull
  public static BridaviaPopupProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaPopupProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BridaviaPopupProfileBinding>inflateInternal(inflater, R.layout.bridavia_popup_profile, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_popup_profile.
   */
  public static BridaviaPopupProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on the view having been inflated from bridavia_popup_profile.
   */
  @Deprecated
  public static BridaviaPopupProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (BridaviaPopupProfileBinding)bind(component, view, R.layout.bridavia_popup_profile);
  }
}
