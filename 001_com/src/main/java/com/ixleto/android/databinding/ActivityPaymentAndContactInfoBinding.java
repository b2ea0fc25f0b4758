/*
 * Binds the payment and contact info layout: a LinearLayout root with a ComposeView header, a
 * TextView banner and a RecyclerView. A binding comes either from inflate, which builds the tree
 * and then calls bind, or from bind alone on a tree that already exists. bind resolves the three
 * children in order and throws a NullPointerException naming the first missing id, so a returned
 * binding never holds a null field.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityPaymentAndContactInfoBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; its LinearLayout type depends on the cast in bind succeeding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView headerComposeView;

  @NonNull
  public final TextView primaryCardExpiringBanner;

  @NonNull
  public final RecyclerView recycler;

  private ActivityPaymentAndContactInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView headerComposeView, @NonNull TextView primaryCardExpiringBanner,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.headerComposeView = headerComposeView;
    this.primaryCardExpiringBanner = primaryCardExpiringBanner;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentAndContactInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentAndContactInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, not for attaching, which is left to the
    // check below.
    View root = inflater.inflate(R.layout.activity_payment_and_contact_info, parent, false);
    // attachToParent true with a null parent fails at addView, so callers that attach must pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentAndContactInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: header found, banner missing, so id is R.id.primary_card_expiring_banner at the
    // break and the recycler is never looked up.
    missingId: {
      id = R.id.headerComposeView;
      ComposeView headerComposeView = ViewBindings.findChildViewById(rootView, id);
      if (headerComposeView == null) {
        break missingId;
      }

      id = R.id.primary_card_expiring_banner;
      TextView primaryCardExpiringBanner = ViewBindings.findChildViewById(rootView, id);
      if (primaryCardExpiringBanner == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // Casting the root rather than finding it means a root that is not a LinearLayout throws a
      // ClassCastException at this point.
      return new ActivityPaymentAndContactInfoBinding((LinearLayout) rootView, headerComposeView,
          primaryCardExpiringBanner, recycler);
    }
    // The message is built from the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
