/*
 * Inflates the activity_checkin_enter_mileage layout, or wraps an already inflated one, and holds
 * typed references to its eight required views under a LinearLayout root. Both inflate overloads
 * funnel into bind. bind checks each view in turn and either builds a complete instance or throws,
 * so every public field is non-null on any instance.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;
import com.ixleto.android.views.LinearLayoutThatDetectsSoftKeyboard;

public final class ActivityCheckinEnterMileageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityCheckinEnterMileageBtnContainer;

  @NonNull
  public final TextView addInfantBtn;

  @NonNull
  public final Button btnEarlierFlight;

  @NonNull
  public final Button btnLaterFlight;

  @NonNull
  public final TextView footerRealIdText;

  @NonNull
  public final LinearLayout list;

  /**
   * The view with id mpLayout must be a LinearLayoutThatDetectsSoftKeyboard or a subclass; a view
   * of another class there makes the typed assignment in bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayoutThatDetectsSoftKeyboard mpLayout;

  @NonNull
  public final Button next;

  /**
   * Three LinearLayouts, two TextViews and three Buttons share types here, so the argument order
   * in bind's call must match this list exactly; a swap would compile and bind the wrong view.
   */
  private ActivityCheckinEnterMileageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityCheckinEnterMileageBtnContainer,
      @NonNull TextView addInfantBtn, @NonNull Button btnEarlierFlight,
      @NonNull Button btnLaterFlight, @NonNull TextView footerRealIdText, @NonNull LinearLayout list,
      @NonNull LinearLayoutThatDetectsSoftKeyboard mpLayout, @NonNull Button next) {
    this.rootView = rootView;
    this.activityCheckinEnterMileageBtnContainer = activityCheckinEnterMileageBtnContainer;
    this.addInfantBtn = addInfantBtn;
    this.btnEarlierFlight = btnEarlierFlight;
    this.btnLaterFlight = btnLaterFlight;
    this.footerRealIdText = footerRealIdText;
    this.list = list;
    this.mpLayout = mpLayout;
    this.next = next;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinEnterMileageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinEnterMileageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_checkin_enter_mileage, parent, false);
    // Passing true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinEnterMileageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.activity_checkin_enter_mileage_btn_container;
      LinearLayout activityCheckinEnterMileageBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckinEnterMileageBtnContainer == null) {
        break missingId;
      }

      id = R.id.add_infant_btn;
      // Looked up as a TextView, so the layout may use a TextView or any subclass, Button
      // included, for this id.
      TextView addInfantBtn = ViewBindings.findChildViewById(rootView, id);
      if (addInfantBtn == null) {
        break missingId;
      }

      id = R.id.btn_earlier_flight;
      Button btnEarlierFlight = ViewBindings.findChildViewById(rootView, id);
      if (btnEarlierFlight == null) {
        break missingId;
      }

      id = R.id.btn_later_flight;
      Button btnLaterFlight = ViewBindings.findChildViewById(rootView, id);
      if (btnLaterFlight == null) {
        break missingId;
      }

      id = R.id.footer_real_id_text;
      TextView footerRealIdText = ViewBindings.findChildViewById(rootView, id);
      if (footerRealIdText == null) {
        break missingId;
      }

      // The search is limited to views below rootView, so a view with the generic id list or next
      // elsewhere in the window is not picked up.
      id = R.id.list;
      LinearLayout list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.mpLayout;
      LinearLayoutThatDetectsSoftKeyboard mpLayout = ViewBindings.findChildViewById(rootView, id);
      if (mpLayout == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the root must then also be a LinearLayout for
      // the cast to pass.
      return new ActivityCheckinEnterMileageBinding((LinearLayout) rootView,
          activityCheckinEnterMileageBtnContainer, addInfantBtn, btnEarlierFlight, btnLaterFlight,
          footerRealIdText, list, mpLayout, next);
    }
    // id is the first missing view, reported by full name, for example
    // "com.ixleto.android:id/next".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
