/*
 * Builds the airline tail icon data (background, tail drawable, content description) for a whole
 * flight schedule or a single segment, and shows it in a ComposeView. Schedule-level generation
 * collects the segments' distinct carrier codes, with OO and QX folded into AS, and picks a
 * primary tail from the brand or the first code. It then adds a second tail for one partner
 * carrier, or a generic other-airline tail when there are several. Segment-level and brand-only
 * generation produce at most one tail. Every path goes through getTailPropertiesForBrand, whose
 * null result for an empty code hides that slot.
 */
package com.ixleto.android.utils.flight

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.ixleto.android.R
import com.ixleto.android.models.FlightSchedule
import com.ixleto.android.models.FlightSegment
import com.ixleto.android.newtrips.OperatorAirlineTailCollectionProperties
import com.ixleto.android.newtrips.OperatorAirlineTailProperties
import com.ixleto.android.newtrips.getOtherAirlineTailIcon
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.views.OperatorAirlineTailCollectionComposeView

object FlightScheduleTailHelper {

    /**
     * Brands with dedicated tails; when the schedule brand is one of these, it is used as the
     * primary tail instead of the first segment carrier.
     */
    private val KNOWN_BRANDS = setOf("AS", "HA", "GLOBAL")

    fun setTailContent(
        composeView: ComposeView,
        tailProperties: OperatorAirlineTailCollectionProperties
    ) {
        // Releases the composition when the view leaves the window instead of keeping it alive
        // with the view.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnDetachedFromWindow
        )
        composeView.setContent {
            AppTheme(theme = AlaskaThemes.CLASSIC, dynamicColor = true) {
                OperatorAirlineTailCollectionComposeView(
                    operatorAirlineTailCollectionProperties = tailProperties
                )
            }
        }
    }

    fun generateTailProperties(
        flightSchedule: FlightSchedule
    ): OperatorAirlineTailCollectionProperties {

        // A null brand becomes empty, and an empty code yields no tail at all.
        val brand = flightSchedule.brand ?: ""
        val uniqueCodes = getUniqueCarrierCodes(flightSchedule)
        // With no carrier codes on any segment, the result rests on the brand alone.
        if (uniqueCodes.isEmpty()) {
            return generateTailProperties(brand)
        }

        // Example: brand "XY" with codes ["AS", "DL"] gives keyBrand "AS"; brand "HA" keeps "HA".
        val keyBrand = if (brand in KNOWN_BRANDS) brand else uniqueCodes[0]
        val primaryTail = getTailPropertiesForBrand(keyBrand)

        // The key brand, in both raw and mapped form, is never counted as a partner.
        val knownAlaskaCodes = setOf(keyBrand, mapCarrierCode(keyBrand))
        val alaskaGroupCodes = setOf("AS", "QX", "OO")
        // Codes are already mapped, so only AS from the group set can occur here. Example: brand
        // "HA" with codes ["AS", "HA", "DL"] drops HA as the key and AS as group, which leaves
        // partners ["DL"].
        val partnerCodes = uniqueCodes.filter { code ->
            code !in knownAlaskaCodes &&
                !(brand in KNOWN_BRANDS && code in alaskaGroupCodes)
        }

        if (partnerCodes.isEmpty()) {
            return OperatorAirlineTailCollectionProperties(
                showFirstOperatorAirlineTail = primaryTail != null,
                firstOperatorAirlineTailProperties = primaryTail,
                showSecondOperatorAirlineTail = false,
                secondOperatorAirlineTailProperties = null
            )
        }

        // Exactly one partner gets its own tail, which stays hidden if it resolves to null.
        if (partnerCodes.size == 1) {
            val otherTail = getTailPropertiesForBrand(partnerCodes[0])
            return OperatorAirlineTailCollectionProperties(
                showFirstOperatorAirlineTail = primaryTail != null,
                firstOperatorAirlineTailProperties = primaryTail,
                showSecondOperatorAirlineTail = otherTail != null,
                secondOperatorAirlineTailProperties = otherTail
            )
        }

        // Two or more partners collapse into one generic other-airline tail, and the second slot
        // is always shown.
        val oalTail = OperatorAirlineTailProperties(
            backgroundDrawable = R.drawable.ic_tail_bg_gradient_oal,
            operatorAirlineTailDrawable = R.drawable.ic_oal_tail,
            operatorAirlineContentDescription =
                R.string.new_trips_oal_operator_airline_tail_icon_content_description
        )
        return OperatorAirlineTailCollectionProperties(
            showFirstOperatorAirlineTail = primaryTail != null,
            firstOperatorAirlineTailProperties = primaryTail,
            showSecondOperatorAirlineTail = true,
            secondOperatorAirlineTailProperties = oalTail
        )
    }

    /**
     * Chooses one tail for a segment, where the schedule brand can override the segment's carrier.
     */
    fun generateSegmentTailProperties(
        segment: FlightSegment,
        scheduleBrand: String?
    ): OperatorAirlineTailCollectionProperties {
        val brand = scheduleBrand ?: ""
        val carrierCode = segment.displayCarrier?.airline?.code ?: ""
        val aircraft = segment.aircraft ?: ""
        val mappedCarrier = mapCarrierCode(carrierCode)

        val regionalCodes = setOf("AS", "QX", "OO")
        val haCodeAndBrand = setOf("AS", "HA")

        // Keep the schedule brand for 787 GLOBAL flights and for Alaska-group carriers under an AS/HA brand
        val effectiveBrand = if (brand == "GLOBAL" && aircraft.contains("787")) {
            brand
        } else if (brand in haCodeAndBrand && carrierCode in regionalCodes) {
            brand
        } else {
            // Example: brand "AS" with carrier "QX" keeps "AS"; brand "GLOBAL" on a non-787 QX
            // segment falls through to mapped "AS". The 787 check matches any aircraft string
            // containing it, such as "787-9".
            mappedCarrier
        }

        val segmentTail = getTailPropertiesForBrand(effectiveBrand)
        return OperatorAirlineTailCollectionProperties(
            showFirstOperatorAirlineTail = segmentTail != null,
            firstOperatorAirlineTailProperties = segmentTail,
            showSecondOperatorAirlineTail = false,
            secondOperatorAirlineTailProperties = null
        )
    }

    fun generateTailProperties(
        brand: String
    ): OperatorAirlineTailCollectionProperties {
        // The brand is mapped first, so "QX" or "OO" shows the AS tail.
        val properties = getTailPropertiesForBrand(brand = mapCarrierCode(code = brand))
        return OperatorAirlineTailCollectionProperties(
            showFirstOperatorAirlineTail = properties != null,
            firstOperatorAirlineTailProperties = properties,
            showSecondOperatorAirlineTail = false,
            secondOperatorAirlineTailProperties = null
        )
    }

    /**
     * AS, HA and GLOBAL have fixed resources; GLOBAL gets the 787 tail and passes no background.
     * Any other non-empty code gets a partner tail from getOtherAirlineTailIcon and the partner
     * description.
     */
    fun getTailPropertiesForBrand(
        brand: String
    ): OperatorAirlineTailProperties? {
        return when (brand) {
            "AS" -> OperatorAirlineTailProperties(
                backgroundDrawable = R.drawable.ic_tail_bg_gradient_as,
                operatorAirlineTailDrawable = R.drawable.ic_as_tail,
                operatorAirlineContentDescription =
                    R.string.new_trips_as_operator_airline_tail_icon_content_description
            )

            "HA" -> OperatorAirlineTailProperties(
                backgroundDrawable = R.drawable.ic_tail_bg_gradient_ha,
                operatorAirlineTailDrawable = R.drawable.ic_ha_tail,
                operatorAirlineContentDescription =
                    R.string.new_trips_ha_operator_airline_tail_icon_content_description
            )

            "GLOBAL" -> OperatorAirlineTailProperties(
                operatorAirlineTailDrawable = R.drawable.ic_as_tail_787,
                operatorAirlineContentDescription =
                    R.string.new_trips_as_operator_airline_tail_icon_content_description
            )

            else -> if (brand.isNotEmpty()) {
                OperatorAirlineTailProperties(
                    operatorAirlineTailDrawable = getOtherAirlineTailIcon(airlineCode = brand),
                    operatorAirlineContentDescription =
                        R.string.new_trips_partner_operator_airline_tail_icon_content_description
                )
            } else {
                null
            }
        }
    }

    private fun getUniqueCarrierCodes(
        flightSchedule: FlightSchedule
    ): List<String> {
        // Codes are mapped before distinct, so AS and QX segments count once, and first-appearance
        // order is kept for the uniqueCodes[0] choice. A null segment list gives an empty list.
        return flightSchedule.flightSegments?.asSequence()
            ?.mapNotNull { segment ->
                segment.displayCarrier?.airline?.code?.let { mapCarrierCode(it) }
            }
            ?.distinct()
            ?.toList() ?: emptyList()
    }

    /**
     * Folds the regional codes OO and QX into AS; every other code, including an empty one, passes
     * through unchanged.
     */
    private fun mapCarrierCode(code: String): String {
        return when (code) {
            "OO", "QX" -> "AS"
            else -> code
        }
    }
}
