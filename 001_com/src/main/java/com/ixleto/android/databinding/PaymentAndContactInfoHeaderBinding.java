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

/**
 * A view binding class for the layout R.layout.payment_and_contact_info_header.
 */
public final class PaymentAndContactInfoHeaderBinding implements ViewBinding {
  /**
   * Root of the header layout. bind casts the incoming view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A reference to the view with the ID header in the corresponding layout file.
   */
  @NonNull
  public final TextView header;

  private PaymentAndContactInfoHeaderBinding(@NonNull LinearLayout rootView,
                                             @NonNull TextView header) {
    this.rootView = rootView;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentAndContactInfoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static PaymentAndContactInfoHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.payment_and_contact_info_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentAndContactInfoHeaderBinding bind(@NonNull View rootView) {
    // The lookup records its ID first so a missing view can be reported by name.
    int id;
    // With a single lookup, any failure reports the header ID.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even when the header
      // exists.
      return new PaymentAndContactInfoHeaderBinding((LinearLayout) rootView, header);
    }
    // Reports the full name, e.g. "com.ixleto.android:id/header".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
