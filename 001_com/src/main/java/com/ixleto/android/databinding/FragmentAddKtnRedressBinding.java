/*
 * Binds the fragment_add_ktn_redress layout, which pairs two text inputs with cancel and update
 * buttons. Each input has a text input layout wrapper and a description text. The inflate
 * overloads create the view and pass it to bind, which looks the eight children up in a fixed
 * order and builds the holder only when every lookup succeeds. Every field is final and set once
 * by the private constructor, so the held views always come from the same inflated tree and cannot
 * be swapped later.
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

public final class FragmentAddKtnRedressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button fragmentAddktnredressCancel;

  @NonNull
  public final TextInputEditText fragmentAddktnredressKtn;

  @NonNull
  public final TextView fragmentAddktnredressKtnDescription;

  @NonNull
  public final TextInputLayout fragmentAddktnredressKtnTil;

  /**
   * The redress input mirrors the ktn input: its edit text, wrapping text input layout and
   * description text each have their own field.
   */
  @NonNull
  public final TextInputEditText fragmentAddktnredressRedress;

  @NonNull
  public final TextView fragmentAddktnredressRedressDescription;

  @NonNull
  public final TextInputLayout fragmentAddktnredressRedressTil;

  @NonNull
  public final Button fragmentAddktnredressUpdate;

  /**
   * Private, so instances only come from bind, which has checked every argument for null before
   * calling it.
   */
  private FragmentAddKtnRedressBinding(@NonNull LinearLayout rootView,
      @NonNull Button fragmentAddktnredressCancel,
      @NonNull TextInputEditText fragmentAddktnredressKtn,
      @NonNull TextView fragmentAddktnredressKtnDescription,
      @NonNull TextInputLayout fragmentAddktnredressKtnTil,
      @NonNull TextInputEditText fragmentAddktnredressRedress,
      @NonNull TextView fragmentAddktnredressRedressDescription,
      @NonNull TextInputLayout fragmentAddktnredressRedressTil,
      @NonNull Button fragmentAddktnredressUpdate) {
    this.rootView = rootView;
    this.fragmentAddktnredressCancel = fragmentAddktnredressCancel;
    this.fragmentAddktnredressKtn = fragmentAddktnredressKtn;
    this.fragmentAddktnredressKtnDescription = fragmentAddktnredressKtnDescription;
    this.fragmentAddktnredressKtnTil = fragmentAddktnredressKtnTil;
    this.fragmentAddktnredressRedress = fragmentAddktnredressRedress;
    this.fragmentAddktnredressRedressDescription = fragmentAddktnredressRedressDescription;
    this.fragmentAddktnredressRedressTil = fragmentAddktnredressRedressTil;
    this.fragmentAddktnredressUpdate = fragmentAddktnredressUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddKtnRedressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddKtnRedressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but never attaches. The explicit addView
    // below does that only when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_ktn_redress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddKtnRedressBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // The lookups run in the order cancel, ktn, ktn description, ktn wrapper, redress, redress
    // description, redress wrapper, update. id is reassigned before each one, so on a failed
    // lookup the break leaves it naming that view. For example, if the first four are found but
    // fragment_addktnredress_redress is absent, id holds that ID and the later lookups are
    // skipped.
    missingId: {
      id = R.id.fragment_addktnredress_cancel;
      Button fragmentAddktnredressCancel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddktnredressCancel == null) {
        break missingId;
      }

      id = R.id.fragment_addktnredress_ktn;
      TextInputEditText fragmentAddktnredressKtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddktnredressKtn == null) {
        break missingId;
      }

      id = R.id.fragment_addktnredress_ktn_description;
      TextView fragmentAddktnredressKtnDescription = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddktnredressKtnDescription == null) {
        break missingId;
      }

      id = R.id.fragment_addktnredress_ktn_til;
      TextInputLayout fragmentAddktnredressKtnTil = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddktnredressKtnTil == null) {
        break missingId;
      }

      id = R.id.fragment_addktnredress_redress;
      TextInputEditText fragmentAddktnredressRedress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddktnredressRedress == null) {
        break missingId;
      }

      id = R.id.fragment_addktnredress_redress_description;
      TextView fragmentAddktnredressRedressDescription = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddktnredressRedressDescription == null) {
        break missingId;
      }

      id = R.id.fragment_addktnredress_redress_til;
      TextInputLayout fragmentAddktnredressRedressTil = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddktnredressRedressTil == null) {
        break missingId;
      }

      id = R.id.fragment_addktnredress_update;
      Button fragmentAddktnredressUpdate = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddktnredressUpdate == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned views. The cast throws ClassCastException if
      // the layout root is not a LinearLayout, and that error would surface instead of the
      // missing-view error.
      return new FragmentAddKtnRedressBinding((LinearLayout) rootView,
          fragmentAddktnredressCancel, fragmentAddktnredressKtn, fragmentAddktnredressKtnDescription,
          fragmentAddktnredressKtnTil, fragmentAddktnredressRedress,
          fragmentAddktnredressRedressDescription, fragmentAddktnredressRedressTil,
          fragmentAddktnredressUpdate);
    }
    // getResourceName renders the failing ID as its package:type/entry name, so the message points
    // at the layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
