/*
 * Exposes the start layout's views, its included toolbar binding, and two bindable Boolean values,
 * acceptedTerms and checkBoxChecked, whose setters a subclass implements. Callers get an instance
 * either from inflate, which inflates bridavia_fragment_start through ViewDataBinding, or from
 * bind on a root that is already inflated. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated forms. The constructor only stores the
 * views a subclass has found.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;

/**
 * Binding base for bridavia_fragment_start, with one included toolbar and two boxed Boolean
 * variables.
 */
public abstract class BridaviaFragmentStartBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnMoreInfo;

  @NonNull
  public final AppCompatButton btnProceed;

  @NonNull
  public final AppCompatEditText etEmail;

  @NonNull
  public final AppCompatImageView ivAcceptTerms;

  @NonNull
  public final AppCompatImageView ivHeader;

  @NonNull
  public final ConstraintLayout layoutAcceptTerms;

  @NonNull
  public final ConstraintLayout layoutInputEmail;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final BridaviaToolbarBinding toolbar;

  @NonNull
  public final AppCompatTextView tvEmailError;

  @NonNull
  public final AppCompatTextView tvInfoLabel;

  @NonNull
  public final AppCompatTextView tvMoreInfoDescription;

  @NonNull
  public final AppCompatTextView tvStartDescription;

  @NonNull
  public final AppCompatTextView tvTermsOfService;

  /**
   * Boxed and null until set; the getter returns the stored value as is, so callers must allow for
   * null.
   */
  @Bindable
  protected Boolean mAcceptedTerms;

  /**
   * Held apart from mAcceptedTerms: each has its own setter and getter, and setting one leaves the
   * other unchanged.
   */
  @Bindable
  protected Boolean mCheckBoxChecked;

  /**
   * Each view argument is stored unchanged in the field with the same name; _localFieldCount goes
   * to the base class as the number of observed fields.
   */
  protected BridaviaFragmentStartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnMoreInfo, AppCompatButton btnProceed, AppCompatEditText etEmail,
      AppCompatImageView ivAcceptTerms, AppCompatImageView ivHeader,
      ConstraintLayout layoutAcceptTerms, ConstraintLayout layoutInputEmail,
      NestedScrollView scrollView, BridaviaToolbarBinding toolbar, AppCompatTextView tvEmailError,
      AppCompatTextView tvInfoLabel, AppCompatTextView tvMoreInfoDescription,
      AppCompatTextView tvStartDescription, AppCompatTextView tvTermsOfService) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMoreInfo = btnMoreInfo;
    this.btnProceed = btnProceed;
    this.etEmail = etEmail;
    this.ivAcceptTerms = ivAcceptTerms;
    this.ivHeader = ivHeader;
    this.layoutAcceptTerms = layoutAcceptTerms;
    this.layoutInputEmail = layoutInputEmail;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvEmailError = tvEmailError;
    this.tvInfoLabel = tvInfoLabel;
    this.tvMoreInfoDescription = tvMoreInfoDescription;
    this.tvStartDescription = tvStartDescription;
    this.tvTermsOfService = tvTermsOfService;
  }

  /**
   * Abstract; the subclass decides how a new value reaches the views.
   */
  public abstract void setAcceptedTerms(@Nullable Boolean acceptedTerms);

  @Nullable
  public Boolean getAcceptedTerms() {
    return mAcceptedTerms;
  }

  public abstract void setCheckBoxChecked(@Nullable Boolean checkBoxChecked);

  @Nullable
  public Boolean getCheckBoxChecked() {
    return mCheckBoxChecked;
  }

  @NonNull
  public static BridaviaFragmentStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the view is not added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BridaviaFragmentStartBinding>inflateInternal(inflater, R.layout.bridavia_fragment_start, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaFragmentStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view takes no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<BridaviaFragmentStartBinding>inflateInternal(inflater, R.layout.bridavia_fragment_start, null, false, component);
  }

  /**
   * The view must be the root of bridavia_fragment_start.
   */
  public static BridaviaFragmentStartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaFragmentStartBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind for this layout id and casts the result to this
    // type.
    return (BridaviaFragmentStartBinding)bind(component, view, R.layout.bridavia_fragment_start);
  }
}
