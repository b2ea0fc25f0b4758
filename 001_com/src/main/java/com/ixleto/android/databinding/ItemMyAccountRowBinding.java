/*
 * Inflates or binds the item_my_account_row layout, a LinearLayout with a label TextView and a
 * value TextView. inflate builds the view tree and hands it to bind. bind finds both text views by
 * id and returns a holder exposing them, or throws a NullPointerException naming the first id that
 * is missing.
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

public final class ItemMyAccountRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemMyAccountRowTextviewLabel;

  @NonNull
  public final TextView itemMyAccountRowTextviewValue;

  private ItemMyAccountRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemMyAccountRowTextviewLabel,
      @NonNull TextView itemMyAccountRowTextviewValue) {
    this.rootView = rootView;
    this.itemMyAccountRowTextviewLabel = itemMyAccountRowTextviewLabel;
    this.itemMyAccountRowTextviewValue = itemMyAccountRowTextviewValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyAccountRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyAccountRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return this layout's root, which is what bind must
    // receive. Attaching, when asked for, happens through addView on parent, which then must not
    // be null.
    View root = inflater.inflate(R.layout.item_my_account_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyAccountRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView itemMyAccountRowTextviewLabel = ViewBindings.findChildViewById(rootView, R.id.item_my_account_row_textview_label);
      if (itemMyAccountRowTextviewLabel == null) {
        id = R.id.item_my_account_row_textview_label;
        break missingId;
      }
      TextView itemMyAccountRowTextviewValue = ViewBindings.findChildViewById(rootView, R.id.item_my_account_row_textview_value);
      if (itemMyAccountRowTextviewValue == null) {
        id = R.id.item_my_account_row_textview_value;
        break missingId;
      }
      // Reached only when both lookups succeed. The label is checked before the value, so a layout
      // missing both reports the label id.
      return new ItemMyAccountRowBinding((LinearLayout) rootView, itemMyAccountRowTextviewLabel,
          itemMyAccountRowTextviewValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
