/*
 * Inflates or binds the item_my_account_wallet_row layout, a ConstraintLayout holding three
 * TextViews for an amount, a subtitle and a title. Either inflate overload passes the new tree to
 * bind, which resolves all three by id and returns a holder whose final fields keep those
 * references. If any view is missing, bind throws rather than returning a partly filled holder.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ItemMyAccountWalletRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView walletAmount;

  @NonNull
  public final TextView walletSubtitle;

  @NonNull
  public final TextView walletTitle;

  private ItemMyAccountWalletRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView walletAmount, @NonNull TextView walletSubtitle,
      @NonNull TextView walletTitle) {
    this.rootView = rootView;
    this.walletAmount = walletAmount;
    this.walletSubtitle = walletSubtitle;
    this.walletTitle = walletTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyAccountWalletRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so root layout params from the XML are not applied and the caller
    // attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyAccountWalletRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so it returns the inflated root rather than parent. Attaching
    // is done by addView afterwards, so a true attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.item_my_account_wallet_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyAccountWalletRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order is amount, subtitle, title, and it decides which id is named when several are
      // missing. With subtitle and title both absent, the message names wallet_subtitle.
      TextView walletAmount = ViewBindings.findChildViewById(rootView, R.id.wallet_amount);
      if (walletAmount == null) {
        id = R.id.wallet_amount;
        break missingId;
      }
      TextView walletSubtitle = ViewBindings.findChildViewById(rootView, R.id.wallet_subtitle);
      if (walletSubtitle == null) {
        id = R.id.wallet_subtitle;
        break missingId;
      }
      TextView walletTitle = ViewBindings.findChildViewById(rootView, R.id.wallet_title);
      if (walletTitle == null) {
        id = R.id.wallet_title;
        break missingId;
      }
      return new ItemMyAccountWalletRowBinding((ConstraintLayout) rootView, walletAmount,
          walletSubtitle, walletTitle);
    }
    // id holds the value assigned just before the break that left the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
