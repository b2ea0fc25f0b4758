/*
 * Exposes the title text, description text and progress bar of the EBT text layout as public final
 * fields. It also holds the title and description strings that the implementing subclass copies
 * into the two text views. Instances come from the static inflate and bind methods; the setters
 * are abstract and the getters return only the stored strings.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;

/**
 * Typed view holder for R.layout.bridavia_layout_ebt_text. Title and description are shown as given;
 * pbCheckInError is exposed but not tied to a variable.
 */
public abstract class BridaviaLayoutEbtTextBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final ProgressBar pbCheckInError;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Holds the value passed to setTitle, null included; it reaches titleText only on the next
   * binding pass.
   */
  @Bindable
  protected String mTitle;

  @Bindable
  protected String mDescription;

  protected BridaviaLayoutEbtTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView description, ProgressBar pbCheckInError, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.pbCheckInError = pbCheckInError;
    this.titleText = titleText;
  }

  /**
   * Implementations store the string and request a rebind; the text view updates later, not when
   * this returns.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setDescription(@Nullable String description);

  @Nullable
  public String getDescription() {
    return mDescription;
  }

  /**
   * Delegates with the default component; with attachToRoot true the inflated root is added to
   * root as well.
   */
  @NonNull
  public static BridaviaLayoutEbtTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BridaviaLayoutEbtTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BridaviaLayoutEbtTextBinding>inflateInternal(inflater, R.layout.bridavia_layout_ebt_text, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and unattached, leaving the caller to add the returned root to a
   * hierarchy.
   */
  @NonNull
  public static BridaviaLayoutEbtTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BridaviaLayoutEbtTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BridaviaLayoutEbtTextBinding>inflateInternal(inflater, R.layout.bridavia_layout_ebt_text, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_layout_ebt_text.
   */
  public static BridaviaLayoutEbtTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding created for this layout id; the component argument is passed through
   * unchanged.
   */
  @Deprecated
  public static BridaviaLayoutEbtTextBinding bind(@NonNull View view, @Nullable Object component) {
    return (BridaviaLayoutEbtTextBinding)bind(component, view, R.layout.bridavia_layout_ebt_text);
  }
}
