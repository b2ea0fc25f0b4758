/*
 * Groups preview composables for the seat perks screen sections: the header, a single info item,
 * the info list and the call-to-action buttons. Each preview feeds fixed string and drawable
 * resource ids. The header and info-section previews share one typography object from the
 * companion object and pass an empty map as their first argument.
 */
package com.ixleto.android.views.upgradeperks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.ui.theme.typography.AlaskaTypography
import com.ixleto.android.utils.compose.textstyle.bodyLarge
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.compose.textstyle.bodyXXSmall
import com.ixleto.android.utils.compose.textstyle.headline
import com.ixleto.android.utils.compose.textstyle.subhead
import com.ixleto.android.utils.compose.textstyle.subtitle
import com.ixleto.android.views.config.upgradeperks.SeatPerksInfoConfig
import com.ixleto.android.views.config.upgradeperks.SeatsPerksHeaderConfig

class PerksPreview {
    companion object {
        /**
         * Only these seven styles are set here, and the sections receive this object as an
         * argument rather than through a composition local.
         */
        private val ALASKA_TYPOGRAPHY = AlaskaTypography(
            textSecondaryHeading500 = subtitle,
            textHeading600 = headline,
            textHeading400 = subhead,
            textBodyLg = bodyLarge,
            textBodySm = bodySmall,
            textBodyXs = bodyXSmall,
            textBody2xs = bodyXXSmall)
    }

    @Preview(showBackground = true)
    @Composable
    fun SeatsPerksHeaderStaticPreview() {
        // An empty map is passed first, so the header gets no entries from it. The 999.00
        // per-passenger price comes with resource ids for the title, price description and
        // background image.
        SeatPerksHeaderSection(
            emptyMap(),
            ALASKA_TYPOGRAPHY,
            SeatsPerksHeaderConfig(
                upgradePricePerPax = 999.00,
                title = R.string.first_class_perks,
                upgradePriceDescription = R.string.first_class_upgrade_price,
                backgroundImage = R.drawable.first_class_perks_header_background,
            )
        )
    }

    @Preview(showBackground = true)
    @Composable
    fun SeatsPerksInfoItemPreview() {
        SeatPerksInfoItem(
            config = SeatPerksInfoConfig(
                title = R.string.relax,
                description = R.string.more_legroom,
                infoIcon = R.drawable.ic_accessibility)
        )
    }

    @Preview(showBackground = true)
    @Composable
    fun SeatPerksInfoSectionPreview() {
        // Each of the four configs is given positionally. Going by the named call in the item
        // preview, the order is title, description, icon. The bare Modifier adds no layout
        // changes.
        SeatPerksInfoSection(
            emptyMap(),
            ALASKA_TYPOGRAPHY,
            Modifier,
            seatPerksInfoConfigList = listOf(
                SeatPerksInfoConfig(R.string.relax, R.string.settle_into_spacious, R.drawable.ic_flight_seats),
                SeatPerksInfoConfig(R.string.stretch_out, R.string.enjoy_up_to_9_extra_inches_of_legroom, R.drawable.ic_first_class_legroom),
                SeatPerksInfoConfig(R.string.dig_in, R.string.savor_complimentary_cocktails,
                    R.drawable.ic_food_and_drink),
                SeatPerksInfoConfig(R.string.bring_your_stuff, R.string.check_your_first_two_bags_for_free,
                    R.drawable.ic_luggage))
        )
    }

    @Preview(showBackground = true)
    @Composable
    fun SeatPerksCtaButtonSectionPreview() {
        // Both click handlers are empty lambdas wrapped in remember, so recompositions reuse the
        // same instances. The button labels are read from string resources during composition.
        SeatPerksCtaButtonSection(
            primaryButtonText = stringResource(R.string.upgrade_all),
            onPrimaryButtonClick = remember { {} },
            secondaryButtonText = stringResource(R.string.stay_in_main_cabin),
            onSecondaryButtonClick = remember { {} }
        )
    }
}
