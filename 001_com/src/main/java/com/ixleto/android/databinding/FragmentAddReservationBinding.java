/*
 * Gives typed access to the views of the fragment_add_reservation layout, whose LinearLayout root
 * holds a header label, Add and Cancel buttons, and two text inputs, each wrapped in its own input
 * layout. inflate builds the tree from the layout resource and delegates to bind. bind resolves
 * all seven children by id before it builds the binding, so a binding exists only once every view
 * has been found. A missing child aborts construction with a NullPointerException that names the
 * absent id.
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

public final class FragmentAddReservationBinding implements ViewBinding {
  /**
   * Private, and handed out through getRoot with its LinearLayout type instead of the plain View
   * that ViewBinding declares.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The wrapper layout around the confirmation edit text, stored separately from the field below
   * so a caller can, for example, set an error on the wrapper and read text from the field.
   */
  @NonNull
  public final TextInputLayout addResConfirmTil;

  @NonNull
  public final TextView addResHeaderTitle;

  @NonNull
  public final TextInputLayout addResLnameTil;

  @NonNull
  public final Button fragmentAddReservationButtonAdd;

  @NonNull
  public final Button fragmentAddReservationButtonCancel;

  @NonNull
  public final TextInputEditText fragmentAddReservationEdittextConfirmationEticket;

  @NonNull
  public final TextInputEditText fragmentAddReservationEdittextLastname;

  /**
   * Every argument has already been checked for null by bind, which is the only caller.
   */
  private FragmentAddReservationBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout addResConfirmTil, @NonNull TextView addResHeaderTitle,
      @NonNull TextInputLayout addResLnameTil, @NonNull Button fragmentAddReservationButtonAdd,
      @NonNull Button fragmentAddReservationButtonCancel,
      @NonNull TextInputEditText fragmentAddReservationEdittextConfirmationEticket,
      @NonNull TextInputEditText fragmentAddReservationEdittextLastname) {
    this.rootView = rootView;
    this.addResConfirmTil = addResConfirmTil;
    this.addResHeaderTitle = addResHeaderTitle;
    this.addResLnameTil = addResLnameTil;
    this.fragmentAddReservationButtonAdd = fragmentAddReservationButtonAdd;
    this.fragmentAddReservationButtonCancel = fragmentAddReservationButtonCancel;
    this.fragmentAddReservationEdittextConfirmationEticket = fragmentAddReservationEdittextConfirmationEticket;
    this.fragmentAddReservationEdittextLastname = fragmentAddReservationEdittextLastname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddReservationBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent, so the root's layout_* attributes are dropped and
    // the view gets default layout params when it is later added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when the caller wants attachment, because with true the inflater would
    // return the parent and bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_add_reservation, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddReservationBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which names it in the exception below.
    int id;
    missingId: {
      // The order of checks decides which id is reported: with both the confirm input layout and
      // the last-name field missing, the message names add_res_confirm_til, because that lookup
      // comes first.
      id = R.id.add_res_confirm_til;
      TextInputLayout addResConfirmTil = ViewBindings.findChildViewById(rootView, id);
      if (addResConfirmTil == null) {
        break missingId;
      }

      id = R.id.add_res_header_title;
      TextView addResHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (addResHeaderTitle == null) {
        break missingId;
      }

      id = R.id.add_res_lname_til;
      TextInputLayout addResLnameTil = ViewBindings.findChildViewById(rootView, id);
      if (addResLnameTil == null) {
        break missingId;
      }

      id = R.id.fragment_add_reservation_button_add;
      Button fragmentAddReservationButtonAdd = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddReservationButtonAdd == null) {
        break missingId;
      }

      id = R.id.fragment_add_reservation_button_cancel;
      Button fragmentAddReservationButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddReservationButtonCancel == null) {
        break missingId;
      }

      id = R.id.fragment_add_reservation_edittext_confirmation_eticket;
      TextInputEditText fragmentAddReservationEdittextConfirmationEticket = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddReservationEdittextConfirmationEticket == null) {
        break missingId;
      }

      id = R.id.fragment_add_reservation_edittext_lastname;
      TextInputEditText fragmentAddReservationEdittextLastname = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddReservationEdittextLastname == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentAddReservationBinding((LinearLayout) rootView, addResConfirmTil,
          addResHeaderTitle, addResLnameTil, fragmentAddReservationButtonAdd,
          fragmentAddReservationButtonCancel, fragmentAddReservationEdittextConfirmationEticket,
          fragmentAddReservationEdittextLastname);
    }
    // The id is turned into its resource name so the failure shows which view of the layout is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
