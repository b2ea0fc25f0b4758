/*
 * Gives typed access to the views of the bridavia_fragment_no_registered_tags layout: a close
 * button, a progress bar, two text views and the nested toolbar binding. A caller inflates the
 * layout through one of the inflate overloads or binds to an inflated root with bind.
 * ViewDataBinding handles every path, building the concrete binding and setting these final fields
 * once through the protected constructor.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;

/**
 * Binding for the screen shown when the account has no registered tag.
 */
public abstract class BridaviaFragmentNoRegisteredTagsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCloseFramework;

  /**
   * The progress bar sits in slot 2 of the concrete binding's array, where the other screens place
   * an image.
   */
  @NonNull
  public final ProgressBar pbNoRegisteredTags;

  /**
   * Binding of the included toolbar layout, not a plain view; reach its views through its fields.
   */
  @NonNull
  public final BridaviaToolbarBinding toolbar;

  @NonNull
  public final AppCompatTextView tvNoRegisteredTags;

  @NonNull
  public final AppCompatTextView tvNoRegisteredTagsDescription;

  /**
   * Only the concrete subclass calls this, passing views already found in the layout;
   * _localFieldCount is forwarded to the base class unchanged.
   */
  protected BridaviaFragmentNoRegisteredTagsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnCloseFramework, ProgressBar pbNoRegisteredTags,
      BridaviaToolbarBinding toolbar, AppCompatTextView tvNoRegisteredTags,
      AppCompatTextView tvNoRegisteredTagsDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCloseFramework = btnCloseFramework;
    this.pbNoRegisteredTags = pbNoRegisteredTags;
    this.toolbar = toolbar;
    this.tvNoRegisteredTags = tvNoRegisteredTags;
    this.tvNoRegisteredTagsDescription = tvNoRegisteredTagsDescription;
  }

  @NonNull
  public static BridaviaFragmentNoRegisteredTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, matching the deprecated overload given that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentNoRegisteredTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the new view is added to root; when false, root only lends layout
    // parameters and may be null.
    return ViewDataBinding.<BridaviaFragmentNoRegisteredTagsBinding>inflateInternal(inflater, R.layout.bridavia_fragment_no_registered_tags, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaFragmentNoRegisteredTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentNoRegisteredTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated with no parent, so the caller must attach the returned root itself.
    return ViewDataBinding.<BridaviaFragmentNoRegisteredTagsBinding>inflateInternal(inflater, R.layout.bridavia_fragment_no_registered_tags, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_fragment_no_registered_tags.
   */
  public static BridaviaFragmentNoRegisteredTagsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaFragmentNoRegisteredTagsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to create for view.
    return (BridaviaFragmentNoRegisteredTagsBinding)bind(component, view, R.layout.bridavia_fragment_no_registered_tags);
  }
}
