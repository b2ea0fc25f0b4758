/*
 * Binds the passenger full-name text view in the outside-check-in name layout. inflate loads the
 * layout with its LinearLayout root and passes it to bind. bind either returns a holder of that
 * root and the name view, or throws a NullPointerException built from the missing ID's resource
 * name.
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

public final class SdcOutsideCheckinPaxNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sdcOutsideCheckinPaxFullname;

  private SdcOutsideCheckinPaxNameBinding(@NonNull LinearLayout rootView,
      @NonNull TextView sdcOutsideCheckinPaxFullname) {
    this.rootView = rootView;
    this.sdcOutsideCheckinPaxFullname = sdcOutsideCheckinPaxFullname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SdcOutsideCheckinPaxNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: there is no parent, so no layout params are applied yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SdcOutsideCheckinPaxNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is consulted only for layout params here; the root is attached separately below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sdc_outside_checkin_pax_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdcOutsideCheckinPaxNameBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets the single lookup jump to the shared error path with id still set.
    missingId: {
      id = R.id.sdc_outside_checkin_pax_fullname;
      TextView sdcOutsideCheckinPaxFullname = ViewBindings.findChildViewById(rootView, id);
      if (sdcOutsideCheckinPaxFullname == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new SdcOutsideCheckinPaxNameBinding((LinearLayout) rootView,
          sdcOutsideCheckinPaxFullname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
