/*
 * Binds a seat button row: a LinearLayout root with an icon, a title, a chevron image, a
 * ComposeView badge, a ProgressBar and a TextView badge. The inflate overloads create the layout
 * and call bind. Bind resolves all six children in a set order and throws on the first one absent,
 * so a binding carries six non-null views. Three of its ids, the chevron, icon and title, also
 * appear in the international travel docs button binding; each lookup is confined to its own
 * binding's root, so the shared names do not collide.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ItemFlightSeatButtonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView itemFlightButtonChevronRight;

    /**
     * Hosts Compose content inside the row; nothing in this binding sets what it shows.
     */
    @NonNull
    public final ComposeView itemFlightSeatBadgeComposeview;

    /**
     * Required like the text and image views, so removing the ProgressBar from the layout makes
     * bind throw.
     */
    @NonNull
    public final ProgressBar itemFlightSeatLoading;

    @NonNull
    public final TextView itemFlightSeatUpgradeAvailableBadge;

    @NonNull
    public final ImageView itemFlightStepoutImageviewIcon;

    @NonNull
    public final TextView itemFlightStepoutTextviewTitle;

    private ItemFlightSeatButtonBinding(@NonNull LinearLayout rootView,
                                        @NonNull ImageView itemFlightButtonChevronRight,
                                        @NonNull ComposeView itemFlightSeatBadgeComposeview,
                                        @NonNull ProgressBar itemFlightSeatLoading,
                                        @NonNull TextView itemFlightSeatUpgradeAvailableBadge,
                                        @NonNull ImageView itemFlightStepoutImageviewIcon,
                                        @NonNull TextView itemFlightStepoutTextviewTitle) {
        this.rootView = rootView;
        this.itemFlightButtonChevronRight = itemFlightButtonChevronRight;
        this.itemFlightSeatBadgeComposeview = itemFlightSeatBadgeComposeview;
        this.itemFlightSeatLoading = itemFlightSeatLoading;
        this.itemFlightSeatUpgradeAvailableBadge = itemFlightSeatUpgradeAvailableBadge;
        this.itemFlightStepoutImageviewIcon = itemFlightStepoutImageviewIcon;
        this.itemFlightStepoutTextviewTitle = itemFlightStepoutTextviewTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFlightSeatButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a root with no parent and no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFlightSeatButtonBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; a given parent only shapes layout params, and addView below
        // attaches on request.
        @NonNull View root = inflater.inflate(R.layout.item_flight_seat_button, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here, before bind
            // runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFlightSeatButtonBinding bind(@NonNull View rootView) {
        // Looks up each required child in order; the first missing one is reported by its resource name.
        int id;
        missingId: {
            // The chevron is checked before the badges and progress bar, so if it and the title
            // are both missing, the message names item_flight_button_chevron_right.
            id = R.id.item_flight_button_chevron_right;
            ImageView itemFlightButtonChevronRight = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightButtonChevronRight == null) {
                break missingId;
            }

            id = R.id.item_flight_seat_badge_composeview;
            ComposeView itemFlightSeatBadgeComposeview = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightSeatBadgeComposeview == null) {
                break missingId;
            }

            id = R.id.item_flight_seat_loading;
            // A view under this id that is not a ProgressBar fails the cast on assignment with
            // ClassCastException rather than producing the missing-id message.
            ProgressBar itemFlightSeatLoading = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightSeatLoading == null) {
                break missingId;
            }

            id = R.id.item_flight_seat_upgrade_available_badge;
            TextView itemFlightSeatUpgradeAvailableBadge = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightSeatUpgradeAvailableBadge == null) {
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

            // The layout's root must be a LinearLayout for this cast; the six children are passed
            // in the same order as the constructor parameters.
            return new ItemFlightSeatButtonBinding((LinearLayout) rootView, itemFlightButtonChevronRight,
                    itemFlightSeatBadgeComposeview, itemFlightSeatLoading, itemFlightSeatUpgradeAvailableBadge,
                    itemFlightStepoutImageviewIcon, itemFlightStepoutTextviewTitle);
        }
        // Rebuilds the readable resource name from the last id tried, which the labeled break left
        // unchanged.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
