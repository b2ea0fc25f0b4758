/*
 * Binds the two text children of a row layout, a label and a value under a LinearLayout root,
 * resolving both through bind whether the caller starts from a LayoutInflater or from an existing
 * view. A binding is returned only after both lookups succeed; otherwise bind throws with the
 * missing id's name.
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

public final class ItemFlightInfoRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView itemFlightInfoRowTextviewLabel;

    @NonNull
    public final TextView itemFlightInfoRowTextviewValue;

    private ItemFlightInfoRowBinding(@NonNull LinearLayout rootView,
                                     @NonNull TextView itemFlightInfoRowTextviewLabel,
                                     @NonNull TextView itemFlightInfoRowTextviewValue) {
        this.rootView = rootView;
        this.itemFlightInfoRowTextviewLabel = itemFlightInfoRowTextviewLabel;
        this.itemFlightInfoRowTextviewValue = itemFlightInfoRowTextviewValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFlightInfoRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without a parent to take layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFlightInfoRowBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; parent here only supplies layout params, and addView below
        // does the attaching when asked.
        @NonNull View root = inflater.inflate(R.layout.item_flight_info_row, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true, or a NullPointerException
            // is thrown.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFlightInfoRowBinding bind(@NonNull View rootView) {
        // Looks up each required child in order; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.item_flight_info_row_textview_label;
            TextView itemFlightInfoRowTextviewLabel = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightInfoRowTextviewLabel == null) {
                break missingId;
            }

            // Only reached once the label was found, so a missing value alone yields a message
            // naming item_flight_info_row_textview_value.
            id = R.id.item_flight_info_row_textview_value;
            TextView itemFlightInfoRowTextviewValue = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightInfoRowTextviewValue == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return new ItemFlightInfoRowBinding((LinearLayout) rootView, itemFlightInfoRowTextviewLabel,
                    itemFlightInfoRowTextviewValue);
        }
        // Turns the numeric id into its package:type/entry resource name so the exception message
        // is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
