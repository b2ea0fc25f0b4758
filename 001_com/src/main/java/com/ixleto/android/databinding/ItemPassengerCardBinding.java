/*
 * Gives typed access to the views of the item_passenger_card layout. inflate loads the layout and
 * hands its root to bind, which looks up each required child by id; the private constructor then
 * stores the results in public final fields. The lookups run in a fixed order inside a labeled
 * block, so the first id that finds nothing ends the search and is named in a
 * NullPointerException. Each binding holds references into one view tree only, and getRoot returns
 * that tree's top LinearLayout. ItemTravelerCardBinding.bind also calls bind here on its nested
 * passenger_card view.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ItemPassengerCardBinding implements ViewBinding {
    /**
     * The inflated layout root itself, not a child of it. It is typed LinearLayout because bind
     * casts the view it receives to that type before building the binding.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as plain View, so bind accepts any widget under this id. The TextView and
     * LinearLayout fields below instead fail with a ClassCastException if their id resolves to a
     * view of another type.
     */
    @NonNull
    public final View checkInNameDivider;

    @NonNull
    public final TextView firstClassWaitlist;

    @NonNull
    public final TextView itemTravelerCardAccessibleServicesDefaultMessage;

    @NonNull
    public final TextView itemTravelerCardAccessibleServicesList;

    @NonNull
    public final TextView itemTravelerCardCheckedInStatus;

    @NonNull
    public final TextView itemTravelerCardEditOrAddAccessibleServices;

    @NonNull
    public final TextView itemTravelerCardEditOrAddTsaNumber;

    @NonNull
    public final TextView itemTravelerCardKtnNumber;

    @NonNull
    public final TextView itemTravelerCardLabelAccessibleServices;

    @NonNull
    public final TextView itemTravelerCardLabelMileageProgram;

    @NonNull
    public final TextView itemTravelerCardLabelTsaNumber;

    @NonNull
    public final TextView itemTravelerCardMileageProgram;

    @NonNull
    public final TextView itemTravelerCardMileageProgramTierStatus;

    /**
     * One of the container fields, alongside layoutSeat and the section fields. It is looked up
     * independently of the TextViews that may sit inside it, so both the container and its
     * children are reachable directly from the binding.
     */
    @NonNull
    public final LinearLayout itemTravelerCardNameLayout;

    @NonNull
    public final TextView itemTravelerCardPrecheckFaq;

    @NonNull
    public final TextView itemTravelerCardRedressNumber;

    @NonNull
    public final TextView itemTravelerCardTextviewName;

    @NonNull
    public final TextView itemTravelerCardTextviewSeatNumber;

    @NonNull
    public final TextView itemTravelerCardTextviewSeatNumberLabel;

    @NonNull
    public final TextView itemTravelerCardViewOrAddMileageProgram;

    @NonNull
    public final TextView itemTravelerCardWheelchairForm;

    @NonNull
    public final TextView lapInfant;

    @NonNull
    public final LinearLayout layoutSeat;

    @NonNull
    public final View mileagePlanDivider;

    /**
     * The section containers are all required. bind fails unless each of these ids resolves to a
     * LinearLayout somewhere under the root.
     */
    @NonNull
    public final LinearLayout sectionAccessibleServices;

    @NonNull
    public final LinearLayout sectionKtnRedressInfo;

    @NonNull
    public final LinearLayout sectionMileageInfo;

    @NonNull
    public final LinearLayout sectionPrecheckFaq;

    /**
     * Private, so bind is the only way to create an instance, and every argument has already
     * passed a null check there. Most parameters share the type TextView, so swapping two
     * arguments here or in the call from bind would still compile but would silently wire each
     * field to the wrong view. The parameter order must match the call in bind exactly.
     */
    private ItemPassengerCardBinding(@NonNull LinearLayout rootView, @NonNull View checkInNameDivider,
            @NonNull TextView firstClassWaitlist,
            @NonNull TextView itemTravelerCardAccessibleServicesDefaultMessage,
            @NonNull TextView itemTravelerCardAccessibleServicesList,
            @NonNull TextView itemTravelerCardCheckedInStatus,
            @NonNull TextView itemTravelerCardEditOrAddAccessibleServices,
            @NonNull TextView itemTravelerCardEditOrAddTsaNumber,
            @NonNull TextView itemTravelerCardKtnNumber,
            @NonNull TextView itemTravelerCardLabelAccessibleServices,
            @NonNull TextView itemTravelerCardLabelMileageProgram,
            @NonNull TextView itemTravelerCardLabelTsaNumber,
            @NonNull TextView itemTravelerCardMileageProgram,
            @NonNull TextView itemTravelerCardMileageProgramTierStatus,
            @NonNull LinearLayout itemTravelerCardNameLayout,
            @NonNull TextView itemTravelerCardPrecheckFaq,
            @NonNull TextView itemTravelerCardRedressNumber,
            @NonNull TextView itemTravelerCardTextviewName,
            @NonNull TextView itemTravelerCardTextviewSeatNumber,
            @NonNull TextView itemTravelerCardTextviewSeatNumberLabel,
            @NonNull TextView itemTravelerCardViewOrAddMileageProgram,
            @NonNull TextView itemTravelerCardWheelchairForm, @NonNull TextView lapInfant,
            @NonNull LinearLayout layoutSeat, @NonNull View mileagePlanDivider,
            @NonNull LinearLayout sectionAccessibleServices,
            @NonNull LinearLayout sectionKtnRedressInfo, @NonNull LinearLayout sectionMileageInfo,
            @NonNull LinearLayout sectionPrecheckFaq) {
        // Plain stores with no checks of their own. Non-null values rely entirely on the lookups
        // in bind having succeeded first.
        this.rootView = rootView;
        this.checkInNameDivider = checkInNameDivider;
        this.firstClassWaitlist = firstClassWaitlist;
        this.itemTravelerCardAccessibleServicesDefaultMessage = itemTravelerCardAccessibleServicesDefaultMessage;
        this.itemTravelerCardAccessibleServicesList = itemTravelerCardAccessibleServicesList;
        this.itemTravelerCardCheckedInStatus = itemTravelerCardCheckedInStatus;
        this.itemTravelerCardEditOrAddAccessibleServices = itemTravelerCardEditOrAddAccessibleServices;
        this.itemTravelerCardEditOrAddTsaNumber = itemTravelerCardEditOrAddTsaNumber;
        this.itemTravelerCardKtnNumber = itemTravelerCardKtnNumber;
        this.itemTravelerCardLabelAccessibleServices = itemTravelerCardLabelAccessibleServices;
        this.itemTravelerCardLabelMileageProgram = itemTravelerCardLabelMileageProgram;
        this.itemTravelerCardLabelTsaNumber = itemTravelerCardLabelTsaNumber;
        this.itemTravelerCardMileageProgram = itemTravelerCardMileageProgram;
        this.itemTravelerCardMileageProgramTierStatus = itemTravelerCardMileageProgramTierStatus;
        this.itemTravelerCardNameLayout = itemTravelerCardNameLayout;
        this.itemTravelerCardPrecheckFaq = itemTravelerCardPrecheckFaq;
        this.itemTravelerCardRedressNumber = itemTravelerCardRedressNumber;
        this.itemTravelerCardTextviewName = itemTravelerCardTextviewName;
        this.itemTravelerCardTextviewSeatNumber = itemTravelerCardTextviewSeatNumber;
        this.itemTravelerCardTextviewSeatNumberLabel = itemTravelerCardTextviewSeatNumberLabel;
        this.itemTravelerCardViewOrAddMileageProgram = itemTravelerCardViewOrAddMileageProgram;
        this.itemTravelerCardWheelchairForm = itemTravelerCardWheelchairForm;
        this.lapInfant = lapInfant;
        this.layoutSeat = layoutSeat;
        this.mileagePlanDivider = mileagePlanDivider;
        this.sectionAccessibleServices = sectionAccessibleServices;
        this.sectionKtnRedressInfo = sectionKtnRedressInfo;
        this.sectionMileageInfo = sectionMileageInfo;
        this.sectionPrecheckFaq = sectionPrecheckFaq;
    }

    /**
     * Returns the same LinearLayout on every call, typed more narrowly than the View that the
     * ViewBinding interface declares.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attach. Without a parent, LayoutInflater does not build
     * layout params from the root element's layout_ attributes, so the caller must supply params
     * when it adds the view somewhere.
     */
    @NonNull
    public static ItemPassengerCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater create layout params that fit that parent's type, even when
     * attachToParent is false.
     */
    @NonNull
    public static ItemPassengerCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always passes false to the inflater. With true, LayoutInflater.inflate returns the
        // parent rather than the new root, and bind would then receive the wrong view.
        @NonNull
        View root = inflater.inflate(R.layout.item_passenger_card, parent, false);
        // Attaches by hand after inflating. parent must be non-null whenever attachToParent is
        // true, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // The freshly inflated root goes straight to bind, so a layout that lacks any required id
        // fails here, at inflation time.
        return bind(root);
    }

    /**
     * Resolves every required child of rootView and returns a binding only if all are found.
     * Otherwise it throws, naming the first missing id. rootView must be a LinearLayout, and its
     * Resources are read only on the failure path.
     */
    @NonNull
    public static ItemPassengerCardBinding bind(View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id whose
        // lookup just failed.
        int id;
        // A break to this label skips the return at the end of the block and lands on the code
        // that builds the error message.
        missingId:
        {
            // Lookups run top to bottom and stop at the first null. For example, if both
            // lap_infant and layout_seat are absent, the error names only lap_infant, because it
            // is checked first.
            id = R.id.check_in_name_divider;
            View checkInNameDivider = ViewBindings.findChildViewById(rootView, id);
            if (checkInNameDivider == null) {
                break missingId;
            }

            id = R.id.first_class_waitlist;
            // findChildViewById is generic, so the cast to TextView happens at this assignment. A
            // view of another type under this id throws a ClassCastException here rather than
            // reaching the null check.
            TextView firstClassWaitlist = ViewBindings.findChildViewById(rootView, id);
            if (firstClassWaitlist == null) {
                break missingId;
            }

            id = R.id.item_traveler_card_accessible_services_default_message;
            TextView itemTravelerCardAccessibleServicesDefaultMessage = ViewBindings.findChildViewById(
                    rootView, id);
            if (itemTravelerCardAccessibleServicesDefaultMessage == null) {
                break missingId;
            }

            id = R.id.item_traveler_card_accessible_services_list;
            TextView itemTravelerCardAccessibleServicesList = ViewBindings.findChildViewById(
                    rootView, id);
            if (itemTravelerCardAccessibleServicesList == null) {
                break missingId;
            }

            id = R.id.item_traveler_card_checked_in_status;
            TextView itemTravelerCardCheckedInStatus = ViewBindings.findChildViewById(rootView, id);
            if (itemTravelerCardCheckedInStatus == null) {
                break missingId;
            }

            id = R.id.item_traveler_card_edit_or_add_accessible_services;
            TextView itemTravelerCardEditOrAddAccessibleServices = ViewBindings.findChildViewById(
                    rootView, id);
            if (itemTravelerCardEditOrAddAccessibleServices == null) {
                break missingId;
            }

            id = R.id.item_traveler_card_edit_or_add_tsa_number;
            TextView itemTravelerCardEditOrAddTsaNumber = ViewBindings.findChildViewById(rootView, id);
            if (itemTravelerCardEditOrAddTsaNumber == null) {
                break missingId;
            }

            id = R.id.item_traveler_card_ktn_number;
            TextView itemTravelerCardKtnNumber = ViewBindings.findChildViewById(rootView, id);
            if (itemTravelerCardKtnNumber == null) {
                break missingId;
            }

            id = R.id.item_traveler_card_label_accessible_services;
            TextView itemTravelerCardLabelAccessibleServices = ViewBindings.findChildViewById(rootView, id);
            if (itemTravelerCardLabelAccessibleServices == null) {
                break missingId;
            }

            id = R.id.item_traveler_card_label_mileage_program;
            TextView itemTravelerCardLabelMileageProgram = ViewBindings.findChildViewById(rootView, id);
            if (itemTravelerCardLabelMileageProgram == null) {
                break missingId;
            }

            id = R.id.item_traveler_card_label_tsa_number;
            TextView itemTravelerCardLabelTsaNumber = ViewBindings.findChildViewById(rootView, id);
            if (itemTravelerCardLabelTsaNumber == null) {
                break missingId;
            }

            id = R.id.item_traveler_card_mileage_program;
            TextView itemTravelerCardMileageProgram = ViewBindings.findChildViewById(rootView, id);
            if (itemTravelerCardMileageProgram == null) {
                break missingId;
            }

            id = R.id.item_traveler_card_mileage_program_tier_status;
            TextView itemTravelerCardMileageProgramTierStatus = ViewBindings.findChildViewById(rootView, id);
            if (itemTravelerCardMileageProgramTierStatus == null) {
                break missingId;
            }

            // Same pattern with a LinearLayout target, so any non-LinearLayout view under this id
            // is rejected by a cast failure.
            id = R.id.item_traveler_card_name_layout;
            LinearLayout itemTravelerCardNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (itemTravelerCardNameLayout == null) {
                break missingId;
            }

            id = R.id.item_traveler_card_precheck_faq;
            TextView itemTravelerCardPrecheckFaq = ViewBindings.findChildViewById(rootView, id);
            if (itemTravelerCardPrecheckFaq == null) {
                break missingId;
            }

            id = R.id.item_traveler_card_redress_number;
            TextView itemTravelerCardRedressNumber = ViewBindings.findChildViewById(rootView, id);
            if (itemTravelerCardRedressNumber == null) {
                break missingId;
            }

            id = R.id.item_traveler_card_textview_name;
            TextView itemTravelerCardTextviewName = ViewBindings.findChildViewById(rootView, id);
            if (itemTravelerCardTextviewName == null) {
                break missingId;
            }

            id = R.id.item_traveler_card_textview_seat_number;
            TextView itemTravelerCardTextviewSeatNumber = ViewBindings.findChildViewById(rootView, id);
            if (itemTravelerCardTextviewSeatNumber == null) {
                break missingId;
            }

            id = R.id.item_traveler_card_textview_seat_number_label;
            TextView itemTravelerCardTextviewSeatNumberLabel = ViewBindings.findChildViewById(rootView, id);
            if (itemTravelerCardTextviewSeatNumberLabel == null) {
                break missingId;
            }

            id = R.id.item_traveler_card_view_or_add_mileage_program;
            TextView itemTravelerCardViewOrAddMileageProgram = ViewBindings.findChildViewById(rootView, id);
            if (itemTravelerCardViewOrAddMileageProgram == null) {
                break missingId;
            }

            id = R.id.item_traveler_card_wheelchair_form;
            TextView itemTravelerCardWheelchairForm = ViewBindings.findChildViewById(rootView, id);
            if (itemTravelerCardWheelchairForm == null) {
                break missingId;
            }

            id = R.id.lap_infant;
            TextView lapInfant = ViewBindings.findChildViewById(rootView, id);
            if (lapInfant == null) {
                break missingId;
            }

            id = R.id.layout_seat;
            LinearLayout layoutSeat = ViewBindings.findChildViewById(rootView, id);
            if (layoutSeat == null) {
                break missingId;
            }

            // Like checkInNameDivider, kept as View, so only the presence of the id is enforced,
            // not its widget type.
            id = R.id.mileage_plan_divider;
            View mileagePlanDivider = ViewBindings.findChildViewById(rootView, id);
            if (mileagePlanDivider == null) {
                break missingId;
            }

            id = R.id.section_accessible_services;
            LinearLayout sectionAccessibleServices = ViewBindings.findChildViewById(rootView, id);
            if (sectionAccessibleServices == null) {
                break missingId;
            }

            id = R.id.section_ktn_redress_info;
            LinearLayout sectionKtnRedressInfo = ViewBindings.findChildViewById(rootView, id);
            if (sectionKtnRedressInfo == null) {
                break missingId;
            }

            id = R.id.section_mileage_info;
            LinearLayout sectionMileageInfo = ViewBindings.findChildViewById(rootView, id);
            if (sectionMileageInfo == null) {
                break missingId;
            }

            id = R.id.section_precheck_faq;
            LinearLayout sectionPrecheckFaq = ViewBindings.findChildViewById(rootView, id);
            if (sectionPrecheckFaq == null) {
                break missingId;
            }

            // Reached only after all 28 lookups succeed. The cast of rootView throws a
            // ClassCastException if the layout's root is not a LinearLayout, even though every
            // child was found.
            return new ItemPassengerCardBinding((LinearLayout) rootView, checkInNameDivider,
                    firstClassWaitlist, itemTravelerCardAccessibleServicesDefaultMessage,
                    itemTravelerCardAccessibleServicesList, itemTravelerCardCheckedInStatus,
                    itemTravelerCardEditOrAddAccessibleServices, itemTravelerCardEditOrAddTsaNumber,
                    itemTravelerCardKtnNumber, itemTravelerCardLabelAccessibleServices,
                    itemTravelerCardLabelMileageProgram, itemTravelerCardLabelTsaNumber,
                    itemTravelerCardMileageProgram, itemTravelerCardMileageProgramTierStatus,
                    itemTravelerCardNameLayout, itemTravelerCardPrecheckFaq,
                    itemTravelerCardRedressNumber, itemTravelerCardTextviewName,
                    itemTravelerCardTextviewSeatNumber, itemTravelerCardTextviewSeatNumberLabel,
                    itemTravelerCardViewOrAddMileageProgram, itemTravelerCardWheelchairForm, lapInfant,
                    layoutSeat, mileagePlanDivider, sectionAccessibleServices, sectionKtnRedressInfo,
                    sectionMileageInfo, sectionPrecheckFaq);
        }
        // Resources.getResourceName turns the numeric id into a readable name of the form
        // package:id/entry. It throws Resources.NotFoundException if the id has no name in these
        // resources.
        @NonNull
        String missingId =
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
        // A missing view surfaces as a NullPointerException carrying the message, so callers that
        // catch failures from bind or inflate must catch this type.
        throw new NullPointerException(missingId);
    }
}
