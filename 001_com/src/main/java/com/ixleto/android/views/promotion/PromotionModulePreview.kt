/*
 * Renders three design-time previews of PromotionModuleView, each with a one-option SeatUpsell for
 * a different seat type: exit row, premium class and first class. The previews share the
 * companion's button text, note text, design-token map and typography, and differ in seat type,
 * price, header texts and the tile header color token. Options name their colors by token key, and
 * every key they use has an entry in DESIGN_TOKEN mapping it to a hex color. Seat selection is a
 * no-op in all three, so the button does nothing in an interactive preview.
 */
package com.ixleto.android.views.promotion

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.models.promotion.SeatUpsell
import com.ixleto.android.models.seatupsell.Option
import com.ixleto.android.ui.theme.typography.AlaskaTypography
import com.ixleto.android.utils.compose.textstyle.bodyLarge
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.compose.textstyle.bodyXXSmall

class PromotionModulePreview {

    /**
     * Exit row variant. Its tile header uses the exit-row color token, and its header text states
     * the same 25.0 as startingPrice.
     */
    @Preview(showBackground = true)
    @Composable
    fun SeatUpsellTileExitRowPreview() {
        // The tile header text is a literal and does not reuse startingPrice, so both must be
        // edited together to keep the preview consistent. The backslash keeps the dollar sign
        // literal, and the trailing asterisk points to TEST_NOTE_TEXT, which starts with one.
        PromotionModuleView(
            promotion = SeatUpsell(
                seatType = "exitRow",
                confirmationNumber = "1234",
                departureAirportCode = "SEA",
                arrivalAirportCode = "LAX",
                travelDate = "2021-12-17",
                startingPrice = 25.0,
                options = listOf(
                    Option(
                        headerText = "Level up your travel experience",
                        headerTextColorToken = TEST_TEXT_PRIMARY_DEFAULT,
                        tileHeaderText = "Exit Row seats starting at \$25.0*",
                        tileHeaderTextColorToken = TEST_TEXT_EXIT_ROW_DEFAULT,
                        tileSubHeaderText = "Enjoy more legroom than standard Main Cabin seats. ",
                        tileSubHeaderTextColorToken = TEST_TEXT_PRIMARY_DEFAULT,
                        buttonText = TEST_BTN_TEXT,
                        buttonOutlinedTextColorToken = TEST_TEXT_UI_DEFAULT,
                        noteText = TEST_NOTE_TEXT,
                        notesTextColorToken = TEST_TEXT_SECONDARY_DEFAULT,
                    )
                )
            ),
            designTokens = DESIGN_TOKEN,
            buttonBackground = R.color.action_button_color,
            alaskaTypography = ALASKA_TYPOGRAPHY,
            seatSelectionTriggered = {}
        )
    }

    /**
     * Premium class variant. It differs from the exit row preview in seat type, price 50.0, header
     * texts and the premium-class tile header color token.
     */
    @Preview(showBackground = true)
    @Composable
    fun SeatUpsellTilePremiumPreview() {
        PromotionModuleView(
            promotion = SeatUpsell(
                seatType = "premiumClass",
                confirmationNumber = "1234",
                departureAirportCode = "SEA",
                arrivalAirportCode = "LAX",
                travelDate = "2021-12-31",
                startingPrice = 50.0,
                options = listOf(
                    Option(
                        headerText = "We saved you an upgraded seat",
                        headerTextColorToken = TEST_TEXT_PRIMARY_DEFAULT,
                        tileHeaderText = "Premium Class seats starting at \$50.0*",
                        tileHeaderTextColorToken = TEST_TEXT_PREMIUM_CLASS_DEFAULT,
                        tileSubHeaderText = "Enjoy extra legroom, early boarding and premium drinks on us.",
                        tileSubHeaderTextColorToken = TEST_TEXT_PRIMARY_DEFAULT,
                        buttonText = TEST_BTN_TEXT,
                        buttonOutlinedTextColorToken = TEST_TEXT_UI_DEFAULT,
                        noteText = TEST_NOTE_TEXT,
                        notesTextColorToken = TEST_TEXT_SECONDARY_DEFAULT,
                    )
                )
            ),
            designTokens = DESIGN_TOKEN,
            buttonBackground = R.color.action_button_color,
            alaskaTypography = ALASKA_TYPOGRAPHY,
            seatSelectionTriggered = {}
        )
    }

    /**
     * First class variant, with price 100.0 and the first-class tile header color token. The other
     * fields follow the same pattern as the two previews above.
     */
    @Preview(showBackground = true)
    @Composable
    fun SeatUpsellTileFirstClassPreview() {
        PromotionModuleView(
            promotion = SeatUpsell(
                seatType = "firstClass",
                confirmationNumber = "1234",
                departureAirportCode = "SEA",
                arrivalAirportCode = "LAX",
                travelDate = "2021-12-31",
                startingPrice = 100.0,
                options = listOf(
                    Option(
                        headerText = "Take your seat to the next level",
                        headerTextColorToken = TEST_TEXT_PRIMARY_DEFAULT,
                        tileHeaderText = "First Class seats starting at \$100.0*",
                        tileHeaderTextColorToken = TEST_TEXT_FIRST_CLASS_DEFAULT,
                        tileSubHeaderText = "Enjoy nonstop perks as a First Class guest.",
                        tileSubHeaderTextColorToken = TEST_TEXT_PRIMARY_DEFAULT,
                        buttonText = TEST_BTN_TEXT,
                        buttonOutlinedTextColorToken = TEST_TEXT_UI_DEFAULT,
                        noteText = TEST_NOTE_TEXT,
                        notesTextColorToken = TEST_TEXT_SECONDARY_DEFAULT,
                    )
                )
            ),
            designTokens = DESIGN_TOKEN,
            buttonBackground = R.color.action_button_color,
            alaskaTypography = ALASKA_TYPOGRAPHY,
            seatSelectionTriggered = {}
        )
    }

    /**
     * Shared fixtures for all three previews, so a change here affects every variant at once.
     */
    companion object {
        private const val TEST_BTN_TEXT = "Upgrade now"
        private const val TEST_NOTE_TEXT = "*Per flight, per guest, taxes and fees included"
        /**
         * These token names are used both inside each Option and as keys in DESIGN_TOKEN. Renaming
         * one without updating the map leaves that option's color token with no entry.
         */
        private const val TEST_TEXT_PRIMARY_DEFAULT = "ds-text-primary-default"
        private const val TEST_TEXT_EXIT_ROW_DEFAULT = "ds-seat-upsell-text-exitrow-default"
        private const val TEST_TEXT_PREMIUM_CLASS_DEFAULT = "ds-seat-upsell-text-premiumclass-default"
        private const val TEST_TEXT_FIRST_CLASS_DEFAULT = "ds-seat-upsell-text-firstclass-default"
        private const val TEST_TEXT_SECONDARY_DEFAULT = "ds-text-secondary-default"
        private const val TEST_TEXT_UI_DEFAULT = "ds-text-ui-default-default"

        /**
         * Maps each token name to a "#RRGGBB" string. For example, TEST_TEXT_EXIT_ROW_DEFAULT maps
         * to "#099DC5", which the exit row preview uses for its tile header.
         */
        private val DESIGN_TOKEN = mapOf(
            TEST_TEXT_PRIMARY_DEFAULT to "#2A2A2A",
            TEST_TEXT_EXIT_ROW_DEFAULT to "#099DC5",
            TEST_TEXT_PREMIUM_CLASS_DEFAULT to "#631DB8",
            TEST_TEXT_FIRST_CLASS_DEFAULT to "#00274A",
            TEST_TEXT_SECONDARY_DEFAULT to "#525252",
            TEST_TEXT_UI_DEFAULT to "#2C67B5",
        )

        /**
         * One typography set passed unchanged to every preview. It is filled only from the four
         * shared body text styles imported above.
         */
        private val ALASKA_TYPOGRAPHY = AlaskaTypography(
            bodyXXSmall = bodyXXSmall,
            bodyXSmall = bodyXSmall,
            bodySmall = bodySmall,
            bodyLarge = bodyLarge,
        )
    }
}
