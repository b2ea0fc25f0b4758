/*
 * inflate inflates layout_new_accounts_cards and passes the root to bind. bind looks up the four
 * child views in a fixed order and builds the binding only when all of them are found. The first
 * missing view ends the lookup, and its resource name goes into a NullPointerException. Because of
 * that, a binding never holds a null view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

/**
 * Binds layout_new_accounts_cards, the account screen's card list: a LinearLayout root with the
 * section title, the ComposeView that shows the cards, and the two empty-state messages (no cards,
 * no connection), all required.
 */
public final class LayoutNewAccountsCardsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardsEmptyState;

  @NonNull
  public final TextView newAccountText;

  @NonNull
  public final TextView noConnectionEmptyState;

  @NonNull
  public final ComposeView rvNewAccountCards;

  private LayoutNewAccountsCardsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cardsEmptyState, @NonNull TextView newAccountText,
      @NonNull TextView noConnectionEmptyState, @NonNull ComposeView rvNewAccountCards) {
    this.rootView = rootView;
    this.cardsEmptyState = cardsEmptyState;
    this.newAccountText = newAccountText;
    this.noConnectionEmptyState = noConnectionEmptyState;
    this.rvNewAccountCards = rvNewAccountCards;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewAccountsCardsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewAccountsCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params. Attaching happens by hand just below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_new_accounts_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewAccountsCardsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block, and id keeps the failing ID. For example, if
    // rv_new_account_cards is absent, the three earlier lookups succeed and the error names
    // rv_new_account_cards.
    missingId: {
      // findChildViewById searches below rootView, so the root itself is never matched.
      id = R.id.cards_empty_state;
      TextView cardsEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (cardsEmptyState == null) {
        break missingId;
      }

      id = R.id.new_account_text;
      TextView newAccountText = ViewBindings.findChildViewById(rootView, id);
      if (newAccountText == null) {
        break missingId;
      }

      id = R.id.no_connection_empty_state;
      TextView noConnectionEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionEmptyState == null) {
        break missingId;
      }

      id = R.id.rv_new_account_cards;
      ComposeView rvNewAccountCards = ViewBindings.findChildViewById(rootView, id);
      if (rvNewAccountCards == null) {
        break missingId;
      }

      // The cast expects the layout's LinearLayout root; another root type throws
      // ClassCastException.
      return new LayoutNewAccountsCardsBinding((LinearLayout) rootView, cardsEmptyState,
          newAccountText, noConnectionEmptyState, rvNewAccountCards);
    }
    // The error path is reached only through a break, so id always names a view that was looked up
    // and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
