/*
 * Wraps the view tree inflated from R.layout.activity_my_account so callers reach its children
 * through typed final fields instead of repeated id lookups. Either inflate overload creates the
 * tree and hands its root to bind. bind looks up each required child by id in a fixed order and
 * stops at the first one absent. Five children are themselves wrapped by bind calls on other
 * binding types, so the row, divider, wallet and tier-tracker sections expose their own fields.
 * Nothing is reassigned after construction, so one instance describes one inflated tree for as
 * long as it is kept.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

/**
 * Instances exist only through bind, because the constructor is private. Every field is final and
 * set once there, so a caller holding an instance can read any of these views without null checks.
 */
public final class ActivityMyAccountBinding implements ViewBinding {
    /**
     * Top-level view of the tree, returned by getRoot. bind casts whatever root it is given to
     * LinearLayout before it is stored here.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ComposeView composeViewEliteStatus;

    @NonNull
    public final ComposeView composeViewMillionMiler;

    @NonNull
    public final ImageView creditCardOfferPlacement;

    @NonNull
    public final ImageView creditCardPlacement;

    /**
     * Holds a nested binding rather than a view. bind found the child with this id and passed it
     * to ItemMyAccountRowBinding.bind, so the row's own children are reached through this object.
     */
    @NonNull
    public final ItemMyAccountRowBinding fragmentMyAccountAvailableMiles;

    @NonNull
    public final TextView fragmentMyAccountBoardRoomCard;

    @NonNull
    public final DividerFullWidthBinding fragmentMyAccountBoardRoomCardDivider;

    @NonNull
    public final Button fragmentMyAccountButtonRetry;

    @NonNull
    public final Button fragmentMyAccountButtonSignOut;

    @NonNull
    public final LinearLayout fragmentMyAccountContainer;

    @NonNull
    public final TextView fragmentMyAccountMileageCard;

    @NonNull
    public final TextView fragmentMyAccountMileagePlan;

    /**
     * Uses the same row binding type as the available-miles and tier fields, so three separate
     * children of this layout are wrapped by ItemMyAccountRowBinding.
     */
    @NonNull
    public final ItemMyAccountRowBinding fragmentMyAccountMileagePlanNumner;

    @NonNull
    public final TextView fragmentMyAccountName;

    @NonNull
    public final ProgressBar fragmentMyAccountProgressBarTripsSync;

    @NonNull
    public final TextView fragmentMyAccountTextviewTripsSyncMessage;

    @NonNull
    public final ItemMyAccountRowBinding fragmentMyAccountTier;

    @NonNull
    public final LinearLayout fragmentMyAccountTripsSync;

    @NonNull
    public final ItemMyAccountWalletRowBinding fragmentMyAccountWalletBalance;

    @NonNull
    public final TextView fragmentPerksHub;

    @NonNull
    public final LayoutNextStopTierTrackerBinding nextStopTierSection;

    @NonNull
    public final TextView paymentAndContactInfo;

    /**
     * Stores views that have already been checked. It performs no lookups of its own and relies on
     * bind having rejected every null, which is why it is private.
     */
    private ActivityMyAccountBinding(@NonNull LinearLayout rootView,
                                     @NonNull ComposeView composeViewEliteStatus,
                                     @NonNull ComposeView composeViewMillionMiler,
                                     @NonNull ImageView creditCardOfferPlacement,
                                     @NonNull ImageView creditCardPlacement,
                                     @NonNull ItemMyAccountRowBinding fragmentMyAccountAvailableMiles,
                                     @NonNull TextView fragmentMyAccountBoardRoomCard,
                                     @NonNull DividerFullWidthBinding fragmentMyAccountBoardRoomCardDivider,
                                     @NonNull Button fragmentMyAccountButtonRetry,
                                     @NonNull Button fragmentMyAccountButtonSignOut,
                                     @NonNull LinearLayout fragmentMyAccountContainer,
                                     @NonNull TextView fragmentMyAccountMileageCard,
                                     @NonNull TextView fragmentMyAccountMileagePlan,
                                     @NonNull ItemMyAccountRowBinding fragmentMyAccountMileagePlanNumner,
                                     @NonNull TextView fragmentMyAccountName,
                                     @NonNull ProgressBar fragmentMyAccountProgressBarTripsSync,
                                     @NonNull TextView fragmentMyAccountTextviewTripsSyncMessage,
                                     @NonNull ItemMyAccountRowBinding fragmentMyAccountTier,
                                     @NonNull LinearLayout fragmentMyAccountTripsSync,
                                     @NonNull ItemMyAccountWalletRowBinding fragmentMyAccountWalletBalance,
                                     @NonNull TextView fragmentPerksHub,
                                     @NonNull LayoutNextStopTierTrackerBinding nextStopTierSection,
                                     @NonNull TextView paymentAndContactInfo) {
        this.rootView = rootView;
        this.composeViewEliteStatus = composeViewEliteStatus;
        this.composeViewMillionMiler = composeViewMillionMiler;
        this.creditCardOfferPlacement = creditCardOfferPlacement;
        this.creditCardPlacement = creditCardPlacement;
        this.fragmentMyAccountAvailableMiles = fragmentMyAccountAvailableMiles;
        this.fragmentMyAccountBoardRoomCard = fragmentMyAccountBoardRoomCard;
        this.fragmentMyAccountBoardRoomCardDivider = fragmentMyAccountBoardRoomCardDivider;
        this.fragmentMyAccountButtonRetry = fragmentMyAccountButtonRetry;
        this.fragmentMyAccountButtonSignOut = fragmentMyAccountButtonSignOut;
        this.fragmentMyAccountContainer = fragmentMyAccountContainer;
        this.fragmentMyAccountMileageCard = fragmentMyAccountMileageCard;
        this.fragmentMyAccountMileagePlan = fragmentMyAccountMileagePlan;
        this.fragmentMyAccountMileagePlanNumner = fragmentMyAccountMileagePlanNumner;
        this.fragmentMyAccountName = fragmentMyAccountName;
        this.fragmentMyAccountProgressBarTripsSync = fragmentMyAccountProgressBarTripsSync;
        this.fragmentMyAccountTextviewTripsSyncMessage = fragmentMyAccountTextviewTripsSyncMessage;
        this.fragmentMyAccountTier = fragmentMyAccountTier;
        this.fragmentMyAccountTripsSync = fragmentMyAccountTripsSync;
        this.fragmentMyAccountWalletBalance = fragmentMyAccountWalletBalance;
        this.fragmentPerksHub = fragmentPerksHub;
        this.nextStopTierSection = nextStopTierSection;
        this.paymentAndContactInfo = paymentAndContactInfo;
    }

    /**
     * Returns the same object that was passed to bind, typed as LinearLayout through the narrower
     * return type the ViewBinding interface allows.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form for a tree with no parent. It delegates with a null parent and
     * attachToParent false, so the returned root is not added to any view group.
     */
    @NonNull
    public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false to the inflater, so the inflater itself never attaches the view.
        // When a parent is given, it only supplies layout parameters for the root, and attachment
        // is left to the explicit addView below.
        View root = inflater.inflate(R.layout.activity_my_account, parent, false);
        // Attaching requires a non-null parent, because parent.addView is called directly. With
        // attachToParent false, a null parent is allowed.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attachment, so if a child is absent the exception is thrown even
        // though the root may already have been added to the parent.
        return bind(root);
    }

    @NonNull
    public static ActivityMyAccountBinding bind(@NonNull View rootView) {
        // Left without an initial value. Every path into a break assigns it first, so on failure
        // it holds the id of the lookup that returned null.
        int id;
        // Labeled block used as a single exit for all lookup failures. Any break jumps past the
        // return to the error code below, and the block can never end normally because it ends in
        // a return.
        missingId:
        {
            id = R.id.composeViewEliteStatus;
            // ViewBindings.findChildViewById searches the views under the root for this id and
            // returns null when none matches. The generic result is cast to the declared local
            // type, so a view with this id but a different class raises ClassCastException here.
            ComposeView composeViewEliteStatus = ViewBindings.findChildViewById(rootView, id);
            if (composeViewEliteStatus == null) {
                break missingId;
            }

            id = R.id.composeViewMillionMiler;
            ComposeView composeViewMillionMiler = ViewBindings.findChildViewById(rootView, id);
            if (composeViewMillionMiler == null) {
                break missingId;
            }

            id = R.id.credit_card_offer_placement;
            ImageView creditCardOfferPlacement = ViewBindings.findChildViewById(rootView, id);
            if (creditCardOfferPlacement == null) {
                break missingId;
            }

            id = R.id.credit_card_placement;
            ImageView creditCardPlacement = ViewBindings.findChildViewById(rootView, id);
            if (creditCardPlacement == null) {
                break missingId;
            }

            // For an included section, the child is first looked up as a plain View and only then
            // wrapped. An absent include is therefore reported by this method's own message before
            // the nested bind runs.
            id = R.id.fragment_my_account_available_miles;
            View fragmentMyAccountAvailableMiles = ViewBindings.findChildViewById(rootView, id);
            if (fragmentMyAccountAvailableMiles == null) {
                break missingId;
            }
            ItemMyAccountRowBinding binding_fragmentMyAccountAvailableMiles = ItemMyAccountRowBinding.bind(fragmentMyAccountAvailableMiles);

            id = R.id.fragment_my_account_board_room_card;
            TextView fragmentMyAccountBoardRoomCard = ViewBindings.findChildViewById(rootView, id);
            if (fragmentMyAccountBoardRoomCard == null) {
                break missingId;
            }

            id = R.id.fragment_my_account_board_room_card_divider;
            View fragmentMyAccountBoardRoomCardDivider = ViewBindings.findChildViewById(rootView, id);
            if (fragmentMyAccountBoardRoomCardDivider == null) {
                break missingId;
            }
            DividerFullWidthBinding binding_fragmentMyAccountBoardRoomCardDivider = DividerFullWidthBinding.bind(fragmentMyAccountBoardRoomCardDivider);

            id = R.id.fragment_my_account_button_retry;
            Button fragmentMyAccountButtonRetry = ViewBindings.findChildViewById(rootView, id);
            if (fragmentMyAccountButtonRetry == null) {
                break missingId;
            }

            id = R.id.fragment_my_account_button_sign_out;
            Button fragmentMyAccountButtonSignOut = ViewBindings.findChildViewById(rootView, id);
            if (fragmentMyAccountButtonSignOut == null) {
                break missingId;
            }

            id = R.id.fragment_my_account_container;
            LinearLayout fragmentMyAccountContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentMyAccountContainer == null) {
                break missingId;
            }

            id = R.id.fragment_my_account_mileage_card;
            TextView fragmentMyAccountMileageCard = ViewBindings.findChildViewById(rootView, id);
            if (fragmentMyAccountMileageCard == null) {
                break missingId;
            }

            id = R.id.fragment_my_account_mileage_plan;
            TextView fragmentMyAccountMileagePlan = ViewBindings.findChildViewById(rootView, id);
            if (fragmentMyAccountMileagePlan == null) {
                break missingId;
            }

            id = R.id.fragment_my_account_mileage_plan_numner;
            View fragmentMyAccountMileagePlanNumner = ViewBindings.findChildViewById(rootView, id);
            if (fragmentMyAccountMileagePlanNumner == null) {
                break missingId;
            }
            ItemMyAccountRowBinding binding_fragmentMyAccountMileagePlanNumner = ItemMyAccountRowBinding.bind(fragmentMyAccountMileagePlanNumner);

            id = R.id.fragment_my_account_name;
            TextView fragmentMyAccountName = ViewBindings.findChildViewById(rootView, id);
            if (fragmentMyAccountName == null) {
                break missingId;
            }

            id = R.id.fragment_my_account_progress_bar_trips_sync;
            ProgressBar fragmentMyAccountProgressBarTripsSync = ViewBindings.findChildViewById(rootView, id);
            if (fragmentMyAccountProgressBarTripsSync == null) {
                break missingId;
            }

            id = R.id.fragment_my_account_textview_trips_sync_message;
            TextView fragmentMyAccountTextviewTripsSyncMessage = ViewBindings.findChildViewById(rootView, id);
            if (fragmentMyAccountTextviewTripsSyncMessage == null) {
                break missingId;
            }

            id = R.id.fragment_my_account_tier;
            View fragmentMyAccountTier = ViewBindings.findChildViewById(rootView, id);
            if (fragmentMyAccountTier == null) {
                break missingId;
            }
            ItemMyAccountRowBinding binding_fragmentMyAccountTier = ItemMyAccountRowBinding.bind(fragmentMyAccountTier);

            id = R.id.fragment_my_account_trips_sync;
            LinearLayout fragmentMyAccountTripsSync = ViewBindings.findChildViewById(rootView, id);
            if (fragmentMyAccountTripsSync == null) {
                break missingId;
            }

            id = R.id.fragment_my_account_wallet_balance;
            View fragmentMyAccountWalletBalance = ViewBindings.findChildViewById(rootView, id);
            if (fragmentMyAccountWalletBalance == null) {
                break missingId;
            }
            // The wallet row uses its own binding type, ItemMyAccountWalletRowBinding, rather than
            // the shared row binding.
            ItemMyAccountWalletRowBinding binding_fragmentMyAccountWalletBalance = ItemMyAccountWalletRowBinding.bind(fragmentMyAccountWalletBalance);

            id = R.id.fragment_perks_hub;
            TextView fragmentPerksHub = ViewBindings.findChildViewById(rootView, id);
            if (fragmentPerksHub == null) {
                break missingId;
            }

            id = R.id.next_stop_tier_section;
            View nextStopTierSection = ViewBindings.findChildViewById(rootView, id);
            if (nextStopTierSection == null) {
                break missingId;
            }
            // The tier-tracker section is wrapped in its own binding like the rows, so its views
            // are reached through nextStopTierSection rather than through fields of this class.
            LayoutNextStopTierTrackerBinding binding_nextStopTierSection = LayoutNextStopTierTrackerBinding.bind(nextStopTierSection);

            id = R.id.payment_and_contact_info;
            TextView paymentAndContactInfo = ViewBindings.findChildViewById(rootView, id);
            if (paymentAndContactInfo == null) {
                break missingId;
            }

            // Reached only when all twenty-two lookups succeeded. The cast of rootView to
            // LinearLayout throws ClassCastException if bind is handed a root of another view
            // type.
            return new ActivityMyAccountBinding((LinearLayout) rootView, composeViewEliteStatus,
                    composeViewMillionMiler, creditCardOfferPlacement, creditCardPlacement,
                    binding_fragmentMyAccountAvailableMiles, fragmentMyAccountBoardRoomCard,
                    binding_fragmentMyAccountBoardRoomCardDivider, fragmentMyAccountButtonRetry,
                    fragmentMyAccountButtonSignOut, fragmentMyAccountContainer,
                    fragmentMyAccountMileageCard, fragmentMyAccountMileagePlan,
                    binding_fragmentMyAccountMileagePlanNumner, fragmentMyAccountName,
                    fragmentMyAccountProgressBarTripsSync, fragmentMyAccountTextviewTripsSyncMessage,
                    binding_fragmentMyAccountTier, fragmentMyAccountTripsSync,
                    binding_fragmentMyAccountWalletBalance, fragmentPerksHub,
                    binding_nextStopTierSection, paymentAndContactInfo);
        }
        // Turns the failing id back into its resource name, in Android's package:type/entry form.
        // For example, if only credit_card_offer_placement is absent, the first two lookups pass,
        // id holds R.id.credit_card_offer_placement, and the name ends in
        // id/credit_card_offer_placement.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first absent child in lookup order is reported. Later children are not checked
        // once a break happens, so correcting one absent id may expose the next.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
