/*
 * Binds the single full-name text view inside the confirm-passenger-details layout. inflate loads
 * the layout and passes its root to bind. bind throws a NullPointerException naming the missing ID
 * if the text view is absent; otherwise it returns a holder of the LinearLayout root and that
 * view.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class SdcConfirmPaxDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sdcConfirmPaxFullname;

  private SdcConfirmPaxDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView sdcConfirmPaxFullname) {
    this.rootView = rootView;
    this.sdcConfirmPaxFullname = sdcConfirmPaxFullname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SdcConfirmPaxDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root gets no layout params from a container until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SdcConfirmPaxDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent; the parent is used here only for layout
    // params, and the root is added after inflation.
    View root = inflater.inflate(R.layout.sdc_confirm_pax_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdcConfirmPaxDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sdc_confirm_pax_fullname;
      TextView sdcConfirmPaxFullname = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmPaxFullname == null) {
        break missingId;
      }

      // Throws ClassCastException when the root passed in is not a LinearLayout.
      return new SdcConfirmPaxDetailsBinding((LinearLayout) rootView, sdcConfirmPaxFullname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
