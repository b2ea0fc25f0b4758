/*
 * Binds a LinearLayout footer to its text view and its pre-order button. Either inflate overload
 * creates the root and passes it to bind. bind looks up both children by id and builds the object
 * only when both exist; otherwise it throws a NullPointerException naming the first missing id.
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

/** A view binding class for the {@code layout_food_order_summary_footer.xml} file. */
public final class LayoutFoodOrderSummaryFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final Button placePreorderButton;

  /**
   * Reached only from bind, after both lookups returned non-null, so neither field can be null.
   */
  private LayoutFoodOrderSummaryFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView footerText, @NonNull Button placePreorderButton) {
    this.rootView = rootView;
    this.footerText = footerText;
    this.placePreorderButton = placePreorderButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFoodOrderSummaryFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params during inflation. The root joins the parent only when
   * attachToParent is true, through the addView call below.
   */
  @NonNull
  public static LayoutFoodOrderSummaryFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_food_order_summary_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFoodOrderSummaryFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // footer_text is checked before place_preorder_button, so it is the one reported when both
      // are absent.
      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.place_preorder_button;
      Button placePreorderButton = ViewBindings.findChildViewById(rootView, id);
      if (placePreorderButton == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a LinearLayout.
      return new LayoutFoodOrderSummaryFooterBinding((LinearLayout) rootView, footerText,
          placePreorderButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
