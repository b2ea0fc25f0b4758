/*
 * Binds a button-style row whose LinearLayout root holds an icon, a title, a chevron image and a
 * small dot view, exposing each as a final field. The inflate overloads build the layout and hand
 * it to bind. Bind checks the four children in declaration order and builds the binding only when
 * none is missing. The dot is held as a plain View, so any view type under that id satisfies it,
 * while the other three must match their declared widget types.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ItemFlightInternationalTravelDocsButtonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as View, so the layout may use any View subclass for this id without the lookup
     * failing on a cast.
     */
    @NonNull
    public final View docsRedDot;

    @NonNull
    public final ImageView itemFlightButtonChevronRight;

    @NonNull
    public final ImageView itemFlightStepoutImageviewIcon;

    @NonNull
    public final TextView itemFlightStepoutTextviewTitle;

    private ItemFlightInternationalTravelDocsButtonBinding(@NonNull LinearLayout rootView,
                                                           @NonNull View docsRedDot,
                                                           @NonNull ImageView itemFlightButtonChevronRight,
                                                           @NonNull ImageView itemFlightStepoutImageviewIcon,
                                                           @NonNull TextView itemFlightStepoutTextviewTitle) {
        this.rootView = rootView;
        this.docsRedDot = docsRedDot;
        this.itemFlightButtonChevronRight = itemFlightButtonChevronRight;
        this.itemFlightStepoutImageviewIcon = itemFlightStepoutImageviewIcon;
        this.itemFlightStepoutTextviewTitle = itemFlightStepoutTextviewTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFlightInternationalTravelDocsButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // The result has no parent and no layout params taken from one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFlightInternationalTravelDocsButtonBinding inflate(@NonNull LayoutInflater inflater,
                                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only informs layout params; attaching waits for the check below.
        @NonNull View root = inflater.inflate(R.layout.item_flight_international_travel_docs_button, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFlightInternationalTravelDocsButtonBinding bind(@NonNull View rootView) {
        // Looks up each required child in order; the first missing one is reported by its resource name.
        int id;
        missingId: {
            // The dot is looked up first, so if it and the title are both absent, the message
            // names docs_red_dot.
            id = R.id.docs_red_dot;
            View docsRedDot = ViewBindings.findChildViewById(rootView, id);
            if (docsRedDot == null) {
                break missingId;
            }

            id = R.id.item_flight_button_chevron_right;
            // A view with this id that is not an ImageView throws ClassCastException on this
            // assignment instead of reaching the null check.
            ImageView itemFlightButtonChevronRight = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightButtonChevronRight == null) {
                break missingId;
            }

            id = R.id.item_flight_stepout_imageview_icon;
            ImageView itemFlightStepoutImageviewIcon = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightStepoutImageviewIcon == null) {
                break missingId;
            }

            id = R.id.item_flight_stepout_textview_title;
            TextView itemFlightStepoutTextviewTitle = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightStepoutTextviewTitle == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout for this cast to succeed.
            return new ItemFlightInternationalTravelDocsButtonBinding((LinearLayout) rootView, docsRedDot,
                    itemFlightButtonChevronRight, itemFlightStepoutImageviewIcon, itemFlightStepoutTextviewTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
