/*
 * Exposes the seventeen views of bridavia_layout_barcode and offers inflate and bind factories for
 * that layout. tvName and tvBookingProvider are single views. The rest form three parallel sets
 * named First, Second and Third, and each set has a label, a LinearLayout, a destination, a flight
 * code and a flight date. All factories reach ViewDataBinding with the bridavia_layout_barcode id,
 * and those without a component argument take DataBindingUtil's default component.
 */
package com.bridavia.ebtframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridavia.ebtframework.R;

/**
 * Binding for the bag label preview: passenger, booking and up to three flight legs.
 */
public abstract class BridaviaLayoutBarcodeBinding extends ViewDataBinding {
  /**
   * labelFirst, labelSecond and labelThird share one type. Code that fills the sets by position
   * must pick the field that matches the position, because a mix-up compiles silently.
   */
  @NonNull
  public final AppCompatTextView labelFirst;

  @NonNull
  public final AppCompatTextView labelSecond;

  @NonNull
  public final AppCompatTextView labelThird;

  /**
   * Each set's LinearLayout is held apart from its text views, so a caller can act on a whole set
   * through this one view.
   */
  @NonNull
  public final LinearLayout layoutFirst;

  @NonNull
  public final LinearLayout layoutSecond;

  @NonNull
  public final LinearLayout layoutThird;

  @NonNull
  public final AppCompatTextView tvBookingProvider;

  @NonNull
  public final AppCompatTextView tvFirstDestination;

  @NonNull
  public final AppCompatTextView tvFirstFlightCode;

  @NonNull
  public final AppCompatTextView tvFirstFlightDate;

  /**
   * tvName and tvBookingProvider belong to no set and are filled once per label, not per set.
   */
  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvSecondDestination;

  @NonNull
  public final AppCompatTextView tvSecondFlightCode;

  @NonNull
  public final AppCompatTextView tvSecondFlightDate;

  @NonNull
  public final AppCompatTextView tvThirdDestination;

  @NonNull
  public final AppCompatTextView tvThirdFlightCode;

  @NonNull
  public final AppCompatTextView tvThirdFlightDate;

  /**
   * The seventeen arguments are in alphabetical order, not grouped by set. Fifteen share the
   * AppCompatTextView type, so a swapped argument would still compile and wire the wrong view.
   * Keep this order when calling.
   */
  protected BridaviaLayoutBarcodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView labelFirst, AppCompatTextView labelSecond, AppCompatTextView labelThird,
      LinearLayout layoutFirst, LinearLayout layoutSecond, LinearLayout layoutThird,
      AppCompatTextView tvBookingProvider, AppCompatTextView tvFirstDestination,
      AppCompatTextView tvFirstFlightCode, AppCompatTextView tvFirstFlightDate,
      AppCompatTextView tvName, AppCompatTextView tvSecondDestination,
      AppCompatTextView tvSecondFlightCode, AppCompatTextView tvSecondFlightDate,
      AppCompatTextView tvThirdDestination, AppCompatTextView tvThirdFlightCode,
      AppCompatTextView tvThirdFlightDate) {
    // The int goes to ViewDataBinding unchanged as the count of observed local fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.labelThird = labelThird;
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.layoutThird = layoutThird;
    this.tvBookingProvider = tvBookingProvider;
    this.tvFirstDestination = tvFirstDestination;
    this.tvFirstFlightCode = tvFirstFlightCode;
    this.tvFirstFlightDate = tvFirstFlightDate;
    this.tvName = tvName;
    this.tvSecondDestination = tvSecondDestination;
    this.tvSecondFlightCode = tvSecondFlightCode;
    this.tvSecondFlightDate = tvSecondFlightDate;
    this.tvThirdDestination = tvThirdDestination;
    this.tvThirdFlightCode = tvThirdFlightCode;
    this.tvThirdFlightDate = tvThirdFlightDate;
  }

  @NonNull
  public static BridaviaLayoutBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // the layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaLayoutBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BridaviaLayoutBarcodeBinding>inflateInternal(inflater, R.layout.bridavia_layout_barcode, root, attachToRoot, component);
  }

  @NonNull
  public static BridaviaLayoutBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Takes the default component and inflates with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BridaviaLayoutBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The returned root has no parent, so the caller must add it to a container before it is
    // measured or drawn.
    return ViewDataBinding.<BridaviaLayoutBarcodeBinding>inflateInternal(inflater, R.layout.bridavia_layout_barcode, null, false, component);
  }

  /**
   * The view must be the root of an inflated bridavia_layout_barcode.
   */
  public static BridaviaLayoutBarcodeBinding bind(@NonNull View view) {
    // Delegates with the default component. The view must be the root of bridavia_layout_barcode,
    // not one of its child views.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BridaviaLayoutBarcodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is correct only because the lookup is keyed by this layout's id.
    return (BridaviaLayoutBarcodeBinding)bind(component, view, R.layout.bridavia_layout_barcode);
  }
}
