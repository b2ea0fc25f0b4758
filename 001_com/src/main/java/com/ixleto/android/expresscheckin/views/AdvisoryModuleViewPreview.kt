/*
 * Provides two composable previews of AdvisoryModuleView, both backed by a fixed map from token
 * names to hex colours. The data preview builds one option whose colour fields are token names,
 * and these resolve through DESIGN_TOKEN inside the view. Its backgroundColor is left unset, so
 * that colour resolves from null. Neither preview passes a theme, so the link colour comes from
 * the action's colour token rather than from theme tokens.
 */
package com.ixleto.android.expresscheckin.views

import androidx.compose.runtime.Composable
import com.ixleto.android.models.seatupsell.Option
import com.ixleto.android.ui.theme.typography.AlaskaTypography
import com.ixleto.android.utils.compose.textstyle.bodyLarge
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.compose.textstyle.bodyXXSmall

class AdvisoryModuleViewPreview {
    companion object {
        private const val  TEST_TEXT_PRIMARY_DEFAULT =  "ds-text-primary-default"
        private const val  TEST_TEXT_EXIT_ROW_DEFAULT =  "ds-seat-upsell-text-exitrow-default"
        private const val  TEST_TEXT_PREMIUM_CLASS_DEFAULT =  "ds-seat-upsell-text-premiumclass-default"
        private const val  TEST_TEXT_FIRST_CLASS_DEFAULT =  "ds-seat-upsell-text-firstclass-default"
        private const val  TEST_TEXT_SECONDARY_DEFAULT =  "ds-text-secondary-default"

        private const val  TEST_TEXT_UI_DEFAULT =  "ds-text-ui-default-default"
        private const val  TEST_TEXT_INFO_DEFAULT =  "ds-color-text-info-default"

        private const val  TEST_BORDER_PRIMARY_DEFAULT =  "ds-color-border-primary-default"

        /**
         * The keys must match the names used in Option and Action fields exactly; any name absent
         * here resolves to null in the view. For example, the action's
         * "ds-color-text-info-default" matches TEST_TEXT_INFO_DEFAULT and resolves to "#0074C8".
         */
        private val DESIGN_TOKEN = mapOf(
            TEST_TEXT_PRIMARY_DEFAULT to "#2A2A2A",
            TEST_TEXT_EXIT_ROW_DEFAULT to "#099DC5",
            TEST_TEXT_PREMIUM_CLASS_DEFAULT to "#631DB8",
            TEST_TEXT_FIRST_CLASS_DEFAULT to "#00274A",
            TEST_TEXT_SECONDARY_DEFAULT to "#525252",
            TEST_TEXT_UI_DEFAULT to "#2C67B5",
            TEST_TEXT_INFO_DEFAULT to "#0074C8",
            TEST_BORDER_PRIMARY_DEFAULT to "#585E67"
        )

        private val ALASKA_TYPOGRAPHY = AlaskaTypography(
            textBodyLg = bodyLarge,
            textBodySm = bodySmall,
            textBodyXs = bodyXSmall,
            textBody2xs = bodyXXSmall,
        )
    }

    @Composable
    fun AdvisoryModuleViewWithDataPreview() {
        // The description below does not contain "Learn more.", so if that string is the action's
        // title, the view appends it and renders it as the link.
        val action =
            Option.Action(
                "Learn more.", "ds-color-text-info-default",
                "https://www.airline.example"
            )
        val components = listOf<Option>(
            Option(
                action = action,
                primaryMediaUrl = "https://images.contentstack.io/v3/assets/YOUR_STACK_API_KEY/YOUR_ASSET_UID/YOUR_VERSION_UID/Icon.png",
                descriptionText = "Starting May 7, 2025, a state-issued REAL ID-compliant license or ID card, or passport is required to fly within the U.S.",
                descriptionColor = "ds-text-secondary-default",
                borderColor = "ds-color-border-primary-default"
            )
        )
        // Only components and colorToken are passed, so theme keeps its null default.
        AdvisoryModuleView(components = components, colorToken = DESIGN_TOKEN)
    }

    @Composable
    fun AdvisoryModuleViewWithNoDataPreview() {
        // With null components, the view's forEach never runs and nothing is drawn.
        AdvisoryModuleView(null, DESIGN_TOKEN)
    }
}
