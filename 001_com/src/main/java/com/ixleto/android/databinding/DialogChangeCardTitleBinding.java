/*
 * Gives typed access to the dialog_change_card_title layout: a title text, a text input layout
 * wrapping an edit text, and add and cancel buttons. Both inflate overloads funnel into bind,
 * which resolves the five children in a fixed order and builds the holder only when all are found.
 * The fields are final and set once in the private constructor, so a holder always refers to one
 * inflated tree.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogChangeCardTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogEditTripNameButtonAdd;

  @NonNull
  public final Button dialogEditTripNameButtonCancel;

  @NonNull
  public final TextInputEditText dialogEditTripNameEdittextName;

  @NonNull
  public final TextInputLayout dialogEditTripNameTil;

  @NonNull
  public final TextView dialogEditTripNameTitle;

  private DialogChangeCardTitleBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogEditTripNameButtonAdd, @NonNull Button dialogEditTripNameButtonCancel,
      @NonNull TextInputEditText dialogEditTripNameEdittextName,
      @NonNull TextInputLayout dialogEditTripNameTil, @NonNull TextView dialogEditTripNameTitle) {
    this.rootView = rootView;
    this.dialogEditTripNameButtonAdd = dialogEditTripNameButtonAdd;
    this.dialogEditTripNameButtonCancel = dialogEditTripNameButtonCancel;
    this.dialogEditTripNameEdittextName = dialogEditTripNameEdittextName;
    this.dialogEditTripNameTil = dialogEditTripNameTil;
    this.dialogEditTripNameTitle = dialogEditTripNameTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeCardTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeCardTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // view. The explicit addView below then attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_change_card_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeCardTitleBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // The id variable is reassigned before each lookup, so when a lookup fails and the block is
    // left, id still names the view that was missing. For example, if the add button is found but
    // the cancel button is absent, id holds dialog_edit_trip_name_button_cancel and the message
    // names that entry.
    missingId: {
      id = R.id.dialog_edit_trip_name_button_add;
      Button dialogEditTripNameButtonAdd = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditTripNameButtonAdd == null) {
        break missingId;
      }

      id = R.id.dialog_edit_trip_name_button_cancel;
      Button dialogEditTripNameButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditTripNameButtonCancel == null) {
        break missingId;
      }

      id = R.id.dialog_edit_trip_name_edittext_name;
      TextInputEditText dialogEditTripNameEdittextName = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditTripNameEdittextName == null) {
        break missingId;
      }

      id = R.id.dialog_edit_trip_name_til;
      TextInputLayout dialogEditTripNameTil = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditTripNameTil == null) {
        break missingId;
      }

      id = R.id.dialog_edit_trip_name_title;
      TextView dialogEditTripNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditTripNameTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a different root type makes this throw
      // ClassCastException rather than the missing-view error.
      return new DialogChangeCardTitleBinding((LinearLayout) rootView, dialogEditTripNameButtonAdd,
          dialogEditTripNameButtonCancel, dialogEditTripNameEdittextName, dialogEditTripNameTil,
          dialogEditTripNameTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the error text, so
    // the message points at a layout entry instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
