/*
 * Binds the email-receipt section of a payment layout, giving callers the email input, its
 * container and the receipt label. inflate builds the layout and delegates to bind, which finds
 * the three required children by ID and throws if any one is absent. A returned object therefore
 * always has every field set, and getRoot hands back the LinearLayout root.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class FragmentPaymentEmailReceiptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText bagPaymentEmail;

  @NonNull
  public final LinearLayout checkinBagsPaymentLinearlayoutEmailContainer;

  @NonNull
  public final TextView checkinBagsPaymentTextviewEmailReceipt;

  private FragmentPaymentEmailReceiptBinding(@NonNull LinearLayout rootView,
      @NonNull EditText bagPaymentEmail,
      @NonNull LinearLayout checkinBagsPaymentLinearlayoutEmailContainer,
      @NonNull TextView checkinBagsPaymentTextviewEmailReceipt) {
    this.rootView = rootView;
    this.bagPaymentEmail = bagPaymentEmail;
    this.checkinBagsPaymentLinearlayoutEmailContainer = checkinBagsPaymentLinearlayoutEmailContainer;
    this.checkinBagsPaymentTextviewEmailReceipt = checkinBagsPaymentTextviewEmailReceipt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentEmailReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentEmailReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout parameters; attaching is done by addView below, so
    // the method returns the layout's own root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_payment_email_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentEmailReceiptBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order. With bag_payment_email present but the email container missing,
    // id is left at the container's ID when the block is exited, and that name appears in the
    // exception.
    missingId: {
      id = R.id.bag_payment_email;
      EditText bagPaymentEmail = ViewBindings.findChildViewById(rootView, id);
      if (bagPaymentEmail == null) {
        break missingId;
      }

      id = R.id.checkin_bags_payment_linearlayout_email_container;
      LinearLayout checkinBagsPaymentLinearlayoutEmailContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkinBagsPaymentLinearlayoutEmailContainer == null) {
        break missingId;
      }

      id = R.id.checkin_bags_payment_textview_email_receipt;
      TextView checkinBagsPaymentTextviewEmailReceipt = ViewBindings.findChildViewById(rootView, id);
      if (checkinBagsPaymentTextviewEmailReceipt == null) {
        break missingId;
      }

      // The root passed in must itself be a LinearLayout, since the cast happens only here, after
      // the children are found.
      return new FragmentPaymentEmailReceiptBinding((LinearLayout) rootView, bagPaymentEmail,
          checkinBagsPaymentLinearlayoutEmailContainer, checkinBagsPaymentTextviewEmailReceipt);
    }
    // The ID still held in id is turned into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
