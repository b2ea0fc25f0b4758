/*
 * Declares the abstract binding for the update screen. Its public final fields hold the screen's
 * buttons, progress images, state indicators and four included layout bindings, and the
 * constructor sets each of them once. One nullable Boolean, showStateIndicators, is stored here
 * with a getter, while the setter is left to the subclass, which also decides how the value
 * reaches the views. Static inflate and bind helpers build an instance either by inflating the
 * layout or by wrapping views that are already inflated. The forms without a component argument
 * use the default component from DataBindingUtil.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;

/**
 * Base type for the bridavia_fragment_update_ebt layout. It exposes that layout's views and included
 * bindings as fields, plus one bindable variable, showStateIndicators.
 */
public abstract class BridaviaFragmentUpdateEbtBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCheckInMoreBags;

  @NonNull
  public final AppCompatButton btnCloseFramework;

  @NonNull
  public final AppCompatButton btnTryAgain;

  /**
   * The three colour indicators are typed only as View, so code that uses them can rely on View
   * methods alone.
   */
  @NonNull
  public final View colorIndicatorBluetooth;

  @NonNull
  public final View colorIndicatorNfc;

  @NonNull
  public final View colorIndicatorNfcAndBluetooth;

  @NonNull
  public final LinearLayout holderProgress;

  @NonNull
  public final LinearLayout holderStateIndicators;

  /**
   * ivProgress1 to ivProgress10 are ten separate fields, not an array, so code that steps through
   * them must name each one.
   */
  @NonNull
  public final ImageView ivProgress1;

  @NonNull
  public final ImageView ivProgress10;

  @NonNull
  public final ImageView ivProgress2;

  @NonNull
  public final ImageView ivProgress3;

  @NonNull
  public final ImageView ivProgress4;

  @NonNull
  public final ImageView ivProgress5;

  @NonNull
  public final ImageView ivProgress6;

  @NonNull
  public final ImageView ivProgress7;

  @NonNull
  public final ImageView ivProgress8;

  @NonNull
  public final ImageView ivProgress9;

  @NonNull
  public final AppCompatImageView ivUpdateResult;

  /**
   * layoutBarcode, layoutEbtInstructions, layoutUpdateEbtInfo and toolbar are bindings of included
   * layouts, not views. Their own views are reached through these objects.
   */
  @NonNull
  public final BridaviaLayoutBarcodeBinding layoutBarcode;

  @NonNull
  public final LinearLayout layoutButtonsWrapper;

  @NonNull
  public final BridaviaLayoutNfcInstructionBinding layoutEbtInstructions;

  @NonNull
  public final BridaviaLayoutEbtInfoBinding layoutUpdateEbtInfo;

  @NonNull
  public final ProgressBar pbUpdatingTag;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final BridaviaToolbarBinding toolbar;

  @NonNull
  public final AppCompatTextView tvUpdateProgress;

  @NonNull
  public final AppCompatTextView tvUpdateSubtitle;

  @NonNull
  public final Group updateProgressGroup;

  /**
   * It is marked bindable so that notifyPropertyChanged with its BR id reaches observers. It stays
   * null until a setter writes it.
   */
  @Bindable
  protected Boolean mShowStateIndicators;

  /**
   * The arguments are stored in parameter order, which is alphabetical by field name, so
   * ivProgress10 follows ivProgress1. A subclass must pass its views in exactly this order:
   * swapping two arguments of the same type still compiles but binds the wrong view.
   * _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected BridaviaFragmentUpdateEbtBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnCheckInMoreBags, AppCompatButton btnCloseFramework,
      AppCompatButton btnTryAgain, View colorIndicatorBluetooth, View colorIndicatorNfc,
      View colorIndicatorNfcAndBluetooth, LinearLayout holderProgress,
      LinearLayout holderStateIndicators, ImageView ivProgress1, ImageView ivProgress10,
      ImageView ivProgress2, ImageView ivProgress3, ImageView ivProgress4, ImageView ivProgress5,
      ImageView ivProgress6, ImageView ivProgress7, ImageView ivProgress8, ImageView ivProgress9,
      AppCompatImageView ivUpdateResult, BridaviaLayoutBarcodeBinding layoutBarcode,
      LinearLayout layoutButtonsWrapper, BridaviaLayoutNfcInstructionBinding layoutEbtInstructions,
      BridaviaLayoutEbtInfoBinding layoutUpdateEbtInfo, ProgressBar pbUpdatingTag,
      NestedScrollView scrollView, BridaviaToolbarBinding toolbar, AppCompatTextView tvUpdateProgress,
      AppCompatTextView tvUpdateSubtitle, Group updateProgressGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCheckInMoreBags = btnCheckInMoreBags;
    this.btnCloseFramework = btnCloseFramework;
    this.btnTryAgain = btnTryAgain;
    this.colorIndicatorBluetooth = colorIndicatorBluetooth;
    this.colorIndicatorNfc = colorIndicatorNfc;
    this.colorIndicatorNfcAndBluetooth = colorIndicatorNfcAndBluetooth;
    this.holderProgress = holderProgress;
    this.holderStateIndicators = holderStateIndicators;
    this.ivProgress1 = ivProgress1;
    this.ivProgress10 = ivProgress10;
    this.ivProgress2 = ivProgress2;
    this.ivProgress3 = ivProgress3;
    this.ivProgress4 = ivProgress4;
    this.ivProgress5 = ivProgress5;
    this.ivProgress6 = ivProgress6;
    this.ivProgress7 = ivProgress7;
    this.ivProgress8 = ivProgress8;
    this.ivProgress9 = ivProgress9;
    this.ivUpdateResult = ivUpdateResult;
    this.layoutBarcode = layoutBarcode;
    this.layoutButtonsWrapper = layoutButtonsWrapper;
    this.layoutEbtInstructions = layoutEbtInstructions;
    this.layoutUpdateEbtInfo = layoutUpdateEbtInfo;
    this.pbUpdatingTag = pbUpdatingTag;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvUpdateProgress = tvUpdateProgress;
    this.tvUpdateSubtitle = tvUpdateSubtitle;
    this.updateProgressGroup = updateProgressGroup;
  }

  /**
   * The getter below returns mShowStateIndicators, so it reflects a call here only if the
   * implementation writes that field.
   */
  public abstract void setShowStateIndicators(@Nullable Boolean showStateIndicators);

  @Nullable
  public Boolean getShowStateIndicators() {
    return mShowStateIndicators;
  }

  @NonNull
  public static BridaviaFragmentUpdateEbtBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the view, so the root receives no layout params
    // from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BridaviaFragmentUpdateEbtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, but uses the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentUpdateEbtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates bridavia_fragment_update_ebt. When attachToRoot is false, root only supplies layout
    // params and the view is not added to it.
    return ViewDataBinding.<BridaviaFragmentUpdateEbtBinding>inflateInternal(inflater, R.layout.bridavia_fragment_update_ebt, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BridaviaFragmentUpdateEbtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so this form never attaches the view and gives it no parent
    // layout params.
    return ViewDataBinding.<BridaviaFragmentUpdateEbtBinding>inflateInternal(inflater, R.layout.bridavia_fragment_update_ebt, null, false, component);
  }

  /**
   * The view must be the root of a bridavia_fragment_update_ebt layout that is already inflated.
   */
  public static BridaviaFragmentUpdateEbtBinding bind(@NonNull View view) {
    // Same as the two-argument form, but uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaFragmentUpdateEbtBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to create for the view, and the result is
    // cast to this base type.
    return (BridaviaFragmentUpdateEbtBinding)bind(component, view, R.layout.bridavia_fragment_update_ebt);
  }
}
