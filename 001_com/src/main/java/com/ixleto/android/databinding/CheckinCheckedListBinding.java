/*
 * Holds typed references to the views of the checkin_checked_list layout, whose root is a
 * FrameLayout. Both inflate forms create the view and then call bind. Callers that already hold an
 * inflated view call bind directly. bind resolves five child views by id and runs the private
 * constructor only after all of them are found, so every public field of a returned instance is
 * non-null. A missing id makes bind throw a NullPointerException that names the id, so no partly
 * filled binding is returned.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class CheckinCheckedListBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the given view to FrameLayout, so a root of any other type
   * fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView infantText;

  @NonNull
  public final TextView passengerCheckedIn;

  @NonNull
  public final LinearLayout passengerData;

  @NonNull
  public final TextView passengerText;

  @NonNull
  public final CheckBox passengerToggle;

  private CheckinCheckedListBinding(@NonNull FrameLayout rootView, @NonNull TextView infantText,
      @NonNull TextView passengerCheckedIn, @NonNull LinearLayout passengerData,
      @NonNull TextView passengerText, @NonNull CheckBox passengerToggle) {
    this.rootView = rootView;
    this.infantText = infantText;
    this.passengerCheckedIn = passengerCheckedIn;
    this.passengerData = passengerData;
    this.passengerText = passengerText;
    this.passengerToggle = passengerToggle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckinCheckedListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view gets no parent-derived layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckinCheckedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params and the attach happens just
    // below. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.checkin_checked_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckinCheckedListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing breaks out with its id.
    int id;
    missingId: {
      id = R.id.infantText;
      TextView infantText = ViewBindings.findChildViewById(rootView, id);
      if (infantText == null) {
        break missingId;
      }

      id = R.id.passengerCheckedIn;
      TextView passengerCheckedIn = ViewBindings.findChildViewById(rootView, id);
      if (passengerCheckedIn == null) {
        break missingId;
      }

      id = R.id.passengerData;
      LinearLayout passengerData = ViewBindings.findChildViewById(rootView, id);
      if (passengerData == null) {
        break missingId;
      }

      id = R.id.passengerText;
      TextView passengerText = ViewBindings.findChildViewById(rootView, id);
      if (passengerText == null) {
        break missingId;
      }

      id = R.id.passengerToggle;
      CheckBox passengerToggle = ViewBindings.findChildViewById(rootView, id);
      if (passengerToggle == null) {
        break missingId;
      }

      return new CheckinCheckedListBinding((FrameLayout) rootView, infantText, passengerCheckedIn,
          passengerData, passengerText, passengerToggle);
    }
    // id still holds the value from the step that broke out. For example, if only passengerText is
    // absent, the message names passengerText and not the earlier ids that were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
