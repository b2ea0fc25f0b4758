/*
 * Gives typed access to the views of the flight screen layout, so screen code can reach each view
 * without looking up its id again. The three-argument inflate builds the view tree from
 * R.layout.fragment_flight, optionally attaches it to a parent, and hands the root to bind. bind
 * looks up every required child by id in a fixed order, wraps each included sub-layout in its own
 * binding class, and passes all results to the private constructor, which stores them in final
 * fields. The first id that cannot be found stops the lookups, and bind throws a
 * NullPointerException naming that id's resource, so no instance is ever built with a missing
 * view. getRoot returns the ConstraintLayout at the top of the tree.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

/**
 * Implements the ViewBinding contract, whose only required method is getRoot. Instances hold no
 * mutable state; every field is final and set once by the constructor.
 */
public final class FragmentFlightBinding implements ViewBinding {

    /**
     * Top of the inflated tree. bind casts the same View object into both this field and
     * fragmentFlightRootLayout, so the two always refer to one layout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The binding only finds this ComposeView and never sets its content. Until a caller gives it
     * Compose content through ComposeView.setContent, it shows nothing. The same holds for every
     * ComposeView field here.
     */
    @NonNull
    public final ComposeView addBagsBannerComposeView;

    /**
     * Fields typed as a Binding class wrap an included sub-layout rather than a single view. bind
     * builds each one by calling that class's own bind on the view carrying the include's id. The
     * wrapper's inner view is reached through its getRoot, which ViewBinding guarantees.
     */
    @NonNull
    public final DividerFullWidthBinding arrivalInfoDivider;

    @NonNull
    public final DividerFullWidthBinding calendarDivider;

    /**
     * Wraps the included layout found under R.id.clear_security_line. Its nested views are reached
     * through this object's own fields, not through lookups on this root.
     */
    @NonNull
    public final ItemClearSecurityLineBinding clearSecurityLine;

    @NonNull
    public final DividerFullWidthBinding clearSecurityLineDivider;

    @NonNull
    public final DividerFullWidthBinding contactTracingDivider;

    @NonNull
    public final ComposeView cvAlaskaConfirmationSection;

    /**
     * A plain ConstraintLayout, found under its own id apart from cvAlaskaConfirmationSection.
     * Both lookups must succeed for bind to return.
     */
    @NonNull
    public final ConstraintLayout cvAlaskaConfirmationSectionContainer;

    @NonNull
    public final ComposeView cvPartnerConfirmationSection;

    @NonNull
    public final DividerFullWidthBinding departureInfoDivider;

    @NonNull
    public final ComposeView disruptionSection;

    /**
     * Found as a LinearLayout, separate from the fragmentFlightErrorBanner ComposeView. bind does
     * not check whether one sits inside the other.
     */
    @NonNull
    public final LinearLayout errorBannerContainer;

    @NonNull
    public final LinearLayout fragmentBanners;

    @NonNull
    public final ComposeView fragmentFlightActionButtonComposeView;

    @NonNull
    public final ComposeView fragmentFlightAddBags;

    @NonNull
    public final DividerFullWidthBinding fragmentFlightAlaskaConfirmationSectionDivider;

    /**
     * Shares its type with fragmentFlightDeparture. The two are independent binding instances
     * built from two different views, so changing one does not affect the other.
     */
    @NonNull
    public final ItemFragmentFlightAirportBinding fragmentFlightArrival;

    @NonNull
    public final DividerFullWidthBinding fragmentFlightBoardingInfoDivider;

    /**
     * One of four fields of type ItemFlightStepoutButtonBinding, the others being
     * fragmentFlightFlightDetails, fragmentFlightTravelers and fragmentFlightWaitlists. Each wraps
     * a different included view, found by its own id.
     */
    @NonNull
    public final ItemFlightStepoutButtonBinding fragmentFlightCalendar;

    @NonNull
    public final ComposeView fragmentFlightChangeReservation;

    @NonNull
    public final DividerFullWidthBinding fragmentFlightChangeReservationDivider;

    @NonNull
    public final ComposeView fragmentFlightCheckedBags;

    @NonNull
    public final ItemContactTracingButtonBinding fragmentFlightContactTracing;

    @NonNull
    public final ItemFragmentFlightAirportBinding fragmentFlightDeparture;

    @NonNull
    public final LinearLayout fragmentFlightDiversionInfoSection;

    /**
     * Uses ItemFlightStepoutButtonEbtBinding, a different class from the other step-out button
     * fields, so its inner fields are not interchangeable with theirs.
     */
    @NonNull
    public final ItemFlightStepoutButtonEbtBinding fragmentFlightEbt;

    @NonNull
    public final ComposeView fragmentFlightErrorBanner;

    /**
     * Held as a Button, because bind asks findChildViewById for a Button here. That generic lookup
     * casts without a runtime check, so a view of another type under this id fails with
     * ClassCastException at the assignment in bind.
     */
    @NonNull
    public final Button fragmentFlightFeedbackLink;

    @NonNull
    public final LinearLayout fragmentFlightFeedbackSection;

    @NonNull
    public final ItemFlightStepoutButtonBinding fragmentFlightFlightDetails;

    @NonNull
    public final DividerFullWidthBinding fragmentFlightFlightDetailsDivider;

    @NonNull
    public final DividerFullWidthBinding fragmentFlightFoodDivider;

    @NonNull
    public final Button fragmentFlightLearnmoreDiversion;

    @NonNull
    public final ComposeView fragmentFlightNumberSection;

    @NonNull
    public final DividerFullWidthBinding fragmentFlightPartnerConfirmationSectionDivider;

    /**
     * Not found by id. bind casts the root view itself into this field, so it is the same object
     * getRoot returns.
     */
    @NonNull
    public final ConstraintLayout fragmentFlightRootLayout;

    /**
     * The ScrollView is found by id below the root, so the root ConstraintLayout itself is not the
     * scrolling view.
     */
    @NonNull
    public final ScrollView fragmentFlightScrollview;

    @NonNull
    public final ItemFlightSeatButtonBinding fragmentFlightSeats;

    @NonNull
    public final DividerFullWidthBinding fragmentFlightSeatsDivider;

    /**
     * A direct TextView reference, so its text can be set without going through any wrapper
     * binding.
     */
    @NonNull
    public final TextView fragmentFlightSfoDivertBannerMsg;

    @NonNull
    public final TextView fragmentFlightTextviewLastUpdatedTime;

    @NonNull
    public final ItemFlightInternationalTravelDocsButtonBinding fragmentFlightTravelDocuments;

    @NonNull
    public final ItemFlightStepoutButtonBinding fragmentFlightTravelers;

    @NonNull
    public final DividerFullWidthBinding fragmentFlightViewEbtDivider;

    @NonNull
    public final ItemFlightViewFoodButtonBinding fragmentFlightViewFoodButton;

    @NonNull
    public final DividerFullWidthBinding fragmentFlightViewTravelDocsDivider;

    @NonNull
    public final DividerFullWidthBinding fragmentFlightViewTravelersDivider;

    @NonNull
    public final DividerFullWidthBinding fragmentFlightWaitlistDivider;

    @NonNull
    public final ItemFlightStepoutButtonBinding fragmentFlightWaitlists;

    @NonNull
    public final ComposeView hawaiianAirlinesFlightAdvisoryBanner;

    /**
     * Looked up from this root, not through itemFragmentFlightBoardingInfo. It is therefore a
     * separate required lookup, and its absence makes bind fail even when the boarding-info
     * include is present.
     */
    @NonNull
    public final TextView itemActivityFlightsBoardingInfoTextviewBoardingStatus;

    /**
     * Wraps the included boarding-info layout, found under R.id.item_fragment_flight_boarding_info
     * and then passed to ItemActivityFlightsBoardingInfoBinding.bind.
     */
    @NonNull
    public final ItemActivityFlightsBoardingInfoBinding itemFragmentFlightBoardingInfo;

    @NonNull
    public final ItemFragmentFlightButtonsBinding itemFragmentFlightButtons;

    @NonNull
    public final LinearLayout itemFragmentFlightMainLayout;

    @NonNull
    public final ComposeView seatPurchaseSuccessBannerComposeView;

    @NonNull
    public final DividerFullWidthBinding tabDivider;

    @NonNull
    public final DividerFullWidthBinding travelDocsBannerDivider;

    @NonNull
    public final ComposeView travelDocsRequiredInfoBannerCompose;

    /**
     * The LinearLayout found under R.id.travel_docs_required_info_banner_container. Its lookup is
     * the last one bind makes, so if this id is the only one missing it is the id the thrown
     * message names.
     */
    @NonNull
    public final LinearLayout travelDocsRequiredInfoBannerContainer;

    /**
     * Private so that the static bind is the only way to get an instance. Every instance has
     * therefore passed all the null checks bind makes.
     */
    private FragmentFlightBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ComposeView addBagsBannerComposeView,
        @NonNull DividerFullWidthBinding arrivalInfoDivider,
        @NonNull DividerFullWidthBinding calendarDivider,
        @NonNull ItemClearSecurityLineBinding clearSecurityLine,
        @NonNull DividerFullWidthBinding clearSecurityLineDivider,
        @NonNull DividerFullWidthBinding contactTracingDivider,
        @NonNull ComposeView cvAlaskaConfirmationSection,
        @NonNull ConstraintLayout cvAlaskaConfirmationSectionContainer,
        @NonNull ComposeView cvPartnerConfirmationSection,
        @NonNull DividerFullWidthBinding departureInfoDivider,
        @NonNull ComposeView disruptionSection,
        @NonNull LinearLayout errorBannerContainer,
        @NonNull LinearLayout fragmentBanners,
        @NonNull ComposeView fragmentFlightActionButtonComposeView,
        @NonNull ComposeView fragmentFlightAddBags,
        @NonNull DividerFullWidthBinding fragmentFlightAlaskaConfirmationSectionDivider,
        @NonNull ItemFragmentFlightAirportBinding fragmentFlightArrival,
        @NonNull DividerFullWidthBinding fragmentFlightBoardingInfoDivider,
        @NonNull ItemFlightStepoutButtonBinding fragmentFlightCalendar,
        @NonNull ComposeView fragmentFlightChangeReservation,
        @NonNull DividerFullWidthBinding fragmentFlightChangeReservationDivider,
        @NonNull ComposeView fragmentFlightCheckedBags,
        @NonNull ItemContactTracingButtonBinding fragmentFlightContactTracing,
        @NonNull ItemFragmentFlightAirportBinding fragmentFlightDeparture,
        @NonNull LinearLayout fragmentFlightDiversionInfoSection,
        @NonNull ItemFlightStepoutButtonEbtBinding fragmentFlightEbt,
        @NonNull ComposeView fragmentFlightErrorBanner,
        @NonNull Button fragmentFlightFeedbackLink,
        @NonNull LinearLayout fragmentFlightFeedbackSection,
        @NonNull ItemFlightStepoutButtonBinding fragmentFlightFlightDetails,
        @NonNull DividerFullWidthBinding fragmentFlightFlightDetailsDivider,
        @NonNull DividerFullWidthBinding fragmentFlightFoodDivider,
        @NonNull Button fragmentFlightLearnmoreDiversion,
        @NonNull ComposeView fragmentFlightNumberSection,
        @NonNull DividerFullWidthBinding fragmentFlightPartnerConfirmationSectionDivider,
        @NonNull ConstraintLayout fragmentFlightRootLayout,
        @NonNull ScrollView fragmentFlightScrollview,
        @NonNull ItemFlightSeatButtonBinding fragmentFlightSeats,
        @NonNull DividerFullWidthBinding fragmentFlightSeatsDivider,
        @NonNull TextView fragmentFlightSfoDivertBannerMsg,
        @NonNull TextView fragmentFlightTextviewLastUpdatedTime,
        @NonNull ItemFlightInternationalTravelDocsButtonBinding fragmentFlightTravelDocuments,
        @NonNull ItemFlightStepoutButtonBinding fragmentFlightTravelers,
        @NonNull DividerFullWidthBinding fragmentFlightViewEbtDivider,
        @NonNull ItemFlightViewFoodButtonBinding fragmentFlightViewFoodButton,
        @NonNull DividerFullWidthBinding fragmentFlightViewTravelDocsDivider,
        @NonNull DividerFullWidthBinding fragmentFlightViewTravelersDivider,
        @NonNull DividerFullWidthBinding fragmentFlightWaitlistDivider,
        @NonNull ItemFlightStepoutButtonBinding fragmentFlightWaitlists,
        @NonNull ComposeView hawaiianAirlinesFlightAdvisoryBanner,
        @NonNull TextView itemActivityFlightsBoardingInfoTextviewBoardingStatus,
        @NonNull ItemActivityFlightsBoardingInfoBinding itemFragmentFlightBoardingInfo,
        @NonNull ItemFragmentFlightButtonsBinding itemFragmentFlightButtons,
        @NonNull LinearLayout itemFragmentFlightMainLayout,
        @NonNull ComposeView seatPurchaseSuccessBannerComposeView,
        @NonNull DividerFullWidthBinding tabDivider,
        @NonNull DividerFullWidthBinding travelDocsBannerDivider,
        @NonNull ComposeView travelDocsRequiredInfoBannerCompose,
        @NonNull LinearLayout travelDocsRequiredInfoBannerContainer
    ) {
        // Each assignment copies one parameter into the field of the same name. The caller must
        // pass arguments in exactly the declared order: many parameters share the type
        // DividerFullWidthBinding or ComposeView, so two swapped arguments of one type would still
        // compile but point fields at the wrong views.
        this.rootView = rootView;
        this.addBagsBannerComposeView = addBagsBannerComposeView;
        this.arrivalInfoDivider = arrivalInfoDivider;
        this.calendarDivider = calendarDivider;
        this.clearSecurityLine = clearSecurityLine;
        this.clearSecurityLineDivider = clearSecurityLineDivider;
        this.contactTracingDivider = contactTracingDivider;
        this.cvAlaskaConfirmationSection = cvAlaskaConfirmationSection;
        this.cvAlaskaConfirmationSectionContainer = cvAlaskaConfirmationSectionContainer;
        this.cvPartnerConfirmationSection = cvPartnerConfirmationSection;
        this.departureInfoDivider = departureInfoDivider;
        this.disruptionSection = disruptionSection;
        this.errorBannerContainer = errorBannerContainer;
        this.fragmentBanners = fragmentBanners;
        this.fragmentFlightActionButtonComposeView = fragmentFlightActionButtonComposeView;
        this.fragmentFlightAddBags = fragmentFlightAddBags;
        this.fragmentFlightAlaskaConfirmationSectionDivider = fragmentFlightAlaskaConfirmationSectionDivider;
        this.fragmentFlightArrival = fragmentFlightArrival;
        this.fragmentFlightBoardingInfoDivider = fragmentFlightBoardingInfoDivider;
        this.fragmentFlightCalendar = fragmentFlightCalendar;
        this.fragmentFlightChangeReservation = fragmentFlightChangeReservation;
        this.fragmentFlightChangeReservationDivider = fragmentFlightChangeReservationDivider;
        this.fragmentFlightCheckedBags = fragmentFlightCheckedBags;
        this.fragmentFlightContactTracing = fragmentFlightContactTracing;
        this.fragmentFlightDeparture = fragmentFlightDeparture;
        this.fragmentFlightDiversionInfoSection = fragmentFlightDiversionInfoSection;
        this.fragmentFlightEbt = fragmentFlightEbt;
        this.fragmentFlightErrorBanner = fragmentFlightErrorBanner;
        this.fragmentFlightFeedbackLink = fragmentFlightFeedbackLink;
        this.fragmentFlightFeedbackSection = fragmentFlightFeedbackSection;
        this.fragmentFlightFlightDetails = fragmentFlightFlightDetails;
        this.fragmentFlightFlightDetailsDivider = fragmentFlightFlightDetailsDivider;
        this.fragmentFlightFoodDivider = fragmentFlightFoodDivider;
        this.fragmentFlightLearnmoreDiversion = fragmentFlightLearnmoreDiversion;
        this.fragmentFlightNumberSection = fragmentFlightNumberSection;
        this.fragmentFlightPartnerConfirmationSectionDivider = fragmentFlightPartnerConfirmationSectionDivider;
        this.fragmentFlightRootLayout = fragmentFlightRootLayout;
        this.fragmentFlightScrollview = fragmentFlightScrollview;
        this.fragmentFlightSeats = fragmentFlightSeats;
        this.fragmentFlightSeatsDivider = fragmentFlightSeatsDivider;
        this.fragmentFlightSfoDivertBannerMsg = fragmentFlightSfoDivertBannerMsg;
        this.fragmentFlightTextviewLastUpdatedTime = fragmentFlightTextviewLastUpdatedTime;
        this.fragmentFlightTravelDocuments = fragmentFlightTravelDocuments;
        this.fragmentFlightTravelers = fragmentFlightTravelers;
        this.fragmentFlightViewEbtDivider = fragmentFlightViewEbtDivider;
        this.fragmentFlightViewFoodButton = fragmentFlightViewFoodButton;
        this.fragmentFlightViewTravelDocsDivider = fragmentFlightViewTravelDocsDivider;
        this.fragmentFlightViewTravelersDivider = fragmentFlightViewTravelersDivider;
        this.fragmentFlightWaitlistDivider = fragmentFlightWaitlistDivider;
        this.fragmentFlightWaitlists = fragmentFlightWaitlists;
        this.hawaiianAirlinesFlightAdvisoryBanner = hawaiianAirlinesFlightAdvisoryBanner;
        this.itemActivityFlightsBoardingInfoTextviewBoardingStatus = itemActivityFlightsBoardingInfoTextviewBoardingStatus;
        this.itemFragmentFlightBoardingInfo = itemFragmentFlightBoardingInfo;
        this.itemFragmentFlightButtons = itemFragmentFlightButtons;
        this.itemFragmentFlightMainLayout = itemFragmentFlightMainLayout;
        this.seatPurchaseSuccessBannerComposeView = seatPurchaseSuccessBannerComposeView;
        this.tabDivider = tabDivider;
        this.travelDocsBannerDivider = travelDocsBannerDivider;
        this.travelDocsRequiredInfoBannerCompose = travelDocsRequiredInfoBannerCompose;
        this.travelDocsRequiredInfoBannerContainer = travelDocsRequiredInfoBannerContainer;
    }

    /**
     * Narrows the ViewBinding return type from View to ConstraintLayout, so callers get the
     * concrete layout without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the stored root and does no lookups, so calls are cheap and always give back the
        // same object.
        return rootView;
    }

    /**
     * Passes a null parent and false, so the tree is built but left unattached. With no parent,
     * the inflater has nothing to build LayoutParams from, so the root's layout_ attributes from
     * the XML are not applied until the view is added somewhere.
     */
    @NonNull
    public static FragmentFlightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent may be null only when attachToParent is false. When attachToParent is true,
     * parent.addView runs on it, and a null parent fails there with NullPointerException before
     * bind is reached.
     */
    @NonNull
    public static FragmentFlightBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Always passes false as the inflater's attach flag, even when attaching is wanted. When a
        // parent is given, the inflater still uses it to build LayoutParams for the root;
        // attaching itself is left to the explicit addView below.
        View root = inflater.inflate(R.layout.fragment_flight, parent, false);
        // Attaching here, after inflation, still makes parent the view's parent. bind then runs on
        // the attached root, so a missing-view failure happens after the view is already in the
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind does all id lookups and checks, so inflating and binding an existing view share one
        // path.
        return bind(root);
    }

    /**
     * rootView must be the root of a fragment_flight tree, and it must be a ConstraintLayout. The
     * cast at the root-layout step and at the final constructor call throws ClassCastException for
     * any other type. That cast is reached only once all lookups before it have succeeded, so a
     * missing view is reported first.
     */
    @NonNull
    public static FragmentFlightBinding bind(@NonNull View rootView) {
        // The id of the view being looked up; reported if that view is missing.
        int id;
        // A labeled block instead of nested ifs: any failed lookup breaks out of it, skips the
        // return, and falls through to the throw. id always holds the last id tried, so the error
        // names exactly the view that was not found.
        missingId: {
            // The order of these lookups decides which id gets reported. For example, if both
            // R.id.addBagsBannerComposeView and R.id.tab_divider are absent, the first lookup
            // fails, the block exits at once, and only addBagsBannerComposeView is named.
            id = R.id.addBagsBannerComposeView;
            // findChildViewById searches the descendants of rootView for the id and returns null
            // when nothing matches. Its generic return type lets the result be assigned straight
            // to ComposeView.
            ComposeView addBagsBannerComposeView = ViewBindings.findChildViewById(rootView, id);
            if (addBagsBannerComposeView == null) {
                break missingId;
            }

            id = R.id.arrival_info_divider;
            // Included layouts are fetched as plain View first; the typed wrapper is made only
            // after the null check, so bind never passes a null to a nested bind.
            View arrivalInfoDivider = ViewBindings.findChildViewById(rootView, id);
            if (arrivalInfoDivider == null) {
                break missingId;
            }
            // DividerFullWidthBinding.bind receives the root of the included layout, not this
            // screen's root, so it looks up that include's own children.
            DividerFullWidthBinding binding_arrivalInfoDivider = DividerFullWidthBinding.bind(arrivalInfoDivider);

            id = R.id.calendar_divider;
            View calendarDivider = ViewBindings.findChildViewById(rootView, id);
            if (calendarDivider == null) {
                break missingId;
            }
            // Wrapped right after its null check, before the next lookup. If the nested bind
            // throws, that exception leaves bind directly and is not caught by the labeled block,
            // so its message comes from the nested binding, not from this one.
            DividerFullWidthBinding binding_calendarDivider = DividerFullWidthBinding.bind(calendarDivider);

            id = R.id.clear_security_line;
            View clearSecurityLine = ViewBindings.findChildViewById(rootView, id);
            if (clearSecurityLine == null) {
                break missingId;
            }
            // Wraps the include found under R.id.clear_security_line. Its inner views are checked
            // by ItemClearSecurityLineBinding.bind, not here.
            ItemClearSecurityLineBinding binding_clearSecurityLine = ItemClearSecurityLineBinding.bind(clearSecurityLine);

            id = R.id.clear_security_line_divider;
            View clearSecurityLineDivider = ViewBindings.findChildViewById(rootView, id);
            if (clearSecurityLineDivider == null) {
                break missingId;
            }
            DividerFullWidthBinding binding_clearSecurityLineDivider = DividerFullWidthBinding.bind(clearSecurityLineDivider);

            id = R.id.contact_tracing_divider;
            View contactTracingDivider = ViewBindings.findChildViewById(rootView, id);
            if (contactTracingDivider == null) {
                break missingId;
            }
            DividerFullWidthBinding binding_contactTracingDivider = DividerFullWidthBinding.bind(contactTracingDivider);

            // Assigning the id before each lookup is what keeps id pointing at the failing view.
            // Without it, a failure here would report the previous step's id.
            id = R.id.cv_alaska_confirmation_section;
            ComposeView cvAlaskaConfirmationSection = ViewBindings.findChildViewById(rootView, id);
            if (cvAlaskaConfirmationSection == null) {
                break missingId;
            }

            id = R.id.cv_alaska_confirmation_section_container;
            // Looked up even though a ComposeView with a similar id was just found; the two are
            // separate views, and each is required.
            ConstraintLayout cvAlaskaConfirmationSectionContainer = ViewBindings.findChildViewById(rootView, id);
            if (cvAlaskaConfirmationSectionContainer == null) {
                break missingId;
            }

            id = R.id.cv_partner_confirmation_section;
            ComposeView cvPartnerConfirmationSection = ViewBindings.findChildViewById(rootView, id);
            if (cvPartnerConfirmationSection == null) {
                break missingId;
            }

            id = R.id.departure_info_divider;
            View departureInfoDivider = ViewBindings.findChildViewById(rootView, id);
            if (departureInfoDivider == null) {
                break missingId;
            }
            DividerFullWidthBinding binding_departureInfoDivider = DividerFullWidthBinding.bind(departureInfoDivider);

            id = R.id.disruption_section;
            ComposeView disruptionSection = ViewBindings.findChildViewById(rootView, id);
            if (disruptionSection == null) {
                break missingId;
            }

            id = R.id.error_banner_container;
            // Asking for LinearLayout here uses the same unchecked generic cast, so the view must
            // really be a LinearLayout or a ClassCastException follows.
            LinearLayout errorBannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (errorBannerContainer == null) {
                break missingId;
            }

            id = R.id.fragment_banners;
            LinearLayout fragmentBanners = ViewBindings.findChildViewById(rootView, id);
            if (fragmentBanners == null) {
                break missingId;
            }

            id = R.id.fragment_flight_action_button_compose_view;
            ComposeView fragmentFlightActionButtonComposeView = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightActionButtonComposeView == null) {
                break missingId;
            }

            id = R.id.fragment_flight_add_bags;
            ComposeView fragmentFlightAddBags = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightAddBags == null) {
                break missingId;
            }

            id = R.id.fragment_flight_alaska_confirmation_section_divider;
            View fragmentFlightAlaskaConfirmationSectionDivider = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightAlaskaConfirmationSectionDivider == null) {
                break missingId;
            }
            DividerFullWidthBinding binding_fragmentFlightAlaskaConfirmationSectionDivider = DividerFullWidthBinding.bind(fragmentFlightAlaskaConfirmationSectionDivider);

            id = R.id.fragment_flight_arrival;
            View fragmentFlightArrival = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightArrival == null) {
                break missingId;
            }
            // Arrival and departure are both built with ItemFragmentFlightAirportBinding.bind,
            // each from its own view, so each gets its own nested lookups.
            ItemFragmentFlightAirportBinding binding_fragmentFlightArrival = ItemFragmentFlightAirportBinding.bind(fragmentFlightArrival);

            id = R.id.fragment_flight_boarding_info_divider;
            View fragmentFlightBoardingInfoDivider = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightBoardingInfoDivider == null) {
                break missingId;
            }
            DividerFullWidthBinding binding_fragmentFlightBoardingInfoDivider = DividerFullWidthBinding.bind(fragmentFlightBoardingInfoDivider);

            id = R.id.fragment_flight_calendar;
            View fragmentFlightCalendar = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightCalendar == null) {
                break missingId;
            }
            // The first of four ItemFlightStepoutButtonBinding wrappers. Calendar, flight details,
            // travelers and waitlists each call bind on a different view.
            ItemFlightStepoutButtonBinding binding_fragmentFlightCalendar = ItemFlightStepoutButtonBinding.bind(fragmentFlightCalendar);

            id = R.id.fragment_flight_change_reservation;
            ComposeView fragmentFlightChangeReservation = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightChangeReservation == null) {
                break missingId;
            }

            id = R.id.fragment_flight_change_reservation_divider;
            View fragmentFlightChangeReservationDivider = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightChangeReservationDivider == null) {
                break missingId;
            }
            DividerFullWidthBinding binding_fragmentFlightChangeReservationDivider = DividerFullWidthBinding.bind(fragmentFlightChangeReservationDivider);

            id = R.id.fragment_flight_checked_bags;
            ComposeView fragmentFlightCheckedBags = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightCheckedBags == null) {
                break missingId;
            }

            id = R.id.fragment_flight_contact_tracing;
            View fragmentFlightContactTracing = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightContactTracing == null) {
                break missingId;
            }
            ItemContactTracingButtonBinding binding_fragmentFlightContactTracing = ItemContactTracingButtonBinding.bind(fragmentFlightContactTracing);

            id = R.id.fragment_flight_departure;
            View fragmentFlightDeparture = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightDeparture == null) {
                break missingId;
            }
            ItemFragmentFlightAirportBinding binding_fragmentFlightDeparture = ItemFragmentFlightAirportBinding.bind(fragmentFlightDeparture);

            id = R.id.fragment_flight_diversion_info_section;
            LinearLayout fragmentFlightDiversionInfoSection = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightDiversionInfoSection == null) {
                break missingId;
            }

            id = R.id.fragment_flight_ebt;
            View fragmentFlightEbt = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightEbt == null) {
                break missingId;
            }
            // Uses the separate Ebt step-out binding class. Passing this view to the plain
            // step-out bind instead would look up that class's ids and could fail.
            ItemFlightStepoutButtonEbtBinding binding_fragmentFlightEbt = ItemFlightStepoutButtonEbtBinding.bind(fragmentFlightEbt);

            id = R.id.fragment_flight_error_banner;
            ComposeView fragmentFlightErrorBanner = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightErrorBanner == null) {
                break missingId;
            }

            id = R.id.fragment_flight_feedback_link;
            // The result is assigned to a Button, so this lookup casts to Button.
            Button fragmentFlightFeedbackLink = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightFeedbackLink == null) {
                break missingId;
            }

            id = R.id.fragment_flight_feedback_section;
            LinearLayout fragmentFlightFeedbackSection = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightFeedbackSection == null) {
                break missingId;
            }

            id = R.id.fragment_flight_flight_details;
            View fragmentFlightFlightDetails = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightFlightDetails == null) {
                break missingId;
            }
            ItemFlightStepoutButtonBinding binding_fragmentFlightFlightDetails = ItemFlightStepoutButtonBinding.bind(fragmentFlightFlightDetails);

            id = R.id.fragment_flight_flight_details_divider;
            View fragmentFlightFlightDetailsDivider = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightFlightDetailsDivider == null) {
                break missingId;
            }
            DividerFullWidthBinding binding_fragmentFlightFlightDetailsDivider = DividerFullWidthBinding.bind(fragmentFlightFlightDetailsDivider);

            id = R.id.fragment_flight_food_divider;
            View fragmentFlightFoodDivider = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightFoodDivider == null) {
                break missingId;
            }
            DividerFullWidthBinding binding_fragmentFlightFoodDivider = DividerFullWidthBinding.bind(fragmentFlightFoodDivider);

            id = R.id.fragment_flight_learnmore_diversion;
            Button fragmentFlightLearnmoreDiversion = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightLearnmoreDiversion == null) {
                break missingId;
            }

            id = R.id.fragment_flight_number_section;
            ComposeView fragmentFlightNumberSection = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightNumberSection == null) {
                break missingId;
            }

            id = R.id.fragment_flight_partner_confirmation_section_divider;
            View fragmentFlightPartnerConfirmationSectionDivider = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightPartnerConfirmationSectionDivider == null) {
                break missingId;
            }
            DividerFullWidthBinding binding_fragmentFlightPartnerConfirmationSectionDivider = DividerFullWidthBinding.bind(fragmentFlightPartnerConfirmationSectionDivider);

            // No lookup and no id change here: the root itself becomes this field. id still holds
            // the partner confirmation divider id, but it is never reported from this step,
            // because this step has no null check.
            ConstraintLayout fragmentFlightRootLayout = (ConstraintLayout) rootView;

            id = R.id.fragment_flight_scrollview;
            ScrollView fragmentFlightScrollview = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightScrollview == null) {
                break missingId;
            }

            id = R.id.fragment_flight_seats;
            View fragmentFlightSeats = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightSeats == null) {
                break missingId;
            }
            // ItemFlightSeatButtonBinding is used only for the seats include; no other field in
            // this class shares that type.
            ItemFlightSeatButtonBinding binding_fragmentFlightSeats = ItemFlightSeatButtonBinding.bind(fragmentFlightSeats);

            id = R.id.fragment_flight_seats_divider;
            View fragmentFlightSeatsDivider = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightSeatsDivider == null) {
                break missingId;
            }
            DividerFullWidthBinding binding_fragmentFlightSeatsDivider = DividerFullWidthBinding.bind(fragmentFlightSeatsDivider);

            id = R.id.fragment_flight_sfo_divert_banner_msg;
            TextView fragmentFlightSfoDivertBannerMsg = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightSfoDivertBannerMsg == null) {
                break missingId;
            }

            id = R.id.fragment_flight_textview_last_updated_time;
            TextView fragmentFlightTextviewLastUpdatedTime = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightTextviewLastUpdatedTime == null) {
                break missingId;
            }

            id = R.id.fragment_flight_travel_documents;
            View fragmentFlightTravelDocuments = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightTravelDocuments == null) {
                break missingId;
            }
            // This include uses ItemFlightInternationalTravelDocsButtonBinding, unlike the plain
            // step-out buttons near it.
            ItemFlightInternationalTravelDocsButtonBinding binding_fragmentFlightTravelDocuments = ItemFlightInternationalTravelDocsButtonBinding.bind(fragmentFlightTravelDocuments);

            id = R.id.fragment_flight_travelers;
            View fragmentFlightTravelers = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightTravelers == null) {
                break missingId;
            }
            ItemFlightStepoutButtonBinding binding_fragmentFlightTravelers = ItemFlightStepoutButtonBinding.bind(fragmentFlightTravelers);

            id = R.id.fragment_flight_view_ebt_divider;
            View fragmentFlightViewEbtDivider = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightViewEbtDivider == null) {
                break missingId;
            }
            DividerFullWidthBinding binding_fragmentFlightViewEbtDivider = DividerFullWidthBinding.bind(fragmentFlightViewEbtDivider);

            id = R.id.fragment_flight_view_food_button;
            View fragmentFlightViewFoodButton = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightViewFoodButton == null) {
                break missingId;
            }
            ItemFlightViewFoodButtonBinding binding_fragmentFlightViewFoodButton = ItemFlightViewFoodButtonBinding.bind(fragmentFlightViewFoodButton);

            id = R.id.fragment_flight_view_travel_docs_divider;
            View fragmentFlightViewTravelDocsDivider = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightViewTravelDocsDivider == null) {
                break missingId;
            }
            DividerFullWidthBinding binding_fragmentFlightViewTravelDocsDivider = DividerFullWidthBinding.bind(fragmentFlightViewTravelDocsDivider);

            id = R.id.fragment_flight_view_travelers_divider;
            View fragmentFlightViewTravelersDivider = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightViewTravelersDivider == null) {
                break missingId;
            }
            DividerFullWidthBinding binding_fragmentFlightViewTravelersDivider = DividerFullWidthBinding.bind(fragmentFlightViewTravelersDivider);

            id = R.id.fragment_flight_waitlist_divider;
            View fragmentFlightWaitlistDivider = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightWaitlistDivider == null) {
                break missingId;
            }
            DividerFullWidthBinding binding_fragmentFlightWaitlistDivider = DividerFullWidthBinding.bind(fragmentFlightWaitlistDivider);

            id = R.id.fragment_flight_waitlists;
            View fragmentFlightWaitlists = ViewBindings.findChildViewById(rootView, id);
            if (fragmentFlightWaitlists == null) {
                break missingId;
            }
            // The last of the four step-out wrappers. All four are bound the same way, so a change
            // to ItemFlightStepoutButtonBinding affects each of them.
            ItemFlightStepoutButtonBinding binding_fragmentFlightWaitlists = ItemFlightStepoutButtonBinding.bind(fragmentFlightWaitlists);

            id = R.id.hawaiian_airlines_flight_advisory_banner;
            ComposeView hawaiianAirlinesFlightAdvisoryBanner = ViewBindings.findChildViewById(rootView, id);
            if (hawaiianAirlinesFlightAdvisoryBanner == null) {
                break missingId;
            }

            id = R.id.item_activity_flights_boarding_info_textview_boarding_status;
            // Found directly under this root rather than inside the boarding-info include bound
            // just after it, so it is checked here independently.
            TextView itemActivityFlightsBoardingInfoTextviewBoardingStatus = ViewBindings.findChildViewById(rootView, id);
            if (itemActivityFlightsBoardingInfoTextviewBoardingStatus == null) {
                break missingId;
            }

            id = R.id.item_fragment_flight_boarding_info;
            View itemFragmentFlightBoardingInfo = ViewBindings.findChildViewById(rootView, id);
            if (itemFragmentFlightBoardingInfo == null) {
                break missingId;
            }
            // Built only after the boarding status TextView above was found. If that TextView is
            // missing, this include is never bound.
            ItemActivityFlightsBoardingInfoBinding binding_itemFragmentFlightBoardingInfo = ItemActivityFlightsBoardingInfoBinding.bind(itemFragmentFlightBoardingInfo);

            id = R.id.item_fragment_flight_buttons;
            View itemFragmentFlightButtons = ViewBindings.findChildViewById(rootView, id);
            if (itemFragmentFlightButtons == null) {
                break missingId;
            }
            ItemFragmentFlightButtonsBinding binding_itemFragmentFlightButtons = ItemFragmentFlightButtonsBinding.bind(itemFragmentFlightButtons);

            id = R.id.item_fragment_flight_main_layout;
            LinearLayout itemFragmentFlightMainLayout = ViewBindings.findChildViewById(rootView, id);
            if (itemFragmentFlightMainLayout == null) {
                break missingId;
            }

            id = R.id.seatPurchaseSuccessBannerComposeView;
            ComposeView seatPurchaseSuccessBannerComposeView = ViewBindings.findChildViewById(rootView, id);
            if (seatPurchaseSuccessBannerComposeView == null) {
                break missingId;
            }

            id = R.id.tab_divider;
            View tabDivider = ViewBindings.findChildViewById(rootView, id);
            if (tabDivider == null) {
                break missingId;
            }
            // The last of the many DividerFullWidthBinding wrappers. Each divider is its own
            // binding instance even though all share one class.
            DividerFullWidthBinding binding_tabDivider = DividerFullWidthBinding.bind(tabDivider);

            id = R.id.travel_docs_banner_divider;
            View travelDocsBannerDivider = ViewBindings.findChildViewById(rootView, id);
            if (travelDocsBannerDivider == null) {
                break missingId;
            }
            DividerFullWidthBinding binding_travelDocsBannerDivider = DividerFullWidthBinding.bind(travelDocsBannerDivider);

            id = R.id.travel_docs_required_info_banner_compose;
            ComposeView travelDocsRequiredInfoBannerCompose = ViewBindings.findChildViewById(rootView, id);
            if (travelDocsRequiredInfoBannerCompose == null) {
                break missingId;
            }

            id = R.id.travel_docs_required_info_banner_container;
            // The last required lookup. If it succeeds, control reaches the return and the labeled
            // block finishes without breaking.
            LinearLayout travelDocsRequiredInfoBannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (travelDocsRequiredInfoBannerContainer == null) {
                break missingId;
            }

            // The argument list must follow the constructor's parameter order exactly; the
            // same-type mix-up described at the assignments applies here. The root is cast again
            // here, and it matches fragmentFlightRootLayout.
            return new FragmentFlightBinding(
                (ConstraintLayout) rootView,
                addBagsBannerComposeView,
                binding_arrivalInfoDivider,
                binding_calendarDivider,
                binding_clearSecurityLine,
                binding_clearSecurityLineDivider,
                binding_contactTracingDivider,
                cvAlaskaConfirmationSection,
                cvAlaskaConfirmationSectionContainer,
                cvPartnerConfirmationSection,
                binding_departureInfoDivider,
                disruptionSection,
                errorBannerContainer,
                fragmentBanners,
                fragmentFlightActionButtonComposeView,
                fragmentFlightAddBags,
                binding_fragmentFlightAlaskaConfirmationSectionDivider,
                binding_fragmentFlightArrival,
                binding_fragmentFlightBoardingInfoDivider,
                binding_fragmentFlightCalendar,
                fragmentFlightChangeReservation,
                binding_fragmentFlightChangeReservationDivider,
                fragmentFlightCheckedBags,
                binding_fragmentFlightContactTracing,
                binding_fragmentFlightDeparture,
                fragmentFlightDiversionInfoSection,
                binding_fragmentFlightEbt,
                fragmentFlightErrorBanner,
                fragmentFlightFeedbackLink,
                fragmentFlightFeedbackSection,
                binding_fragmentFlightFlightDetails,
                binding_fragmentFlightFlightDetailsDivider,
                binding_fragmentFlightFoodDivider,
                fragmentFlightLearnmoreDiversion,
                fragmentFlightNumberSection,
                binding_fragmentFlightPartnerConfirmationSectionDivider,
                fragmentFlightRootLayout,
                fragmentFlightScrollview,
                binding_fragmentFlightSeats,
                binding_fragmentFlightSeatsDivider,
                fragmentFlightSfoDivertBannerMsg,
                fragmentFlightTextviewLastUpdatedTime,
                binding_fragmentFlightTravelDocuments,
                binding_fragmentFlightTravelers,
                binding_fragmentFlightViewEbtDivider,
                binding_fragmentFlightViewFoodButton,
                binding_fragmentFlightViewTravelDocsDivider,
                binding_fragmentFlightViewTravelersDivider,
                binding_fragmentFlightWaitlistDivider,
                binding_fragmentFlightWaitlists,
                hawaiianAirlinesFlightAdvisoryBanner,
                itemActivityFlightsBoardingInfoTextviewBoardingStatus,
                binding_itemFragmentFlightBoardingInfo,
                binding_itemFragmentFlightButtons,
                itemFragmentFlightMainLayout,
                seatPurchaseSuccessBannerComposeView,
                binding_tabDivider,
                binding_travelDocsBannerDivider,
                travelDocsRequiredInfoBannerCompose,
                travelDocsRequiredInfoBannerContainer
            );
        }
        // Reached only by a break out of the labeled block. getResourceName turns the int id into
        // its full resource name, of the form package:type/entry, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is the documented failure for a missing required view. The message
        // is the fixed prefix followed by the resource name, built with concat.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
