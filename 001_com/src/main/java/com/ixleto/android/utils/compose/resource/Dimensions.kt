/*
 * Holds fixed layout sizes for Compose screens as read-only values grouped in nested objects, so
 * callers read them directly, for example Dimensions.Padding.M, without creating an instance. Most
 * values are Dp built with the dp extension. A few are sp text units, plain Floats for spacing,
 * weights and fractions, or plain Ints. The scale names such as S, M and XL are not ordered the
 * same way in every group, so pick an entry by its value rather than by its suffix.
 */
package com.ixleto.android.utils.compose.resource

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The outer class has no members of its own and only acts as a namespace. Every value sits in a
 * nested object, and nested objects in Kotlin need no outer instance.
 */
class Dimensions {
    object Elevation {
        /**
         * Dp is a value class, so these values cannot be const; only primitive entries further
         * down use const val.
         */
        val NO_ELEVATION = 0.dp
        val XS = 2.dp
        val S = 4.dp
        val XM = 5.dp
        val M = 6.dp
        val L = 8.dp
        val XL = 10.dp
    }

    object CornerRadius {
        val NO_RADIUS = 0.dp
        val XXS = 4.dp
        val XS = 6.dp
        val S = 8.dp
        val MS = 10.dp
        val XM = 12.dp
        val M = 16.dp
        val L = 20.dp
        val XL = 24.dp
        val XXL = 28.dp
        /**
         * At 100.dp this radius is larger than half of most component heights. A Compose rounded
         * shape clamps each corner to half the smaller side, so on a 36.dp tall button it acts as
         * 18.dp and gives fully rounded ends.
         */
        val XXXL = 100.dp
    }

    object Padding {
        val NO_PADDING = 0.dp
        val XXXS = 1.dp
        val XXS = 2.dp
        val XS = 4.dp
        val MS = 6.dp
        /**
         * S is 8.dp, XM is 12.dp and M is 16.dp, so XM lies between S and M here, while in other
         * groups it can sit elsewhere.
         */
        val S = 8.dp
        val XM = 12.dp
        val M = 16.dp
        val ML = 18.dp
        val MML = 20.dp
        val L = 24.dp
        val XL = 32.dp
        val XXL = 40.dp
        val XXXL = 55.dp
        val XXXXL = 62.dp
        val XXXXXL = 68.dp
    }

    object Thickness {
        /**
         * A Double receiver lets the dp extension take fractional values such as 0.5.dp.
         */
        val XS = 0.5.dp
        val S = 1.dp
        val XM = 1.5.dp
        val M = 2.dp
        val L = 3.dp
        /**
         * ML is 4.dp and is listed after L at 3.dp, so this suffix is larger than L in this group.
         */
        val ML = 4.dp
        val XL = 5.dp
        val XXL = 8.dp
    }

    object IconSize {
        val NO_ICON_SIZE = 0.dp
        val XS = 10.dp
        val S = 12.dp
        val SM = 14.dp
        val M = 16.dp
        val ML = 18.dp
        val L = 20.dp
        val LL = 22.dp
        val XL = 24.dp
        val XXL = 28.dp
        val XXXL = 30.dp
        val XXXLM = 36.dp
        val XXXXL = 54.dp
        val XXXXXL = 64.dp
        val XXXXXXL = 100.dp
    }

    object InlineIconSize {
        /**
         * This is an sp TextUnit, not a Dp, so it belongs with text sizing and scales with the
         * user's font setting.
         */
        val M = 16.sp
    }

    object BagTracking {
        val BOTTOM_SHEET_ICON_SIZE = 100.dp

        val BOTTOM_SHEET_HEADLINE_PADDING = 80.dp

        val BOTTOM_SHEET_SHADOW_PADDING = 3.dp
        val MIN_STATION_CODE_WIDTH = 35.dp

        val BOTTOM_SHEET_HANDLE_WIDTH = 32.dp
    }

    object BadgeSize {
        val M = 24.dp
    }

    object Excursion {
        val BUTTON_HEIGHT = 50.dp
        /**
         * With a 50.dp button height, this 100.dp radius is clamped to 25.dp per corner and yields
         * a pill shape.
         */
        val BUTTON_CORNER_RADIUS = 100.dp
    }

    object ButtonWidth {
        val NO_BUTTON_WIDTH = 0.dp
        val S = 78.dp
        val L = 130.dp
    }

    object ButtonHeight {
        val S = 36.dp
        val M = 48.dp
        val XXL = 100.dp
    }

    object LineSpacing {
        /**
         * These are unitless Floats, not Dp or sp.
         */
        const val NONE = 0.0f
        const val SMALL = 1.0f
        const val MEDIUM = 1.5f
    }

    object TextHeight {
        val XS = 4.dp
        val S = 8.dp
        val SM = 16.dp
        val M = 20.dp
        val ML = 24.dp
        val L = 28.dp
        val XL = 32.dp
        val XXL = 40.dp
    }

    object DividerHeight {
        val S = 32.dp
        val XM = 36.dp
        val L = 60.dp
    }

    object FooterHeight {
        val XL = 96.dp
    }

    object FirstClassPerks {
        val BANNER_HEIGHT = 182.dp
    }

    object SeatPerks {
        val HEADER_IMAGE_HEIGHT = 166.dp
    }

    object ExcursionPadding {
        val XS = 13.dp
        val S = 20.dp
        val M = 27.dp
        val L = 30.dp
        val XL = 64.dp
        val XXL = 71.dp
        val XXXL = 77.dp
    }

    object LoadingSpinnerPadding {
        /**
         * These are plain Ints with no unit attached, so a caller must convert them before using
         * them as a Dp.
         */
        const val NO_PADDING = 0
        const val M = 200
    }

    object InflightWifi {
        val CUSTOM_DIALOG_HEIGHT = 70.dp
        val CUSTOM_DIALOG_WIDTH = 359.dp
        val CUSTOM_DIALOG_CORNER_RADIUS = 40.dp
    }

    object BrandExperience {
        val BRAND_IMAGE_SIZE = 50.dp
    }

    object MileagePlanPadding {
        val XXS = 3.dp
        val XS = 5.dp
        val S = 6.dp
        val DEFAULT = 16.dp
    }

    object FlightCard {
        val BOTTOM_VIEW_HEIGHT = 72.dp
        /**
         * The two weights add up to 1.0, giving a 40/60 split when both are applied in the same
         * row.
         */
        val CHECK_IN_BUTTON_WEIGHT = 0.4f
        val BOARDING_PASS_BUTTON_WEIGHT = 0.6f
    }

    object MileagePlanIfo {
        val BOX_HEIGHT = 250.dp
        val ONE_WORLD_BADGE_SIZE = 150.dp
        val ONE_WORLD_TIER_BADGE_SIZE = 80.dp
        /**
         * Same value as the matching width in LoungeInfo, but the two are separate, so changing
         * one leaves the other as it is.
         */
        val ADD_TO_GOOGLE_WALLET_WIDTH = 130.dp
    }

    object LoungeInfo {
        val MILEAGE_LOUNGE_WIDTH = 180.dp
        val BARCODE_HEIGHT = 75.dp
        val ADD_TO_GOOGLE_WALLET_WIDTH = 130.dp
    }

    object ExpressCheckIn {
        val DIVIDER_WIDTH = 343.dp
        val PLANE_ICON_SIZE = 33.dp
        val FLIGHT_SWITCHER_WIDTH = 200.dp
        val TAILS_PADDING_SINGLE = 24.dp
        val TAILS_PADDING_DOUBLE = 42.dp
        val SECOND_TAIL_OFFSET = 22.dp
        val SPACER_OFFSET = 2.dp
        /**
         * These are raw Ints, not Dp. Their ratio 442/218 is about 2.03.
         */
        const val HAZMAT_RESOURCE_WIDTH = 442
        const val HAZMAT_RESOURCE_HEIGHT = 218
    }

    object BoardingPass {
        val SHARE_BUTTON_WIDTH = 129.dp
        val SHARE_BUTTON_HEIGHT = 40.dp
        val BARCODE_SIZE = 160.dp
        val TAIL_SIZE = 32.dp
    }

    object PaymentAndContactInfo {
        val TEXT_HEADER_SIZE = 28.sp
        /**
         * 39.2 is 28 × 1.4, so this line height is 1.4 times TEXT_HEADER_SIZE. Change both
         * together to keep that ratio.
         */
        val TEXT_HEADER_LINE_HEIGHT = 39.2.sp
    }

    object AirsidePadding {
        val XXXXXS = 8.dp
        val XXXXS = 15.dp
        val XXXS = 16.dp
        val XXS = 17.dp
        val XS = 19.dp
        val XXXXM = 23.dp
        val XXXM = 24.dp
        val XXM = 27.dp
        val XM = 32.dp
        /**
         * Fractional values such as 34.5, 35.5 and 45.25 sit between whole-number neighbours. From
         * XXXXM upward the values run 23, 24, 27 and 32, so more X letters before M mean a smaller
         * value.
         */
        val M = 34.5.dp
        val L = 35.5.dp
        val XL = 43.dp
        val XXL = 45.25.dp
        val XXXL = 204.dp
    }

    object ClearSecurityLine {
        val LOGO_HEIGHT = 32.dp
        val LOGO_WIDTH = 180.dp
    }

    object SeatMap {
        val LINE_AURA_ICON_WIDTH = 74.dp
        val LINE_AURA_ICON_HEIGHT = 60.dp
        val BANNER_CORNER_RADIUS = 12.dp
    }

    object AirsideBottomSheetIconSize {
        val L = 30.dp
    }

    object PartnerOffer {
        val PARTNER_OFFER_IMAGE_HEIGHT = 250.dp
    }

    object NFM {
        val BANNER_HEIGHT = 98.dp
        val DETAIL_PADDING = 12.dp
        val CHEVRON_SIZE = 24.dp
        val AIRLINE_LOGO_SIZE = 20.dp
        val BUTTON_HEIGHT = 48.dp
        /**
         * This is the only negative size in the document. The parentheses turn -40 into an Int
         * before the dp conversion.
         */
        val OVERLAP_VERTICAL_ARRANGEMENT = (-40).dp
        val COLUMN_PADDING_LARGE = 20.dp
        val BOOK_NOW_MODULE_HEIGHT = 400.dp
        val BOOK_NOW_MODULE_HEIGHT_SMALL_SCREEN = 320.dp
        val BOOK_NOW_BUTTON_WIDTH = 120.dp
        val BOOK_NOW_BUTTON_HEIGHT = 48.dp
        val HEADER_HEIGHT = 24.dp
    }

    object NewBookNow {
        val S = 8.dp
        val M = 18.dp
        val INDICATOR_PADDING = 4.dp
        val INDICATOR_UNSELECTED = 6.dp
        val INDICATOR_RADIUS = 4.dp
        val INDICATOR_SELECTED = 24.dp
        /**
         * This is a fraction, so 0.89f stands for 89 percent of the available width, not 0.89
         * percent.
         */
        const val BOOK_NOW_IMAGE_WIDTH_PERCENTAGE = 0.89f
        val BOOK_NOW_IMAGE_RADIUS = 10.dp
        val BOOK_NOW_IMAGE_HEIGHT = 300.dp
    }

    object NewMarketingBanner {
        val BANNER_HEIGHT = 52.dp
        val IMAGE_HEIGHT = 40.dp
        val PADDING_VERTICAL = 10.dp
        val PADDING_HORIZONTAL = 30.dp
        val BANNER_ROUNDED_CORNER_RADIUS = 10.dp
        val TEXT_PADDING = 10.dp
        val MARKETING_CAROUSEL_IMAGE_HEIGHT = 250.dp
    }

    object NewHomeScreen {
        val TEXT_SPACER = 30.dp
        val HEADER_HEIGHT = 48.dp
        val HERO_BANNER_HEIGHT = 370.dp
        val HEADER_SPACER_WIDTH = 110.dp
        val NOTIFICATION_BELL_SIZE = 24.dp
        val BADGE_MIN_SIZE = 20.dp
        val BADGE_X_OFFSET = 0.dp
        val BADGE_Y_OFFSET = 2.dp
        /**
         * Like the large corner radii above, 90.dp exceeds half of a 20.dp badge and is clamped to
         * 10.dp, which gives a round badge.
         */
        val BADGE_ROUNDED_CORNER_RADIUS = 90.dp
        val NAV_BAR_HEIGHT = 72.dp
        /**
         * 0.25.dp is a fraction of one dp, so on low-density screens it can render narrower than a
         * single pixel.
         */
        val NAV_BAR_BORDER = 0.25.dp
        val NAV_BAR_TEXT_PADDING = 5.dp
        val NAV_BAR_INDICATOR_WIDTH = 10.dp
        val NAV_BAR_INDICATOR_HEIGHT = 2.dp
        val ACCOUNT_ICON_SIZE = 28.dp
        val ONEWORLD_LOGO_WIDTH = 119.dp
        val ONEWORLD_LOGO_HEIGHT = 25.dp
        val ALASKA_LOGO_SIZE = 119.dp
        val DUAL_BRAND_LOGO_HEIGHT = 31.dp
    }

    object Ixrerex {
        val BUTTON_WIDTH = 80.dp
        val BUTTON_HEIGHT = 36.dp
        val TEXT_PADDING = 12.dp
        val ROW_PADDING = 16.dp
        val RADIO_BUTTON_HEIGHT = 34.dp
        val TEXT_WIDTH = 90.dp
        val TEXT_HEIGHT = 56.dp
        val STATUS_BADGE_WIDTH = 122.dp
        val HEADER_WIDTH = 270.dp
        val NAME_WIDTH_SMALL = 180.dp
        val NAME_WIDTH_LARGE = 225.dp
        val INCOMPLETE_PAX_WIDTH = 220.dp
        val COMPLETE_PAX_WIDTH = 226.dp
        /**
         * COLUMN_WEIGHT and COLUMN_WEIGHT_LARGE add up to 1.0. COLUMN_WEIGHT_XL at 0.90 does not
         * pair with COLUMN_WEIGHT to reach 1.0.
         */
        val COLUMN_WEIGHT = 0.22f
        val COLUMN_WEIGHT_LARGE = 0.78f
        val COLUMN_WEIGHT_XL = 0.90f
        val Y_OFFSET = 5.dp
        val BOX_HEIGHT = 3.dp
    }

    object PersonalizedBagTracking {
        val PERSONALIZED_BAG_ICON = 56.dp
        val BAG_COLOR_ICON = 45.dp
        val BLANK_BAGGAGE_ICON_HEIGHT = 200.dp
        val MODAL_HANDLE_WIDTH = 55.dp
        val BAG_COLOR_SELECTOR_ICON = 59.dp
        val BAG_COLOR_IMAGE_MARGIN = 7.dp
        val BAG_COLOR_SELECTOR_ITEM_WIDTH = 62.dp
        val OFFSET_TEXT_FIELD_Y = 15.dp
    }

    object PassportInfoDialogPadding {
        val M = 16.dp
        /**
         * L at 44.dp and XL at 93.dp do not follow the general Padding scale, which uses 24.dp and
         * 32.dp for those names.
         */
        val L = 44.dp
        val XL = 93.dp
    }
}
